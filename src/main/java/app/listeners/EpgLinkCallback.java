package app.listeners;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

/**
 * Switches playback to an EPG entry once its link resolves.
 */
public final class EpgLinkCallback implements ia.d<GetLink> {
    private final LiveTvStalkerActivity activity;
    private final EpgTableDatum datum;

    public EpgLinkCallback(LiveTvStalkerActivity activity, EpgTableDatum datum) {
        this.activity = activity;
        this.datum = datum;
    }

    @Override
    public void d(ia.b_2<GetLink> call, ia.b0_2<GetLink> response) {
        if (!response.b() || response.b == null) {
            return;
        }
        activity.channelLoading = true;
        activity.channelNameView.setText(datum.name);
        // Takes the text after the first space and keeps five characters, so "<date> 18:30:00" to
        // "<date> 19:00:00" shows "18:30 - 19:00".
        activity.epgNowText.setText(datum.time.split(" ")[1].substring(0, 5) + " - " + datum.timeTo.split(" ")[1].substring(0, 5));
        activity.player.a();
        if (SettingsStore.getChannelSwitchMode(activity.getApplicationContext()).equals(activity.getString(R.string.still_screen))) {
            // In still-screen mode the last frame stays visible, with no shutter colour, until the
            // new stream renders.
            activity.playerView.setShutterBackgroundColor(0);
            activity.playerView.setKeepContentOnPlayerReset(true);
        }
        // Detaching and reattaching rebinds the view to the player after the reset.
        activity.playerView.setPlayer(null);
        activity.playerView.setPlayer(activity.player);
        activity.player.q(PortalUtils.buildMediaSource(activity, response.b.js.cmd.replaceAll("ffmpeg", "").trim()));
        activity.player.b(true);
        activity.setCurrentStreamUrl(response.b.js.cmd.replaceAll("ffmpeg", "").trim());
        activity.isSeeking = false;
        activity.seekBar.setProgress(0);
        activity.clearHandler.postDelayed(activity.progressTask, 500);
    }

    @Override
    public void g(ia.b_2<GetLink> call, Throwable t) {
        activity.channelLoading = false;
    }
}
