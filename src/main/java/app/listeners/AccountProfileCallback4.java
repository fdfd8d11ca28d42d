package app.listeners;

import android.util.Log;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;

import app.log.AppHelpers;

/**
 * Categories load whether the profile request succeeds or fails.
 */
public final class AccountProfileCallback4 implements ia.d<AccontProfile> {
    public final FormalLiveTvStalkerActivity activity;

    public AccountProfileCallback4(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void g(ia.b_2<AccontProfile> call, Throwable error) {
        // On failure the profile failure is handled before categories load, then a log line is
        // written.
        activity.handleProfileFailure();
        FormalLiveTvStalkerActivity.loadCategories(activity);
        Log.d("PROFILE_", "error: ");
    }

    @Override
    public void d(ia.b_2<AccontProfile> call, ia.b0_2<AccontProfile> r4) {
        FormalLiveTvStalkerActivity.loadCategories(activity);
        AppHelpers.appendAndLog(
                new StringBuilder().append("profile: "),
                r4.a.e,
                "PROFILE_"
        );
    }
}
