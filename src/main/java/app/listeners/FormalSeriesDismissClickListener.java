/*
 * Click handler for a dialog on the formal series screen. It closes the dialog if it is showing,
 * then toggles the favourite at the position fixed when the handler was built. Unlike the similar
 * handlers, it catches no exceptions here.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalSeriesM3u;

public final class FormalSeriesDismissClickListener implements View.OnClickListener {
    public final FormalSeriesM3u m3uActivity;
    public final Dialog dialog;
    public final int position;

    public FormalSeriesDismissClickListener(int position, Dialog dialog, FormalSeriesM3u m3uActivity) {
        this.m3uActivity = m3uActivity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        FormalSeriesM3u.toggleFavourite(m3uActivity, position);
    }
}
