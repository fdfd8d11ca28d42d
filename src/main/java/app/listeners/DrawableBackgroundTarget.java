package app.listeners;

import android.graphics.drawable.Drawable;

import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

/**
 * Puts the Drawable passed to a onto stalker.topLayout. g and b fall back to the
 * colorSettingBackground colour. i leaves the background unchanged.
 */
public final class DrawableBackgroundTarget extends z2.c_2<Drawable> {
    public final NormalMoviesStalkerII stalker;

    public DrawableBackgroundTarget(NormalMoviesStalkerII stalker) {
        this.stalker = stalker;
    }

    @Override public void a(Object resource) {
        Drawable d = (Drawable) resource;
        stalker.topLayout.setBackground(d);
    }
    @Override public void g(Drawable drawable)   {
        stalker.topLayout.setBackgroundColor(
                y.a_2.d.a(stalker, R.color.colorSettingBackground)
        );
    }
    @Override public void i(Drawable drawable)   {}
    @Override public void b(Drawable drawable)   {
        stalker.topLayout.setBackgroundColor(
                y.a_2.d.a(stalker, R.color.colorSettingBackground)
        );
    }
}
