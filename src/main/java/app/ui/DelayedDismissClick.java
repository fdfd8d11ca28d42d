/*
 * Click handler that dismisses the given dialog if it is showing and, about one second later,
 * calls the static ClearCacheFragment.showResetDialog with the fragment.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

public final class DelayedDismissClick implements View.OnClickListener {
    public final ClearCacheFragment fragment;
    public final Dialog dialog;
    public DelayedDismissClick(ClearCacheFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View it) {
        try {
            if (this.dialog.isShowing()) {
                dialog.dismiss();
            }
            // new Handler() binds to the calling thread's looper, so the delayed call runs on that
            // same thread 1000 ms after the click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Any exception from showResetDialog is discarded without printing, unlike
                    // failures while scheduling, which the outer catch prints.
                    try {
                        ClearCacheFragment.showResetDialog(fragment);
                    } catch (Exception e) {
                    }
                }
            }, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
