/*
 * Text watcher that formats MAC address entry by appending a colon after each completed
 * two-character group.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.torrezo.client.SettingActivity;

public final class SettingTimeTextWatcher implements TextWatcher {
    public final SettingActivity classhead_activity;
    
    public SettingTimeTextWatcher(SettingActivity classhead_activity) {
        this.classhead_activity = classhead_activity;
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Append a colon after each two-character group of the MAC address
        boolean addColons = s.toString().length() < 17 && (
                (before == 1 && count == 2) ||
                        (before == 4 && count == 5) ||
                        (before == 7 && count == 8) ||
                        (before == 10 && count == 11) ||
                        (before == 13 && count == 14)
        );

        // A colon is added only for the listed before/count pairs and while the text is under 17
        // characters, the length of six two-character groups joined by five colons.
        if (addColons) {
            String newText = classhead_activity.macEditText.getText().toString() + ":";
            classhead_activity.macEditText.setText(newText);
            // Putting the cursor at the end of the new text lets typing continue after the
            // appended colon.
            classhead_activity.macEditText.setSelection(newText.length());
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
