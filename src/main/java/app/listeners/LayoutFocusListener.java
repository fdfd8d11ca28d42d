/*
 * Focus listener that, when the watched view gains focus, shows a layout and gives a button the
 * left focus drawable.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class LayoutFocusListener implements View.OnFocusChangeListener {
    public final RelativeLayout layout;
    public final AppCompatButton button;

    public LayoutFocusListener(RelativeLayout layout, AppCompatButton button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            layout.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.focus_left);
        } else {
            // On focus loss only the button is reset to transparent, and the layout's visibility
            // is left as it is.
            button.setBackgroundResource(R.color.transparent);
        }
    }
}
