/*
 * Shows the given KeyboardDialog on click unless it is already showing, so repeated clicks never
 * call show a second time.
 */
package app.listeners;

public final class DialogShowClickListener14 implements android.view.View.OnClickListener {
    public final app.keyboard.KeyboardDialog dialog7;

    public DialogShowClickListener14(app.keyboard.KeyboardDialog keyboardDialog) {
        this.dialog7 = keyboardDialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (!dialog7.isShowing()) {
            dialog7.show();
        }
    }
}
