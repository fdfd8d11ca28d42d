package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class ClearHistoryRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Focus goes to clearHistoryBtn, a separate field from the clearHistoryButton tab dimmed
        // here.
        if (keyCode == 22 && event.getAction() == 0) {
            SettingXIIActivity.clearHistoryButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            SettingXIIActivity.clearHistoryBtn.requestFocus();
            return true;
        } else if (keyCode == 21 && event.getAction() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
