package app.api;

/**
 * Target of a click on an actor image of ActorsAdapter; the adapter casts it back to ActorDetailsPage.
 */
public interface ActorClickListener {
}
