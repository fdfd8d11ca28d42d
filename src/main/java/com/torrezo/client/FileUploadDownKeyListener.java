package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class FileUploadDownKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Down key-down dims this button and moves focus to the load-media button.
        if (keyCode == 20 && event.getAction() == 0) {
            SettingXIIActivity.fileUploadButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            SettingXIIActivity.loadMediaButton.requestFocus();
            return true;
        } else if (keyCode == 19 && event.getAction() == 0) {
            return true;
        } else {
            if (keyCode == 22 && event.getAction() == 0) {
                return true;
            }
            return false;
        }
    }
}
