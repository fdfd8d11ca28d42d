/*
 * Handles remote keys for the movie search field. Media next and previous move the cursor one
 * place within the text, and back or left sends focus to the channel grid. Only back and left are
 * consumed; the media keys and all other keys return false so default handling still runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalMoviesM3u;

import app.log.AppHelpers;
import app.util.ErrorLogger;

public final class MoviesSearchKeyListener implements View.OnKeyListener {
    public final NormalMoviesM3u activity;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // This bound check keeps the cursor from moving past the end of the text.
            if (activity.searchEdit.getSelectionStart() < ErrorLogger.textLength(activity.searchEdit)) {
                AppHelpers.moveCursor(activity.searchEdit, 1);
            }
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (activity.searchEdit.getSelectionStart() > 0) {
                activity.searchEdit.setSelection(activity.searchEdit.getSelectionStart() - 1);
            }
        }
        if (((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) ||
                (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.channelGrid.requestFocus();
            return true;
        }
        return false;
    }

    public MoviesSearchKeyListener(NormalMoviesM3u activity) {
        this.activity = activity;
    }
}
