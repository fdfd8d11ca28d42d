/*
 * Highlights a button and reveals a companion layout when the button gains focus. Losing focus
 * only clears the button background, so the layout stays visible until other code hides it.
 */
package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.torrezo.client.R;

public final class ButtonFocusListener3 implements View.OnFocusChangeListener {
    public final AppCompatButton button;
    public final RelativeLayout layout;

    /**
     * Both views are kept for the listener's lifetime. The constructor takes the layout first and
     * the button second.
     */
    public ButtonFocusListener3(RelativeLayout relativeLayout, AppCompatButton appCompatButton) {
        this.layout = relativeLayout;
        this.button = appCompatButton;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.layout.setVisibility(View.VISIBLE);
            this.button.setBackgroundResource(R.drawable.focus_left);
        } else {
            this.button.setBackgroundResource(R.color.transparent);
        }
    }
}
