/*
 * Focus listener that gives a button the left-edge focus drawable and reveals an associated layout
 * when the button gains focus; losing focus only clears the background.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class ButtonFocusListener implements View.OnFocusChangeListener {
    private final RelativeLayout layout;
    private final AppCompatButton button;

    public ButtonFocusListener(RelativeLayout layout, AppCompatButton btn) {
        this.layout = layout;
        button = btn;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
                // The layout is made visible on focus but is not hidden again when focus leaves.
                layout.setVisibility(View.VISIBLE);
                button.setBackgroundResource(R.drawable.focus_left);
        } else {
            button.setBackgroundResource(R.color.transparent);
        }
    }

}
