// Stand-in for LibVLC (org.videolan.libvlc; the served one needs native libraries and exits the
// JVM without them): the base of the events sent to listeners.
package org.videolan.libvlc;

public abstract class VLCEvent {
    public final int type;

    protected VLCEvent(int type) {
        this.type = type;
    }

    public interface Listener<T extends VLCEvent> {
        void onEvent(T event);
    }
}
