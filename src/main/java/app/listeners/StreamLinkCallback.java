package app.listeners;

import android.graphics.Color;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.R;

/**
 * Handles the stream link request for one EPG entry and starts playback of the link it returns.
 */
public final class StreamLinkCallback implements ia.d<GetLink> {
    public final NormalLiveTvStalker stalker;
    public final EpgTableDatum datum;

    public StreamLinkCallback(NormalLiveTvStalker stalker, EpgTableDatum datum) {
        this.stalker = stalker;
        this.datum = datum;
    }

    @Override
    public final void d(ia.b_2<GetLink> call, ia.b0_2<GetLink> res) {
        // The loading dialog is dismissed on both callback paths.
        PortalUtils.dismissLoadingDialog();
        if (res.b()) {
            if (res.b != null) {

                // The busy flag is set here and cleared again in g.
                stalker.isBroadcastBusy = true;
                stalker.channelNameText.setText(datum.name);
                // Keeps the text after the first space, cut to five characters. "x 21:30:00"
                // becomes "21:30". A value without a space throws here.
                stalker.clockText2.setText(datum.time.split(" ")[1].substring(0, 5) + " - " + datum.timeTo.split(" ")[1].substring(0, 5));
                stalker.player.a();
                // In still-screen zap mode, the last frame stays on screen with a transparent
                // shutter until the new stream draws.
                if (SettingsStore.getZapMode(stalker.getApplicationContext()).equals(stalker.getString(R.string.still_screen))) {
                    stalker.playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                    stalker.playerView.setKeepContentOnPlayerReset(true);
                }
                stalker.playerView.setPlayer(null);
                stalker.playerView.setPlayer(stalker.player);
                // The cmd value, with every "ffmpeg" removed and then trimmed, serves as both the
                // media source and the logo key.
                stalker.player.q(PortalUtils.createMediaSource2(stalker, res.b.js.cmd.replaceAll("ffmpeg", "").trim()));
                stalker.player.b(true);
                stalker.setLogoImages(res.b.js.cmd.replaceAll("ffmpeg", "").trim());
                stalker.destroyed = false;
                stalker.seekBar.setProgress(0);
                // Progress restarts from 0, and the first progress update runs 500 ms later.
                stalker.epgHandler.postDelayed(stalker.progressUpdater, 500);
            }
        }
    }

    @Override
    public final void g(ia.b_2<GetLink> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        stalker.isBroadcastBusy = false;
    }
}
