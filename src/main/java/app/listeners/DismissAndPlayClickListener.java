/*
 * Closes the given dialog, then passes the list position captured at construction to
 * NormalSeriesM3u.toggleFavoriteOrDelete.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalSeriesM3u;

public final class DismissAndPlayClickListener implements View.OnClickListener {
    /**
     * The position is fixed when the listener is created and not read again at click time, so it
     * must still match the list when the click comes.
     */
    public final int position;
    public final Dialog dialog;
    public final NormalSeriesM3u activity;

    public DismissAndPlayClickListener(int position, Dialog dialog, NormalSeriesM3u normalSeriesM3u) {
        this.activity = normalSeriesM3u;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        NormalSeriesM3u.toggleFavoriteOrDelete(this.activity, this.position);
    }
}
