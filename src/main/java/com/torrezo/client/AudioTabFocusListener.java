/*
 * When the view gains focus, the audio tab button gets its unfocused background; losing focus
 * changes nothing.
 */
package com.torrezo.client;

import android.view.View;

public final class AudioTabFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingXIIActivity.audioTabButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
        }
    }
}
