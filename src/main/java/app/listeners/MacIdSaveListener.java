/*
 * Save handler for a dialog that collects a MAC address typed across six EditText fields, then
 * validates it and stores it as MAC slot 5. It dismisses the dialog first. It then joins fields 1
 * to 5 through ErrorLogger.appendText and appends field 6 directly. The joined text is upper-cased
 * and passed through PortalUtils.formatMacAddress. A valid result is shown in SettingActivity,
 * saved through SettingsStore and mirrored to the static macAddressText. Anything else only
 * produces a toast.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class MacIdSaveListener implements View.OnClickListener {

    public final SettingActivity activity;

    public final EditText macField1;

    public final EditText macField2;

    public final EditText macField3;

    public final EditText macField4;

    public final EditText macField5;

    public final EditText macField6;
    public final Dialog dialog;

    public MacIdSaveListener(SettingActivity settingActivity, Dialog dialog, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5, EditText editText6) {
        this.activity = settingActivity;
        this.dialog = dialog;
        this.macField1 = editText;
        this.macField2 = editText2;
        this.macField3 = editText3;
        this.macField4 = editText4;
        this.macField5 = editText5;
        this.macField6 = editText6;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog closes before validation, so an invalid entry also closes it and the user
        // sees only the toast.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        StringBuilder stringBuilder = new StringBuilder();
        ErrorLogger.appendText(this.macField1, stringBuilder);
        ErrorLogger.appendText(this.macField2, stringBuilder);
        ErrorLogger.appendText(this.macField3, stringBuilder);
        ErrorLogger.appendText(this.macField4, stringBuilder);
        ErrorLogger.appendText(this.macField5, stringBuilder);
        stringBuilder.append(this.macField6.getText().toString());
        String formatted = PortalUtils.formatMacAddress(stringBuilder.toString().toUpperCase());
        Log.d("MAC ID 5", "onClick: " + formatted);
        // Seventeen is six two-character groups plus five colons, for example "AA:BB:CC:DD:EE:FF"
        // (6×2+5=17); the colon test rejects a 17-character string that has no separators.
        if (formatted.length() == 17 && formatted.contains(":")) {
            // The edit field and save button are swapped for the read-only text and edit button,
            // then focus moves to the MAC 5 button.
            this.activity.mac5Text.setText(formatted);
            this.activity.mac5Text.setVisibility(View.VISIBLE);
            this.activity.macEditText.setVisibility(View.GONE);
            this.activity.editButton.setVisibility(View.VISIBLE);
            this.activity.saveButton.setVisibility(View.GONE);
            this.activity.mac5Button.requestFocus();
            // Persists the formatted address as the edit MAC id and records the mac_id_5 string
            // resource as the current MAC id.
            SettingsStore.setEditMacId(this.activity, formatted);
            SettingsStore.setCurrentMacId(this.activity, this.activity.getString(R.string.mac_id_5));
            SettingActivity.macAddressText.setText(formatted);
            return;
        }
        Toast.makeText(this.activity, "Enter Correct Mac Address.", Toast.LENGTH_SHORT).show();
    }
}
