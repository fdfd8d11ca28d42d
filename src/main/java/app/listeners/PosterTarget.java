package app.listeners;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.torrezo.client.NormalSeriesStalkerII;
import com.torrezo.client.R;

/**
 * Image target that uses the loaded drawable as the background of the activity's topLayout.
 */
public final class PosterTarget
        extends z2.c_2<Drawable> {
    public final NormalSeriesStalkerII activity;

    public PosterTarget(NormalSeriesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void b(Drawable placeholder) {
        // b and g ignore the drawable passed in and fill topLayout with colorSettingBackground.
        activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorSettingBackground));
    }

    @Override
    public void a(Drawable resource) {
        // The loaded drawable replaces the whole topLayout background.
        activity.topLayout.setBackground(resource);
    }

    @Override
    public void g(Drawable errorDrawable) {
        activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorSettingBackground));
    }

    /**
     * i leaves the current background untouched.
     */
    @Override
    public void i(Drawable placeholder) {
    }

}
