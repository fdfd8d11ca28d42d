/*
 * Shows the NumericKeyboardDialog passed to the constructor when clicked, and skips the call if
 * the dialog is already showing.
 */
package app.listeners;

public final class ShowPlainDialogClickListener implements android.view.View.OnClickListener {
    public final app.keyboard.NumericKeyboardDialog dialog;

    public ShowPlainDialogClickListener(app.keyboard.NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        if (!dialog.isShowing()) dialog.show();
    }
}
