/*
 * Reveals the overlay with a fade-in. The overlay is made visible first so the animation has
 * something to draw. Then one animation loaded from R.anim.fade_in_new is started on both the main
 * view and the overlay.
 */
package app.player.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;
import com.torrezo.client.R;

public final class FadeInRunnable implements Runnable {
    public final ExoM3uMoviesPlayerActivity activity;

    public FadeInRunnable(ExoM3uMoviesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        activity.overlayView.setVisibility(View.VISIBLE);
        Animation fadeInAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in_new);
        activity.mainView.startAnimation(fadeInAnim);
        activity.overlayView.startAnimation(fadeInAnim);
    }
}
