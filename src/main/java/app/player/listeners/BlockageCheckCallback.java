package app.player.listeners;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import ia.b0_2;
import ia.b_2;
import ia.d;

/**
 * Reacts to a CheckBlockageResponse. Only a status of exactly "404" opens the block dialog; any
 * other non-empty status is just logged.
 */
public final class BlockageCheckCallback implements d<CheckBlockageResponse> {
    private final ExoTvSeriesPlayerActivity activity;

    public BlockageCheckCallback(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d(b_2<CheckBlockageResponse> call, b0_2<CheckBlockageResponse> response) {
        try {
            // A null or empty status does nothing. If response.b itself is null, the exception is
            // caught and logged below.
            if (response.b.getStatus() != null && !response.b.getStatus().isEmpty()) {
                if (response.b.getStatus().equals("404")) {
                    PortalUtils.showProBlockDialog(activity);
                } else {
                    Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void g(b_2<CheckBlockageResponse> call, Throwable t) {
        // A failed call is only logged; no dialog is shown.
        ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
