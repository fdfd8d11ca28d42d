/*
 * Handles keys on the search field: media next and previous move the cursor one character right or
 * left within the text, and Back or D-pad left move focus to the description text.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalSeriesStalkerII;

import app.log.AppHelpers;
import app.util.ErrorLogger;

public final class SearchKeyListener4 implements View.OnKeyListener {
    public final NormalSeriesStalkerII searchActivity;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Media next/previous keys move the cursor inside the search field
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN && this.searchActivity.searchEdit.getSelectionStart() < ErrorLogger.textLength(this.searchActivity.searchEdit)) {
            AppHelpers.moveCursor(this.searchActivity.searchEdit, 1);
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN) {
            int selectionStart = this.searchActivity.searchEdit.getSelectionStart();
            // Previous stops at position 0, so the selection never goes negative.
            if (selectionStart > 0) {
                this.searchActivity.searchEdit.setSelection(selectionStart - 1);
            }
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.searchActivity.descriptionText.requestFocus();
            // Only Back and left are consumed; the media keys return false, so other handlers
            // still see them.
            return true;
        }
        return false;
    }

    public SearchKeyListener4(NormalSeriesStalkerII searchActivity) {
        this.searchActivity = searchActivity;
    }
}
