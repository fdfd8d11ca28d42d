/*
 * Handles a long press on an item of the NormalSeriesStalker series grid. On the favourites,
 * history and watch-later categories (categoryIndex 1, 2, 3), it removes the pressed item from the
 * matching store, reloads seriesList from that store and refreshes the adapter. On any other
 * category it opens a small dialog whose favourite and watch-later buttons act on that item. In
 * every case isPending is raised for 700 ms.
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

import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.R;
import com.torrezo.client.WatchLaterClickListener9;

import app.settings.PortalUtils;

public final class SeriesLongPressListener implements AdapterView.OnItemLongClickListener {
   public final NormalSeriesStalker stalker;

    public SeriesLongPressListener(NormalSeriesStalker stalker) {
        this.stalker= stalker;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {
        // A second long press inside the 700 ms window posts another task, and the first one
        // clears the flag early.
        stalker.isPending = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stalker.isPending = false;
            }
        }, 700);

        if (stalker.categoryIndex == 1) {

            // The item is read before clear(), so position still refers to the list the user
            // pressed.
            stalker.favouriteStore.removeItem(stalker.seriesList.get(position), PortalUtils.cachedVersion);
            stalker.seriesList.clear();
            // clear and addAll refill the same list object rather than replacing it, then
            // notifyDataSetChanged redraws the grid.
            stalker.seriesList.addAll(stalker.favouriteStore.getSeriesData(PortalUtils.cachedVersion));
            stalker.seriesAdapter.notifyDataSetChanged();
            Toast.makeText(stalker, "Series Removed From Favorite", Toast.LENGTH_SHORT).show();
        } else if (stalker.categoryIndex == 2) {
            //History
            stalker.historyStore.removeItem(stalker.seriesList.get(position), PortalUtils.cachedVersion);
            stalker.seriesList.clear();
            stalker.seriesList.addAll(stalker.historyStore.loadSeriesDatums(PortalUtils.cachedVersion));
            Toast.makeText(stalker, "Movie Removed From History", Toast.LENGTH_SHORT).show();
            stalker.seriesAdapter.notifyDataSetChanged();
        } else if (stalker.categoryIndex == 3) {

            stalker.watchLaterStore.deleteItem(stalker.seriesList.get(position), PortalUtils.cachedVersion);
            stalker.seriesList.clear();
            stalker.seriesList.addAll(stalker.watchLaterStore.getList(PortalUtils.cachedVersion));
            stalker.seriesAdapter.notifyDataSetChanged();
            Toast.makeText(stalker, "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
        } else {
            try {

                final Dialog dialog = new Dialog(stalker);
                View dialogView = LayoutInflater.from(stalker).inflate(R.layout.long_press_dialog, null);
                RelativeLayout dLayout = (RelativeLayout) dialogView.findViewById(R.id.long_press_dialog_root);
                Button favourite_btn = (Button) dialogView.findViewById(R.id.favourite_btn);
                // Ids are compared as text, so both store lookups use String.valueOf of the item
                // id.
                String tempResult = String.valueOf(stalker.seriesList.get(position).getId());
                if (stalker.favouriteStore.contains(tempResult, PortalUtils.cachedVersion)) {
                    favourite_btn.setText("Favorited");
                } else {
                    favourite_btn.setText("Favorite");
                }

                Button shareButton = (Button) dialogView.findViewById(R.id.share_btn);
                Button watchLater_btn = (Button) dialogView.findViewById(R.id.watch_later_btn);
                Button externalPlayerButton = (Button) dialogView.findViewById(R.id.external_player_btn);
                // The external player and share buttons are hidden; the share button still gets a
                // dismiss listener below.
                externalPlayerButton.setVisibility(View.GONE);
                if (stalker.watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(stalker.seriesList.get(position).getId()))) {
                    watchLater_btn.setText("Scheduled");
                } else {
                    watchLater_btn.setText("Watch Later");
                }
                shareButton.setVisibility(View.GONE);
                // Sizes are in dp scaled by screen density: at density 2.0 the dialog root is 320
                // by 240 pixels.
                int width = (int) (160 * stalker.displayMetrics.density);
                int height = (int) (120 * stalker.displayMetrics.density);
                dLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                // A failure to set the transparent background is printed, and the dialog is still
                // shown.
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                watchLater_btn.setOnClickListener(new WatchLaterClickListener9(position, dialog, stalker));
                // The favourite button is wired to SeriesOpenClickListener with the same position
                // and dialog.
                favourite_btn.setOnClickListener(new SeriesOpenClickListener(position, dialog, stalker));
                shareButton.setOnClickListener(new DismissDialogClickListener5(dialog));
                // The window animation is set before show() so it applies when the dialog appears.
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            } catch (Exception ex) {
                // Any error while building the dialog is printed, and no dialog appears.
                ex.printStackTrace();
            }
        }
        // Returning false reports the long press as not consumed, so other long-press handling,
        // such as a registered context menu, may still run.
        return false;
    }

}
