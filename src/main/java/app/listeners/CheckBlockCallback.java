/*
 * Handles the answer to a blockage check for the M3U playlist screen. A status of "404" shows the
 * pro block dialog over the playlist. Any other non-empty status is only logged under the
 * CHECK_BLOCK tag, and a null or empty status does nothing.
 */
package app.listeners;

import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.LiveTvM3uPlaylist;
import com.torrezo.client.Models.CheckBlockageResponse;

public final class CheckBlockCallback implements Callback<CheckBlockageResponse> {
    public final LiveTvM3uPlaylist playlist;

    public CheckBlockCallback(LiveTvM3uPlaylist liveTvM3uPlaylist) {
        this.playlist = liveTvM3uPlaylist;
    }

    @Override
    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        try {
            // A null body throws here and lands in the catch below, so it is logged and does not
            // crash the callback.
            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty())
            {
                if (response.body().getStatus().equals("404"))
                {
                    PortalUtils.showProBlockDialog(playlist);
                }
                else
                {
                    Log.d("CHECK_BLOCK", "onResponse: "+response.body().getStatus()+", "+response.body().getMessage());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
        }
    }

    @Override
    public final void onFailure(Call<CheckBlockageResponse> call, Throwable throwable) {
        // A network or conversion failure is logged only, and the block dialog is not shown.
        ErrorLogger.logFailure(throwable, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
    }
}
