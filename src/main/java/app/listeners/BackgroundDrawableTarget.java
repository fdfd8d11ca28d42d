package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.torrezo.client.R;

/**
 * Image load target for a layout background. Both onLoadFailed and onLoadStarted fall back to welcome_page_background,
 * and onLoadCleared leaves the background as it is.
 */
public final class BackgroundDrawableTarget extends CustomTarget<Drawable> {

    public final RelativeLayout layout;

    public BackgroundDrawableTarget(RelativeLayout relativeLayout){
        this.layout = relativeLayout;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable drawable = resource;
        layout.setBackground(drawable);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }
}
