/*
 * Focus listener for the series search box. Gaining focus pauses the trailer, clears the hint and
 * calls fetchServerInfo. Losing focus restores the search hint only when the box is empty, and
 * removes every pending callback and message from delayHandler.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.NormalSeriesM3uII;
import com.torrezo.client.R;

public final class SeriesSearchFocusListener implements View.OnFocusChangeListener {

    public final NormalSeriesM3uII activity;

    public SeriesSearchFocusListener(NormalSeriesM3uII activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        NormalSeriesM3uII activity = this.activity;
        if (hasFocus) {
            NormalSeriesM3uII.pauseTrailer(activity);
            this.activity.searchEdit.setHint("");
            NormalSeriesM3uII.fetchServerInfo(this.activity);
        } else {
            if (ViewHelpers.isTextEmpty(activity.searchEdit)) {
                activity.searchEdit.setHint(activity.getString(R.string.search));
            }
            this.activity.delayHandler.removeCallbacksAndMessages(null);
        }
    }
}
