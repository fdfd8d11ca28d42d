/*
 * Focus handler for the search box of NormalSeriesStalkerII. On focus it calls prepareSearch,
 * clears the hint and then calls startSearchCheck. On focus loss it puts the search hint back if
 * the box is empty and drops pending work on mainHandler.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.NormalSeriesStalkerII;
import com.torrezo.client.R;

import app.util.ViewHelpers;

public final class SearchFocusListener4 implements View.OnFocusChangeListener {
    public final NormalSeriesStalkerII activity;

    public SearchFocusListener4(NormalSeriesStalkerII normalSeriesStalkerII) {
        this.activity = normalSeriesStalkerII;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (ViewHelpers.isTextEmpty(this.activity.searchEdit)) {
                this.activity.searchEdit.setHint(this.activity.getString(R.string.search));
            }
            // removeCallbacksAndMessages(null) removes every pending callback and message on
            // mainHandler, not only those posted for search.
            this.activity.mainHandler.removeCallbacksAndMessages(null);
            return;
        }
        NormalSeriesStalkerII.prepareSearch(this.activity);
        this.activity.searchEdit.setHint("");
        NormalSeriesStalkerII.startSearchCheck(this.activity);
    }
}
