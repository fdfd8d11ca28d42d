/*
 * Shows a long "Recording Started..." toast, centred with zero offsets, from the service's
 * application context. RecordingStartTask posts it to the main looper on the non-Stalker route,
 * before parsing the device token.
 */
package com.torrezo.client.Recording;

import android.view.Gravity;
import android.widget.Toast;

    public final class ShowRecordingStartedToastB implements Runnable {
        public final RecordingStartTask task;

        public ShowRecordingStartedToastB(RecordingStartTask task) {
            this.task = task;
        }

        @Override
        public final void run() {
            Toast toast = Toast.makeText(task.service.getApplicationContext(), "Recording Started...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, RecordingService.NONE, RecordingService.NONE);
            toast.show();
        }
    }
