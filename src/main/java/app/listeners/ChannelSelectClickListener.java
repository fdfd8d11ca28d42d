/*
 * Click handler bound to one list position: it closes the given dialog if it is still showing,
 * then passes the activity and that position to ClassicLiveTvActivity.toggleFavourite.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ClassicLiveTvActivity;

public final class ChannelSelectClickListener implements View.OnClickListener {

    private final ClassicLiveTvActivity activity;
    private final Dialog dialog;
    private final int position;

    public ChannelSelectClickListener(ClassicLiveTvActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // An exception from dismissing or toggling is printed and not rethrown, so the click
        // handler returns normally.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            ClassicLiveTvActivity.toggleFavourite(activity, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
