package app.listeners;

import android.app.Dialog;
import android.view.View;


import com.torrezo.client.FormalMoviesStalker;
import app.download.DownloadManager;

public final class StalkerDialogClickListener2 implements View.OnClickListener {
   public final FormalMoviesStalker stalker;
   public final Dialog dialog;

   public StalkerDialogClickListener2(FormalMoviesStalker stalker, Dialog dialog) {
      this.stalker = stalker;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // DownloadManager.cancel runs even when dialog is null. The dialog is dismissed only if it is present and
      // showing.
      DownloadManager.cancel(this.stalker.downloadId);
      Dialog dialog = this.dialog;
      if (dialog != null && dialog.isShowing()) {
         this.dialog.dismiss();
      }

   }
}
