/*
 * Key handling for the search view: media next and previous step the cursor right or left within
 * the text, and D-pad down sends focus to the list, selecting its first row.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.log.AppHelpers;
import app.util.ErrorLogger;
import com.torrezo.client.OnAirPlayActivity;

public final class PlayerKeyListener implements View.OnKeyListener {
    public final OnAirPlayActivity activity;

    public PlayerKeyListener(OnAirPlayActivity onAirPlayActivity) {
        this.activity = onAirPlayActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 87/88: media next/previous move the cursor, 20: D-pad down jumps to the list
        if (i == KeyEvent.KEYCODE_MEDIA_NEXT && keyEvent.getAction() == KeyEvent.ACTION_DOWN && this.activity.searchView.getSelectionStart() < ErrorLogger.textLength(this.activity.searchView)) {
            AppHelpers.moveCursor(this.activity.searchView, 1);
        }
        if (i == KeyEvent.KEYCODE_MEDIA_PREVIOUS && keyEvent.getAction() == KeyEvent.ACTION_DOWN && this.activity.searchView.getSelectionStart() > 0) {
            AppHelpers.moveCursor(this.activity.searchView, -1);
        }
        // Only key-down of D-pad down goes on; every path returns false, so the view's default key
        // handling still runs.
        if (i != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        try {
            // The list is a static field of the activity; a failure to focus it is printed.
            OnAirPlayActivity.youtubeListView.requestFocus();
            OnAirPlayActivity.youtubeListView.setSelectedPosition(0);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
