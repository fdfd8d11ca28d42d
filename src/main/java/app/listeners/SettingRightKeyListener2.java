/*
 * Key listener that, on a D-pad right key-down, moves focus into the movie categories layout and
 * resets the movies group button to its unfocused drawable, consuming only that event.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.MovieCategoriesFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingRightKeyListener2 implements View.OnKeyListener {

    @Override
    public final boolean onKey(
            View view,
            int i,
            KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            MovieCategoriesFragment.tvCatLayout.requestFocus();
            SettingActivity.moviesGroupButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }

        return false;
    }
}
