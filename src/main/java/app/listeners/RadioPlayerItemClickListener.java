/*
 * Item click handler for the favourites radio list: clicks are ignored while isPaused is set;
 * otherwise selectedPosition is reset to PortalUtils.defaultIndex and the datum at the clicked
 * position in stalkerFavorites is played.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;

import com.torrezo.client.RadioPlayerActivity;

public final class RadioPlayerItemClickListener implements AdapterView.OnItemClickListener {

    private final RadioPlayerActivity activity;

    public RadioPlayerItemClickListener(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int position, long id) {
        if (activity.isPaused) {
            return;
        }
        activity.selectedPosition = PortalUtils.defaultIndex;
        activity.selectedDatum = activity.stalkerFavorites.get(position);
        RadioPlayerActivity.playDatum(activity, activity.selectedDatum);
    }
}
