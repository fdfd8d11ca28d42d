package app.listeners;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

/**
 * Puts the Drawable passed to onResourceReady onto stalker.topLayout. onLoadStarted and
 * onLoadFailed fall back to the colorSettingBackground colour. onLoadCleared leaves the background
 * unchanged.
 */
public final class DrawableBackgroundTarget extends CustomTarget<Drawable> {
    public final NormalMoviesStalkerII stalker;

    /**
     * No size is passed, so the default CustomTarget constructor requests the image at its
     * original size.
     */
    public DrawableBackgroundTarget(NormalMoviesStalkerII stalker) {
        this.stalker = stalker;
    }

    @Override public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable d = resource;
        stalker.topLayout.setBackground(d);
    }
    @Override public void onLoadStarted(Drawable drawable)   {
        // The activity serves as the Context that resolves the colour resource.
        stalker.topLayout.setBackgroundColor(
                ContextCompat.getColor(stalker, R.color.colorSettingBackground)
        );
    }
    @Override public void onLoadCleared(Drawable drawable)   {}
    @Override public void onLoadFailed(Drawable drawable)   {
        stalker.topLayout.setBackgroundColor(
                ContextCompat.getColor(stalker, R.color.colorSettingBackground)
        );
    }
}
