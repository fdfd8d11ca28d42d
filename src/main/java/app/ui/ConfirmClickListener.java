/*
 * Click handler that asks the host movies fragment to fetch the link for its selected VOD item,
 * then dismisses the given dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/** Requests the selected movie's link and closes the dialog. */
public final class ConfirmClickListener implements View.OnClickListener {
    public final ClassicMoviesFragment fragment;
    public final Dialog dialog;

    public ConfirmClickListener(ClassicMoviesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            ClassicMoviesFragment.getVideoLink(fragment, fragment.selectedVod);
            // This runs only if getVideoLink returns without throwing. After an exception the
            // dialog stays open and the error is only printed.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
