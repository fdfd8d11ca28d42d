/*
 * Adds remote-control editing to the search box of NormalSeriesM3u: media next and previous move
 * the cursor one place right or left within the text, and Back or D-pad left sends focus to
 * channelGrid.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalSeriesM3u;

import app.log.AppHelpers;
import app.util.ErrorLogger;

public final class SearchKeyListener2 implements View.OnKeyListener {
    public final NormalSeriesM3u editor;

    public SearchKeyListener2(NormalSeriesM3u editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // The bounds checks keep the cursor between 0 and the length that
        // ErrorLogger.getTextLength reports.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN && editor.searchEdit.getSelectionStart() < ErrorLogger.getTextLength(editor.searchEdit)) {
            AppHelpers.moveCursor(editor.searchEdit, 1);
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN && editor.searchEdit.getSelectionStart() > 0) {
            editor.searchEdit.setSelection(editor.searchEdit.getSelectionStart() - 1);
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)) {
            editor.channelGrid.requestFocus();
            return true;
        }
        // Media key presses are not consumed, so other handlers still receive them after the
        // cursor moves.
        return false;
    }
}
