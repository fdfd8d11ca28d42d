// Stand-in for ffmpeg-kit (not served by any registry): how a session's log is handled (kept only).
package com.arthenica.ffmpegkit;

public enum LogRedirectionStrategy {
    ALWAYS_PRINT_LOGS,
    PRINT_LOGS_WHEN_NO_CALLBACKS_DEFINED,
    NEVER_PRINT_LOGS
}
