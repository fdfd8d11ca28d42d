/*
 * Handles the reply to a blockage check. A status of "404" in the body opens the block dialog on
 * the held activity, and any other non-empty status is only logged. Transport failures and
 * exceptions thrown while reading the reply go to ErrorLogger under the CHECK_BLOCK tag.
 */
package app.listeners;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.OnAirPlayActivity;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BlockageCheckCallback implements Callback<CheckBlockageResponse> {
    public final OnAirPlayActivity activity;

    public BlockageCheckCallback(OnAirPlayActivity onAirPlayActivity) {
        this.activity = onAirPlayActivity;
    }

    @Override
    public final void onFailure(Call<CheckBlockageResponse> call, Throwable throwable) {
        ErrorLogger.logFailure(throwable, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }

    @Override
    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        try {
            // A null or empty status ends the callback without logging. A missing body throws here
            // and ends in the catch below.
            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                if (response.body().getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(this.activity);
                    // Returning here skips the debug log, so a blocked status is never written to
                    // the log.
                    return;
                }
                Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }
}
