// Stand-in for ffmpeg-kit (not served by any registry): runs a stream-copy command
// ("-i <input> ... <output>") by copying the input's bytes into the output file until the input
// ends or the session is cancelled; an HLS playlist input is followed segment by segment.
// No decoding, no native code.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final FFmpegSessionCompleteCallback completeCallback;
    private final StatisticsCallback statisticsCallback;
    private final LogRedirectionStrategy logRedirectionStrategy;
    private volatile SessionState state = SessionState.CREATED;
    private volatile ReturnCode returnCode;
    private volatile String failStackTrace;
    private volatile boolean cancelled;
    private volatile InputStream openInput;
    private long startTime;
    private long lastStatistics;

    public FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                         StatisticsCallback statisticsCallback, LogRedirectionStrategy logRedirectionStrategy) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.statisticsCallback = statisticsCallback;
        this.logRedirectionStrategy = logRedirectionStrategy;
        FFmpegKitConfig.SESSIONS.put(sessionId, this);
    }

    public long getSessionId() {
        return sessionId;
    }

    public SessionState getState() {
        return state;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getFailStackTrace() {
        return failStackTrace;
    }

    void cancel() {
        cancelled = true;
        InputStream in = openInput;
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // The copy loop ends on the next read either way.
            }
        }
    }

    void execute() {
        state = SessionState.RUNNING;
        startTime = System.currentTimeMillis();
        try {
            String input = null;
            for (int i = 0; i + 1 < arguments.length; i++) {
                if ("-i".equals(arguments[i])) {
                    input = arguments[i + 1];
                }
            }
            String output = arguments.length > 0 ? arguments[arguments.length - 1] : null;
            if (cancelled) {
                throw new InterruptedException("cancelled before the start");
            }
            if (input == null || output == null || output.equals(input) || output.startsWith("-")) {
                throw new IllegalArgumentException("not a stream copy command");
            }
            File file = output.startsWith("file:") ? new File(URI.create(output)) : new File(output);
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                copy(input, out);
            }
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : ReturnCode.SUCCESS);
            state = SessionState.COMPLETED;
        } catch (Exception e) {
            if (cancelled) {
                returnCode = new ReturnCode(ReturnCode.CANCEL);
                state = SessionState.COMPLETED;
            } else {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failStackTrace = trace.toString();
                returnCode = new ReturnCode(ReturnCode.ERROR);
                state = SessionState.FAILED;
            }
        } finally {
            FFmpegKitConfig.SESSIONS.remove(sessionId);
        }
        if (completeCallback != null) {
            completeCallback.apply(this);
        }
    }

    private void copy(String input, OutputStream out) throws IOException, InterruptedException {
        URLConnection connection = open(input);
        InputStream in = connection.getInputStream();
        openInput = in;
        byte[] head = new byte[7];
        int headLength = readFully(in, head);
        if (headLength == 7 && "#EXTM3U".equals(new String(head, StandardCharsets.US_ASCII))) {
            String playlist = "#EXTM3U" + readText(in);
            in.close();
            copyPlaylist(connection.getURL().toString(), playlist, out);
            return;
        }
        try {
            out.write(head, 0, headLength);
            pump(in, out);
        } finally {
            in.close();
        }
    }

    /** Appends every media segment of an HLS playlist, polling a live playlist until cancelled. */
    private void copyPlaylist(String playlistUrl, String playlist, OutputStream out) throws IOException, InterruptedException {
        Set<String> fetched = new HashSet<>();
        while (!cancelled) {
            String variant = null;
            boolean variantNext = false;
            boolean ended = false;
            long waitMs = 2000;
            for (String line : playlist.split("\r?\n")) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith("#")) {
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        variantNext = true;
                    } else if (line.startsWith("#EXT-X-ENDLIST")) {
                        ended = true;
                    } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                        try {
                            waitMs = Math.max(500, Long.parseLong(line.substring(22).trim()) * 500);
                        } catch (NumberFormatException ignored) {
                            // keep the default wait
                        }
                    }
                    continue;
                }
                String uri = URI.create(playlistUrl).resolve(line).toString();
                if (variantNext) {
                    variant = uri;
                    break;
                }
                if (fetched.add(uri) && !cancelled) {
                    URLConnection segment = open(uri);
                    InputStream in = segment.getInputStream();
                    openInput = in;
                    try {
                        pump(in, out);
                    } finally {
                        in.close();
                    }
                }
            }
            if (variant != null) {
                playlistUrl = variant;
            } else if (ended) {
                return;
            } else {
                Thread.sleep(waitMs);
            }
            if (cancelled) {
                return;
            }
            URLConnection next = open(playlistUrl);
            try (InputStream in = next.getInputStream()) {
                openInput = in;
                playlist = readText(in);
            }
        }
    }

    private void pump(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        int n;
        while (!cancelled && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            reportStatistics();
        }
    }

    private void reportStatistics() {
        long now = System.currentTimeMillis();
        if (statisticsCallback != null && now - lastStatistics >= 1000) {
            lastStatistics = now;
            statisticsCallback.apply(new Statistics(now - startTime));
        }
    }

    private static URLConnection open(String location) throws IOException {
        if (!location.contains(":/")) {
            return new File(location).toURI().toURL().openConnection();
        }
        URLConnection connection = new URL(location).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = in.read(buffer, total, buffer.length - total);
            if (n == -1) {
                break;
            }
            total += n;
        }
        return total;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            text.write(buffer, 0, n);
        }
        return text.toString("UTF-8");
    }
}
