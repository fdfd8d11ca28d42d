/*
 * Builds a MAC ID from six input fields when the submit button is clicked. If it formats to 17
 * characters, it becomes the edited MAC ID, the current ID is set to the mac_id_5 string and the
 * activity's MAC display shows it. In every case the entry dialog closes, the ID input and submit
 * button are hidden and the add and change buttons appear. Only a valid ID updates the indicator
 * icons on the ID buttons.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

public final class MacIdSubmitClickListener implements View.OnClickListener {

    private final SettingXIIActivity activity;
    private final Dialog dialog;
    private final EditText macPart1;
    private final EditText macPart2;
    private final EditText macPart3;
    private final EditText macPart4;
    private final EditText macPart5;
    private final EditText macInput;

    public MacIdSubmitClickListener(SettingXIIActivity activity, Dialog dialog,
                                    EditText macPart1, EditText macPart2, EditText macPart3,
                                    EditText macPart4, EditText macPart5, EditText macInput) {
        this.activity = activity;
        this.dialog = dialog;
        this.macPart1 = macPart1;
        this.macPart2 = macPart2;
        this.macPart3 = macPart3;
        this.macPart4 = macPart4;
        this.macPart5 = macPart5;
        this.macInput = macInput;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is closed before validation, so an invalid ID dismisses it too.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The five parts pass through ErrorLogger.append in order, and macInput's raw text is
        // appended last, so the field order sets the character order.
        StringBuilder idBuilder = new StringBuilder();
        ErrorLogger.append(macPart1, idBuilder);
        ErrorLogger.append(macPart2, idBuilder);
        ErrorLogger.append(macPart3, idBuilder);
        ErrorLogger.append(macPart4, idBuilder);
        ErrorLogger.append(macPart5, idBuilder);
        idBuilder.append(macInput.getText().toString());

        // The text is upper-cased before formatting. 17 is the length of six two-character groups
        // joined by five separators, as in AA:BB:CC:DD:EE:FF.
        String mac = PortalUtils.formatMacAddress(idBuilder.toString().toUpperCase());
        Log.d("MAC ID 5", "onClick: " + mac);

        if (mac.length() == 17) {
            activity.addIdButton.setText(mac);
            activity.addIdButton.setVisibility(View.VISIBLE);
            activity.addIdButton.requestFocus();
            activity.idInput.setVisibility(View.GONE);
            activity.idInput.getText().clear();
            activity.submitButton.setVisibility(View.GONE);
            activity.changeIdButton.setVisibility(View.VISIBLE);
            SettingsStore.setEditMacId(activity, mac);
            SettingsStore.setCurrentMacId(activity, activity.getString(R.string.mac_id_5));
            // macAddressText is a static view on SettingXIIActivity and shows spaces instead of
            // colons, so "AA:BB" appears as "AA BB".
            SettingXIIActivity.macAddressText.setText(mac.replaceAll(":", " "));
            // The four other ID buttons get the red circle and addIdButton gets the check, so only
            // the new ID appears selected.
            activity.mac1Button.setCompoundDrawablesWithIntrinsicBounds(
                    activity.redCircleDrawable, null, null, null);
            activity.macIdButton2.setCompoundDrawablesWithIntrinsicBounds(
                    activity.redCircleDrawable, null, null, null);
            activity.macIdButton3.setCompoundDrawablesWithIntrinsicBounds(
                    activity.redCircleDrawable, null, null, null);
            activity.macIdButton4.setCompoundDrawablesWithIntrinsicBounds(
                    activity.redCircleDrawable, null, null, null);
            activity.addIdButton.setCompoundDrawablesWithIntrinsicBounds(
                    activity.checkDrawable, null, null, null);
        } else {
            // Invalid input is not saved. The form is reset the same way as on success, but the ID
            // label and icons keep their previous state.
            Toast.makeText(activity, "ID is Invalid.", Toast.LENGTH_SHORT).show();
            activity.addIdButton.setVisibility(View.VISIBLE);
            activity.addIdButton.requestFocus();
            activity.idInput.setVisibility(View.GONE);
            activity.idInput.getText().clear();
            activity.submitButton.setVisibility(View.GONE);
            activity.changeIdButton.setVisibility(View.VISIBLE);
        }
    }
}
