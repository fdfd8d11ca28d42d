/*
 * Focus listener for a button and its layout. Gaining focus makes the layout visible and gives the
 * button the focus_left background, and losing focus only makes the button background transparent.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class LayoutButtonFocusHandler implements View.OnFocusChangeListener {
    public final RelativeLayout layout;
    public final AppCompatButton button;

    public LayoutButtonFocusHandler(RelativeLayout relativeLayout, AppCompatButton appCompatButton) {
        this.layout = relativeLayout;
        this.button = appCompatButton;
    }

    public final void onFocusChange(View view, boolean f) {
        if (f) {
            this.layout.setVisibility(View.VISIBLE);
            this.button.setBackgroundResource(R.drawable.focus_left);
            // Nothing here hides the layout, so it stays visible after focus moves away.
            return;
        }
        this.button.setBackgroundResource(R.color.transparent);
    }
}
