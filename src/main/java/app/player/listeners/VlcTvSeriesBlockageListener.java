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

/**
 * onSuccess ends the process. d handles the blockage-check reply and g handles its failure, and
 * both log under CHECK_BLOCK.
 */
public final class VlcTvSeriesBlockageListener implements ResultCallback, ia.d {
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
    public void d(ia.b_2 call, ia.b0_2 response) {
        try {
            // A null or empty status is ignored.
            if (((CheckBlockageResponse) response.b).getStatus() == null || ((CheckBlockageResponse) response.b).getStatus().isEmpty()) {
                return;
            }
            // Only the status "404" shows the block dialog. Any other status is only logged along
            // with its message.
            if (((CheckBlockageResponse) response.b).getStatus().equals("404")) {
                PortalUtils.showProBlockDialog(this.activity);
            } else {
                Log.d("CHECK_BLOCK", "onResponse: " + ((CheckBlockageResponse) response.b).getStatus() + ", " + ((CheckBlockageResponse) response.b).getMessage());
            }
        } catch (Exception e) {
            // Errors while reading the reply, such as a null or differently typed body, are logged
            // and not thrown.
            ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public void g(ia.b_2 call, Throwable throwable) {
        ErrorLogger.logThrowable(throwable, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
