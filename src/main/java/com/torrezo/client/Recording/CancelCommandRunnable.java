package com.torrezo.client.Recording;

import c2.b_2;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import app.settings.PortalUtils;

    public final class CancelCommandRunnable implements Runnable {

        public final RecordingStartTask task;

        public final b_2 session;

        public CancelCommandRunnable(RecordingStartTask task, b_2 session) {
            this.task = task;
            this.session = session;
        }

        @Override
        public final void run() {
            FFmpegKitConfig.nativeFFmpegCancel(session.a);

            PortalUtils.isEnabled = false;
            task.service.stopService(task.intent);
        }
    }
