// Stand-in for ffmpeg-kit (not served by any registry): argument parsing, the async executor,
// and cancelling running sessions (no native code).
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FFmpegKitConfig {
    public static final ExecutorService asyncExecutorService = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ffmpeg-session");
        thread.setDaemon(true);
        return thread;
    });

    static final Map<Long, FFmpegSession> SESSIONS = new ConcurrentHashMap<>();
    private static final LogRedirectionStrategy LOG_REDIRECTION_STRATEGY = LogRedirectionStrategy.PRINT_LOGS_WHEN_NO_CALLBACKS_DEFINED;

    private FFmpegKitConfig() {
    }

    public static LogRedirectionStrategy getLogRedirectionStrategy() {
        return LOG_REDIRECTION_STRATEGY;
    }

    /** Splits a command line on spaces; single or double quotes keep spaces inside one argument. */
    public static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArgument = false;
        for (int i = 0; i < command.length(); i++) {
            char ch = command.charAt(i);
            if (quote != 0) {
                if (ch == quote) {
                    quote = 0;
                } else {
                    current.append(ch);
                }
            } else if (ch == '"' || ch == '\'') {
                quote = ch;
                inArgument = true;
            } else if (Character.isWhitespace(ch)) {
                if (inArgument) {
                    arguments.add(current.toString());
                    current.setLength(0);
                    inArgument = false;
                }
            } else {
                current.append(ch);
                inArgument = true;
            }
        }
        if (inArgument) {
            arguments.add(current.toString());
        }
        return arguments.toArray(new String[0]);
    }

    /** Cancels the session with this id, or every running session when the id is 0. */
    public static void nativeFFmpegCancel(long sessionId) {
        if (sessionId == 0) {
            for (FFmpegSession session : SESSIONS.values()) {
                session.cancel();
            }
        } else {
            FFmpegSession session = SESSIONS.get(sessionId);
            if (session != null) {
                session.cancel();
            }
        }
    }
}
