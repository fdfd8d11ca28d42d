/*
 * Click handler for the Enable choice of the description-on-pause option: it returns the settings
 * screen to its left-hand menu, shows Enable on the option button, saves it to shared preferences,
 * closes the choice list and shows a notice.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class EnableOptionClickListener implements View.OnClickListener{
    public final DefaultsMoviesSeriesFragment owner;

    public EnableOptionClickListener(DefaultsMoviesSeriesFragment defaultsMoviesSeriesFragment) {
        this.owner = defaultsMoviesSeriesFragment;
    }

    @Override
    public final void onClick(View view) {
        // These views are static fields of the settings activity and fragment, so they must
        // already be set when the click arrives.
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        DefaultsMoviesSeriesFragment.selectedDescriptionPauseButton.requestFocus();
        DefaultsMoviesSeriesFragment.selectedDescriptionPauseButton.setText(this.owner.getString(R.string.enable));
        Context context = this.owner.getActivity();
        String string = this.owner.getString(R.string.enable);
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("description_pause", string);
        // commit writes synchronously, and the stored value is the localized Enable text rather
        // than a fixed key.
        editor.commit();
        this.owner.descriptionOnPauseListLayout.setVisibility(View.GONE);
        Toast.makeText(this.owner.getContext(), "Coming Soon.", Toast.LENGTH_SHORT).show();
    }
}
