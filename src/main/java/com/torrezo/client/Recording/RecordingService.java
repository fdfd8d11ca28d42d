/*
 * Schedules a recording. onStartCommand sets PortalUtils.isEnabled and posts a RecordingStartTask
 * after a start delay; the task and its helpers later stop the service. onDestroy drops a start
 * that is still pending, cancels native FFmpeg work and clears the flag.
 */
package com.torrezo.client.Recording;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import app.settings.PortalUtils;

public class RecordingService extends Service {

    /**
     * Zero, used as the default for long extras, as the toast offsets and as the id given to
     * nativeFFmpegCancel.
     */
    public static final int NONE = 0;

    /**
     * Android constructs services on the main thread, so tasks posted here run on the main looper.
     */
    private final Handler handler = new Handler();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes only what was posted through this handler, such as a RecordingStartTask whose
        // delay has not passed.
        handler.removeCallbacksAndMessages(null);
        
        FFmpegKitConfig.nativeFFmpegCancel(NONE);

        PortalUtils.isEnabled = false;
        // The toast shows only when deviceToken is neither empty nor "1"; both branches log the
        // same line.
        if (!PortalUtils.deviceToken.equalsIgnoreCase("") && !PortalUtils.deviceToken.equalsIgnoreCase("1")) {
            Log.e("finished", "Service Finished");
            Toast toast = Toast.makeText(this.getApplicationContext(), "Recording Finished...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, NONE, NONE);
            toast.show();
        } else {
            Log.e("finished", "Service Finished");
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent: nothing is left to record.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        PortalUtils.isEnabled = true;

        // Delay before the recording starts: start_minutes in milliseconds, or one second when not set
        long minutes = intent.getLongExtra("start_minutes", NONE) != 0
                ? intent.getLongExtra("start_minutes", NONE) * 60000
                : 1000;

        // For example, start_minutes 5 gives 300000 ms, and a missing or zero extra gives 1000 ms.
        handler.postDelayed(new RecordingStartTask(this, intent), minutes);
        return START_STICKY;
    }
}
