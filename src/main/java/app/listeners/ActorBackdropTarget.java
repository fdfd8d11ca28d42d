/*
 * Glide target that puts a loaded image on the actor details page's background layout, or paints
 * that layout black when the load fails. The start and clear callbacks do nothing.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;


import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.R;

public final class ActorBackdropTarget extends CustomTarget<Drawable> {
    public final ActorDetailsPage page;

    public ActorBackdropTarget(ActorDetailsPage page) {
        this.page = page;
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        this.page.backgroundLayout.setBackground(drawable);
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        // Glide passes an error drawable here, but it is ignored; the color is resolved with the
        // page as the Context.
        View view = this.page.backgroundLayout;
        view.setBackgroundColor(ContextCompat.getColor(this.page, R.color.colorBlack));
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
