/*
 * Retrofit callback for an account-profile request that never reads the result: a response of any
 * status and a network failure both call NormalSeriesStalker.fetchCategoryList with the held
 * stalker, so category loading always continues.
 */
package app.listeners;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.NormalSeriesStalker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountProfileCallback5 implements Callback<AccontProfile> {
    public final NormalSeriesStalker stalker;


  public AccountProfileCallback5(NormalSeriesStalker stalker) {
    this.stalker = stalker;
  }

  @Override
  public void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {

      NormalSeriesStalker.fetchCategoryList(stalker);
  }

  @Override
  public void onFailure(Call<AccontProfile> call, Throwable t) {

      NormalSeriesStalker.fetchCategoryList(stalker);
  }
}
