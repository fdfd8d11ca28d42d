/*
 * Click handler for the disable choice of the pause-description option. It closes the defaults
 * panel of the settings activity, returns focus to the option's button with its new label, saves
 * the choice, hides the choice list and shows a toast.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class DisableClickListener2 implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment host;

    @Override
    public final void onClick(View v) {
        SettingXIIActivity.defaultsTabButton
                .setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout
                .setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        DefaultsMoviesSeriesFragment.selectedDescriptionPauseButton
                .requestFocus();
        DefaultsMoviesSeriesFragment.selectedDescriptionPauseButton
                .setText(host.getString(R.string.disable));
        // The localized disable text itself, not a flag, is stored under description_pause,
        // matching the button label.
        SharedPreferences settings = host.getActivity()
                .getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("description_pause",
                host.getString(R.string.disable));
        // commit writes synchronously and returns only after the write, unlike apply.
        editor.commit();
        host.descriptionOnPauseListLayout.setVisibility(View.GONE);
        Toast.makeText(host.getContext(), "Coming Soon.", Toast.LENGTH_SHORT)
                .show();
    }

    public DisableClickListener2(DefaultsMoviesSeriesFragment host) {
        this.host = host;
    }
}
