/*
 * Runnable that sends a Volley request for the APK download URL through PortalUtils and shows any
 * exception's message as a toast.
 */
package app.listeners;

import android.os.Handler;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.SettingActivity;

public final class ErrorRetryRunnable implements Runnable {
    public final SettingActivity activity;
    public final Handler handler;

    public ErrorRetryRunnable(SettingActivity settingActivity, Handler handler2) {
        this.activity = settingActivity;
        this.handler = handler2;
    }

    @Override
    public final void run() {
        try {
            SettingActivity settingActivity = this.activity;
            String url = PortalUtils.apkDownloadUrl;
            PortalUtils.sendVolleyRequest(settingActivity, url);
        } catch (Exception e) {
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not the request threw, and removes any further queued posts of this
        // runnable from the handler.
        this.handler.removeCallbacks(this);
    }
}
