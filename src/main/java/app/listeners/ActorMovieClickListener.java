/*
 * Handles a click on a movie in an actor's film list by finding something playable for it. On a
 * portal whose type is "Stalker", it hands the clicked TMDB movie to ActorDetailsPage.searchMovie.
 * Otherwise it scans the page's channel list for the first entry whose name contains the movie
 * title and plays that stream.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.Models.MoviesTmdb;

import app.settings.PortalUtils;

import java.util.Vector;

public final class ActorMovieClickListener implements AdapterView.OnItemClickListener {
    private final ActorDetailsPage page;

    public ActorMovieClickListener(ActorDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Vector<MoviesTmdb> tmdbMovies = page.tmdbMovies;
            if (tmdbMovies != null && !tmdbMovies.isEmpty()) {
                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                    ActorDetailsPage.searchMovie(page, page.tmdbMovies.get(position), true);
                    return;
                }
                // Matching ignores case and surrounding spaces, so the title "heat" matches the
                // channel "Heat (1995)". The stream id must parse as an integer, or the catch
                // below swallows the error.
                for (int i = 0; i < page.channelList.size(); i++) {
                    if (page.channelList.get(i).getName().trim().toLowerCase().contains(page.tmdbMovies.get(position).getTitle().trim().toLowerCase())) {
                        page.playMovie(Integer.parseInt(page.channelList.get(i).getStreamId()), page.channelList.get(i));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
