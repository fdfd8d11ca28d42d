package app.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Up (19) focuses the portal name field and down (20) the login button, on key-down only. Other
 * keys are not consumed.
 */
public final class DpadFocusKeyListener2 implements View.OnKeyListener {
    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != 19 || event.getAction() != 0) {
            if (keyCode != 20 || event.getAction() != 0) {
                return false;
            }
            M3uUrlFragment.loginButtonLayout.requestFocus();
            return true;
        }
        M3uUrlFragment.portalNameText.requestFocus();
        return true;
    }
}
