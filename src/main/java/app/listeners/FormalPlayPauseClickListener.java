/*
 * Play and pause button for the FormalLiveTvActivity player: each click reads the activity's
 * current player, flips its play-when-ready flag, and swaps the icon and the controls layout to
 * match the new state.
 */
package app.listeners;

import android.view.View;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.R;

public final class FormalPlayPauseClickListener implements View.OnClickListener {
    /**
     * Fields are read through this reference on every click, so a player set on the activity after
     * construction is the one toggled.
     */
    public final FormalLiveTvActivity activity;

    public FormalPlayPauseClickListener(FormalLiveTvActivity formalLiveTvActivity) {
        this.activity = formalLiveTvActivity;
    }

    @Override
    public final void onClick(View view) {
        // Toggles playback. When isPlaying() is true, setPlayWhenReady gets false and the start icon shows with the
        // controls. Otherwise setPlayWhenReady gets true and the controls are hidden.
        if (this.activity.player.isPlaying()) {
            SimpleExoPlayer exoPlayer = this.activity.player;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                this.activity.playPauseImg.setImageResource(R.drawable.startplay);
                this.activity.playerControlsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            SimpleExoPlayer exoPlayer2 = this.activity.player;
            if (exoPlayer2 != null) {
                exoPlayer2.setPlayWhenReady(true);
                this.activity.playPauseImg.setImageResource(R.drawable.pauseplay);
                this.activity.playerControlsLayout.setVisibility(View.GONE);
            }
        }
    }
}
