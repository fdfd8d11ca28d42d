/*
 * Glide target that sets a RelativeLayout's background to the loaded drawable, and uses the
 * bundled welcome page background while the load runs and when it fails.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.torrezo.client.R;

public final class BackgroundTarget extends CustomTarget<Drawable> {
    public final RelativeLayout layout;

    public BackgroundTarget(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        layout.setBackground(resource);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        // The bundled background is set when the load starts, so the layout has a background while
        // Glide fetches the image.
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    /**
     * Clearing does nothing, so the last drawable set stays on the layout.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
