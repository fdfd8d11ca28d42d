/*
 * Dismiss listener whose body is empty, so dismissal triggers nothing extra.
 */
package app.ui;

import android.content.DialogInterface;

public final class EmptyDismissListener2 implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
