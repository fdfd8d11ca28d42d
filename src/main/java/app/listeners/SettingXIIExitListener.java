/*
 * Result callback for the SettingXII screen whose success ends the app. It kills the app's own
 * process, then finishes the activity's task affinity and calls System.exit. Failure is ignored.
 */
package app.listeners;

import app.api.ResultCallback;

import com.torrezo.client.SettingXIIActivity;

public final class SettingXIIExitListener implements ResultCallback {

    public final SettingXIIActivity settingXIIActivity;

    public SettingXIIExitListener(SettingXIIActivity settingXIIActivity) {
        this.settingXIIActivity = settingXIIActivity;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        settingXIIActivity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
