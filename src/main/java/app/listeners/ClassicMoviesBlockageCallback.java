/*
 * Handles the Retrofit reply to a blockage check for the movies screen. A status of exactly "404"
 * opens the pro-block dialog over the activity. Any other non-empty status is only logged under
 * CHECK_BLOCK with its message, and a null or empty status is ignored. Transport failures are
 * logged as warnings.
 */
package app.listeners;

import android.util.Log;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.Models.CheckBlockageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ClassicMoviesBlockageCallback implements Callback<CheckBlockageResponse> {


    public final ClassicMoviesM3u activity;

    public ClassicMoviesBlockageCallback(ClassicMoviesM3u activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        try {
            // The null test comes first so that isEmpty is never called on a null status.
            if (response.body().getStatus() != null &&
                    !response.body().getStatus().isEmpty()) {


                if (response.body().getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(activity);
                } else {
                    Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                }

            }
        } catch (Exception exception) {
            // If response.body() is null, the resulting exception is logged under CHECK_BLOCK and no
            // dialog appears.
            ErrorLogger.logError(exception, ViewHelpers.printAndNewBuilder(exception, "onResponse: "), "CHECK_BLOCK");
        }

    }

    @Override
    public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
        // Nothing is retried and no dialog appears here; the throwable is only logged.
        ErrorLogger.logWarning(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");

    }
}
