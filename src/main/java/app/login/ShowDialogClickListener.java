/*
 * Opens the numeric keyboard dialog when the attached view is clicked.
 */
package app.login;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

    /**
     * Shows the numeric keyboard PIN dialog on field click.
     */
    public final class ShowDialogClickListener implements View.OnClickListener {

        public final NumericKeyboardDialog dialog;

        public ShowDialogClickListener(NumericKeyboardDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            // Repeated clicks leave a dialog that is already showing as it is.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
