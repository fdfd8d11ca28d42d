/*
 * Click handler that closes a dialog if it is still showing, then toggles the favorite state of
 * the channel at the captured position in FormalLiveTvStalkerActivity.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalLiveTvStalkerActivity;

public final class DialogDismissClickListener9 implements View.OnClickListener {
    public final Dialog dialog;
    public final int position;
    public final FormalLiveTvStalkerActivity activity;

    public DialogDismissClickListener9(FormalLiveTvStalkerActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The toggle runs after the dismiss. An exception from either step is printed and
            // swallowed, so the favorite may stay unchanged.
            FormalLiveTvStalkerActivity.toggleFavorite(activity, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
