/*
 * Posted as a Runnable to reveal the age-rating overlay: it makes ageLayout visible first, so the
 * fade-in can be seen, then starts one fade-in animation on both ageText and ageLayout.
 */
package app.player.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;
import com.torrezo.client.R;

public final class M3uFadeInRunnable implements Runnable {
    public final VlcM3uMoviesPlayerActivity activity;

    public M3uFadeInRunnable(VlcM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.ageLayout.setVisibility(View.VISIBLE);
        // Loaded with the application context, so the animation holds no reference to the
        // activity.
        Animation animate = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in_new);
        activity.ageText.startAnimation(animate);
        activity.ageLayout.startAnimation(animate);
    }
}
