/*
 * Shows the held KeyboardDialog on click unless it is already showing, so repeated clicks never
 * reopen it.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogOpenClickListener implements View.OnClickListener {
  public final KeyboardDialog dialog;


  public DialogOpenClickListener(KeyboardDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    if (!dialog.isShowing()) dialog.show();
  }
}
