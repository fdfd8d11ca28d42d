/*
 * Reacts to focus on the series search box. On focus it stops the trailer, clears the hint and
 * calls fetchServerInfo. On blur it restores the search hint if the box is empty and drops all
 * pending work on the activity's delayHandler.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.R;

import app.util.ViewHelpers;

public final class SearchFocusListener5 implements View.OnFocusChangeListener {
    public final NormalSeriesStalker activity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        NormalSeriesStalker normalSeriesStalker = this.activity;
        if (hasFocus) {
            NormalSeriesStalker.stopTrailer(normalSeriesStalker);
            this.activity.searchEdit.setHint("");
            NormalSeriesStalker.fetchServerInfo(this.activity);
        } else {
            if (ViewHelpers.isTextEmpty(normalSeriesStalker.searchEdit)) {
                NormalSeriesStalker normalSeriesStalker2 = this.activity;
                normalSeriesStalker2.searchEdit.setHint(normalSeriesStalker2.getString(R.string.search));
            }
            // Passing null removes every callback and message on that handler, not only
            // search-related ones.
            this.activity.delayHandler.removeCallbacksAndMessages(null);
        }
    }

    public SearchFocusListener5(NormalSeriesStalker normalSeriesStalker) {
        this.activity = normalSeriesStalker;
    }
}
