// Stand-in for ffmpeg-kit (not served by any registry): a session's return code.
package com.arthenica.ffmpegkit;

public final class ReturnCode {
    static final int SUCCESS = 0;
    static final int ERROR = 1;
    static final int CANCEL = 255;

    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean isCancel(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == CANCEL;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
