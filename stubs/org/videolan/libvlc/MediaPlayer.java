// Stand-in for LibVLC (org.videolan.libvlc; the served one needs native libraries and exits the
// JVM without them): keeps the media, play/pause state, position, aspect ratio, scale and track
// choices, and sends Opening/Playing/Paused/Stopped events to the listener on the main thread.
// No decoding: length is unknown (-1), there is no video track and no audio track list.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {
    private final LibVLC libVLC;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoOutput vout = new VideoOutput();
    private final List<TrackDescription> spuTracks = new ArrayList<>();
    private EventListener eventListener;
    private Media media;
    private boolean playing;
    private boolean released;
    private float position;
    private String aspectRatio;
    private float scale;
    private int audioTrack = -1;
    private int spuTrack = -1;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        position = 0f;
        spuTracks.clear();
        spuTrack = -1;
        audioTrack = -1;
    }

    public void play() {
        if (released || media == null || playing) {
            return;
        }
        playing = true;
        send(Event.Opening);
        send(Event.Playing);
    }

    public void pause() {
        if (released || !playing) {
            return;
        }
        playing = false;
        send(Event.Paused);
    }

    public void release() {
        if (released) {
            return;
        }
        if (playing) {
            playing = false;
            send(Event.Stopped);
        }
        released = true;
        eventListener = null;
        media = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Length in ms; -1 because nothing is decoded. */
    public long getLength() {
        return -1;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = Math.max(0f, Math.min(1f, position));
    }

    public Media.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    public TrackDescription[] getAudioTracks() {
        return null;
    }

    public int getAudioTracksCount() {
        return 0;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public TrackDescription[] getSpuTracks() {
        return spuTracks.isEmpty() ? null : spuTracks.toArray(new TrackDescription[0]);
    }

    public int getSpuTracksCount() {
        return spuTracks.size();
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setSpuTrack(int index) {
        spuTrack = index;
        return true;
    }

    /** Adds a subtitle (type 0) file as a subtitle track, selected when select is true. */
    public boolean addSlave(int type, Uri uri, boolean select) {
        if (released || media == null || type != 0 || uri == null) {
            return false;
        }
        int id = spuTracks.size() + 1;
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.toString();
        spuTracks.add(new TrackDescription(id, name));
        if (select) {
            spuTrack = id;
        }
        return true;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    private void send(int type) {
        mainHandler.post(() -> {
            EventListener listener = eventListener;
            if (listener != null) {
                listener.onEvent(new Event(type));
            }
        });
    }

    public static class Event extends VLCEvent {
        public static final int Opening = 258;
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;

        Event(int type) {
            super(type);
        }
    }

    public interface EventListener extends VLCEvent.Listener<Event> {
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final class VideoOutput implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();
        private SurfaceView videoView;
        private int windowWidth;
        private int windowHeight;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            videoView = videoSurfaceView;
        }

        @Override
        public void setWindowSize(int width, int height) {
            windowWidth = width;
            windowHeight = height;
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            if (attached || videoView == null) {
                return;
            }
            attached = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            if (!attached) {
                return;
            }
            attached = false;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }
    }
}
