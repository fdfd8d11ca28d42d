/*
 * On a D-pad down press, sets the left menu button's background to its unfocused look and records
 * menu index 5. It returns false, so the view still handles the key itself.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;

public final class DownKeyListener implements View.OnKeyListener {
    @Override public boolean onKey(View v, int k, KeyEvent e){
        if (k == KeyEvent.KEYCODE_DPAD_DOWN && e.getAction() == KeyEvent.ACTION_DOWN) {
            LeftMenuFragment.leftMenuButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            LeftMenuFragment.selectedMenuIndex = 5;
        }
        return false;
    }
}
