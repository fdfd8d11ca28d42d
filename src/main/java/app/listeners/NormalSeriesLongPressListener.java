/*
 * Long-press handler for the series grid whose behaviour depends on selectedCategoryIndex. For
 * indexes 1, 2 and 3 it removes the pressed series from the favourite, history or watch-later
 * store, reloads displayedSeries from that store and refreshes the adapter. For any other index it
 * opens a small dialog with favourite and watch-later toggles for that series. Every store call is
 * keyed by PortalUtils.cachedVersion.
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
import com.torrezo.client.NormalSeriesStalkerII;
import com.torrezo.client.R;

public final class NormalSeriesLongPressListener implements AdapterView.OnItemLongClickListener {
    public final NormalSeriesStalkerII seriesActivity;

    public NormalSeriesLongPressListener(NormalSeriesStalkerII activity) {
        this.seriesActivity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long curr_id) {
        // loadingFlag stays true for 700 ms after each long press; the Handler is created on the
        // calling thread, which is the main looper for this UI callback, and the posted Runnable
        // clears the flag.
        seriesActivity.loadingFlag = true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seriesActivity.loadingFlag = false;
            }
        }, 700);
        // The item at i is read before displayedSeries is cleared, so the removal targets the
        // pressed series; clearing first would make get(i) throw.
        if (seriesActivity.selectedCategoryIndex == 1) {
            seriesActivity.favouriteStore.remove(seriesActivity.displayedSeries.get(i), PortalUtils.cachedVersion);
            seriesActivity.displayedSeries.clear();
            // The list is rebuilt from the store rather than removing index i in place, so it
            // shows exactly what the store now holds.
            seriesActivity.displayedSeries.addAll(seriesActivity.favouriteStore.getSeriesData(PortalUtils.cachedVersion));
            seriesActivity.channelsAdapter.notifyDataSetChanged();
            Toast.makeText(seriesActivity, "Series Removed From Favorite", Toast.LENGTH_SHORT).show();
        } else if (seriesActivity.selectedCategoryIndex == 2) {
            seriesActivity.historyStore.remove(seriesActivity.displayedSeries.get(i), PortalUtils.cachedVersion);
            seriesActivity.displayedSeries.clear();
            seriesActivity.displayedSeries.addAll(seriesActivity.historyStore.loadSeriesDatums(PortalUtils.cachedVersion));
            Toast.makeText(seriesActivity, "Movie Removed From History", Toast.LENGTH_SHORT).show();
            seriesActivity.channelsAdapter.notifyDataSetChanged();
        } else if (seriesActivity.selectedCategoryIndex == 3) {
            seriesActivity.watchLaterStore.removeEntry(seriesActivity.displayedSeries.get(i), PortalUtils.cachedVersion);
            seriesActivity.displayedSeries.clear();
            seriesActivity.displayedSeries.addAll(seriesActivity.watchLaterStore.getEntries(PortalUtils.cachedVersion));
            seriesActivity.channelsAdapter.notifyDataSetChanged();
            Toast.makeText(seriesActivity, "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
        } else {
            // For other categories, the button labels reflect the current state: "Favorited" if
            // the series id, as a string, is in the favourite store, and "Scheduled" if it is
            // among the watch-later VOD ids.
            try {
                Dialog dialog = new Dialog(seriesActivity);
                View dialogView = LayoutInflater.from(seriesActivity).inflate(R.layout.long_press_dialog, null);
                RelativeLayout rootLayout = (RelativeLayout) dialogView.findViewById(R.id.long_press_dialog_root);
                Button favoriteButton = dialogView.findViewById(R.id.favourite_btn);
                favoriteButton.setText(
                        seriesActivity.favouriteStore.containsId(String.valueOf(seriesActivity.displayedSeries.get(i).getId()), PortalUtils.cachedVersion) ? "Favorited" : "Favorite");
                Button shareButton = dialogView.findViewById(R.id.share_btn);
                Button watchLaterButton = (Button) dialogView.findViewById(R.id.watch_later_btn);
                Button externalPlayerButton = (Button) dialogView.findViewById(R.id.external_player_btn);
                // The external-player and share buttons are hidden; the share button still gets a
                // dismiss listener below.
                externalPlayerButton.setVisibility(View.GONE);
                watchLaterButton.setText(
                        seriesActivity.watchLaterStore.getVodIds(PortalUtils.cachedVersion)
                                .contains(
                                        String.valueOf(seriesActivity.displayedSeries.get(i).getId()))
                                ? "Scheduled"
                                : "Watch Later");
                shareButton.setVisibility(View.GONE);
                // The root is sized 160 by 120 dp using display density, for example 320 by 240
                // pixels at density 2.0, with the float result truncated by the int cast.
                rootLayout.setLayoutParams(
                        new ViewGroup.LayoutParams(
                                (int) ((float) 160 * seriesActivity.displayMetrics.density),
                                (int) ((float) 120 * seriesActivity.displayMetrics.density)));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                // A failure while making the background transparent is logged and the dialog still
                // opens.
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both toggles receive position i, the dialog and the activity, so they act on the
                // same displayedSeries entry the labels were computed from.
                watchLaterButton.setOnClickListener(
                        new com.torrezo.client.WatchLaterToggleClickListener(
                                i, dialog, seriesActivity));
                favoriteButton.setOnClickListener(
                        new DismissAndRunClickListener(i, dialog, seriesActivity));
                shareButton.setOnClickListener(new DismissDialogClickListener4(dialog));
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns false for every category, so the long press is never marked as consumed.
        return false;
    }
}
