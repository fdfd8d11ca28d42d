/*
 * Highlights a button while it has focus and reveals the given layout. Gaining focus shows the
 * layout and sets the focus_left background.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class FocusHighlightListener3 implements View.OnFocusChangeListener {
    public final RelativeLayout layout;
    public final AppCompatButton button;

    public FocusHighlightListener3(RelativeLayout layout, AppCompatButton button) {
        this.layout = layout;
        this.button = button;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            layout.setVisibility(View.VISIBLE);
            button.setBackgroundResource(R.drawable.focus_left);
        } else {
            // Losing focus only clears the button background; the layout stays visible.
            button.setBackgroundResource(R.color.transparent);
        }
    }
}
