/*
 * Click handler tied to one channel index. It dismisses its dialog if that dialog is showing, then
 * calls ModernLiveTvStalkerActivity.toggleFavorite for that index. Any exception is printed and
 * otherwise ignored.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ModernLiveTvStalkerActivity;

public final class StalkerItemClickListener implements View.OnClickListener {
    public final ModernLiveTvStalkerActivity activity;
    public final Dialog dialog;
    /**
     * Index captured when the listener is built and passed unchanged to toggleFavorite.
     */
    public final int index;

    public StalkerItemClickListener(ModernLiveTvStalkerActivity activity, Dialog dialog, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            ModernLiveTvStalkerActivity.toggleFavorite(activity, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
