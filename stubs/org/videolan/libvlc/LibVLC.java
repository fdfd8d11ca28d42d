// Stand-in for LibVLC (org.videolan.libvlc; the served one needs native libraries and exits the
// JVM without them): keeps the options and the user agent; loads nothing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    final Context context;
    final List<String> options;
    String userAgentName;
    String userAgent;
    boolean released;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options == null ? new ArrayList<>() : new ArrayList<>(options);
    }

    public void setUserAgent(String name, String http) {
        userAgentName = name;
        userAgent = http;
    }

    public void release() {
        released = true;
    }
}
