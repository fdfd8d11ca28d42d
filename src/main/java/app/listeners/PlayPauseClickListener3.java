package app.listeners;

import android.view.View;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.R;

public final class PlayPauseClickListener3 implements View.OnClickListener {
    public final ClassicLiveTvStalker stalker;

    public PlayPauseClickListener3(ClassicLiveTvStalker classicLiveTvStalker) {
        this.stalker = classicLiveTvStalker;
    }

    @Override
    public final void onClick(View v) {
        // Toggles playback. When j() is true, b gets false and the start icon shows with the
        // overlay. Otherwise b gets true and the overlay is hidden.
        if (this.stalker.player.j()) {
            p3.k0_2 exoPlayer = this.stalker.player;
            if (exoPlayer != null) {
                exoPlayer.b(false);
                this.stalker.overlayImage.setImageResource(R.drawable.startplay);
                this.stalker.overlayLayout.setVisibility(View.VISIBLE);
            }
        } else {
            p3.k0_2 exoPlayer2 = this.stalker.player;
            if (exoPlayer2 != null) {
                exoPlayer2.b(true);
                this.stalker.overlayImage.setImageResource(R.drawable.pauseplay);
                this.stalker.overlayLayout.setVisibility(View.GONE);
            }
        }
    }
}
