/*
 * Parses a decimal range of a string into an int and tests for a given character at a position.
 * parseInt reads only digits from start inclusive to end exclusive, with no sign or whitespace
 * allowed, and copies the range only to build an error message.
 */
package util;

import app.log.AppHelpers;

import java.util.TimeZone;

public final class NumberParser {
    /**
     * Shared UTC TimeZone instance, looked up once when the class loads.
     */
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public static int parseInt(int start, int end, String numberString) throws NumberFormatException {
        // Bad bounds, e.g. end past the length or start after end, throw with the whole string as
        // the message.
        if (start >= 0 && end <= numberString.length() && start <= end) {
            int index;
            // Digits are accumulated as a negative value; the sign is flipped on return.
            int result;
            // An empty range (start == end) skips this branch and the loop, so the method returns
            // 0.
            if (start < end) {
                index = start + 1;
                int firstDigit = Character.digit(numberString.charAt(start), 10);
                if (firstDigit >= 0) {
                    result = -firstDigit;
                } else {
                    throw new NumberFormatException(AppHelpers.newBuilder("Invalid number: ").append(numberString.substring(start, end)).toString());
                }
            } else {
                result = 0;
                index = start;
            }

            while(index < end) {
                int next = index + 1;
                // Character.digit also accepts non-ASCII decimal digits, while a sign or space
                // returns -1 and throws.
                int digitValue = Character.digit(numberString.charAt(index), 10);
                if (digitValue < 0) {
                    throw new NumberFormatException(AppHelpers.newBuilder("Invalid number: ").append(numberString.substring(start, end)).toString());
                }

                // Trace for "123": -1, then -1×10−2 = -12, then -12×10−3 = -123, which is returned
                // as 123.
                result = result * 10 - digitValue;
                index = next;
            }

            return -result;
        } else {
            throw new NumberFormatException(numberString);
        }
    }

    public static boolean charMatchesAt(String haystack, char needle, int index) {
        // An index at or past the end returns false instead of calling charAt.
        return index < haystack.length() && haystack.charAt(index) == needle;
    }
}
