/*
 * Ends a recording when its time is up. RecordingStartTask posts it on the Stalker route, for a
 * device token other than empty or "1", with a delay equal to the recording length. run cancels
 * that FFmpeg execution by session id, clears PortalUtils.isEnabled and stops RecordingService
 * with the starting intent.
 */
package com.torrezo.client.Recording;


import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegKitConfig;

import app.settings.PortalUtils;

    public final class CancelCommandRunnable implements Runnable {

        public final RecordingStartTask task;

        public final FFmpegSession session;

        public CancelCommandRunnable(RecordingStartTask task, FFmpegSession session) {
            this.task = task;
            this.session = session;
        }

        @Override
        public final void run() {
            FFmpegKitConfig.nativeFFmpegCancel(session.getSessionId());

            PortalUtils.isEnabled = false;
            task.service.stopService(task.intent);
        }
    }
