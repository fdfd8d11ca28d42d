// Stand-in for ffmpeg-kit (not served by any registry): progress of a running session.
package com.arthenica.ffmpegkit;

public final class Statistics {
    private final double time;

    Statistics(double time) {
        this.time = time;
    }

    /** Milliseconds of the stream written so far. */
    public double getTime() {
        return time;
    }
}
