package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

/**
 * Shows the layout and highlights the button when it gains focus; clears the highlight when focus is lost.
 */
public final class ButtonFocusListener2 implements View.OnFocusChangeListener {

    public final RelativeLayout layout;
    public final AppCompatButton button;

    public ButtonFocusListener2(RelativeLayout layout, AppCompatButton button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Losing focus later does not hide the layout again; only the highlight is cleared.
            layout.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.focus_left);
        } else {
            // Resets the background to transparent rather than to any earlier drawable.
            button.setBackgroundResource(R.color.transparent);
        }
    }
}
