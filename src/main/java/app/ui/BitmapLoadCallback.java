/*
 * Glide request listener that, when an image finishes loading, hands its bitmap to Palette for
 * background colour extraction. Both callbacks return false, so Glide still delivers the drawable
 * to its target as usual.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestListener;
import androidx.palette.graphics.Palette;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public final class BitmapLoadCallback implements RequestListener<Drawable> {
    public final MovieDetailsFragment2 _owner;


    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) { return false; }

    @Override
    public final boolean onResourceReady(Drawable result, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The cast requires the loaded drawable to be a BitmapDrawable; any other drawable type
        // throws a ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
        // Extract colours from the loaded image; the fragment receives the result
        new Palette.Builder(bitmap).generate(_owner);
        return false;
    }

    public BitmapLoadCallback(MovieDetailsFragment2 movieFragment) {
        _owner = movieFragment;
    }

}
