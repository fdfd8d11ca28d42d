/*
 * Opens the settings keyboard dialog on click, unless it is already showing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;
import com.torrezo.client.SettingActivity;

public final class SettingDialogClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is created on the first click and kept on the activity, with the activity as
        // its listener. Later clicks reuse the same dialog.
        if(activity.progressDialog == null){
            activity.progressDialog = new KeyboardDialog(activity);
            activity.progressDialog.listener = activity;
        }

        if (!activity.progressDialog.isShowing()){
            activity.progressDialog.show();
        }
    }
}
