package app.listeners;

import android.graphics.drawable.Drawable;

import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.R;

/**
 * Sets the top layout background of the series screen from a loaded drawable.
 */
public final class BackgroundTarget2 extends z2.c_2<Drawable> {
    public final NormalSeriesStalker stalker;

    public BackgroundTarget2(NormalSeriesStalker stalker) {
        super();
        this.stalker = stalker;
    }

    @Override
    public final void a(Object resource) {
        Drawable drawable = (Drawable) resource;
        stalker.topLayout.setBackground(drawable);
    }

    /**
     * Both this method and g fall back to the colorSettingBackground colour.
     */
    @Override
    public final void b(Drawable placeholder) {
        stalker.topLayout.setBackgroundColor(y.a_2.d.a(stalker, R.color.colorSettingBackground));
    }

    @Override
    public final void g(Drawable errorDrawable) {
        stalker.topLayout.setBackgroundColor(y.a_2.d.a(stalker, R.color.colorSettingBackground));
    }

    /**
     * Intentionally empty, so the current background is kept.
     */
    @Override
    public final void i(Drawable placeholder) {
    }
}
