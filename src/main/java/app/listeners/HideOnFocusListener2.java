package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the layout when the view gains focus.
 */
public class HideOnFocusListener2 implements View.OnFocusChangeListener {
    public final RelativeLayout layout;

    public HideOnFocusListener2(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            // INVISIBLE keeps the layout's space, and losing focus does not show it again.
            layout.setVisibility(View.INVISIBLE);
        }
    }
}
