package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalSeriesM3u;

import app.log.AppHelpers;
import app.util.ErrorLogger;

/**
 * Key handling for the series search field: media next and previous move the cursor, back and left
 * leave the field.
 */
public final class SearchKeyListener2 implements View.OnKeyListener {
    public final NormalSeriesM3u editor;

    public SearchKeyListener2(NormalSeriesM3u editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // 87 is media next and 88 is media previous. Each moves the cursor one place and stops at
        // the text ends.
        if (keyCode == 87 && event.getAction() == 0 && editor.searchEdit.getSelectionStart() < ErrorLogger.getTextLength(editor.searchEdit)) {
            AppHelpers.moveCursor(editor.searchEdit, 1);
        }
        if (keyCode == 88 && event.getAction() == 0 && editor.searchEdit.getSelectionStart() > 0) {
            editor.searchEdit.setSelection(editor.searchEdit.getSelectionStart() - 1);
        }
        // Back (4) or D-pad left (21) returns focus to the channel grid and consumes the key.
        // Cursor keys fall through.
        if ((keyCode == 4 && event.getAction() == 0) || (keyCode == 21 && event.getAction() == 0)) {
            editor.channelGrid.requestFocus();
            return true;
        }
        return false;
    }
}
