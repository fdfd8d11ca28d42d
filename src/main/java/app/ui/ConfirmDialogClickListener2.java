/*
 * Applies a confirmed choice from a DefaultsGeneralFragment dialog. It stores the language code,
 * the language name and a channel id, closes the dialog, then schedules a RestartAppRunnable one
 * second later.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import app.prefs.SettingsStore;
import app.settings.LocaleHelper;

public final class ConfirmDialogClickListener2 implements View.OnClickListener {
    public final DefaultsGeneralFragment owner;
    public final String firstValue;
    public final String secondValue;
    public final int channelId;
    public final Dialog dialog;

    public ConfirmDialogClickListener2(DefaultsGeneralFragment defaultsGeneralFragment, String firstValue, String secondValue, int channelId, Dialog dialog) {
        this.owner = defaultsGeneralFragment;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.channelId = channelId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // All three values are written before the dismiss and before the restart is scheduled, so
        // they are already stored when the restart runs.
        LocaleHelper.saveLanguageCode(this.owner.getActivity(), this.firstValue);
        LocaleHelper.saveLanguage(this.owner.getActivity(), this.secondValue);
        SettingsStore.setChannelId(this.owner.getActivity(), this.channelId);
        this.dialog.dismiss();
        try {
            // The no-argument Handler binds to the looper of the thread running onClick and runs
            // the restart after 1000 ms.
            new Handler().postDelayed(new RestartAppRunnable(this.owner), 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
