/*
 * Navigation for the file upload tab. A down key-down greys the tab and focuses the load-media
 * button. Up and right key-downs are consumed with no action, so focus cannot leave the tab in
 * those directions. Everything else returns false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class FileUploadDownKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.fileUploadButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            SettingXIIActivity.loadMediaButton.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    }
}
