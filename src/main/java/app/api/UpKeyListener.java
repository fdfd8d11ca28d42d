package app.api;

/**
 * Target of D-pad up on an actor image of ActorsAdapter; the adapter casts it back to ActorDetailsPage.
 */
public interface UpKeyListener {
}
