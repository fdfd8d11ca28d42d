// Stand-in for ffmpeg-kit (not served by any registry): runs one session when submitted to an executor.
package com.arthenica.ffmpegkit;

public final class AsyncFFmpegExecuteTask implements Runnable {
    private final FFmpegSession session;

    public AsyncFFmpegExecuteTask(FFmpegSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.execute();
    }
}
