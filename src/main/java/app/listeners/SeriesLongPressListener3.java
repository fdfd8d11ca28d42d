/*
 * Handles a long press on a series item in NormalSeriesM3u. It first marks the activity dirty for
 * 700 ms and then branches on selectedCategoryIndex. The values 1, 2 and 3 remove the pressed
 * series from the favorite, history or watch-later store for the current portal user, reload
 * displayedSeries from that store and refresh the adapter. Any other value opens a small dialog
 * whose button labels show whether the series is already favorited or scheduled. Every path
 * returns false, so the long press is not reported as handled.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.settings.PortalUtils;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.R;
import com.torrezo.client.SeriesWatchLaterClickListener;

/**
 * Long-press handler of the series list in NormalSeriesM3u.
 * In the Favorite, History and Watch Later categories it removes the series from that list,
 * otherwise it shows a dialog to favorite the series or add it to watch later.
 */
public final class SeriesLongPressListener3 implements AdapterView.OnItemLongClickListener {
    public final NormalSeriesM3u activity;

    public SeriesLongPressListener3(NormalSeriesM3u activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Each press sets isDirty and schedules its own reset. For presses at 0 ms and 500 ms, the
        // flag is cleared at 700 ms by the first runnable, even though the second press set it
        // again, and is cleared once more at 1200 ms.
        activity.isDirty = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.isDirty = false;
            }
        }, 700L);

        if (activity.selectedCategoryIndex == 1) {
            // The item is read from displayedSeries before the list is cleared. The list is then
            // refilled from the store, so positions follow the store's current contents.
            activity.favoriteStore.remove(activity.displayedSeries.get(position), PortalUtils.portalUserId);
            activity.displayedSeries.clear();
            activity.displayedSeries.addAll(activity.favoriteStore.getAll(PortalUtils.portalUserId));
            Toast.makeText(activity, "Series Removed From Favorite", Toast.LENGTH_SHORT).show();
            activity.seriesAdapter.notifyDataSetChanged();
            return false;
        }
        if (activity.selectedCategoryIndex == 2) {
            activity.historyStore.remove(activity.displayedSeries.get(position), PortalUtils.portalUserId);
            activity.displayedSeries.clear();
            activity.displayedSeries.addAll(activity.historyStore.getAll(PortalUtils.portalUserId));
            Toast.makeText(activity, "Series Removed From History", Toast.LENGTH_SHORT).show();
            activity.seriesAdapter.notifyDataSetChanged();
            return false;
        } else if (activity.selectedCategoryIndex == 3) {
            activity.watchLaterStore.remove(activity.displayedSeries.get(position), PortalUtils.portalUserId);
            activity.displayedSeries.clear();
            activity.displayedSeries.addAll(activity.watchLaterStore.getSeriesList(PortalUtils.portalUserId));
            activity.seriesAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "Series Removed From Watch Later", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            try {
                Dialog longPressDialog = new Dialog(activity);
                LayoutInflater inflater = LayoutInflater.from(activity);
                View dialogView = inflater.inflate(R.layout.long_press_dialog, null);
                RelativeLayout mainLayout = (RelativeLayout) dialogView.findViewById(R.id.long_press_dialog_root);
                Button favoriteBtn = (Button) dialogView.findViewById(R.id.favourite_btn);
                // The label is chosen by looking up the series id, as a String, for the current
                // user: "Favorited" if it is stored and "Favorite" if not.
                favoriteBtn.setText(activity.favoriteStore.contains(
                        String.valueOf(activity.displayedSeries.get(position).getSeriesId()),
                        PortalUtils.portalUserId
                ) ? "Favorited" : "Favorite");
                Button towatchBtn = (Button) dialogView.findViewById(R.id.share_btn);
                Button watchLaterBtn = (Button) dialogView.findViewById(R.id.watch_later_btn);
                // The series id string is searched in the user's watch-later id collection. If it
                // is found the label is "Scheduled", otherwise "Watch Later".
                watchLaterBtn.setText(
                        activity.watchLaterStore.getSeriesIds(PortalUtils.portalUserId)
                                .contains(String.valueOf(activity.displayedSeries.get(position).getSeriesId()))
                                ? "Scheduled" : "Watch Later"
                );
                // The share and external-player buttons are hidden, leaving only the favorite and
                // watch-later buttons visible. The share button still gets a dismiss listener
                // below.
                towatchBtn.setVisibility(View.GONE);
                ((Button) dialogView.findViewById(R.id.external_player_btn)).setVisibility(View.GONE);
                // The sizes scale with screen density. At density 2.0 the root layout is 320 by
                // 240 pixels.
                mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        (int) (activity.displayMetrics.density * 160.0f),
                        (int) (activity.displayMetrics.density * 120.0f)
                ));
                // The title feature must be requested before setContentView, or Android throws.
                longPressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                longPressDialog.setContentView(dialogView);
                try {
                    longPressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                watchLaterBtn.setOnClickListener(new SeriesWatchLaterClickListener(position, longPressDialog, activity));
                // The favorite button is given DismissAndPlayClickListener with the same position
                // and dialog as the watch-later button.
                favoriteBtn.setOnClickListener(new DismissAndPlayClickListener(position, longPressDialog, activity));
                towatchBtn.setOnClickListener(new DismissDialogClickListener10(longPressDialog));
                longPressDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                longPressDialog.show();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
