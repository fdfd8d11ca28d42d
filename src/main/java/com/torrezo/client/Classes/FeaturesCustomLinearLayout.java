/*
 * Swallows the left D-pad key in this layout: focus goes to the settings screen's features button
 * and the shared features item view gets the pref_bg background. Every other key is dispatched as
 * usual.
 */
package com.torrezo.client.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.ui.FeaturesFocusViewHolder;

public class FeaturesCustomLinearLayout extends LinearLayout {


    public FeaturesCustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent ev) {
        int keyCode = ev.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // Relies on both statics being set, and runs on key down and key up alike.
                SettingXIIActivity.featuresButton.requestFocus();
                FeaturesFocusViewHolder.itemView.setBackgroundResource(R.drawable.pref_bg);
                return true;
            }
        }
        return super.dispatchKeyEvent(ev);
    }
}
