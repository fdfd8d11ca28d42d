/*
 * Loads an image into the background of the activity's topLayout through Glide's CustomTarget
 * callbacks, using a plain theme color until a drawable is available.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

public final class DrawableTarget extends CustomTarget<Drawable> {
    public final NormalMoviesStalkerII activity;

    public DrawableTarget(NormalMoviesStalkerII normalMoviesStalkerII) {
        this.activity = normalMoviesStalkerII;
    }

    /**
     * Both onLoadFailed and onLoadStarted fall back to colorSettingBackground.
     */
    @Override
    public final void onLoadFailed(Drawable drawable) {
        this.activity.topLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        this.activity.topLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The loaded drawable replaces the placeholder color that was set when the load started.
        this.activity.topLayout.setBackground(resource);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
