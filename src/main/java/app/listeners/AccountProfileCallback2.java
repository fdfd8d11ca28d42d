/*
 * Retrofit callback for an account profile request that moves the live TV screen on to loading its
 * genres whether the request succeeds or fails. The response body is never read.
 */
package app.listeners;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.NormalLiveTvStalker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountProfileCallback2 implements Callback<AccontProfile> {


    public final NormalLiveTvStalker stalker;
    public AccountProfileCallback2(NormalLiveTvStalker vodStalkerActivity) {
        stalker = vodStalkerActivity;

    }

    @Override
    public final void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        NormalLiveTvStalker.loadGenres(stalker);
    }

    @Override
    public final void onFailure(Call<AccontProfile> call, Throwable t) {
        // Only the failure path stops the loading indicator before genres are loaded.
        stalker.stopLoading();
        NormalLiveTvStalker.loadGenres(stalker);
    }
}
