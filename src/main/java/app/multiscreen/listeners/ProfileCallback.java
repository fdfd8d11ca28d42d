/*
 * Receives the result of a Retrofit request for the portal profile. Success and failure are
 * handled the same way: if the network is connected, the stalker_multiscreen screen loads its
 * genres. Success then logs the HTTP status message and failure logs a fixed line, both under the
 * PROFILE_ tag.
 */
package app.multiscreen.listeners;

import android.util.Log;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.MultiScreen.stalker_multiscreen;

import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Portal profile callback.
 * On success and on failure: loads the categories when connected, then logs the outcome.
 */
public final class ProfileCallback implements Callback<AccontProfile> {

    private final stalker_multiscreen screen;

    public ProfileCallback(stalker_multiscreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        // Retrofit calls onResponse for any HTTP reply, error codes included, so genres load
        // whatever the status.
        if (screen.isActiveNetworkConnected()) {
            stalker_multiscreen.loadGenres(screen);
        }
        AppHelpers.appendAndLog(AppHelpers.newBuilder("profile: "), response.raw().message() , "PROFILE_");
    }

    @Override
    public void onFailure(Call<AccontProfile> call, Throwable throwable) {
        if (screen.isActiveNetworkConnected()) {
            stalker_multiscreen.loadGenres(screen);
        }
        Log.d("PROFILE_", "error: ");
    }
}
