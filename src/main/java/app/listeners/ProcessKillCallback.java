/*
 * On success, shuts the whole app down by killing its own process, finishing the activity's task
 * affinity and exiting the VM.
 */
package app.listeners;

import android.os.Process;

import com.torrezo.client.ClassicMoviesM3u;

import app.api.ResultCallback;

public final class ProcessKillCallback implements ResultCallback {

    public final ClassicMoviesM3u m3u;

    public ProcessKillCallback(ClassicMoviesM3u m3uPlayer) {
        this.m3u = m3uPlayer;
    }

    @Override
    public void onSuccess() {
        Process.killProcess(Process.myPid());
        m3u.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {

    }
}
