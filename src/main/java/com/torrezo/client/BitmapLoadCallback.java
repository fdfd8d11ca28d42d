/*
 * Glide request listener that ties one TextView's visibility to how an image load ends: hidden on
 * success, shown on failure. Both callbacks return false, so Glide still does its usual work of
 * setting the result or error drawable on the target.
 */
package com.torrezo.client;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

// Hides the fallback label once the image has loaded and shows it again when loading fails.
public final class BitmapLoadCallback implements RequestListener<Drawable> {
    public final TextView label;

    public BitmapLoadCallback(TextView textView) {
        this.label = textView;
    }

    @Override
    public final boolean onResourceReady(Drawable object, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.label.setVisibility(View.GONE);
        // Returning false lets Glide put the drawable into the target itself; true would mean this
        // listener had already handled it.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.label.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on to its normal failure handling, such as an error
        // drawable if one is set.
        return false;
    }
}
