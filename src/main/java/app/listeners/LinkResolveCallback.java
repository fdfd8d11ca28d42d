/*
 * Handles the portal reply that resolves a stream link for a chosen EPG programme and starts that
 * stream in the activity's player. On success it shows the programme name and its time span,
 * resets the player, prepares it with the returned command and schedules the progress updater. On
 * failure it dismisses the loading dialog and clears isBusy.
 */
package app.listeners;

import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class LinkResolveCallback implements Callback<GetLink> {
    public final ModernLiveTvStalkerActivity activity;
    public final EpgTableDatum datum;

    public LinkResolveCallback(ModernLiveTvStalkerActivity videoActivity, EpgTableDatum program) {
        activity = videoActivity;
        datum = program;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        PortalUtils.dismissLoadingDialog();
        if (response.isSuccessful() && response.body()!=null) {
            activity.isBusy = true;
            activity.channelNameText.setText(datum.name);
            // Takes the text after the first space of each timestamp and keeps its first five
            // characters, so a time of "x 14:30:00" shows as "14:30".
            activity.channelNameView2.setText(datum.time.split(" ")[1].substring(0, 5)+" - "+ datum.timeTo.split(" ")[1].substring(0, 5));
            activity.player.stop();
            // In still-screen zap mode, the transparent shutter and setKeepContentOnPlayerReset
            // keep the last frame on screen while the new stream loads.
            if (SettingsStore.getZapMode(activity.getApplicationContext()).equals(activity.getString(R.string.still_screen))) {
                activity.playerView.setShutterBackgroundColor(0x00000000);
                activity.playerView.setKeepContentOnPlayerReset(true);
            }
            activity.playerView.setPlayer(null);
            //Restore the player to the playerView
            activity.playerView.setPlayer(activity.player);
            // The same command string, with every "ffmpeg" removed and the result trimmed, is used
            // both as the media source and for loading artwork.
            activity.player.prepare(PortalUtils.createMediaSource2(activity, response.body().js.cmd.replaceAll("ffmpeg", "").trim()));
            activity.player.setPlayWhenReady(true);
            activity.loadArtwork(response.body().js.cmd.replaceAll("ffmpeg", "").trim());
            activity.adultChecked = false;
            activity.brightnessSeekBar.setProgress(0);
            // progressUpdater is posted on hideControlsHandler 500 ms after playback is requested.
            activity.hideControlsHandler.postDelayed(activity.progressUpdater, 500);


        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        activity.isBusy = false;
    }
}
