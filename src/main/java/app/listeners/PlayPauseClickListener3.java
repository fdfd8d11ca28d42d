package app.listeners;

import android.view.View;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.R;
import com.google.android.exoplayer2.SimpleExoPlayer;

public final class PlayPauseClickListener3 implements View.OnClickListener {
    public final ClassicLiveTvStalker stalker;

    public PlayPauseClickListener3(ClassicLiveTvStalker classicLiveTvStalker) {
        this.stalker = classicLiveTvStalker;
    }

    @Override
    public final void onClick(View v) {
        // Toggles playback. When isPlaying() is true, setPlayWhenReady gets false and the start icon shows with the
        // overlay. Otherwise setPlayWhenReady gets true and the overlay is hidden.
        if (this.stalker.player.isPlaying()) {
            SimpleExoPlayer exoPlayer = this.stalker.player;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                this.stalker.overlayImage.setImageResource(R.drawable.startplay);
                this.stalker.overlayLayout.setVisibility(View.VISIBLE);
            }
        } else {
            SimpleExoPlayer exoPlayer2 = this.stalker.player;
            if (exoPlayer2 != null) {
                exoPlayer2.setPlayWhenReady(true);
                this.stalker.overlayImage.setImageResource(R.drawable.pauseplay);
                this.stalker.overlayLayout.setVisibility(View.GONE);
            }
        }
    }
}
