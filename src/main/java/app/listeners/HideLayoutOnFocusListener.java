/*
 * Hides the given layout when the watched view gains focus; losing focus leaves it as it is.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

public final class HideLayoutOnFocusListener implements View.OnFocusChangeListener {
    public final RelativeLayout layout;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // INVISIBLE keeps the layout's space in the parent, unlike GONE.
            layout.setVisibility(View.INVISIBLE);
        }

    }

    public HideLayoutOnFocusListener(RelativeLayout layout) {
        super();
        this.layout = layout;
    }
}
