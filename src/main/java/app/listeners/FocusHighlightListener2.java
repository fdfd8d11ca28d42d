/*
 * Focus handler for a settings menu button. Gaining focus reveals the given layout and gives the
 * button the focused left-side background; losing focus only clears the button background.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class FocusHighlightListener2 implements View.OnFocusChangeListener {
    private final RelativeLayout layout;
    private final AppCompatButton button;

    public FocusHighlightListener2(RelativeLayout layout, AppCompatButton button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            layout.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.focus_left);
        } else {
            // The layout stays visible when focus leaves.
            button.setBackgroundResource(R.color.transparent);
        }
    }
}
