package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class LanguagesRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Right key-down dims the languages tab and focuses audioLanguageButton2 in the content
        // pane.
        if (keyCode == 22 && event.getAction() == 0) {
            SettingXIIActivity.languagesTabButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            SettingXIIActivity.audioLanguageButton2.requestFocus();
            return true;
        }
        return false;
    }
}
