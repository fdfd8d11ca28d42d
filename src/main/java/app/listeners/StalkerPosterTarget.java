/*
 * Glide target that sets a loaded poster as the background of the activity's topLayout. When a
 * load starts or fails, the background is set to the solid colorSettingBackground color.
 */
package app.listeners;

import android.graphics.drawable.Drawable;

import com.torrezo.client.NormalMoviesStalker;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

// Custom target for loading Stalker poster images
public final class StalkerPosterTarget extends CustomTarget<Drawable> {
    public final NormalMoviesStalker stalker;

    public StalkerPosterTarget(NormalMoviesStalker stalkerl) {
        this.stalker = stalkerl;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable drawable = resource;
        stalker.topLayout.setBackground(drawable);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, com.torrezo.client.R.color.colorSettingBackground));
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        // The placeholder drawable Glide passes in is ignored, and the solid color is used
        // instead.
        stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, com.torrezo.client.R.color.colorSettingBackground));
    }

    @Override
    public void onLoadCleared(Drawable drawable) {}
}
