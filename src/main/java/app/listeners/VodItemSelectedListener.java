/*
 * Selection listener for the VOD list. Each selected item becomes selectedVod, stops the trailer
 * and stores its position as scrollOffset. It then fetches metadata by TMDB id, or by name when no
 * id exists, updates the position counter and shows the movie details.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalkerII;

public final class VodItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final NormalMoviesStalkerII activity;

    public VodItemSelectedListener(NormalMoviesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.selectedVod = activity.vodList.get(position);
            activity.stopTrailer();
            activity.scrollOffset = position;
            VodDatum selectedVod = activity.selectedVod;
            if (selectedVod != null) {
                Object tmdbIdObj = selectedVod.tmdb_id;
                // An id that is null or has empty text falls back to a lookup by name, with an
                // empty string in place of the id.
                if (tmdbIdObj != null && !tmdbIdObj.toString().isEmpty()) {
                    NormalMoviesStalkerII.fetchMovieByName(activity, tmdbIdObj.toString(), "");
                } else {
                    NormalMoviesStalkerII.fetchMovieByName(activity, "", activity.selectedVod.name);
                }
            }

            activity.searchEdit.setEnabled(true);
            // The counter shows position + 1 over a total chosen by context: totalItems for search
            // results, the loaded list size when categoryIndex is below 4, and otherwise the
            // category's reported total. For example, the 5th item of a category reporting 120
            // reads "( 5/120 )".
            if (activity.categoryTitleView.getText().toString().equalsIgnoreCase("Search Results")) {
                activity.channelsCountView.setText("( " + String.valueOf(position + 1) + "/" + activity.totalItems + " )");
            } else {
                if (activity.categoryIndex < 4) {
                    activity.channelsCountView.setText("( " + String.valueOf(position + 1) + "/" + activity.vodList.size() + " )");
                } else {
                    activity.channelsCountView.setText("( " + String.valueOf(position + 1) + "/" + StalkerChannelManager.getNamedVodCategory(activity.categoryNames.get(activity.categoryIndex)).getTotalItems() + " )");
                }
            }
            NormalMoviesStalkerII.showMovieDetails(activity, activity.vodList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
