package app.api;

/**
 * Target of D-pad down on the last row of ActorsAdapter2; the adapter casts it back to ActorDetailsPage.
 */
public interface ScrollDownListener {
}
