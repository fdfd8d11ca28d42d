/*
 * Receives the stream link for an EPG entry on the live TV screen and switches the shared
 * ExoPlayer to it. On success it shows the entry's name and time range, restarts the player with
 * the link's command string, loads a thumbnail and starts the seek bar updater. The loading dialog
 * is dismissed on both success and failure, and a failed call also leaves fullscreen mode.
 */
package app.listeners;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;

public final class LiveChannelLinkCallback implements Callback<GetLink> {

    public final EpgTableDatum datum;
    public final ClassicLiveTvStalker stalker;

    public LiveChannelLinkCallback(ClassicLiveTvStalker stalker, EpgTableDatum datum) {
        this.stalker = stalker;
        this.datum = datum;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> getLinkResponse) {
        PortalUtils.dismissLoadingDialog();
        if (getLinkResponse.isSuccessful() && getLinkResponse.body() != null) {
            stalker.fullscreenMode = true;
            stalker.channelNameText.setText(datum.name);
            // Each timestamp must contain a space followed by at least five characters. For a time
            // part of 20:30:00 the first five characters give 20:30, so the label reads like
            // "20:30 - 21:00".
            stalker.channelNameText2.setText(datum.time.split(" ")[1].substring(0, 5) + " - " + datum.timeTo.split(" ")[1].substring(0, 5));
            stalker.player.stop();
            // In still-screen zap mode the shutter becomes colour 0 and the last frame is kept
            // across the player reset. The old picture therefore stays visible until the new
            // stream draws.
            if (SettingsStore.getZapMode(stalker.getApplicationContext()).equals(stalker.getString(R.string.still_screen))) {
                stalker.playerView.setShutterBackgroundColor(0);
                stalker.playerView.setKeepContentOnPlayerReset(true);
            }
            // Reattach the player and start the new stream
            stalker.playerView.setPlayer(null);
            stalker.playerView.setPlayer(stalker.player);
            SimpleExoPlayer player = stalker.player;
            // Every "ffmpeg" is removed from the command and the rest is trimmed. The same cleaned
            // string feeds both the media source and the thumbnail.
            player.prepare(PortalUtils.createMediaSource2(stalker, getLinkResponse.body().js.cmd.replaceAll("ffmpeg", "").trim()));
            stalker.player.setPlayWhenReady(true);
            stalker.loadThumbnail(getLinkResponse.body().js.cmd.replaceAll("ffmpeg", "").trim());
            stalker.destroyed = false;
            stalker.seekBar.setProgress(0);
            stalker.progressHandler.postDelayed(stalker.progressUpdater, 500);
        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable th) {
        PortalUtils.dismissLoadingDialog();
        stalker.fullscreenMode = false;
    }
}
