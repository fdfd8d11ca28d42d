/*
 * Item-click handler for the radio list. Unless the activity is paused, it sets selectedPosition
 * to PortalUtils.maxRetries, stores the clicked entry from m3uFavorites as selectedChannel and
 * plays it through the static RadioPlayerActivity.playChannel.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;
import com.torrezo.client.RadioPlayerActivity;

public final class RadioItemClickListener2 implements AdapterView.OnItemClickListener {

    public final RadioPlayerActivity activity;

    public RadioItemClickListener2(RadioPlayerActivity radioPlayerActivity) {
        this.activity = radioPlayerActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // While isPaused is set, clicks are ignored entirely and the current selection and
        // playback stay unchanged.
        if (this.activity.isPaused) {
            return;
        }
        this.activity.selectedPosition = PortalUtils.maxRetries;
        RadioPlayerActivity radioPlayerActivity = this.activity;
        // Position i indexes m3uFavorites directly, so the list being shown must be that list in
        // the same order.
        radioPlayerActivity.selectedChannel = radioPlayerActivity.m3uFavorites.get(i);
        RadioPlayerActivity radioPlayerActivity2 = this.activity;
        RadioPlayerActivity.playChannel(radioPlayerActivity2, radioPlayerActivity2.selectedChannel);
    }
}
