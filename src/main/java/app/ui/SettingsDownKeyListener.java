/*
 * On a D-pad down press (key code 20), resets LeftMenuFragment's top view to its unfocused
 * background and sets the menu index to 7. Returning false lets focus still move.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;

public final class SettingsDownKeyListener implements View.OnKeyListener {

    public SettingsDownKeyListener() {
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == 20 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            LeftMenuFragment.topFocusView.setBackgroundResource(R.drawable.left_setting_unfocus);
            LeftMenuFragment.selectedMenuIndex = 7;
        }
        return false;
    }
}
