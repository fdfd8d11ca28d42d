package app.listeners;

import android.graphics.drawable.Drawable;

import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

public final class DrawableTarget extends z2.c_2<Drawable> {
    public final NormalMoviesStalkerII activity;

    public DrawableTarget(NormalMoviesStalkerII normalMoviesStalkerII) {
        this.activity = normalMoviesStalkerII;
    }

    /**
     * Both b and g fall back to colorSettingBackground.
     */
    @Override
    public final void b(Drawable drawable) {
        this.activity.topLayout.setBackgroundColor(y.a_2.d.a(this.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void g(Drawable drawable) {
        this.activity.topLayout.setBackgroundColor(y.a_2.d.a(this.activity, R.color.colorSettingBackground));
    }

    /**
     * The resource is cast to Drawable, so a value of another type throws ClassCastException.
     */
    @Override
    public final void a(Object resource) {
        this.activity.topLayout.setBackground((Drawable) resource);
    }

    @Override
    public final void i(Drawable drawable) {
    }
}
