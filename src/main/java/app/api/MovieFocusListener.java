package app.api;

/**
 * Target of the focus changes of the movie cards of ActorsAdapter2; the adapter casts it back to ActorDetailsPage.
 */
public interface MovieFocusListener {
}
