package app.listeners;

import android.view.View;

import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.R;

public final class FormalPlayPauseClickListener implements View.OnClickListener {
    public final FormalLiveTvActivity activity;

    public FormalPlayPauseClickListener(FormalLiveTvActivity formalLiveTvActivity) {
        this.activity = formalLiveTvActivity;
    }

    @Override
    public final void onClick(View view) {
        // Toggles playback. When j() is true, b gets false and the start icon shows with the
        // controls. Otherwise b gets true and the controls are hidden.
        if (this.activity.player.j()) {
            p3.k0_2 exoPlayer = this.activity.player;
            if (exoPlayer != null) {
                exoPlayer.b(false);
                this.activity.playPauseImg.setImageResource(R.drawable.startplay);
                this.activity.playerControlsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            p3.k0_2 exoPlayer2 = this.activity.player;
            if (exoPlayer2 != null) {
                exoPlayer2.b(true);
                this.activity.playPauseImg.setImageResource(R.drawable.pauseplay);
                this.activity.playerControlsLayout.setVisibility(View.GONE);
            }
        }
    }
}
