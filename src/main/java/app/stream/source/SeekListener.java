package app.stream.source;

/**
 * Type of the playlist snapshot that PlaylistTracker.getSnapshot returns; it declares no members.
 */
public interface SeekListener {

}
