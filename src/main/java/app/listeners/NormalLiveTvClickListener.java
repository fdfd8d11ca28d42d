/*
 * Closes the given dialog if it is showing, leaves catch-up mode and plays the activity's current
 * channel from its channel URL.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalLiveTvActivity;

public final class NormalLiveTvClickListener implements View.OnClickListener {
   public final NormalLiveTvActivity activity;
   public final Dialog dialog;
   public NormalLiveTvClickListener(NormalLiveTvActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }
   @Override
   public final void onClick(View view) {
      try {
         if (this.dialog.isShowing()) {
            this.dialog.dismiss();
         }

         NormalLiveTvActivity liveTv = this.activity;
         // catchupMode is cleared before playChannel is called, so that call sees the flag already
         // false. Any exception is printed and nothing more happens.
         liveTv.catchupMode = false;
         liveTv.playChannel(liveTv.getChannelUrl(liveTv.currentChannel));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

}
