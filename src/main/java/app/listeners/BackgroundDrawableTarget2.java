/*
 * Acts as a Glide target that paints a loaded image as the background of a given RelativeLayout.
 * The bundled welcome background is shown while the load runs.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.torrezo.client.R;

public final class BackgroundDrawableTarget2 extends CustomTarget<Drawable> {
    /**
     * This is the layout whose background every callback changes, held for the life of the target.
     */
    public final RelativeLayout backgroundLayout;

    public BackgroundDrawableTarget2(RelativeLayout backgroundLayout) {
        this.backgroundLayout = backgroundLayout;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable drawable = resource;
        // The decoded drawable replaces the layout's current background at once; the transition
        // argument is ignored, so no animation is applied.
        this.backgroundLayout.setBackground(drawable);
    }

    /**
     * Both onLoadFailed and onLoadStarted fall back to the bundled welcome background; onLoadCleared leaves the current background
     * unchanged.
     */
    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        this.backgroundLayout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        this.backgroundLayout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
