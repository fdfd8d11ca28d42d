package com.torrezo.client;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

// Hides the fallback label once the image has loaded and shows it again when loading fails.
public final class FormalMoviesM3u$ImageBinder$LabelToggle implements y2.g_2<Drawable> {
    /**
     * The argument passed to a is ignored. Both methods only set this label's visibility, so the
     * last call decides what shows.
     */
    public final TextView label;

    public FormalMoviesM3u$ImageBinder$LabelToggle(TextView textView) {
        this.label = textView;
    }

    @Override
    public final void a(Object object) {
        this.label.setVisibility(View.GONE);
    }

    @Override
    public final void b() {
        this.label.setVisibility(View.VISIBLE);
    }
}
