/*
 * Posted as a Runnable to hide the age-rating overlay: it starts the fade-out animation on
 * ageLayout and sets it GONE in the same call.
 */
package app.player.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrezo.client.Players.VlcM3uMoviesPlayerActivity;
import com.torrezo.client.R;

public final class M3uFadeOutRunnable implements Runnable {
    public final VlcM3uMoviesPlayerActivity activity;

    public M3uFadeOutRunnable(VlcM3uMoviesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Animation animate = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out_new);
        activity.ageLayout.startAnimation(animate);
        activity.ageLayout.setVisibility(View.GONE);
    }
}
