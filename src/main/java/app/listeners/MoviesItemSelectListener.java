/*
 * Reacts to a movie being highlighted in the stalker's list. It records the selection, stops the
 * trailer, and looks up details by TMDB id or by name. It then updates the "( n/total )" counter
 * and shows the movie's details, with every step writing to the shared NormalMoviesStalker.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalker;

public final class MoviesItemSelectListener implements AdapterView.OnItemSelectedListener {

    public final NormalMoviesStalker stalker;

    public MoviesItemSelectListener(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            NormalMoviesStalker stalker = this.stalker;
            // An out-of-range position throws here, and the catch below then skips every later
            // step.
            stalker.selectedDatum = stalker.movies.get(position);
            stalker.stopTrailer();
            stalker.selectedIndex = position;

            VodDatum selectedDatum = stalker.selectedDatum;
            if (selectedDatum != null) {
                Object tmdbId = selectedDatum.tmdb_id;
                // A non-empty tmdb_id is searched as an id with an empty name; a missing or empty
                // id falls back to searching by the movie's name.
                if (tmdbId != null) {
                    if (!tmdbId.toString().isEmpty()) {
                        stalker.searchMovies(tmdbId.toString(), "");
                    } else {
                        stalker.searchMovies("", stalker.selectedDatum.name);
                    }
                } else {
                    stalker.searchMovies("", selectedDatum.name);
                }
            }

            stalker.searchEdit.setEnabled(true);

            // The counter's total depends on the view: search results use totalSearchItems, tabs
            // below 4 use the loaded list size, and other tabs use the named category's total. For
            // example, position 0 of 20 loaded shows "( 1/20 )".
            if (stalker.categoryTitle.getText().toString().equalsIgnoreCase("Search Results")) {
                stalker.channelsCount.setText("( " + String.valueOf(position + 1) + "/" + stalker.totalSearchItems + " )");
            } else if (stalker.selectedTab < 4) {
                stalker.channelsCount.setText("( " + String.valueOf(position + 1) + "/" + stalker.movies.size() + " )");
            } else {
                stalker.channelsCount.setText("( " + String.valueOf(position + 1) + "/"
                        + StalkerChannelManager.getNamedVodCategory(stalker.categoryNames.get(stalker.selectedTab)).getTotalItems()
                        + " )");
            }

            stalker.showMovieDetails(stalker.movies.get(position));

        } catch (Exception e) {
            // Any failure is only logged, so the counter or details may be left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
