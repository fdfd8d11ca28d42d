/*
 * Click handler that closes the given dialog if it is still showing and then calls
 * setupRecordDialog on the live TV screen.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ClassicLiveTvStalker;

public final class DismissAndRefreshListener implements View.OnClickListener {
    public final ClassicLiveTvStalker stalker;
    public final Dialog dialog;

    public DismissAndRefreshListener(ClassicLiveTvStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The isShowing guard avoids a second dismiss; setupRecordDialog runs even when the dialog
        // was already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        stalker.setupRecordDialog();
    }
}
