/*
 * Hides the given layout as INVISIBLE, keeping its space, whenever the watched view gains focus;
 * losing focus leaves it as it is.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

public final class HideOnFocusListener4 implements View.OnFocusChangeListener {
    public final RelativeLayout l4Layout4;

    public HideOnFocusListener4(RelativeLayout l4Layout4) {
        this.l4Layout4 = l4Layout4;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.l4Layout4.setVisibility(View.INVISIBLE);
        }
    }
}
