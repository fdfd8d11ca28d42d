// Stand-in for ffmpeg-kit (not served by any registry): called on the session's thread when it ends.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
