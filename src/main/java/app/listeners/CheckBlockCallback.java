package app.listeners;

import android.util.Log;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.LiveTvM3uPlaylist;
import com.torrezo.client.Models.CheckBlockageResponse;

public final class CheckBlockCallback implements ia.d<CheckBlockageResponse> {
    public final LiveTvM3uPlaylist playlist;

    public CheckBlockCallback(LiveTvM3uPlaylist liveTvM3uPlaylist) {
        this.playlist = liveTvM3uPlaylist;
    }

    /**
     * A status of "404" opens the pro block dialog for the playlist. Any other non-empty status is
     * only logged, and a null or empty status does nothing.
     */
    @Override
    public final void d(ia.b_2<CheckBlockageResponse> call, ia.b0_2<CheckBlockageResponse> response) {
        // An exception from reading the response or showing the dialog is logged under CHECK_BLOCK
        // and not rethrown.
        try {
            if (response.b.getStatus() != null && !response.b.getStatus().isEmpty())
            {
                if (response.b.getStatus().equals("404"))
                {
                    PortalUtils.showProBlockDialog(playlist);
                }
                else
                {
                    Log.d("CHECK_BLOCK", "onResponse: "+response.b.getStatus()+", "+response.b.getMessage());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    /**
     * Failures are logged under the same CHECK_BLOCK tag.
     */
    @Override
    public final void g(ia.b_2<CheckBlockageResponse> call, Throwable throwable) {
        ErrorLogger.logFailure(throwable, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
