/*
 * Handles D-pad presses through static views of M3uUrlFragment: a key-down up press focuses the
 * portal name field and a key-down down press focuses the login button layout.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

public final class DpadFocusKeyListener2 implements View.OnKeyListener {
    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both static views must already be set by the fragment before a key arrives; any other
        // key or action returns false.
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP || event.getAction() != KeyEvent.ACTION_DOWN) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            M3uUrlFragment.loginButtonLayout.requestFocus();
            return true;
        }
        M3uUrlFragment.portalNameText.requestFocus();
        return true;
    }
}
