package app.listeners;

import android.util.Log;

import app.log.AppHelpers;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;

/**
 * Categories load on both success and failure, so a profile error never blocks the category list.
 */
public final class ProfileCallback implements ia.d<AccontProfile> {
    public final LiveTvStalkerActivity activity;

    @Override
    public void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> value) {
        LiveTvStalkerActivity.loadCategories(activity);
        AppHelpers.appendAndLog(new StringBuilder().append("profile: "), value.a.e, "PROFILE_");
    }

    @Override
    public void g(ia.b_2<AccontProfile> call, Throwable throwable) {
        // Only a fixed text is logged; the throwable is ignored.
        LiveTvStalkerActivity.loadCategories(activity);
        Log.d("PROFILE_", "error: ");
    }


    public ProfileCallback(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }
}
