/*
 * Swallows the left D-pad key in this layout: focus moves to the settings screen's sports button
 * and the sports web view container gets the pref_bg background. Every other key is dispatched as
 * usual.
 */
package com.torrezo.client.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.ui.SportsFragment;

/*A custom LinearLayout that hands focus back to the settings menu
when the left key is pressed*/
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent ev) {
        int keyCode = ev.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // Both statics must already be set. The key's action is not checked, so this runs
                // on press and again on release.
                SettingXIIActivity.sportsButton.requestFocus();
                SportsFragment.webViewContainer.setBackgroundResource(R.drawable.pref_bg);
                return true;
            }
        }
        return super.dispatchKeyEvent(ev);
    }
}
