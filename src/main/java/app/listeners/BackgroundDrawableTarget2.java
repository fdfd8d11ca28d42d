package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.torrezo.client.R;

/**
 * Sets a loaded drawable as the layout background.
 */
public final class BackgroundDrawableTarget2 extends z2.c_2<Drawable> {
    public final RelativeLayout backgroundLayout;

    public BackgroundDrawableTarget2(RelativeLayout backgroundLayout) {
        this.backgroundLayout = backgroundLayout;
    }

    @Override
    public final void a(Object resource) {
        Drawable drawable = (Drawable) resource;
        this.backgroundLayout.setBackground(drawable);
    }

    /**
     * Both b and g fall back to the bundled welcome background; i leaves the current background
     * unchanged.
     */
    @Override
    public final void b(Drawable errorDrawable) {
        this.backgroundLayout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public final void g(Drawable placeholder) {
        this.backgroundLayout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public final void i(Drawable placeholder) {
    }
}
