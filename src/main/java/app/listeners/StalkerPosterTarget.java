package app.listeners;

import android.graphics.drawable.Drawable;

import com.torrezo.client.NormalMoviesStalker;

// Custom target for loading Stalker poster images
public final class StalkerPosterTarget extends z2.c_2<Drawable> {
    public final NormalMoviesStalker stalker;

    public StalkerPosterTarget(NormalMoviesStalker stalkerl) {
        this.stalker = stalkerl;
    }

    @Override
    public void a(Object resource) {
        Drawable drawable = (Drawable) resource;
        stalker.topLayout.setBackground(drawable);
    }

    @Override
    public void b(Drawable drawable) {
        // Falls back to the colorSettingBackground colour instead of leaving the old background.
        stalker.topLayout.setBackgroundColor(y.a_2.d.a(stalker, com.torrezo.client.R.color.colorSettingBackground));
    }

    @Override
    public void g(Drawable drawable) {
        stalker.topLayout.setBackgroundColor(y.a_2.d.a(stalker, com.torrezo.client.R.color.colorSettingBackground));
    }

    @Override
    public void i(Drawable drawable) {}
}
