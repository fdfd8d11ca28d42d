/*
 * Click handler that opens the system Wi-Fi settings for a result with request code 0, then closes
 * the movies screen's network dialog if it is showing. Exceptions, including a missing settings
 * activity, are printed and swallowed, and in that case the dialog stays open.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.FormalMoviesStalker;

public final class WifiSettingsClick implements View.OnClickListener {

    public final FormalMoviesStalker stalker;

    public WifiSettingsClick(FormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onClick(View view) {
        try {
            stalker.startActivityForResult(new android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 0);
            if (stalker.networkDialog.isShowing()) {
                stalker.networkDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
