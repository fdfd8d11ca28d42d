/*
 * Takes the server's stream link for a chosen EPG programme and switches the live player to it. On
 * a successful response with a body, it shows the programme name and its start and end times, then
 * stops and re-attaches the player. It prepares a media source from the returned command, starts
 * playback and restarts the progress task. A failure only clears the channelLoading flag.
 */
package app.listeners;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class EpgLinkCallback implements Callback<GetLink> {
    private final LiveTvStalkerActivity activity;
    private final EpgTableDatum datum;

    public EpgLinkCallback(LiveTvStalkerActivity activity, EpgTableDatum datum) {
        this.activity = activity;
        this.datum = datum;
    }

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }
        activity.channelLoading = true;
        activity.channelNameView.setText(datum.name);
        // Takes the text after the first space and keeps its first five characters, so "d
        // 20:30:00" and "d 21:00:00" show "20:30 - 21:00".
        activity.epgNowText.setText(datum.time.split(" ")[1].substring(0, 5) + " - " + datum.timeTo.split(" ")[1].substring(0, 5));
        activity.player.stop();
        if (SettingsStore.getChannelSwitchMode(activity.getApplicationContext()).equals(activity.getString(R.string.still_screen))) {
            activity.playerView.setShutterBackgroundColor(0);
            activity.playerView.setKeepContentOnPlayerReset(true);
        }
        activity.playerView.setPlayer(null);
        activity.playerView.setPlayer(activity.player);
        // Every occurrence of "ffmpeg" is removed and the rest trimmed, leaving the address that
        // is played and also passed to loadEncryptedLogo.
        activity.player.prepare(PortalUtils.buildMediaSource(activity, response.body().js.cmd.replaceAll("ffmpeg", "").trim()));
        activity.player.setPlayWhenReady(true);
        activity.loadEncryptedLogo(response.body().js.cmd.replaceAll("ffmpeg", "").trim());
        activity.stopped = false;
        activity.seekBar.setProgress(0);
        activity.clearHandler.postDelayed(activity.progressTask, 500);
    }

    @Override
    public void onFailure(Call<GetLink> call, Throwable t) {
        activity.channelLoading = false;
    }
}
