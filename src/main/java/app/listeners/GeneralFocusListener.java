/*
 * When the general defaults button gains focus, it is highlighted and the movies/series and live
 * TV default panels are hidden. The general panel is then shown and the activity's seriesHolder
 * fragment is swapped into that panel's container. On focus loss only the button background is
 * cleared.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.util.ViewHelpers;

public final class GeneralFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public GeneralFocusListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        View defaultsButton = SettingActivity.generalDefaultsButton;
        if (hasFocus) {
            defaultsButton.setBackgroundResource(R.drawable.focus_left);
            // Both sibling panels are hidden before the general one is shown, so only one defaults
            // panel is visible at a time.
            this.activity.defaultsMoviesSeriesContainer.setVisibility(View.GONE);
            this.activity.defaultsLiveTvContainer.setVisibility(View.GONE);
            this.activity.defaultsGeneralContainer.setVisibility(View.VISIBLE);
            final androidx.fragment.app.FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
            // createTransaction receives the same fragment manager twice. The replace removes
            // whatever fragment sits in the general container, and commit schedules the change
            // rather than applying it at once.
            final androidx.fragment.app.FragmentTransaction transaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
            transaction.replace(R.id.defaults_general_container, this.activity.seriesHolder);
            transaction.commit();
        } else {
            defaultsButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
        }
    }
}
