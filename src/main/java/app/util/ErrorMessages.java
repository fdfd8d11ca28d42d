package app.util;

/**
 * Starts an error log line.
 */
public final class ErrorMessages {

    /** Prints the stack trace and returns a builder holding prefix, for the message to follow. */
    public static StringBuilder describe(Exception error, String prefix) {
        error.printStackTrace();
        return new StringBuilder().append(prefix);
    }

    private ErrorMessages() {
    }
}
