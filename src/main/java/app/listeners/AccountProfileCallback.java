/*
 * Retrofit callback for the account profile request that moves on to
 * FormalSeriesStalker.fetchSeriesCategories for the same screen, whether the request succeeds or
 * fails.
 */
package app.listeners;

import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountProfileCallback implements Callback<AccontProfile> {
    private final FormalSeriesStalker stalker;

    public AccountProfileCallback(FormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    /**
     * The response body is never read; only the fact that the request finished matters.
     */
    @Override
    public void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        FormalSeriesStalker.fetchSeriesCategories(stalker);
    }

    @Override
    public void onFailure(Call<AccontProfile> call, Throwable t) {
        FormalSeriesStalker.fetchSeriesCategories(stalker);
    }
}
