/*
 * Cancels a running FFmpeg recording session by its id through the native cancel call, then clears
 * the shared PortalUtils.isEnabled flag.
 */
package recording.ui;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import app.settings.PortalUtils;

import com.arthenica.ffmpegkit.FFmpegSession;

public final class CancelRecordingTask implements Runnable
{

    public final FFmpegSession session;

    @Override
    public final void run()
    {
        FFmpegKitConfig.nativeFFmpegCancel(session.getSessionId());
        PortalUtils.isEnabled = false;
    }

    public CancelRecordingTask(FFmpegSession session)
    {
        this.session = session;
    }
}
