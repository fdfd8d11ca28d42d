/*
 * Receives the stream link for a chosen EPG entry and switches the Stalker live TV player to it.
 * The loading dialog is closed on every outcome. Only a successful reply with a body updates the
 * title, time range, player and progress, and sets isBroadcastBusy to true. A failure sets
 * isBroadcastBusy to false, while an unsuccessful or empty reply leaves it unchanged.
 */
package app.listeners;

import android.graphics.Color;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StreamLinkCallback implements Callback<GetLink> {
    public final NormalLiveTvStalker stalker;
    public final EpgTableDatum datum;

    public StreamLinkCallback(NormalLiveTvStalker stalker, EpgTableDatum datum) {
        this.stalker = stalker;
        this.datum = datum;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> res) {
        PortalUtils.dismissLoadingDialog();
        if (res.isSuccessful()) {
            if (res.body() != null) {

                stalker.isBroadcastBusy = true;
                stalker.channelNameText.setText(datum.name);
                // Each time takes the first five characters of its second space-separated token,
                // so "X 18:30:00" gives "18:30". A value without that shape throws out of
                // onResponse, because there is no try here.
                stalker.clockText2.setText(datum.time.split(" ")[1].substring(0, 5) + " - " + datum.timeTo.split(" ")[1].substring(0, 5));
                stalker.player.stop();
                // In still-screen zap mode, a transparent shutter and keep-content-on-reset leave
                // the last frame visible while the new source loads.
                if (SettingsStore.getZapMode(stalker.getApplicationContext()).equals(stalker.getString(R.string.still_screen))) {
                    stalker.playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                    stalker.playerView.setKeepContentOnPlayerReset(true);
                }
                // Detaching and reattaching the player makes the view bind to it afresh after
                // stop.
                stalker.playerView.setPlayer(null);
                stalker.playerView.setPlayer(stalker.player);
                // Every "ffmpeg" in cmd is removed and the rest trimmed. The same cleaned value is
                // passed to setLogoImages.
                stalker.player.prepare(PortalUtils.createMediaSource2(stalker, res.body().js.cmd.replaceAll("ffmpeg", "").trim()));
                stalker.player.setPlayWhenReady(true);
                stalker.setLogoImages(res.body().js.cmd.replaceAll("ffmpeg", "").trim());
                stalker.destroyed = false;
                stalker.seekBar.setProgress(0);
                // The seek bar is reset to 0 and progressUpdater is posted to start 500 ms later.
                stalker.epgHandler.postDelayed(stalker.progressUpdater, 500);
            }
        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        stalker.isBroadcastBusy = false;
    }
}
