/*
 * Plays the clicked radio entry from stalkerFavorites through
 * NormalRadioPlayerActivity.playStalkerChannel, and ignores clicks while the activity's isLoading
 * flag is set.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;
import com.torrezo.client.NormalRadioPlayerActivity;

public final class RadioStationClickListener implements AdapterView.OnItemClickListener {

  public final NormalRadioPlayerActivity activity;

  public RadioStationClickListener(NormalRadioPlayerActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The click is dropped, not queued, so a tap during loading has no effect.
    if (activity.isLoading) return;
    // selectedIndex receives PortalUtils.maxRetries, not the clicked position. The clicked item
    // is read from stalkerFavorites.
    activity.selectedIndex = PortalUtils.maxRetries;
    // The adapter position indexes stalkerFavorites directly, so the list must show exactly those
    // items in the same order.
    activity.selectedDatum = activity.stalkerFavorites.get(position);
    NormalRadioPlayerActivity.playStalkerChannel(activity, activity.selectedDatum);
  }
}
