/*
 * Glide listener for images in SeriesDetailsFragment3. When a drawable loads, its bitmap is passed
 * to an asynchronous Palette build, and the fragment itself is the listener for the result. Both
 * callbacks return false, so Glide still delivers the resource or the error to its target as
 * usual.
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

public final class PaletteImageCallback2 implements RequestListener<Drawable> {
    public final SeriesDetailsFragment3 owner;

    public PaletteImageCallback2(SeriesDetailsFragment3 seriesDetailsFragment3) {
        this.owner = seriesDetailsFragment3;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) obj;
        SeriesDetailsFragment3 seriesDetailsFragment3 = this.owner;
        // The cast requires a BitmapDrawable; any other drawable type, such as an animated GIF
        // drawable, throws ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int defaultState = SeriesDetailsFragment3.DEFAULT_STATE;
        // generate with a listener runs in the background and reports the finished palette to the
        // fragment later, not before this method returns.
        new Palette.Builder(bitmap).generate(seriesDetailsFragment3);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) { return false; }
}
