/*
 * Checks a completed PIN from the start screen's square PIN field. An empty entry gives a toast.
 * An entry equal to PortalUtils.secondaryLanguageCode closes both dialogs and, if a network is
 * connected, plays the intro video and saves a startup entry for the stored portal type. Any other
 * entry shows an error toast. Exceptions in either stage are printed and end the call.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.StartupLauncher;

import com.torrezo.client.StartActivity;
import com.poovam.pinedittextfield.SquarePinField;
import com.poovam.pinedittextfield.PinField;

public final class PinVerifyListener implements PinField.OnTextCompleteListener {

    public final StartActivity activity;
    public final SquarePinField pinField;
    public final NumericKeyboardDialog pinDialog;
    public final Dialog dialog;

    public PinVerifyListener(StartActivity activity,
                             SquarePinField pinField,
                             NumericKeyboardDialog pinDialog,
                             Dialog dialog) {
        this.activity = activity;
        this.pinField = pinField;
        this.pinDialog = pinDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onTextComplete() {
        try {
            String enteredPin = pinField.getText().toString();
            if (enteredPin.equals("") || pinField.getText().toString().isEmpty()) {
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            // String.equals is exact and case-sensitive, so "1234" matches only "1234", not "
            // 1234".
            if (PortalUtils.secondaryLanguageCode.equals(pinField.getText().toString())) {
                if (pinDialog.isShowing()) {
                    pinDialog.cancel();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so both checks are
                // needed. Without a connection the call ends once the dialogs are closed.
                boolean isConnected = (activeNetworkInfo != null) && activeNetworkInfo.isConnected();
                if (!isConnected) {
                    return;
                }
                try {
                    // The intro video starts before the stored portal type is read, so it plays on
                    // every connected match, even when nothing is saved below.
                    activity.playIntroVideo();
                    if (PortalUtils.getPreferences(activity).getString("type", null) != null) {
                        String type = PortalUtils.getPreferences(activity).getString("type", null);
                        // Type matching ignores case, so "M3U" and "stalker" both match. Both
                        // recognised types pass the value from SettingsStore.getPortalPreference
                        // to StartupLauncher.saveEntry.
                        if (type.equalsIgnoreCase("m3u")) {
                            PortalUtils.getPreferences(activity).getString("portalurl", null);
                            PortalUtils.getPreferences(activity).getString("username", null);
                            PortalUtils.getPreferences(activity).getString("password", null);
                            String lastKey = SettingsStore.getPortalPreference(activity);
                            StartupLauncher.saveEntry(activity, lastKey);
                        } else if (type.equalsIgnoreCase("Stalker")) {
                            PortalUtils.getPreferences(activity).getString("portalurl", null);
                            PortalUtils.getPreferences(activity).getString("mac", null);
                            PortalUtils.getPreferences(activity).getString("portalName", null);
                            String lastKey = SettingsStore.getPortalPreference(activity);
                            StartupLauncher.saveEntry(activity, lastKey);
                        } else {
                            return;
                        }
                    } else if (SettingsStore.getPortalPreference(activity).isEmpty()) {
                        StartupLauncher.saveEntry(activity, "");
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                // On a wrong pin the toast shows at once, and ClearInputRunnable runs 500 ms
                // later.
                new Handler().postDelayed(new ClearInputRunnable(this), 500);
                Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
