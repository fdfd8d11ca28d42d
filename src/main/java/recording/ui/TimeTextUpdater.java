/*
 * UI-thread task that uses RecordingActivity.formatDuration to write the holder's fixed duration
 * into totalTimeView and the session's statistics time into timerView.
 */
package recording.ui;

import com.arthenica.ffmpegkit.Statistics;

import com.torrezo.client.Recording.RecordingActivity;

public final class TimeTextUpdater
    implements Runnable
{

    public final ElapsedTimeHolder target;
    public final Statistics statistics;

    @Override
    public final void run()
    {
        // elapsedMillis reaches int through its string form, so a value beyond the int range
        // throws NumberFormatException rather than being narrowed like the cast below.
        ElapsedTimeHolder elapsedtimeholder = target;
        (elapsedtimeholder.activity.totalTimeView).setText(RecordingActivity.formatDuration(Integer.parseInt(String.valueOf(elapsedtimeholder.elapsedMillis))));
        target.activity.timerView.setText(RecordingActivity.formatDuration((int)statistics.getTime()));
    }

    public TimeTextUpdater(ElapsedTimeHolder elapsedtimeholder, Statistics seriesstatistics)
    {
        target = elapsedtimeholder;
        statistics = seriesstatistics;
    }
}
