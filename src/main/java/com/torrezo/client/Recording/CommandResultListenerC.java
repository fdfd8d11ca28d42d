package com.torrezo.client.Recording;

import android.util.Log;

import c2.b_2;
import c2.c_2;
import c2.h_2;

import app.settings.PortalUtils;

    public final class CommandResultListenerC implements c_2 {
        public final RecordingStartTask task;

        public CommandResultListenerC(RecordingStartTask task) {
            this.task = task;
        }

        @Override
        public final void a(b_2 session) {
            h_2 returnCode = session.i;
            if ((returnCode != null && returnCode.a == 0) || h_2.a(returnCode)) {
                PortalUtils.isEnabled = false;
                task.service.stopService(task.intent);
            } else {
                PortalUtils.isEnabled = false;
                task.service.stopService(task.intent);
                Log.d("recording_failure", String.format("Command failed with state %s and rc %s.%s", session.h, session.i, session.j));
            }
        }
    }
