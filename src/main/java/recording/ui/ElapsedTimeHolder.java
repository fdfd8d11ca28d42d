/*
 * FFmpeg statistics callback holding the activity and a fixed duration value. For each statistics
 * update it posts a TimeTextUpdater to the activity's UI thread, because Android views may only be
 * changed there.
 */
package recording.ui;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import com.torrezo.client.Recording.RecordingActivity;

public final class ElapsedTimeHolder
    implements StatisticsCallback
{

    public final RecordingActivity activity;
    public final long elapsedMillis;

    public ElapsedTimeHolder(RecordingActivity recordingactivity, long l)
    {
        activity = recordingactivity;
        elapsedMillis = l;
    }

    @Override
    public final void apply(Statistics statistics)
    {
        activity.runOnUiThread(new TimeTextUpdater(this, statistics));
    }
}
