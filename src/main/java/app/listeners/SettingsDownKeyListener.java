/*
 * Key handling for a settings control. D-pad down moves focus to the portal login URL field and
 * consumes the key, D-pad up is consumed with no action so focus stays put, and other keys pass
 * through.
 */
package app.listeners;

public final class SettingsDownKeyListener implements android.view.View.OnKeyListener {
    @Override
    public final boolean onKey(android.view.View view, int i, android.view.KeyEvent keyEvent) {

        if (i == android.view.KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            app.ui.PortalLoginFragment.urlField.requestFocus();
            // The login button is reset to its unfocused background only if focus actually reached
            // the URL field; requestFocus fails, for example, for a hidden or non-focusable view.
            if (app.ui.PortalLoginFragment.urlField.hasFocus()) {
                com.torrezo.client.SettingActivity.stalkerLoginButton.setBackgroundResource(com.torrezo.client.R.drawable.portals_setting_unfocus);
            }
            return true;
        }
        if (i == android.view.KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            return true;
        }
        return false;
    }
}
