// Stand-in for ffmpeg-kit (not served by any registry): the state of a session.
package com.arthenica.ffmpegkit;

public enum SessionState {
    CREATED,
    RUNNING,
    FAILED,
    COMPLETED
}
