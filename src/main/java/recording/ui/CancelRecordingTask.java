package recording.ui;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import app.settings.PortalUtils;

import ffmpeg.RecordingSession;

public final class CancelRecordingTask implements Runnable
{

    public final RecordingSession session;

    @Override
    public final void run()
    {
        FFmpegKitConfig.nativeFFmpegCancel(session.id);
        PortalUtils.isEnabled = false;
    }

    public CancelRecordingTask(RecordingSession session)
    {
        this.session = session;
    }
}
