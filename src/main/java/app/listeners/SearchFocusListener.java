/*
 * Handles focus for the search field of the movies screen. Gaining focus stops the trailer, clears
 * the hint and fetches the app config. Losing focus restores the search hint when the field is
 * empty and removes every pending callback and message from the refresh handler.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

import app.util.ViewHelpers;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final NormalMoviesStalkerII activity;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int i = NormalMoviesStalkerII.defaultMode;
            activity.stopTrailer();
            activity.searchEdit.setHint("");
            NormalMoviesStalkerII.fetchAppConfig(activity);
        } else {
            if (ViewHelpers.isTextEmpty(activity.searchEdit)) {
                activity.searchEdit.setHint(activity.getString(R.string.search));
            }
            activity.refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    public SearchFocusListener(NormalMoviesStalkerII activity) {
        this.activity = activity;
    }
}
