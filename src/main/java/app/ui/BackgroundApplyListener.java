/*
 * Shows a short confirmation toast, then stores a key for the carousel's selected position under
 * "live_bg" in the app's private preferences.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.util.ViewHelpers;

public final class BackgroundApplyListener implements View.OnClickListener {
    public final ThemesFragment settingsFragment;

    public BackgroundApplyListener(ThemesFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    public final void onClick(View v) {
        int selection = this.settingsFragment.carousel.getSelectedItemPosition();
        Toast.makeText(this.settingsFragment.context, "Background applied.", Toast.LENGTH_SHORT).show();
        Context context = this.settingsFragment.getActivity();
        String key = ViewHelpers.concatInt("bg_", selection);
        SharedPreferences prefs = context.getSharedPreferences("ONAIR3PortalPreferences", Context.MODE_PRIVATE);
        // commit() writes to disk synchronously on the click thread, unlike apply(), so the value
        // is saved before onClick returns.
        prefs.edit().putString("live_bg", key).commit();
    }
}
