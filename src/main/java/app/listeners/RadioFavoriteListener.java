package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.settings.PortalUtils;
import com.torrezo.client.RadioPlayerActivity;

/**
 * A long press on a favourite removes it and reloads the list from m3uFavoritesStore.
 */
public final class RadioFavoriteListener implements AdapterView.OnItemLongClickListener {
  public final RadioPlayerActivity activity;

  /**
   * The item is taken by position before m3uFavorites is cleared, so this order must stay.
   */
  @Override
  public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Set the flag to true, indicating a long press has occurred
    activity.isPaused = true;

    // Reset the flag after 700 milliseconds
    new Handler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        // Reset 700 ms later on the Handler's thread. A press within that window sets the flag
        // again and posts another reset.
        activity.isPaused = false;
      }
    }, 700);

    // Remove the selected item from favorites
    activity.m3uFavoritesStore.removeFavorite(activity.m3uFavorites.get(position), PortalUtils.portalUserId);
    Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();

    // Clear the current favorites list and re-add updated favorites
    activity.m3uFavorites.clear();
    activity.m3uFavorites.addAll(activity.m3uFavoritesStore.getFavorites(PortalUtils.portalUserId));

    // Notify the adapters that the data has changed
    activity.m3uChannelAdapter.notifyDataSetChanged();
    activity.m3uFavoritesAdapter.notifyDataSetChanged();

    // Return false to indicate the listener did not consume the event
    return false;
  }

  public RadioFavoriteListener(RadioPlayerActivity radioPlayerActivity) {
    activity = radioPlayerActivity;
  }
}
