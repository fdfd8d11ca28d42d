package app.listeners;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

/**
 * Saves the typed MAC as MAC slot 5.
 */
public class MacAddressSaveListener implements View.OnClickListener {
    public final SettingActivity activity;

    public MacAddressSaveListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String customMac = activity.mac5Text.getText().toString();

        // 17 characters fit six two-digit pairs with five separators (6×2+5). The all-zero value
        // is refused.
        if (customMac.length() == 17 && !customMac.equals("00:00:00:00:00:00")) {
            activity.mac1Button.setChecked(false);
            activity.mac2Button.setChecked(false);
            activity.mac3Button.setChecked(false);
            activity.mac4Button.setChecked(false);
            activity.mac5Button.setChecked(true);
            SettingsStore.setCurrentMacId(activity, activity.getString(R.string.mac_id_5));

            SettingsStore.setEditMacId(activity, customMac);
            SettingActivity.macAddressText.setText(customMac);
        } else {
            // If the input is refused, focus goes back to the edit field and slot 5 is unchecked.
            activity.macEditText.requestFocus();
            activity.mac5Button.setChecked(false);
        }
    }
}
