// Stand-in for ffmpeg-kit (not served by any registry): called about once a second while a session runs.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
