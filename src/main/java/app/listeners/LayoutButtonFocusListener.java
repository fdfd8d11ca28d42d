/*
 * Focus listener that shows the layout and marks the button with focus_left when the button gains
 * focus. When focus is lost it only resets the button background to transparent.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class LayoutButtonFocusListener implements View.OnFocusChangeListener {
    public final RelativeLayout layout;
    public final AppCompatButton button;

    public LayoutButtonFocusListener(RelativeLayout relativeLayout, AppCompatButton appCompatButton) {
        this.layout = relativeLayout;
        this.button = appCompatButton;
    }

    public final void onFocusChange(View view, boolean f) {
        if (f) {
            this.layout.setVisibility(View.VISIBLE);
            this.button.setBackgroundResource(R.drawable.focus_left);
            // The layout's visibility is not changed on focus loss, so it stays visible once
            // shown.
            return;
        }
        this.button.setBackgroundResource(R.color.transparent);
    }
}
