/*
 * Completion callback for an FFmpeg recording session run by the activity. Both outcomes clear
 * PortalUtils.isEnabled and post a UI-thread task that shows a toast, hides the ongoing-recordings
 * view and reloads the recordings list. They differ only in the toast text, and in the failure
 * branch also logging the session state, return code and fail stack trace.
 */
package recording.ui;

import android.util.Log;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Recording.RecordingActivity;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;

public final class RecordingResultCallback
    implements FFmpegSessionCompleteCallback
{

    public final RecordingActivity activity;

    @Override
    public final void apply(FFmpegSession session)
    {
        ReturnCode exitStatus = session.getReturnCode();
        // A cancelled session counts as finished here, so a session stopped through
        // nativeFFmpegCancel shows "Recording Finished". A null return code that is not a cancel
        // is treated as failure.
        if ((exitStatus == null || exitStatus.getValue() != 0) && !ReturnCode.isCancel(exitStatus))
        {
            PortalUtils.isEnabled = false;
            activity.runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    Toast.makeText(activity, "Recording Failed...", Toast.LENGTH_LONG).show();
                    activity.hideOngoingRecordings();
                    activity.loadRecordings(true);
                }

            });
            Log.d("recording_failure", String.format("Command failed with state %s and rc %s.%s",
                session.getState(), session.getReturnCode(), session.getFailStackTrace()));
        } else
        {
            PortalUtils.isEnabled = false;
            activity.runOnUiThread(new Runnable() {

                @Override
                public final void run()
                {
                    Toast.makeText(activity, "Recording Finished...", Toast.LENGTH_LONG).show();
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
