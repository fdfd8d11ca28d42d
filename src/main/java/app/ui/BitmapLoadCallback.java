package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.image.ImageLoadCallback;

public final class BitmapLoadCallback implements ImageLoadCallback<Drawable> {
    public final MovieDetailsFragment2 _owner;


    @Override
    public final void onLoadFailed() { }

    @Override
    public final void onLoaded(Drawable result) {
        // The cast requires the loader to deliver a BitmapDrawable; any other Drawable throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
        // Extract colours from the loaded image; the fragment receives the result
        new e1.b_2.b_3(bitmap).b(_owner);
    }

    public BitmapLoadCallback(MovieDetailsFragment2 movieFragment) {
        _owner = movieFragment;
    }

}
