/*
 * Handles remote keys for the search field on the M3u series screen. Media next and previous step
 * the cursor one character inside the text, and back or left hands focus to the channel grid. Back
 * and left return true to consume the event; the media keys and any other key return false.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalSeriesM3uII;

import app.log.AppHelpers;
import app.util.ErrorLogger;

public final class SeriesSearchKeyListener implements View.OnKeyListener {
    public final NormalSeriesM3uII activity;

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The cursor only moves right while it is before the end of the text.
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

    public SeriesSearchKeyListener(NormalSeriesM3uII activity) {
        this.activity = activity;
    }
}
