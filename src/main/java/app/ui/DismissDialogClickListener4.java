/*
 * Closes the factory-reset confirmation dialog and, one second later, starts the reset progress
 * through FactoryResetFragment.showResetProgress. Anything thrown by that delayed call is
 * swallowed. A failure while dismissing or posting is only printed.
 */
package app.ui;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

public final class DismissDialogClickListener4 implements View.OnClickListener {
    public final FactoryResetFragment fragment;
    public final Dialog dialog;

    public DismissDialogClickListener4(FactoryResetFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // The no-argument Handler binds to the looper of the thread running the click, so the
            // 1000 ms delayed call runs on that same thread.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                FactoryResetFragment.showResetProgress(fragment);
                            } catch (Exception e) {
                            }
                        }
                    },
                    1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
