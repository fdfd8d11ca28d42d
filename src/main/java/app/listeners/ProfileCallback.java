/*
 * Retrofit callback for the account profile request that loads the activity's categories whether
 * the request succeeds or fails. It then logs the HTTP status message, or a bare error line, under
 * the PROFILE_ tag.
 */
package app.listeners;

import android.util.Log;

import app.log.AppHelpers;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileCallback implements Callback<AccontProfile> {
    public final LiveTvStalkerActivity activity;

    @Override
    public void onResponse(Call<AccontProfile> call, Response<AccontProfile> value) {
        // Categories load for any response, including HTTP error codes, since onResponse does not
        // check isSuccessful.
        LiveTvStalkerActivity.loadCategories(activity);
        AppHelpers.appendAndLog(new StringBuilder().append("profile: "), value.raw().message(), "PROFILE_");
    }

    @Override
    public void onFailure(Call<AccontProfile> call, Throwable throwable) {
        LiveTvStalkerActivity.loadCategories(activity);
        Log.d("PROFILE_", "error: ");
    }


    public ProfileCallback(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }
}
