/*
 * Sends a Volley request for PortalUtils.apkDownloadUrl and shows a short toast with the exception
 * message if the call throws.
 */
package app.listeners;

import android.os.Handler;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.SettingXIIActivity;

public final class ErrorToastRunnable implements Runnable {

    public final SettingXIIActivity activity;
    public final Handler handler;
    public ErrorToastRunnable(SettingXIIActivity activity, Handler handler) {
        this.activity=activity;
        this.handler=handler;
    }


    @Override
    public void run() {
        try {

            PortalUtils.sendVolleyRequest(activity, PortalUtils.apkDownloadUrl);


        } catch (Exception exception) {
            Toast.makeText(activity,
                    exception.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        // This runs after both success and failure, and removes any further pending posts of this
        // runnable from the handler.
        handler.removeCallbacks(this);
    }
}
