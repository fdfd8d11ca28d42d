package app.listeners;

import android.graphics.drawable.Drawable;

import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;

import app.compat.ContextAccess;
import app.images.ImageTarget;

/**
 * Uses the loaded image as the top layout background, with a plain color as the fallback.
 */
public final class BackgroundImageTarget2 extends ImageTarget<Drawable> {
    private final NormalMoviesStalker stalker;

    public BackgroundImageTarget2(NormalMoviesStalker stalker) {
        super();
        this.stalker = stalker;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        // The fallback color is shown while loading and again on failure.
        stalker.topLayout.setBackgroundColor(ContextAccess.Colors.getColor(stalker, R.color.colorSettingBackground));
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        stalker.topLayout.setBackgroundColor(ContextAccess.Colors.getColor(stalker, R.color.colorSettingBackground));
    }

    @Override
    public void onResourceReady(Object resource) {
        // A resource that is not a Drawable throws ClassCastException here.
        Drawable drawable = (Drawable) resource;
        stalker.topLayout.setBackground(drawable);
    }

    /**
     * Clearing leaves the current background in place.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
