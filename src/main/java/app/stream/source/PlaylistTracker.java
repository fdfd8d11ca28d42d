package app.stream.source;

import android.net.Uri;

import java.io.IOException;

import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;

/**
 * Implementations return a SeekListener from getSnapshot and take a PlaylistSnapshot as the
 * listener passed to start.
 */
public interface PlaylistTracker {

    /** Returns the initial start time, in microseconds. */
    long getInitialStartTimeUs();

    /** Returns whether the snapshot of the playlist with the given URI has been loaded. */
    boolean isSnapshotLoaded(Uri playlistUrl);

    /** Returns the master playlist. */
    HlsMasterPlaylist getMaster();

    /** Returns the snapshot of the playlist with the given URI. */
    SeekListener getSnapshot(boolean forPlayback, Uri playlistUrl);

    /** Returns if a playlist load is currently in progress. */
    boolean isLoading();

    /** Registers a callback to be notified of PlaylistTracker events. */
    void addListener(PlaylistListener listener);

    /** Unregisters a callback to be notified of PlaylistTracker events. */
    void removeListener(PlaylistListener listener);

    /** Starts the playlist tracker. */
    void start(
            Uri initialPlaylistUrl,
            MediaSourceEventListener.EventDispatcher eventDispatcher,
            PlaylistSnapshot listener);

    /**
     * Handles the snapshot of the playlist with the given URI.
     *
     * @param url URI of the playlist.
     * @throws IOException Thrown on a failure with the snapshot.
     */
    void loadSnapshot(Uri url) throws IOException;

    /** Throws a pending playlist error, if there is one. */
    void maybeThrowError() throws IOException;

    /** Stops the playlist with the given URI. */
    void stopPlaylist(Uri playlistUrl);

    /**
     * Declared on the tracker itself as well as on PlaylistListener, so implementations must
     * provide both.
     */
    void onPlaylistChanged();

    /** Listener for playlist events. */
    interface PlaylistListener {

        /** Called when the playlist changes. */
        void onPlaylistChanged();

        /** Called when an error occurs for the playlist with the given URI. */
        boolean onPlaylistError(Uri url, long blacklistDurationMs);

    }

    /**
     * An IOException subtype, so it can surface through loadSnapshot and maybeThrowError, which
     * declare only IOException.
     */
    public static final class PlaylistStuckException extends IOException {

    }

    /**
     * Also an IOException, so callers catching IOException receive it too.
     */
    public static final class NoPlaylistException extends IOException {

    }

    /**
     * Empty marker type; it is the type of the listener passed to start.
     */
    interface PlaylistSnapshot {

    }

}
