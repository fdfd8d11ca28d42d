package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.torrezo.client.R;

/**
 * Sets a loaded drawable as a layout background and falls back to the welcome background in two
 * other callbacks.
 */
public final class BackgroundTarget extends z2.c_2<Drawable> {
    public final RelativeLayout layout;

    public BackgroundTarget(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void a(Object resource) {
        // The result is cast to Drawable. Any other type would throw ClassCastException.
        Drawable drawable = (Drawable) resource;
        layout.setBackground(drawable);
    }

    @Override
    public final void b(Drawable drawable) {
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public final void g(Drawable drawable) {
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    /**
     * Intentionally empty; the current background stays as it is.
     */
    @Override
    public final void i(Drawable drawable) {
    }
}
