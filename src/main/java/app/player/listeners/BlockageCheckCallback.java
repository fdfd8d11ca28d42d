/*
 * Receives the result of a blockage check for the TV series player. A status of "404" opens the
 * pro-block dialog on the activity. Any other non-empty status is only logged together with its
 * message. Network failures are passed to ErrorLogger under the CHECK_BLOCK tag.
 */
package app.player.listeners;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BlockageCheckCallback implements Callback<CheckBlockageResponse> {
    private final ExoTvSeriesPlayerActivity activity;

    public BlockageCheckCallback(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        try {
            // A null or empty status does nothing. If response.body() itself is null, the exception is
            // caught and logged below.
            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                // Only the exact string "404" blocks; for example "200" or "403" just writes a
                // debug line.
                if (response.body().getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(activity);
                } else {
                    Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                }
            }
        } catch (Exception e) {
            // A null body or a failing getter is logged here rather than thrown back into
            // Retrofit.
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
        ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
