/*
 * Opens the activity's KeyboardDialog on click. On first use it creates the dialog with the
 * activity as its listener and keeps it in activity.confirmDialog, so later clicks reuse the same
 * dialog. A dialog that is already showing is not shown again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;
import com.torrezo.client.SettingXIIActivity;

public final class SettingXIIDialogClickListener implements View.OnClickListener {
    private final SettingXIIActivity activity;


    public SettingXIIDialogClickListener(SettingXIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.confirmDialog == null) {
            activity.confirmDialog = new KeyboardDialog(activity);
            activity.confirmDialog.listener = activity;
        }
        if (!activity.confirmDialog.isShowing()) {
            activity.confirmDialog.show();
        }
    }
}
