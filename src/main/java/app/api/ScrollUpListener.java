package app.api;

/**
 * Target of D-pad up on the first row of ActorsAdapter2; the adapter casts it back to ActorDetailsPage.
 */
public interface ScrollUpListener {
}
