/*
 * Click handler for a dialog on the classic Stalker live TV screen. It closes the dialog if it is
 * showing, then toggles the favorite state of the item at the position fixed when the handler was
 * built.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ClassicLiveTvStalker;

public final class ClassicStalkerDismissListener implements View.OnClickListener {

    public final ClassicLiveTvStalker stalker;
    public final Dialog dialog;
    public final int position;

    public ClassicStalkerDismissListener(ClassicLiveTvStalker stalker, Dialog dialog, int position) {
       this.stalker = stalker;
       this.dialog = dialog;
       this.position = position;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Errors from either step are printed, not rethrown.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            ClassicLiveTvStalker.toggleFavorite(stalker, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
