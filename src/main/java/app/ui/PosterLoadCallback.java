package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.image.ImageLoadCallback;

public final class PosterLoadCallback implements ImageLoadCallback<Drawable> {
    public final SeriesDetailFragment2 fragment;

    public PosterLoadCallback(SeriesDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadCleared() {
    }

    @Override
    public final void onResourceReady(Object resource) {
        Drawable drawable = (Drawable) resource;
        SeriesDetailFragment2 detailFragment = this.fragment;
        // Any drawable other than a BitmapDrawable throws ClassCastException here, and nothing
        // catches it.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        new e1.b_2.b_3(bitmap).b(detailFragment);
    }
}
