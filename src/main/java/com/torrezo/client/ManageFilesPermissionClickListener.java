/*
 * Dialog button handler that sends the user to system settings to grant the app all-files access.
 * It closes the dialog and tries three settings screens in turn: the app's own all-files-access
 * page, then the general all-files-access list, then the app details page. It stops at the first
 * launch that does not throw, and each intent carries the owner's package name as a package: URI.
 */
package com.torrezo.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class ManageFilesPermissionClickListener implements DialogInterface.OnClickListener {
    public final WelcomeOptionsPage.PermissionResultCallback optionsPage;

    public ManageFilesPermissionClickListener(WelcomeOptionsPage.PermissionResultCallback optionsPage) {
        this.optionsPage = optionsPage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Fall back to more general settings screens when a specific one is unavailable
        try {
            Uri fromParts = Uri.fromParts("package", optionsPage.owner.getPackageName(), null);
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.setData(fromParts);
            // Launching through activityResultLauncher lets the owner receive the outcome when the
            // user returns from settings.
            optionsPage.owner.activityResultLauncher.launch(intent);
        } catch (Exception first) {
            try {
                Uri allFilesUri = Uri.fromParts("package", optionsPage.owner.getPackageName(), null);
                Intent allFilesIntent = new Intent();
                allFilesIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                allFilesIntent.setData(allFilesUri);
                optionsPage.owner.activityResultLauncher.launch(allFilesIntent);
            } catch (Exception second) {
                Uri detailsUri = Uri.fromParts("package", optionsPage.owner.getPackageName(), null);
                Intent detailsIntent = new Intent();
                detailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                detailsIntent.setData(detailsUri);
                optionsPage.owner.activityResultLauncher.launch(detailsIntent);
            }
        }
    }
}
