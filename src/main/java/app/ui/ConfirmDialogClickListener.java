/*
 * Stores the language picked in a confirm dialog and then restarts the app. On click it saves the
 * language code and name through LocaleHelper, saves the list position through SettingsStore and
 * dismisses the dialog. It then posts RestartAppRunnable2 on a Handler to run one second later.
 * All inputs are fixed at construction, so each dialog needs its own listener.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import app.prefs.SettingsStore;
import app.settings.LocaleHelper;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final OnAirLanguageFragment parent;
    public final String key,value;
    public final int duration;
    public final Dialog dialog;

    @Override
    public final void onClick(final View view) {
        // Save selected language
        LocaleHelper.saveLanguageCode(this.parent.getActivity(), this.key);
        LocaleHelper.saveLanguage(this.parent.getActivity(), this.value);

        // The field named duration is saved here as the on-air language list position, not as a
        // time.
        SettingsStore.setOnairLanguagePosition(this.parent.getActivity(), this.duration);

        // Dismiss the dialog
        this.dialog.dismiss();

        try {
            Handler handler = new Handler();
            // The restart runnable runs 1000 ms after the dialog is dismissed. Any exception from
            // creating the Handler or posting to it is only logged, and the language stays saved.
            handler.postDelayed(new RestartAppRunnable2(this.parent), 1000L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ConfirmDialogClickListener(final OnAirLanguageFragment parent, final String key, final String value, final int duration, final Dialog dialog) {
        this.parent = parent;
        this.key = key;
        this.value = value;
        this.duration = duration;
        this.dialog = dialog;
    }
}
