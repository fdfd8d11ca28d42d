/*
 * Focus listener for the search box of NormalSeriesM3u. Gaining focus pauses the trailer, clears
 * the hint and calls loadRemoteInfo. Losing focus restores the search hint only when the box is
 * empty, and clears searchHandler.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.R;

public final class SearchFocusChangeListener2 implements View.OnFocusChangeListener {
    public final NormalSeriesM3u activity;

    public SearchFocusChangeListener2(NormalSeriesM3u activity) {
        this.activity = activity;
    }


    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            NormalSeriesM3u.pauseTrailer(this.activity);
            this.activity.searchEdit.setHint("");
            NormalSeriesM3u.loadRemoteInfo(this.activity);
            return;
        }
        if (ViewHelpers.isTextEmpty(this.activity.searchEdit)) {
            activity.searchEdit.setHint(this.activity.getString(R.string.search));
        }
        // A null token removes every pending callback and message on searchHandler, not only
        // search ones.
        this.activity.searchHandler.removeCallbacksAndMessages(null);
    }
}
