/*
 * Glide target that sets the loaded drawable as the background of the activity's top layout. When
 * a load starts and when it fails, the layout shows the solid colorSettingBackground colour
 * instead.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.R;

public final class BackgroundTarget2 extends CustomTarget<Drawable> {
    public final NormalSeriesStalker stalker;

    public BackgroundTarget2(NormalSeriesStalker stalker) {
        super();
        this.stalker = stalker;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable drawable = resource;
        stalker.topLayout.setBackground(drawable);
    }

    @Override
    public final void onLoadFailed(Drawable placeholder) {
        // Failure falls back to the same colour used at load start, so the layout keeps the colour
        // it showed while loading.
        stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
    }

    @Override
    public final void onLoadStarted(Drawable errorDrawable) {
        stalker.topLayout.setBackgroundColor(ContextCompat.getColor(stalker, R.color.colorSettingBackground));
    }

    /**
     * Left empty, so clearing the request does not undo the background set in onResourceReady.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
