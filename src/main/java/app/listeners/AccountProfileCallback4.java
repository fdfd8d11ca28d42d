/*
 * Retrofit callback for the account profile request that, whatever the outcome, moves the activity
 * on to FormalLiveTvStalkerActivity.loadCategories; the profile body is never read.
 */
package app.listeners;

import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.profile.AccontProfile;

import app.log.AppHelpers;

public final class AccountProfileCallback4 implements Callback<AccontProfile> {
    public final FormalLiveTvStalkerActivity activity;

    public AccountProfileCallback4(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<AccontProfile> call, Throwable error) {
        // Only the failure path calls cancelLoading, and it does so before categories are
        // requested.
        activity.cancelLoading();
        FormalLiveTvStalkerActivity.loadCategories(activity);
        Log.d("PROFILE_", "error: ");
    }

    @Override
    public void onResponse(Call<AccontProfile> call, Response<AccontProfile> response) {
        FormalLiveTvStalkerActivity.loadCategories(activity);
        // Success logs just the HTTP status message of the raw response, under tag PROFILE_, after
        // categories are requested.
        AppHelpers.appendAndLog(
                new StringBuilder().append("profile: "),
                response.raw().message(),
                "PROFILE_"
        );
    }
}
