package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.settings.PortalUtils;
import com.torrezo.client.NormalRadioPlayerActivity;

/**
 * A long press on a favourite removes it and reloads the list from m3uDatabase.
 */
public final class NormalRadioFavoriteListener implements AdapterView.OnItemLongClickListener {
  public final NormalRadioPlayerActivity activity;

  /**
   * The item is read from m3uFavorites by position before the list is cleared, so this order must
   * stay.
   */
  @Override
  public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Set the flag to true, indicating a long press has occurred
    activity.isLoading = true;

    // Reset the flag after 700 milliseconds
    new Handler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        // isLoading stays true for 700 ms after each press. new Handler() needs a Looper on the
        // calling thread.
        activity.isLoading = false;
      }
    }, 700);
    // Remove the selected channel from the favorites
    activity.m3uDatabase.removeFavorite(activity.m3uFavorites.get(position), PortalUtils.portalUserId);
    // Show a toast indicating the removal
    Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();
    // Clear the existing favorites list
    activity.m3uFavorites.clear();
    // Retrieve the updated list of favorites
    activity.m3uFavorites.addAll(activity.m3uDatabase.getFavorites(PortalUtils.portalUserId));
    // Notify the adapters that the data has changed
    activity.m3uChannelAdapter.notifyDataSetChanged();
    activity.favoriteRadioAdapter.notifyDataSetChanged();
    // Return false to allow other listeners to process this event
    return false;
  }

  public NormalRadioFavoriteListener(NormalRadioPlayerActivity radioActivity) {
    activity = radioActivity;
  }
}
