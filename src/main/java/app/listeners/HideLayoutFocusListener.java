/*
 * Focus listener that makes the given RelativeLayout invisible when the watched view gains focus.
 * Losing focus leaves the layout as it is, and INVISIBLE keeps the layout's space in its parent.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

public final class HideLayoutFocusListener implements View.OnFocusChangeListener {

    public final RelativeLayout layout;

    public HideLayoutFocusListener(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            layout.setVisibility(View.INVISIBLE);
        }
    }
}
