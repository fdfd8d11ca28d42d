/*
 * Gives a button the focus_left background while it has focus and makes a related layout visible
 * on focus gain.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final RelativeLayout layout;
    public final AppCompatButton button;

    public FocusBackgroundListener(RelativeLayout relativeLayout, AppCompatButton appCompatButton) {
        this.layout = relativeLayout;
        this.button = appCompatButton;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The layout is set visible on every focus gain, even when it is already showing.
            this.layout.setVisibility(View.VISIBLE);
            this.button.setBackgroundResource(R.drawable.focus_left);
        } else {
            // Losing focus only clears the button background. The layout shown on focus stays
            // visible.
            this.button.setBackgroundResource(R.color.transparent);
        }
    }
}
