/*
 * On click, dismisses the long-press dialog if it is still showing, then calls
 * NormalSeriesM3uII.toggleFavorite with the activity and the list position captured at
 * construction. The constructor takes its arguments in the order index, dialog, activity.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalSeriesM3uII;

/**
 * Closes the long-press dialog and applies the action for the selected series of NormalSeriesM3uII.
 */
public final class SeriesLongPressActionListener implements View.OnClickListener {
    public final NormalSeriesM3uII stalker;
    public final Dialog dialog;
    public final int index;

    public SeriesLongPressActionListener(int index, Dialog dialog, NormalSeriesM3uII stalker) {
        this.stalker = stalker;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        NormalSeriesM3uII.toggleFavorite(this.stalker, index);
    }
}
