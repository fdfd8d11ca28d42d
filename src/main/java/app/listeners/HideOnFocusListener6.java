package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

public final class HideOnFocusListener6 implements View.OnFocusChangeListener {
    private final RelativeLayout layout;

    public HideOnFocusListener6(RelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This only hides the layout; losing focus never makes it visible again. INVISIBLE keeps
        // its space.
        if(hasFocus) {
            layout.setVisibility(View.INVISIBLE);
        }
    }
}
