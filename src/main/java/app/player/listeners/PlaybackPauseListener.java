/*
 * Video listener for the local media player. Once the first frame is drawn, it starts progress
 * updates one second later on a Handler for the current thread, schedules the control auto-hide
 * and shows the pause icon.
 */
package app.player.listeners;

import android.os.Handler;

import com.torrezo.client.Players.LocalMediaPlayer;
import com.torrezo.client.R;
import com.google.android.exoplayer2.video.VideoListener;

public final class PlaybackPauseListener implements VideoListener {
    public final LocalMediaPlayer player;
    public PlaybackPauseListener(LocalMediaPlayer localMediaPlayer) {
        this.player=localMediaPlayer;
    }

    @Override
    public final void onRenderedFirstFrame() {
        new Handler().postDelayed(player.progressUpdater, 1000);
        player.scheduleHideControls();
        player.playPauseImage.setImageResource(R.drawable.pauseplay);
    }
}
