package app.player.listeners;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

public final class CheckBlockageCallback2 implements ia.d<CheckBlockageResponse> {

    private final ExoM3uMoviesPlayerActivity activity;

    public CheckBlockageCallback2(ExoM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void d(ia.b_2<CheckBlockageResponse> call, ia.b0_2<CheckBlockageResponse> response) {
        try {
            // A null or empty status ends quietly. A null response.b throws and goes to the error
            // log.
            if (response.b.getStatus() == null || response.b.getStatus().isEmpty()) return;
            // Only status "404" shows the block dialog. Any other status is just logged.
            if (response.b.getStatus().equals("404")) {
                PortalUtils.showProBlockDialog(activity);
            } else {
                Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
            }
        } catch (Exception e) {
            ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }


    @Override
    public final void g(ia.b_2<CheckBlockageResponse> call, Throwable throwable) {
        // Request failures are only logged, and no dialog is shown.
        ErrorLogger.logFailure(throwable, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
