package app.listeners;

import android.view.View;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.R;

public final class LiveTvPlayPauseClickListener implements View.OnClickListener {
    public final ClassicLiveTvActivity activity;

    public LiveTvPlayPauseClickListener(ClassicLiveTvActivity s) {
        activity = s;
    }


    @Override
    public void onClick(View v) {
        // The icon and controlsLayout2 follow the branch taken on player.isPlaying(). One branch shows
        // startplay with the controls visible, the other shows pauseplay with them hidden.
        if (activity.player.isPlaying()) {
            if (activity.player == null) {
                return;
            }
            activity.player.setPlayWhenReady(false);
            activity.favoriteIcon.setImageResource(R.drawable.startplay);
            activity.controlsLayout2.setVisibility(View.VISIBLE);
        } else {
            if (activity.player == null) {
                return;
            }
            activity.player.setPlayWhenReady(true);
            activity.favoriteIcon.setImageResource(R.drawable.pauseplay);
            activity.controlsLayout2.setVisibility(View.GONE);
        }

    }
}
