/*
 * Callback for the profile request of the Stalker live TV screen. Success and failure both go on
 * to load the EPG links, so setup continues even when the profile call fails. The response body is
 * never read; only the raw HTTP status message is logged.
 */
package app.listeners;

import android.util.Log;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.ModernLiveTvStalkerActivity;

import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileResponseCallback implements Callback<AccontProfile> {
    public final ModernLiveTvStalkerActivity activity;
    @Override
    public final void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        ModernLiveTvStalkerActivity.loadEpgLinks(activity);
        AppHelpers.appendAndLog(new StringBuilder().append("profile: "), response.raw().message(), "PROFILE_");
    }

    @Override
    public final void onFailure(Call<AccontProfile> call, Throwable t) {
        // Failure also cancels the loading state first.
        activity.cancelLoading();
        ModernLiveTvStalkerActivity.loadEpgLinks(activity);
        Log.d("PROFILE_", "error: ");
    }

    public ProfileResponseCallback(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }
}
