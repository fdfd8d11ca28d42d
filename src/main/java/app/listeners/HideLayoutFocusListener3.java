/*
 * Focus listener that makes the given layout invisible as soon as the watched view gains focus;
 * losing focus does not touch the layout, so nothing here shows it again.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

public final class HideLayoutFocusListener3 implements View.OnFocusChangeListener {

    public final RelativeLayout layout;

    public HideLayoutFocusListener3(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.layout.setVisibility(View.INVISIBLE);
        }
    }
}
