/*
 * Continues loading a series screen after an account profile request: onFailure and onResponse
 * both call fetchSeriesList on the held activity, so the list loads whether the profile call
 * succeeds, fails or returns an error, and the profile body is never read.
 */
package app.listeners;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.NormalSeriesStalkerII;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountProfileCallback3 implements Callback<AccontProfile> {
    public final NormalSeriesStalkerII activity;

    public AccountProfileCallback3(NormalSeriesStalkerII normalSeriesStalkerII) {
        this.activity = normalSeriesStalkerII;
    }

    @Override
    public final void onFailure(Call<AccontProfile> call, Throwable th) {
        NormalSeriesStalkerII.fetchSeriesList(this.activity);
    }

    @Override
    public final void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        NormalSeriesStalkerII.fetchSeriesList(this.activity);
    }
}
