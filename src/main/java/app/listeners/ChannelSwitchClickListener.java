/*
 * On click, closes the given dialog if it is open and then toggles the favourite state of the item
 * at index in NormalLiveTvActivity, printing any exception instead of throwing it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalLiveTvActivity;

public final class ChannelSwitchClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int index;
    public final NormalLiveTvActivity activity;

    public ChannelSwitchClickListener(NormalLiveTvActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            NormalLiveTvActivity.toggleFavourite(activity, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
