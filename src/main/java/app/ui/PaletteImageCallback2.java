package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class PaletteImageCallback2 implements y2.g_2<Drawable> {
    public final SeriesDetailsFragment3 owner;

    public PaletteImageCallback2(SeriesDetailsFragment3 seriesDetailsFragment3) {
        this.owner = seriesDetailsFragment3;
    }

    @Override
    public final void a(Object obj) {
        Drawable drawable = (Drawable) obj;
        SeriesDetailsFragment3 seriesDetailsFragment3 = this.owner;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int defaultState = SeriesDetailsFragment3.DEFAULT_STATE;
        new e1.b_2.b_3(bitmap).b(seriesDetailsFragment3);
    }

    @Override
    public final void b() {
    }
}
