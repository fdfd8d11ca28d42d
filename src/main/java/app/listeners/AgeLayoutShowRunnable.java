package app.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;
import com.torrezo.client.R;

/**
 * Shows the age badge of the playing movie and fades it in. M3uFadeOutRunnable later fades the
 * overlay out again.
 */
public final class AgeLayoutShowRunnable implements Runnable {
    public final VlcM3uMoviesPlayerActivity activity;

    public AgeLayoutShowRunnable(VlcM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Visible before the animation starts, so the fade can be seen.
        activity.ageLayout.setVisibility(View.VISIBLE);
        Animation animate = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in_new);
        activity.ageLayout.startAnimation(animate);
    }
}
