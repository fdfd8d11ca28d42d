/*
 * Focus listener that hides the given layout, keeping its space, as soon as the watched view gains
 * focus; losing focus leaves it as it is.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

public final class HideOnFocusListener implements View.OnFocusChangeListener {
    public final RelativeLayout layout;

    public HideOnFocusListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View view, boolean isFocused) {
        if (isFocused) {
            layout.setVisibility(View.INVISIBLE);
        }
    }
}
