/*
 * Key listener on the search box that moves the cursor with the media next and previous keys and
 * sends focus to the movie grid on Back or D-pad left.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.log.AppHelpers;
import app.util.ErrorLogger;
import com.torrezo.client.NormalMoviesStalker;

public final class SearchKeyListener implements View.OnKeyListener {

    public final NormalMoviesStalker stalker;

    public SearchKeyListener(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Media next moves the cursor right only while it sits before the end of the text, and
        // media previous moves it left only while it is above 0, so neither goes out of range.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN && stalker.searchEdit.getSelectionStart() < ErrorLogger.textLength(stalker.searchEdit)) {
            AppHelpers.moveCursor(stalker.searchEdit, 1);
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN && stalker.searchEdit.getSelectionStart() > 0) {
            EditText editText = stalker.searchEdit;
            editText.setSelection(editText.getSelectionStart() - 1);
        }

        // Only a key-down of Back or D-pad left is consumed. Every other event, including the
        // media keys handled above, returns false.
        if ((keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) && (keyCode != KeyEvent.KEYCODE_DPAD_LEFT || event.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        }

        stalker.moviesGrid.requestFocus();
        return true;
    }
}
