package app.listeners;

import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

/**
 * Plays the stream resolved for an EPG programme and shows its name and time range.
 */
public final class LinkResolveCallback implements ia.d<GetLink> {
    public final ModernLiveTvStalkerActivity activity;
    public final EpgTableDatum datum;

    public LinkResolveCallback(ModernLiveTvStalkerActivity videoActivity, EpgTableDatum program) {
        activity = videoActivity;
        datum = program;
    }

    @Override
    public final void d(ia.b_2<GetLink> call, ia.b0_2<GetLink> response) {
        // The loading dialog closes on every outcome. isBusy is set true on success, false on
        // failure, and left as it is for an unsuccessful response.
        PortalUtils.dismissLoadingDialog();
        if (response.b() && response.b!=null) {
            activity.isBusy = true;
            activity.channelNameText.setText(datum.name);
            // Each time string needs a space followed by at least five characters. A second part
            // of 18:30:00 shows as 18:30.
            activity.channelNameView2.setText(datum.time.split(" ")[1].substring(0, 5)+" - "+ datum.timeTo.split(" ")[1].substring(0, 5));
            activity.player.a();
            if (SettingsStore.getZapMode(activity.getApplicationContext()).equals(activity.getString(R.string.still_screen))) {
                activity.playerView.setShutterBackgroundColor(0x00000000);
                activity.playerView.setKeepContentOnPlayerReset(true);
            }
            activity.playerView.setPlayer(null);
            //Restore the player to the playerView
            activity.playerView.setPlayer(activity.player);
            // Every "ffmpeg" is removed from cmd and the rest trimmed, so "ffmpeg x" becomes "x".
            activity.player.q(PortalUtils.createMediaSource2(activity, response.b.js.cmd.replaceAll("ffmpeg", "").trim()));
            activity.player.b(true);
            activity.startStream(response.b.js.cmd.replaceAll("ffmpeg", "").trim());
            activity.adultChecked = false;
            activity.brightnessSeekBar.setProgress(0);
            activity.hideControlsHandler.postDelayed(activity.progressUpdater, 500);


        }
    }

    @Override
    public final void g(ia.b_2<GetLink> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        activity.isBusy = false;
    }
}
