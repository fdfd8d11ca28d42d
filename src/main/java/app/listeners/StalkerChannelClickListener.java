/*
 * A click handler bound to one list position: it closes the dialog if it is showing and then calls
 * LiveTvStalkerActivity.toggleFavorite for the stored index, and any exception is printed and
 * swallowed.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.LiveTvStalkerActivity;

public final class StalkerChannelClickListener implements View.OnClickListener {
    public final LiveTvStalkerActivity activity;
    public final Dialog dialog;
    public final int index;
    public StalkerChannelClickListener(LiveTvStalkerActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        // The index is captured once here and used unchanged on every click.
        this.index = position;
    }
    @Override
    public final void onClick(View v) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            LiveTvStalkerActivity.toggleFavorite(this.activity, this.index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
