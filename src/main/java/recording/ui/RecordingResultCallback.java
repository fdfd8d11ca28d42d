package recording.ui;

import android.util.Log;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Recording.RecordingActivity;

import ffmpeg.ExitStatus;
import ffmpeg.RecordingSession;
import ffmpeg.SessionCallback;

public final class RecordingResultCallback
    implements SessionCallback
{

    public final RecordingActivity activity;

    @Override
    public final void onSessionComplete(RecordingSession session)
    {
        ExitStatus exitStatus = session.exitStatus;
        if ((exitStatus == null || exitStatus.value != 0) && !ExitStatus.isCancelled(exitStatus))
        {
            PortalUtils.isEnabled = false;
            activity.runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    Toast.makeText(activity, "Recording Failed...", 1).show();
                    activity.hideOngoingRecordings();
                    activity.loadRecordings(true);
                }

            });
            Log.d("recording_failure", String.format("Command failed with state %s and rc %s.%s",
                session.state, session.exitStatus, session.failureDetails));
        } else
        {
            PortalUtils.isEnabled = false;
            activity.runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    Toast.makeText(activity, "Recording Finished...", 1).show();
                    activity.hideOngoingRecordings();
                    activity.loadRecordings(true);
                }

            });
        }
    }

    public RecordingResultCallback(RecordingActivity recordingactivity)
    {
        activity = recordingactivity;
    }
}
