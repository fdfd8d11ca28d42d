/*
 * On click, shows the KeyboardDialog given at construction, but only when it is not already
 * showing, so repeated clicks do not call show again.
 */
package app.listeners;

/**
 * Shows the keyboard dialog on click.
 */
public final class ShowDialogClickListener12 implements android.view.View.OnClickListener {
    public final app.keyboard.KeyboardDialog dialog;

    public ShowDialogClickListener12(app.keyboard.KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View v) {
        if (!dialog.isShowing())
            dialog.show();
    }
}
