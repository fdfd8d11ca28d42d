/*
 * Dialog button handler that closes the dialog and then finishes the activity that owns
 * WelcomeOptionsPage.PermissionResultCallback, leaving that screen.
 */
package com.torrezo.client;

import android.content.DialogInterface;

public final class WelcomeExitClickListener implements DialogInterface.OnClickListener {
    public final WelcomeOptionsPage.PermissionResultCallback optionsPage;

    public WelcomeExitClickListener(WelcomeOptionsPage.PermissionResultCallback optionsPage) {
        this.optionsPage = optionsPage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        optionsPage.owner.finish();
    }
}
