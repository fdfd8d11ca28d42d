/*
 * Click handler that closes the dialog if it is still open and then has the activity toggle the
 * favourite state of the channel at the stored position.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.ModernLiveTvActivity;

/**
 * Dismisses the dialog, then applies the channel option for the given
 * position.
 */
public final class DialogDismissClickListener13 implements View.OnClickListener {

   public final ModernLiveTvActivity activity;
   public final Dialog dialog;
   public final int position;

   public DialogDismissClickListener13(ModernLiveTvActivity activity, Dialog dialog, int position) {
      this.activity = activity;
      this.dialog = dialog;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      try {
         // The dialog is dismissed before the toggle, so it is already closed if the toggle throws
         // and the exception is only printed.
         if (this.dialog.isShowing()) {
            this.dialog.dismiss();
         }

         ModernLiveTvActivity.toggleFavouriteChannel(this.activity, this.position);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
