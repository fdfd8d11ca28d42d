package app.multiscreen.listeners;

import android.util.Log;

import com.torrezo.client.Models.Stalker.profile.AccontProfile;
import com.torrezo.client.MultiScreen.stalker_multiscreen;

import app.log.AppHelpers;

/**
 * Portal profile callback.
 * On success and on failure: loads the categories when connected, then logs the outcome.
 */
public final class ProfileCallback implements ia.d<AccontProfile> {

    private final stalker_multiscreen screen;

    public ProfileCallback(stalker_multiscreen screen) {
        this.screen = screen;
    }

    /**
     * Categories load after success and failure alike, so the profile result never stops them;
     * only the network check decides whether they load.
     */
    @Override
    public void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> response) {
        if (screen.isActiveNetworkConnected()) {
            stalker_multiscreen.loadCategories(screen);
        }
        AppHelpers.appendAndLog(AppHelpers.newBuilder("profile: "), response.a.e , "PROFILE_");
    }

    @Override
    public void g(ia.b_2<AccontProfile> call, Throwable throwable) {
        if (screen.isActiveNetworkConnected()) {
            stalker_multiscreen.loadCategories(screen);
        }
        Log.d("PROFILE_", "error: ");
    }
}
