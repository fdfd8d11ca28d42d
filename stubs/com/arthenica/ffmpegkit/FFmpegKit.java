// Stand-in for ffmpeg-kit (not served by any registry): starts a command on the async executor.
package com.arthenica.ffmpegkit;

public final class FFmpegKit {
    private FFmpegKit() {
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(FFmpegKitConfig.parseArguments(command), completeCallback, null,
                FFmpegKitConfig.getLogRedirectionStrategy());
        FFmpegKitConfig.asyncExecutorService.submit(new AsyncFFmpegExecuteTask(session));
        return session;
    }
}
