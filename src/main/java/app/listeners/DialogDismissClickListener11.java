/*
 * Closes the given dialog if it is still showing, then clears the activity's isCatchupProgram flag
 * and plays the activity's playingChannel again.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalLiveTvStalkerActivity;

public final class DialogDismissClickListener11 implements View.OnClickListener {
   public final FormalLiveTvStalkerActivity activity;
   public final Dialog dialog;

   public DialogDismissClickListener11(FormalLiveTvStalkerActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      try {
         if (this.dialog.isShowing()) {
            this.dialog.dismiss();
         }

         FormalLiveTvStalkerActivity activity = this.activity;
         // The flag is cleared before playChannel, so that call runs with it already false.
         activity.isCatchupProgram = false;
         activity.playChannel(activity.playingChannel);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
