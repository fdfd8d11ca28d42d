/*
 * Click handler that deletes the recording at a fixed index of the activity's recordings list,
 * shows a toast for the outcome, reloads the list only on success, and then dismisses the dialog
 * if it is still showing.
 */
package recording.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.Recording.RecordingActivity;

public final class DeleteRecordingClickListener
    implements View.OnClickListener
{

    public final RecordingActivity activity;
    public final int index;
    public final Dialog dialog;

    @Override
    public final void onClick(View view)
    {
        try
        {
            // Any exception from the lookup or the delete is only printed, and it skips the
            // dismiss step, so the dialog stays open.
            if (activity.recordings.get(index).delete())
            {
                Toast.makeText(activity, "Recording Deleted....", Toast.LENGTH_SHORT).show();
                activity.loadRecordings(true);
            } else
            {
                Toast.makeText(activity, "Unable to Delete Recording....", Toast.LENGTH_SHORT).show();
            }
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public DeleteRecordingClickListener(RecordingActivity recordingactivity, int i, Dialog dialog1)
    {
        activity = recordingactivity;
        index = i;
        dialog = dialog1;
    }
}
