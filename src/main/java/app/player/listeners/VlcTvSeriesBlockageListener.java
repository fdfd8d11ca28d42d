/*
 * Serves two roles for a VlcTvSeriesPlayerActivity. As a ResultCallback, success ends the app
 * process and failure does nothing. As a Retrofit callback for a blockage check, it reads the
 * status of a CheckBlockageResponse body. A status of 404 shows the block dialog through
 * PortalUtils, any other non-empty status is logged with its message, and a missing status is
 * ignored.
 */
package app.player.listeners;

import android.os.Process;
import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;

import app.api.ResultCallback;
import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VlcTvSeriesBlockageListener implements ResultCallback, Callback {
    public final VlcTvSeriesPlayerActivity activity;

    public VlcTvSeriesBlockageListener(VlcTvSeriesPlayerActivity vlcTvSeriesPlayerActivity) {
        this.activity = vlcTvSeriesPlayerActivity;
    }

    @Override
    public void onSuccess() {
        Process.killProcess(Process.myPid());
        this.activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A null body throws here and is caught, so it is logged under CHECK_BLOCK instead of
            // crashing the callback.
            if (((CheckBlockageResponse) response.body()).getStatus() == null || ((CheckBlockageResponse) response.body()).getStatus().isEmpty()) {
                return;
            }
            // The status is compared as text, so only the exact string 404 brings up the block
            // dialog.
            if (((CheckBlockageResponse) response.body()).getStatus().equals("404")) {
                PortalUtils.showProBlockDialog(this.activity);
            } else {
                Log.d("CHECK_BLOCK", "onResponse: " + ((CheckBlockageResponse) response.body()).getStatus() + ", " + ((CheckBlockageResponse) response.body()).getMessage());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Request failures are only logged, and no dialog is shown.
        ErrorLogger.logThrowable(throwable, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
