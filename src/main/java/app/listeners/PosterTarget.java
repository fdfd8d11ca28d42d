/*
 * Glide target that paints a loaded drawable as the background of the activity's topLayout. The
 * other callbacks decide what shows before the image arrives and in its place.
 */
package app.listeners;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.torrezo.client.NormalSeriesStalkerII;
import com.torrezo.client.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class PosterTarget
        extends CustomTarget<Drawable> {
    public final NormalSeriesStalkerII activity;

    public PosterTarget(NormalSeriesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        // onLoadFailed and onLoadStarted ignore the drawable passed in and fill topLayout with colorSettingBackground.
        activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorSettingBackground));
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The loaded drawable replaces the colour that onLoadStarted put on topLayout.
        activity.topLayout.setBackground(resource);
    }

    @Override
    public void onLoadStarted(Drawable errorDrawable) {
        // This runs before the image arrives, so topLayout shows the plain colour while loading
        // instead of whatever background it had.
        activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorSettingBackground));
    }

    /**
     * onLoadCleared leaves the current background untouched.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

}
