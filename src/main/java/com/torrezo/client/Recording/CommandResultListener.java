/*
 * Receives the end of the FFmpeg session that RecordingStartTask runs on its Stalker route,
 * including a session ended by CancelCommandRunnable. Whatever the outcome, it clears
 * PortalUtils.isEnabled and stops RecordingService with the intent that started it.
 */
package com.torrezo.client.Recording;

import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.FFmpegSession;
import android.util.Log;


import app.settings.PortalUtils;

    public final class CommandResultListener implements FFmpegSessionCompleteCallback {
        public final RecordingStartTask task;

        public CommandResultListener(RecordingStartTask task) {
            this.task = task;
        }

        @Override
        public final void apply(FFmpegSession session) {
            ReturnCode returnCode = session.getReturnCode();
            // Return code 0 or a cancelled session counts as success, and a cancel is the normal
            // end of a timed recording. Any other code also logs the state, return code and fail
            // stack trace under recording_failure.
            if ((returnCode != null && returnCode.getValue() == 0) || ReturnCode.isCancel(returnCode)) {
                PortalUtils.isEnabled = false;
                task.service.stopService(task.intent);
            } else {
                PortalUtils.isEnabled = false;
                task.service.stopService(task.intent);
                Log.d("recording_failure", String.format("Command failed with state %s and rc %s.%s", session.getState(), session.getReturnCode(), session.getFailStackTrace()));
            }
        }
    }
