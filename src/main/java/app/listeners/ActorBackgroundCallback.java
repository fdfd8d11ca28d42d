package app.listeners;

import android.graphics.drawable.Drawable;

import com.torrezo.client.ActorDetailsPage;

/**
 * Puts a loaded drawable on the actor page background; i(...) ignores its argument.
 */
public final class ActorBackgroundCallback extends z2.c_2<Drawable> {
    public final ActorDetailsPage page;

    @Override
    public void a(Object result) {
        // A result that is not a Drawable throws ClassCastException here.
        Drawable drawable = (Drawable) result;
        page.backgroundLayout.setBackground(drawable);
    }

    @Override
    public void i(Drawable drawable) {
    }


    public ActorBackgroundCallback(ActorDetailsPage page) {
        super();
        this.page = page;
    }

}
