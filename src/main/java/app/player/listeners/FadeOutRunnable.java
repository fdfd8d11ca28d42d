/*
 * Fades out the overlay using R.anim.fade_out_new, then sets the overlay to GONE in the same call,
 * right after the animation starts. The animation resource is loaded through the application
 * context.
 */
package app.player.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;
import com.torrezo.client.R;

public final class FadeOutRunnable implements Runnable {
    public final ExoM3uMoviesPlayerActivity activity;

    public FadeOutRunnable(ExoM3uMoviesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        Animation fadeOutAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out_new);
        activity.overlayView.startAnimation(fadeOutAnim);
        activity.overlayView.setVisibility(View.GONE);
    }
}
