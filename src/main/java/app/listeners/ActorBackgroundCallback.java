/*
 * Glide target that sets a loaded drawable as the background of the held page's backgroundLayout,
 * and does nothing when the load is cleared.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.torrezo.client.ActorDetailsPage;

/**
 * Puts a loaded drawable on the actor page background; onLoadCleared(...) ignores its argument.
 */
public final class ActorBackgroundCallback extends CustomTarget<Drawable> {
    /**
     * Page whose backgroundLayout receives the drawable; it must be non-null when onResourceReady
     * runs, since its backgroundLayout is read there.
     */
    public final ActorDetailsPage page;

    @Override
    public void onResourceReady(Drawable result, Transition<? super Drawable> transition) {
        page.backgroundLayout.setBackground(result);
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }


    public ActorBackgroundCallback(ActorDetailsPage page) {
        super();
        this.page = page;
    }

}
