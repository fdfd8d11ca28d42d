/*
 * Opens the system Wi-Fi settings through the WIFI_SETTINGS action with request code 0, so the
 * activity receives onActivityResult when the user returns. It then dismisses networkDialog if it
 * is still showing.
 */
package app.listeners;

/**
 * Opens the Wi-Fi settings and closes the network dialog of NormalLiveTvActivity.
 */
public final class WifiSettingsClickListener16 implements android.view.View.OnClickListener {
    public final com.torrezo.client.NormalLiveTvActivity activity;

    public WifiSettingsClickListener16(com.torrezo.client.NormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View v) {
        try {
            // If no activity handles the action, this throws ActivityNotFoundException, and the
            // catch skips the dismiss, leaving the dialog open.
            activity.startActivityForResult(
                    new android.content.Intent("android.settings.WIFI_SETTINGS"), 0);
            if (activity.networkDialog.isShowing()) {
                activity.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
