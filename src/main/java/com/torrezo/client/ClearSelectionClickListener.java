/*
 * Reopens the language list in the startup language dialog: a click blanks the selection button's
 * text, makes the list layout visible again and moves focus to the row whose index was last stored
 * as the subtitle position.
 */
package com.torrezo.client;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.prefs.SettingsStore;

public final class ClearSelectionClickListener implements View.OnClickListener {
    private final Button button;
    private final LinearLayout layout;
    private final Activity activity;
    private final ListView listView;

    public ClearSelectionClickListener(Button button, LinearLayout layout, Activity activity, ListView listView) {
        this.button = button;
        this.layout = layout;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        button.setText("");
        layout.setVisibility(View.VISIBLE);
        final int position = SettingsStore.getSubtitlePosition(activity);
        listView.requestFocus();
        // Focus moves to the list first, so key navigation starts there at the restored row.
        listView.setSelection(position);
    }
}
