package com.torrezo.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the all-files access settings for this package, trying three screens from most to least
 * specific.
 */
public final class ManageFilesPermissionClickListener implements DialogInterface.OnClickListener {
    public final WelcomeOptionsPage.PermissionResultCallback optionsPage;

    public ManageFilesPermissionClickListener(WelcomeOptionsPage.PermissionResultCallback welcomeOptionsPage$e) {
        this.optionsPage = welcomeOptionsPage$e;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is closed before any settings screen is launched.
        dialogInterface.dismiss();
        // Fall back to more general settings screens when a specific one is unavailable
        try {
            Uri fromParts = Uri.fromParts("package", optionsPage.owner.getPackageName(), null);
            // First choice is the per-app all-files access screen.
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.setData(fromParts);
            optionsPage.owner.activityResultLauncher.launch(intent);
        } catch (Exception first) {
            try {
                Uri fromParts2 = Uri.fromParts("package", optionsPage.owner.getPackageName(), null);
                Intent intent2 = new Intent();
                // Second choice is the general all-files access screen.
                intent2.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                intent2.setData(fromParts2);
                optionsPage.owner.activityResultLauncher.launch(intent2);
            } catch (Exception second) {
                Uri fromParts3 = Uri.fromParts("package", optionsPage.owner.getPackageName(), null);
                Intent intent3 = new Intent();
                // Last resort is the app details screen; an error here is not caught.
                intent3.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent3.setData(fromParts3);
                optionsPage.owner.activityResultLauncher.launch(intent3);
            }
        }
    }
}
