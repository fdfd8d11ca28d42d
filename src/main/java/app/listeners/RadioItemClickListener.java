/*
 * Handles taps in the radio list by playing the tapped entry from m3uFavorites, unless the
 * activity is currently loading.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;

import com.torrezo.client.NormalRadioPlayerActivity;

public final class RadioItemClickListener implements AdapterView.OnItemClickListener {
    public final NormalRadioPlayerActivity activity;

    public RadioItemClickListener(NormalRadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are dropped while isLoading is set.
        if (activity.isLoading) {
            return;
        }
        // selectedIndex is set to PortalUtils.maxRetries, not to the tapped position. The position
        // is used only to index m3uFavorites.
        activity.selectedIndex = PortalUtils.maxRetries;
        activity.selectedChannel = activity.m3uFavorites.get(position);
        NormalRadioPlayerActivity.playM3uChannel(activity, activity.selectedChannel);
    }
}
