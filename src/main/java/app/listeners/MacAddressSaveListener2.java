/*
 * Save button handler for a custom MAC address on the settings screen. A valid entry swaps the
 * edit field and save button for the read-only text and the edit button. It stores the value as
 * the edited MAC, makes the fifth MAC slot the current one, and shows the value on that slot.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class MacAddressSaveListener2 implements View.OnClickListener {
    public final SettingActivity activity;

    public MacAddressSaveListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String macId = activity.macEditText.getText().toString().toUpperCase().trim();

        // The check is only a length of 17 and at least one colon, after uppercasing and trimming.
        // For example, " aa:bb:cc:dd:ee:ff " passes as "AA:BB:CC:DD:EE:FF".
        if (macId.length() == 17 && macId.contains(":")) {
            activity.macAddressText.setText(macId);
            activity.macAddressText.setVisibility(View.VISIBLE);
            activity.macEditText.setVisibility(View.GONE);
            activity.editButton.setVisibility(View.VISIBLE);
            activity.saveButton.setVisibility(View.GONE);
            activity.mac5Button.requestFocus();

            SettingsStore.setEditMacId(activity, macId);
            // The current MAC id is set to the fifth-slot key, not to the address, and
            // SaveInfoClickListener compares against that key to use the edited MAC.
            SettingsStore.setCurrentMacId(activity, activity.getString(R.string.mac_id_5));

            activity.mac5Text.setText(macId);
        } else {
            Toast.makeText(activity, "Enter Correct Mac Address.", Toast.LENGTH_SHORT).show();
        }
    }
}
