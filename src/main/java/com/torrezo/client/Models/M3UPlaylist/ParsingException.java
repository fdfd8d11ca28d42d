/*
 * An unchecked exception for parse errors that records the input line where the error happened.
 */
package com.torrezo.client.Models.M3UPlaylist;

public class ParsingException extends RuntimeException {
    private int line;

    public ParsingException(int line, String message) {
        super(message + " at line " + line);
        this.line = line;
    }

    public ParsingException(int line, String message, Exception cause) {
        super(message + " at line " + line, cause);
        this.line = line;
    }

    public int getLine() {
        return line;
    }
}
