/*
 * Dismisses the wrapped dialog on click, only while it is showing, so repeated clicks are ignored.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener7 implements View.OnClickListener {
    public final Dialog dialog;
    public DismissDialogClickListener7(Dialog dialog) {this.dialog = dialog;}
    
    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
