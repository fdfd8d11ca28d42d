package recording.ui;

import ffmpeg.SeriesHistory;

import com.torrezo.client.Recording.RecordingActivity;

public final class TimeTextUpdater
    implements Runnable
{

    public final ElapsedTimeHolder target;
    public final SeriesHistory statistics;

    @Override
    public final void run()
    {
        ElapsedTimeHolder elapsedtimeholder = target;
        (elapsedtimeholder.activity.totalTimeView).setText(RecordingActivity.formatDuration(Integer.parseInt(String.valueOf(elapsedtimeholder.elapsedMillis))));
        target.activity.timerView.setText(RecordingActivity.formatDuration((int)statistics.time));
    }

    public TimeTextUpdater(ElapsedTimeHolder elapsedtimeholder, SeriesHistory seriesstatistics)
    {
        target = elapsedtimeholder;
        statistics = seriesstatistics;
    }
}
