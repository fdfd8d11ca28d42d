/*
 * On D-pad right, moves focus from the settings screen into the app-lock fragment. It picks the
 * create-password button when visible, otherwise the change-password button, and gives the app
 * lock button its unfocused background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.OnairLockFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener19 implements View.OnKeyListener {
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (OnairLockFragment.createPasswordButton.getVisibility() == View.VISIBLE) {
        OnairLockFragment.createPasswordButton.requestFocus();
      } else {
        OnairLockFragment.changePasswordButton.requestFocus();
      }
      SettingActivity.appLockButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
      // Consumed so the default right navigation does not also run.
      return true;
    }
    return false;
  }
}
