/*
 * On a D-pad right press, moves focus to the reset-all-groups confirm button, sets the
 * reset-all-groups button to its unfocused drawable, and consumes the key; other keys pass
 * through.
 */
package app.listeners;

public final class SettingsRightKeyListener implements android.view.View.OnKeyListener {
    @Override
    public final boolean onKey(android.view.View view, int i, android.view.KeyEvent keyEvent) {
        if (i == android.view.KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            com.torrezo.client.SettingActivity.resetAllGroupsConfirmButton.requestFocus();
            com.torrezo.client.SettingActivity.resetAllGroupButton.setBackgroundResource(com.torrezo.client.R.drawable.left_setting_unfocus);
            return true;
        }
        return false;
    }
}
