package app.listeners;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.torrezo.client.R;

import z2.c_2;

/**
 * Puts a loaded drawable on the layout's background. Both b and g ignore their drawable and use
 * the bundled welcome page background instead.
 */
public final class BackgroundImageTarget extends c_2<Drawable> {
    public final RelativeLayout layout;
    
    public BackgroundImageTarget(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void a(Object resource) {
        layout.setBackground((Drawable) resource);
    }

    @Override
    public void b(Drawable placeholder) {
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public void g(Drawable error) {
        layout.setBackgroundResource(R.drawable.welcome_page_background);
    }

    @Override
    public void i(Drawable placeholder) {}
}
