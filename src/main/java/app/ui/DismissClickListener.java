/*
 * Click handler that cancels the download at the owner's selectedIndex and then closes the dialog
 * if it is still showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.download.DownloadManager;

public final class DismissClickListener implements View.OnClickListener {
   public final MovieDetailsFragment2 owner;
   public final Dialog dialog;

   public DismissClickListener(MovieDetailsFragment2 owner, Dialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      DownloadManager.cancel(this.owner.selectedIndex);
      Dialog shownDialog = this.dialog;
      // The null and isShowing checks let this run safely after the dialog was already closed or
      // was never created.
      if (shownDialog != null && shownDialog.isShowing()) {
         this.dialog.dismiss();
      }

   }
}
