package app.api;

/**
 * Target of D-pad down on an actor image of ActorsAdapter; the adapter casts it back to ActorDetailsPage.
 */
public interface DownKeyListener {
}
