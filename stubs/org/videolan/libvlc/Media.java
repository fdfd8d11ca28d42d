// Stand-in for LibVLC (org.videolan.libvlc; the served one needs native libraries and exits the
// JVM without them): a media location kept for the player; nothing is opened or decoded.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    final LibVLC libVLC;
    final Uri uri;
    boolean released;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public void release() {
        released = true;
    }

    public static class VideoTrack {
        public final int width;
        public final int height;

        VideoTrack(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
