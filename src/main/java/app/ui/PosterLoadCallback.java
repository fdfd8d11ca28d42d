/*
 * Glide listener that runs once the series poster loads. It builds a colour palette from the
 * poster's bitmap asynchronously and delivers the result to the detail fragment, which is passed
 * in as the palette listener.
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

public final class PosterLoadCallback implements RequestListener<Drawable> {
    public final SeriesDetailFragment2 fragment;

    public PosterLoadCallback(SeriesDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning false lets Glide handle the failure normally.
     */
    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) { return false; }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        SeriesDetailFragment2 detailFragment = this.fragment;
        // The cast assumes that the loaded drawable is a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        new Palette.Builder(bitmap).generate(detailFragment);
        // Returning false lets Glide still set the image on its target.
        return false;
    }
}
