package app.text;

import android.util.Log;
import android.widget.EditText;

/**
 * Log lines built piece by piece.
 */
public final class StringHelpers {

    public static StringBuilder builder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * Appends the number typed in field, logs the line under tag and returns a new builder that
     * starts the next line with next. Text that is not a number throws NumberFormatException.
     */
    public static StringBuilder logFieldAndNext(EditText field, StringBuilder builder, String tag, String next) {
        builder.append(Integer.parseInt(field.getText().toString()));
        Log.d(tag, builder.toString());
        return new StringBuilder().append(next);
    }

    public static String join(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }

    private StringHelpers() {
    }
}
