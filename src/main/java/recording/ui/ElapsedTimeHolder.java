package recording.ui;

import ffmpeg.CategoryManager;

import com.torrezo.client.Recording.RecordingActivity;

public final class ElapsedTimeHolder
    implements CategoryManager
{

    public final RecordingActivity activity;
    public final long elapsedMillis;

    public ElapsedTimeHolder(RecordingActivity recordingactivity, long l)
    {
        activity = recordingactivity;
        elapsedMillis = l;
    }
}
