/*
 * Closes the category dialog, then toggles the favorite state of one item in FormalLiveTvActivity.
 * The item is identified by the index captured when the listener was built.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalLiveTvActivity;

/**
 * Dismisses the dialog and toggles the favorite status for the stored index.
 */
public final class CategoryDialogClickListener implements View.OnClickListener {
    public final FormalLiveTvActivity activity;
    public final Dialog dialog;
    public final int index;

    public CategoryDialogClickListener(FormalLiveTvActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The index is fixed at construction. Any exception from dismissing or toggling is
            // caught and printed, so a failed toggle leaves the UI unchanged instead of crashing.
            FormalLiveTvActivity.toggleFavorite(activity, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
