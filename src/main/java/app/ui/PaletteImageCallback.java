/*
 * Glide listener that, once a details image has loaded, starts palette extraction from its bitmap,
 * with the details fragment receiving the result.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.palette.graphics.Palette;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public final class PaletteImageCallback implements RequestListener<Drawable> {
    public final MovieDetailsFragment3 owner;

    public PaletteImageCallback(MovieDetailsFragment3 movieDetailsFragment3) {
        this.owner = movieDetailsFragment3;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) obj;
        MovieDetailsFragment3 movieDetailsFragment3 = this.owner;
        // The cast assumes Glide delivered a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        new Palette.Builder(bitmap).generate(movieDetailsFragment3);
        // Returning false lets Glide still put the image into its target as usual, while the
        // palette is generated asynchronously.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) { return false; }
}
