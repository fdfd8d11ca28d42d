/*
 * Result callback that ends the whole app on success: it kills its own process, then calls
 * finishAffinity and System.exit in case the kill has not yet taken effect. Failure does nothing.
 */
package recording.ui;

import app.api.ResultCallback;

import com.torrezo.client.Recording.RecordingActivity;

public final class ProcessRestartHandler
    implements ResultCallback
{

    public final RecordingActivity activity;

    @Override
    public final void onSuccess()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public final void onFailure()
    {
    }

    public ProcessRestartHandler(RecordingActivity recordingactivity)
    {
        activity = recordingactivity;
    }
}
