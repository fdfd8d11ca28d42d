/*
 * Dialog dismiss listener with an empty body, so closing the dialog runs no extra code.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissNoOpListener2 implements DialogInterface.OnDismissListener {
    public DismissNoOpListener2() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
