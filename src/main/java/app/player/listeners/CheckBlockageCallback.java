package app.player.listeners;

import android.util.Log;

import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;

import app.settings.PortalUtils;
import ia.b0_2;
import ia.b_2;
import ia.d;

/**
 * Shows the block dialog only when the returned status is exactly the string "404".
 */
public final class CheckBlockageCallback implements d<CheckBlockageResponse> {
    public final VlcM3uMoviesPlayerActivity activity;

    public CheckBlockageCallback(VlcM3uMoviesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void d(b_2<CheckBlockageResponse> call, b0_2<CheckBlockageResponse> response) {
        try {
            // A null or empty status does nothing. Any other non-empty status is only logged.
            if (response.b.getStatus() != null && !response.b.getStatus().isEmpty()) {
                if (response.b.getStatus().equals("404")) PortalUtils.showProBlockDialog(activity);
                else Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
            }
        } catch (Exception e) { Log.w("CHECK_BLOCK", "onResponse: " + e.getMessage()); }
    }

    @Override
    public final void g(b_2<CheckBlockageResponse> call, Throwable t) { Log.d("CHECK_BLOCK", "onFailure: " + t.getMessage()); }
}
