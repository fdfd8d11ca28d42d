/*
 * Focus listener for the movie search box. Gaining focus stops the trailer, clears the hint and
 * calls fetchOnAirConfig. Losing focus restores the search hint only when the box is empty, and
 * removes every pending callback and message from cleanupHandler.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

public final class SearchFocusChangeListener implements View.OnFocusChangeListener {

    public final NormalMoviesM3u activity;

    public SearchFocusChangeListener(NormalMoviesM3u activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        NormalMoviesM3u activity = this.activity;
        if (focused) {
            NormalMoviesM3u.stopTrailer(activity);
            this.activity.searchEdit.setHint("");
            NormalMoviesM3u.fetchOnAirConfig(this.activity);
        } else {
            if (ViewHelpers.isTextEmpty(activity.searchEdit)) {
                activity.searchEdit.setHint(activity.getString(R.string.search));
            }
            this.activity.cleanupHandler.removeCallbacksAndMessages(null);
        }
    }
}
