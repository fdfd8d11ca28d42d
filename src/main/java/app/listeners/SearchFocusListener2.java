/*
 * Focus listener for the movie search field. On gaining focus it stops the trailer, clears the
 * hint and calls loadAppConfig. On losing focus it restores the search hint when the field is
 * empty and clears the handler's queue.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.util.ViewHelpers;

import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;

public final class SearchFocusListener2 implements View.OnFocusChangeListener {
    public final NormalMoviesStalker stalker;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        NormalMoviesStalker current;
        if (hasFocus) {
            current = stalker;
            int stalkerDefaultCode = NormalMoviesStalker.defaultCode;
            current.stopTrailer();
            stalker.searchEdit.setHint("");
            stalker.loadAppConfig();
        } else {
            EditText searchField = stalker.searchEdit;
            if (ViewHelpers.isTextEmpty(searchField)) {
                current = stalker;
                String hint = stalker.getString(R.string.search);
                current.searchEdit.setHint(hint);
            }

            // Passing null removes every callback and message queued on that handler, not only
            // ones posted for this field.
            stalker.handler.removeCallbacksAndMessages(null);
        }

    }

    public SearchFocusListener2(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }
}
