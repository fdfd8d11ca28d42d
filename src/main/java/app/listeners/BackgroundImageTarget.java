package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.torrezo.client.R;


/**
 * Puts a loaded drawable on the layout's background. Both onLoadFailed and onLoadStarted ignore their drawable and use
 * the bundled welcome page background instead.
 */
public final class BackgroundImageTarget extends CustomTarget<Drawable> {
    public final RelativeLayout layout;
    
    public BackgroundImageTarget(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        layout.setBackground(resource);
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public void onLoadStarted(Drawable error) {
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {}
}
