/*
 * Opens the fragment's pause-description option list and moves focus to the option button that
 * matches the stored choice.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torrezo.client.R;

public final class DescriptionPauseClickListener implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment fragment;
    public DescriptionPauseClickListener(DefaultsMoviesSeriesFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        DefaultsMoviesSeriesFragment.selectedDescriptionPauseButton.setText("");
        fragment.descriptionOnPauseListLayout.setVisibility(View.VISIBLE);

        View buttonToRequestFocus;
        SharedPreferences preferences = fragment.getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
        // Reads the choice from private shared preferences and defaults to the localized enable
        // string when the key is absent, so a fresh install focuses the enable button.
        String descriptionOption = preferences.getString("description_pause", fragment.getContext().getString(R.string.enable));

        // Only an exact match with the current localized disable string selects the disable
        // button; any other stored text falls through to enable.
        if(descriptionOption.equals(fragment.getContext().getString(R.string.disable))){
            buttonToRequestFocus = fragment.descriptionDisableButton;
        }else {
            buttonToRequestFocus = fragment.descriptionEnableButton;
        }

        buttonToRequestFocus.requestFocus();
    }
}
