package app.listeners;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;


/**
 * Uses the loaded image as the top layout background, with a plain color as the fallback.
 */
public final class BackgroundImageTarget2 extends CustomTarget<Drawable> {
    private final NormalMoviesStalker stalker;

    public BackgroundImageTarget2(NormalMoviesStalker stalker) {
        super();
        this.stalker = stalker;
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        // The fallback color is shown while loading and again on failure.
        stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        stalker.topLayout.setBackground(resource);
    }

    /**
     * Clearing leaves the current background in place.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
