/*
 * Retrofit callback for the account profile request whose result is not used here. Success, an
 * error response and a network failure all continue with PremiumSeriesStalker.loadGenres, and the
 * profile body is never read.
 */
package app.listeners;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.PremiumSeriesStalker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileCallback2 implements Callback<AccontProfile> {
    public final PremiumSeriesStalker stalker;

    public ProfileCallback2(PremiumSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        // Retrofit calls onResponse for HTTP error codes too, so this runs for non-success
        // statuses as well.
        PremiumSeriesStalker.loadGenres(stalker);
    }

    @Override
    public void onFailure(Call<AccontProfile> call, Throwable t) {
        PremiumSeriesStalker.loadGenres(stalker);
    }
}
