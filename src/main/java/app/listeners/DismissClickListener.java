/*
 * On click, requests a stream link for the stalker screen's selected movie, then closes the
 * dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.PremiumMoviesStalker;

public final class DismissClickListener implements View.OnClickListener {
  public final PremiumMoviesStalker stalker;
  public final Dialog dialog;

  @Override
  public final void onClick(View view) {
    try {
      PremiumMoviesStalker.requestStreamLink(stalker, stalker.selectedMovie);
      // Skipped when the request throws, which leaves the dialog open.
      dialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public DismissClickListener(PremiumMoviesStalker stalker1, Dialog dialog) {
    stalker = stalker1;

    this.dialog = dialog;
  }
}
