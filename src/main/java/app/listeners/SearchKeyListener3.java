package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.log.AppHelpers;
import app.util.ErrorLogger;
import com.torrezo.client.NormalMoviesM3uII;

/**
 * Key handling in the search EditText:
 *  - MEDIA_NEXT: move cursor right
 *  - MEDIA_PREVIOUS: move cursor left
 *  - BACK / DPAD_LEFT on the edit: return focus to the channel grid
 */
public final class SearchKeyListener3 implements View.OnKeyListener {
    public final NormalMoviesM3uII activity;

    public SearchKeyListener3(NormalMoviesM3uII activity) {
        this.activity = activity;
    }

    /**
     * The media keys move the cursor but are never consumed, so they still reach other handlers.
     * Only ACTION_DOWN events act.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // move cursor right
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The cursor moves right only while the selection start is before the end of the text.
            if (activity.searchEdit.getSelectionStart() < ErrorLogger.textLength(activity.searchEdit)) {
                AppHelpers.moveCursor(activity.searchEdit, 1);
            }
        }
        // move cursor left
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Stops at 0, so setSelection never receives a negative index.
            if (activity.searchEdit.getSelectionStart() > 0) {
                activity.searchEdit.setSelection(activity.searchEdit.getSelectionStart() - 1);
            }
        }
        // BACK / DPAD_LEFT — focus the channel grid
        boolean consumed = false;
        // BACK always returns true, so the activity never sees this press while the edit has
        // focus.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.channelGrid.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.channelGrid.requestFocus();
            consumed = true;
        }
        return consumed;
    }
}
