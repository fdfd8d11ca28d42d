/*
 * Handles the portal's reply to a catch-up link request for one EPG entry. On success it flags the
 * activity as playing a catch-up program, shows the entry's name and start and end times, restarts
 * the ExoPlayer on the returned command and restarts the progress updater. On failure it only
 * clears the catch-up flag. Both paths dismiss the loading dialog first.
 */
package app.listeners;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;

import app.settings.PortalUtils;
import app.prefs.SettingsStore;
import com.google.android.exoplayer2.SimpleExoPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GetLinkCallback implements Callback<GetLink> {
    private final FormalLiveTvStalkerActivity activity;
    /**
     * The EPG entry whose name and times fill the header once the link arrives.
     */
    public final EpgTableDatum epgDatum;

    public GetLinkCallback(FormalLiveTvStalkerActivity activity, EpgTableDatum epgDatum) {
        this.activity = activity;
        this.epgDatum = epgDatum;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        PortalUtils.dismissLoadingDialog();
        // A non-2xx reply or an empty body returns before the player is touched, and
        // isCatchupProgram keeps its previous value.
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }
        FormalLiveTvStalkerActivity stalkerActivity = activity;
        stalkerActivity.isCatchupProgram = true;
        stalkerActivity.channelNameView2.setText(epgDatum.name);
        // Each time string must contain a space, and its second part must have at least five
        // characters. For example, "x 18:30:00" gives "18:30", so the label reads like "18:30 -
        // 19:00".
        activity.errorTextView.setText(
                epgDatum.time.split(" ")[1].substring(0, 5) + " - " +
                        epgDatum.timeTo.split(" ")[1].substring(0, 5));
        activity.player.stop();
        // In still-screen zap mode the shutter is made transparent and content is kept across the
        // reset, so the last frame stays until the new stream renders.
        if (SettingsStore.getZapMode(activity.getApplicationContext())
                .equals(activity.getString(R.string.still_screen))) {
            activity.playerView.setShutterBackgroundColor(0);
            activity.playerView.setKeepContentOnPlayerReset(true);
        }
        // Detaching and then reattaching binds the view to the stopped player again before the new
        // source is prepared.
        activity.playerView.setPlayer(null);
        activity.playerView.setPlayer(activity.player);
        SimpleExoPlayer playerController = activity.player;
        // Every "ffmpeg" occurrence is removed from cmd and the result trimmed, so "ffmpeg X"
        // becomes "X"; loadLogo below gets the same cleaned string.
        String raw = response.body().js.cmd.replaceAll("ffmpeg", "").trim();
        playerController.prepare(
                PortalUtils.createMediaSource2(activity, raw));
        activity.player.setPlayWhenReady(true);
        activity.loadLogo(
                response.body().js.cmd.replaceAll("ffmpeg", "").trim());
        activity.hasPendingChannels = false;
        activity.seekBar.setProgress(0);
        // The seek bar is reset to zero first, and the progress updater then runs after 500 ms on
        // the activity's uiHandler.
        activity.uiHandler.postDelayed(activity.progressUpdater, 500L);
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
        activity.isCatchupProgram = false;
    }
}
