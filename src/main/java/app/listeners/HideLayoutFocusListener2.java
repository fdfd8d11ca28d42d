/*
 * Focus listener for a single layout. It acts only when focus is gained, so losing focus leaves
 * the layout hidden until other code shows it.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Makes the layout invisible when the view gains focus.
 */
public final class HideLayoutFocusListener2 implements View.OnFocusChangeListener {

    public final RelativeLayout layout;

    public HideLayoutFocusListener2(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            layout.setVisibility(View.INVISIBLE);
        }
    }
}
