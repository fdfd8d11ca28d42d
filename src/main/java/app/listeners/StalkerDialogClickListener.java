/*
 * Click handler that closes its dialog if it is showing, then calls
 * NormalLiveTvStalker.toggleFavorite for the position captured at construction.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalLiveTvStalker;

public final class StalkerDialogClickListener implements View.OnClickListener {
    public final NormalLiveTvStalker stalker;
    public final Dialog dialog;
    public final int position;

    public StalkerDialogClickListener(NormalLiveTvStalker stalker, Dialog dialog, int position) {
        this.stalker = stalker;
        this.dialog = dialog;
        this.position = position;
    }


    @Override
    public final void onClick(View v) {
        // The dismiss happens first, so the dialog closes even when toggleFavorite throws.
        // Exceptions are printed and swallowed.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            NormalLiveTvStalker.toggleFavorite(stalker, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
