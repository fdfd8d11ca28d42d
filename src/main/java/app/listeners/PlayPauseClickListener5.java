package app.listeners;

import android.view.View;

import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.R;

public final class PlayPauseClickListener5 implements View.OnClickListener {
    public final NormalLiveTvActivity activity;

    public PlayPauseClickListener5(NormalLiveTvActivity normalLiveTvActivity) {
        this.activity = normalLiveTvActivity;
    }

    /**
     * The branch follows player.j(). One side shows startplay with the category panel visible, and
     * the other shows pauseplay with the panel gone.
     */
    @Override
    public final void onClick(View view) {
        if (this.activity.player.j()) {
            p3.k0_2 playerController = this.activity.player;
            // A null player returns before any icon or panel change.
            if (playerController == null) {
                return;
            }
            playerController.b(false);
            this.activity.favoriteIcon.setImageResource(R.drawable.startplay);
            this.activity.categoryPanel.setVisibility(View.VISIBLE);
            return;
        }
        p3.k0_2 playerController = this.activity.player;
        if (playerController == null) {
            return;
        }
        playerController.b(true);
        this.activity.favoriteIcon.setImageResource(R.drawable.pauseplay);
        this.activity.categoryPanel.setVisibility(View.GONE);
    }
}
