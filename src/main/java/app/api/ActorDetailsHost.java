package app.api;

/**
 * Page that opens a movie picked in ActorsAdapter2; the adapter casts it back to ActorDetailsPage.
 */
public interface ActorDetailsHost {
}
