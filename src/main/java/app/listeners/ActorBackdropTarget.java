package app.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.ImageTarget;
import app.storage.StorageHelper;

import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.R;

/**
 * Sets the loaded image as the actor page background. If loading fails, the background becomes
 * plain black.
 */
public final class ActorBackdropTarget extends ImageTarget<Drawable> {
    public final ActorDetailsPage page;

    public ActorBackdropTarget(ActorDetailsPage page) {
        this.page = page;
    }

    @Override
    public final void onImageReady(Drawable drawable) {
        this.page.backgroundLayout.setBackground(drawable);
    }

    /**
     * Start and clear callbacks leave the current background in place.
     */
    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        View view = this.page.backgroundLayout;
        view.setBackgroundColor(StorageHelper.ColorAccess.getColor(this.page, R.color.colorBlack));
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
