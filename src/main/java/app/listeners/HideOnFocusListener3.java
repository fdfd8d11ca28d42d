/*
 * Makes the given layout invisible whenever the watched view gains focus. Losing focus changes
 * nothing, so the layout stays hidden until other code shows it.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

public final class HideOnFocusListener3 implements View.OnFocusChangeListener {
    private final RelativeLayout layout;

    public HideOnFocusListener3(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            layout.setVisibility(View.INVISIBLE);
        }
    }
}
