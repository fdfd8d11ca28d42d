/*
 * Key listener for the NormalSeriesStalker search field. Media next and previous step the text
 * cursor within the field's bounds, and back or D-pad left hands focus to the stalker's
 * channelGrid. Only that focus move consumes the event.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.log.AppHelpers;
import app.util.ErrorLogger;
import com.torrezo.client.NormalSeriesStalker;

public final class CursorKeyListener implements View.OnKeyListener {
    public final NormalSeriesStalker stalker;

    public CursorKeyListener(NormalSeriesStalker normalSeriesStalker) {
        this.stalker = normalSeriesStalker;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Media next / previous move the cursor in the search field
        if (i == KeyEvent.KEYCODE_MEDIA_NEXT && keyEvent.getAction() == KeyEvent.ACTION_DOWN && this.stalker.searchEdit.getSelectionStart() < ErrorLogger.getTextLength(this.stalker.searchEdit)) {
            // The check above stops the cursor at the end: with 5 characters and the cursor at 5,
            // nothing moves.
            AppHelpers.moveCursor(this.stalker.searchEdit, 1);
        }
        if (i == KeyEvent.KEYCODE_MEDIA_PREVIOUS && keyEvent.getAction() == KeyEvent.ACTION_DOWN && this.stalker.searchEdit.getSelectionStart() > 0) {
            NormalSeriesStalker normalSeriesStalker = this.stalker;
            // Guarded by start > 0, so the cursor never goes below position 0.
            normalSeriesStalker.searchEdit.setSelection(normalSeriesStalker.searchEdit.getSelectionStart() - 1);
        }
        // Back or left returns focus to the channel list
        if (i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            if (i != KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                // Media keys also reach this return, so other handlers still receive them.
                return false;
            }
        }
        this.stalker.channelGrid.requestFocus();
        return true;
    }
}
