package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.torrezo.client.R;

/**
 * Image load target for a layout background. Both b and g fall back to welcome_page_background,
 * and i leaves the background as it is.
 */
public final class BackgroundDrawableTarget extends z2.c_2<Drawable> {

    public final RelativeLayout layout;

    public BackgroundDrawableTarget(RelativeLayout relativeLayout){
        this.layout = relativeLayout;
    }

    @Override
    public final void i(Drawable drawable) {
    }

    @Override
    public final void a(Object resource) {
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
}
