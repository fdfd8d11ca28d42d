/*
 * Focus listener that puts a grouped-digits hint on activity.idInput.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.SettingXIIActivity;

public final class SettingXIIFocusListener implements View.OnFocusChangeListener {
    public final SettingXIIActivity activity;

    public SettingXIIFocusListener(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hadFocus) {
        // The hint is set on gaining focus, and on losing it when ViewHelpers.isTextEmpty reports
        // idInput empty; nothing here clears it.
        if (hadFocus || ViewHelpers.isTextEmpty(activity.idInput)) {
            activity.idInput.setHint("00 00 00 00 00 00");
        }
    }
}
