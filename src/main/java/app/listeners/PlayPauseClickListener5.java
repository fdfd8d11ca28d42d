/*
 * Toggles playback of the activity's player on click and updates the icon and the category panel
 * to match.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.R;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class PlayPauseClickListener5 implements View.OnClickListener {
    public final NormalLiveTvActivity activity;

    public PlayPauseClickListener5(NormalLiveTvActivity normalLiveTvActivity) {
        this.activity = normalLiveTvActivity;
    }

    /**
     * The branch follows player.isPlaying(). One side shows startplay with the category panel visible, and
     * the other shows pauseplay with the panel gone.
     */
    @Override
    public final void onClick(View view) {
        if (this.activity.player.isPlaying()) {
            SimpleExoPlayer playerController = this.activity.player;
            if (playerController == null) {
                return;
            }
            // setPlayWhenReady(false) pauses without releasing the player, so the next click
            // resumes from the same position.
            playerController.setPlayWhenReady(false);
            this.activity.favoriteIcon.setImageResource(R.drawable.startplay);
            this.activity.categoryPanel.setVisibility(View.VISIBLE);
            return;
        }
        SimpleExoPlayer playerController = this.activity.player;
        if (playerController == null) {
            return;
        }
        // setPlayWhenReady(true) starts output only once the player is ready. While it buffers,
        // isPlaying() stays false, so a quick second click takes this branch again.
        playerController.setPlayWhenReady(true);
        this.activity.favoriteIcon.setImageResource(R.drawable.pauseplay);
        this.activity.categoryPanel.setVisibility(View.GONE);
    }
}
