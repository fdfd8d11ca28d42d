/*
 * When the movies and series defaults button gains focus, highlights it, shows only its container
 * and places the activity's movieHolder fragment in that container. On focus loss the highlight is
 * cleared.
 */
package app.listeners;

import android.view.View;

import app.util.ViewHelpers;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFragmentFocusListener2 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFragmentFocusListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.moviesSeriesDefaultsButton.setBackgroundResource(R.drawable.focus_left);
            activity.defaultsMoviesSeriesContainer.setVisibility(View.VISIBLE);
            activity.defaultsLiveTvContainer.setVisibility(View.GONE);
            activity.defaultsGeneralContainer.setVisibility(View.GONE);
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
            // replace runs on every focus gain. It removes whatever fragment sits in the container
            // and adds movieHolder again, and commit schedules the change rather than applying it
            // at once.
            fragmentTransaction.replace(R.id.defaults_movies_series_container, activity.movieHolder);
            fragmentTransaction.commit();
            return;
        }
        SettingActivity.moviesSeriesDefaultsButton.setBackgroundColor(activity.getColor(R.color.transparent));
    }
}
