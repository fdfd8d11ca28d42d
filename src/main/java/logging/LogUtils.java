package logging;

import android.util.Log;

/**
 * Debug log lines.
 */
public final class LogUtils {

    /** Appends value to the line and logs the whole line under tag. */
    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        builder.append(value);
        Log.d(tag, builder.toString());
    }

    private LogUtils() {
    }
}
