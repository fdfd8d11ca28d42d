/*
 * Result callback that ends the app on success by killing its process, finishing the settings
 * activity's task and calling System.exit; a failure result is ignored.
 */
package app.listeners;

import app.api.ResultCallback;
import com.torrezo.client.SettingActivity;

public final class SettingExitListener implements ResultCallback {
    
    public final SettingActivity classhead_activity;

    public SettingExitListener(SettingActivity classhead_activity) {
        this.classhead_activity = classhead_activity;
    }

    @Override
    public final void onSuccess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        classhead_activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure() {
    }
}
