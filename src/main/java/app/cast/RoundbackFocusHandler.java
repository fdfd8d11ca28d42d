/*
 * Draws the roundback drawable over the view given at construction while it has focus, and removes
 * it when focus is lost. The callback's own view argument is ignored, so only the constructed view
 * is decorated.
 */
package app.cast;

import android.view.View;

import com.torrezo.client.R;

public final class RoundbackFocusHandler implements View.OnFocusChangeListener {
    public final View view;

    public RoundbackFocusHandler(View view) {
        this.view = view;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        this.view.setForeground(hasFocus ? this.view.getContext().getDrawable(R.drawable.roundback) : null);
    }
}
