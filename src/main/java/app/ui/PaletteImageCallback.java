package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Takes a loaded drawable's bitmap and passes it on with the fragment.
 */
public final class PaletteImageCallback implements y2.g_2<Drawable> {
    public final MovieDetailsFragment3 owner;

    public PaletteImageCallback(MovieDetailsFragment3 movieDetailsFragment3) {
        this.owner = movieDetailsFragment3;
    }

    @Override
    public final void a(Object obj) {
        Drawable drawable = (Drawable) obj;
        MovieDetailsFragment3 movieDetailsFragment3 = this.owner;
        // The argument must be a BitmapDrawable. Any other drawable throws ClassCastException
        // here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        new e1.b_2.b_3(bitmap).b(movieDetailsFragment3);
    }

    @Override
    public final void b() {
    }
}
