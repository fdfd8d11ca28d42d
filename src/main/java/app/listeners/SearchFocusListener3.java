/*
 * Reacts to focus on the NormalMoviesM3uII search box. Gaining focus pauses the trailer, clears
 * the hint and fetches server info. Losing focus restores the search hint only if the box is
 * empty, and removes every pending callback and message from taskHandler.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;

import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

public final class SearchFocusListener3 implements View.OnFocusChangeListener {

    public final NormalMoviesM3uII activity;

    public SearchFocusListener3(NormalMoviesM3uII activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            NormalMoviesM3uII.pauseTrailer(activity);
            activity.searchEdit.setHint("");
            NormalMoviesM3uII.fetchServerInfo(activity);
        } else {
            if (ViewHelpers.isTextEmpty(activity.searchEdit)) {
                activity.searchEdit.setHint(activity.getString(R.string.search));
            }
            activity.taskHandler.removeCallbacksAndMessages(null);
        }
    }
}
