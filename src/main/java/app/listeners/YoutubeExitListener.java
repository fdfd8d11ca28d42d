/*
 * Ends the whole app when a ResultCallback reports success from YoutubeTrailerActivity; failure
 * does nothing.
 */
package app.listeners;

import android.os.Process;

import app.api.ResultCallback;
import com.torrezo.client.YoutubeTrailerActivity;

public final class YoutubeExitListener implements ResultCallback {
    public final YoutubeTrailerActivity activity;

    public YoutubeExitListener(YoutubeTrailerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess() {
        // The process is killed first, then the task stack is finished, then the JVM exits with
        // status 0.
        Process.killProcess(Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }
}
