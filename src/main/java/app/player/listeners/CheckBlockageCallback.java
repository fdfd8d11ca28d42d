/*
 * Retrofit callback for a blockage check made from the VLC movies player. A body status of "404"
 * opens the block dialog through PortalUtils.showProBlockDialog. Any other non-empty status is
 * logged together with its message, and a null or empty status does nothing. A failed request is
 * only logged.
 */
package app.player.listeners;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;

import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CheckBlockageCallback implements Callback<CheckBlockageResponse> {
    public final VlcM3uMoviesPlayerActivity activity;

    public CheckBlockageCallback(VlcM3uMoviesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
        // A missing body throws inside this try, so it ends up as a warning log rather than a
        // crash.
        try {
            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                if (response.body().getStatus().equals("404")) PortalUtils.showProBlockDialog(activity);
                else Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
            }
        } catch (Exception e) { Log.w("CHECK_BLOCK", "onResponse: " + e.getMessage()); }
    }

    @Override
    public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) { Log.d("CHECK_BLOCK", "onFailure: " + t.getMessage()); }
}
