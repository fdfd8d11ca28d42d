/*
 * Handles a long press on a movie row and acts on activity.selectedTabIndex. Tabs 1, 2 and 3
 * remove the pressed movie from the favourite, history or watch-later store for
 * PortalUtils.portalUserId. They then reload displayedChannels from that store, refresh
 * channelAdapter and show a toast. Any other tab opens a dialog of actions for the movie, and each
 * button gets its own listener together with the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;
import com.torrezo.client.WatchLaterClickListener8;

public final class LongPressItemListener implements AdapterView.OnItemLongClickListener {

    public final NormalMoviesM3uII activity;

    public LongPressItemListener(NormalMoviesM3uII activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        NormalMoviesM3uII activity = this.activity;
        // isPaused stays set for 700 ms and is cleared by a Handler on the current thread's
        // looper. The clear is already posted, so it still runs when a branch below throws or
        // returns early.
        activity.isPaused = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LongPressItemListener.this.activity.isPaused = false;
            }
        }, 700);
        String str;
        NormalMoviesM3uII activity2 = this.activity;
        // Each removal branch reads displayedChannels.get(position) before clearing the list, then
        // rebuilds the list from the store. The adapter therefore shows the store's current
        // contents rather than the old list minus one row.
        if (activity2.selectedTabIndex == 1) {
            Context context = this.activity;
            activity2.favoriteStore.remove(activity2.displayedChannels.get(position), PortalUtils.portalUserId);
            NormalMoviesM3uII activity3 = this.activity;
            activity3.displayedChannels.clear();
            activity3.displayedChannels.addAll(activity3.favoriteStore.getFavourites(PortalUtils.portalUserId));
            this.activity.channelAdapter.notifyDataSetChanged();
            str = "Movie Removed From Favorite";
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        } else {
            String watchLaterLabel;
            Context context;
            NormalMoviesM3uII activity4 = this.activity;
            if (activity4.selectedTabIndex == 2) {
                context = activity4;
                activity4.historyStore.remove(activity4.displayedChannels.get(position), PortalUtils.portalUserId);
                NormalMoviesM3uII activity5 = this.activity;
                activity5.displayedChannels.clear();
                // Here the toast comes before notifyDataSetChanged, and the method returns at once
                // instead of reaching the final return.
                activity5.displayedChannels.addAll(activity5.historyStore.getHistory(PortalUtils.portalUserId));
                Toast.makeText(context, "Movie Removed From History", Toast.LENGTH_SHORT).show();
                this.activity.channelAdapter.notifyDataSetChanged();
                return true;
            } else {
                NormalMoviesM3uII activity6 = this.activity;
                if (activity6.selectedTabIndex == 3) {
                    context = activity6;
                    // Tab 3 removes the item at position.
                    activity6.watchLaterStore.remove(activity6.displayedChannels.get(position), PortalUtils.portalUserId);
                    NormalMoviesM3uII activity7 = this.activity;
                    activity7.displayedChannels.clear();
                    // The list is reloaded with getWatchLaterList, not the scheduled-id set used
                    // for the dialog label below.
                    activity7.displayedChannels.addAll(activity7.watchLaterStore.getWatchLaterList(PortalUtils.portalUserId));
                    this.activity.channelAdapter.notifyDataSetChanged();
                    str = "Movie Removed From Watch Later";
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The category is found from the pressed movie's category id and later
                        // handed to WatchLaterClickListener8.
                        final MovieCategory category = MovieCategory.lookupCategoryByNumber(this.activity.displayedChannels.get(position).getCategoryId());
                        final Dialog dialog = new Dialog(this.activity);
                        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.long_press_dialog, null);
                        ((Button) inflate.findViewById(R.id.external_player_btn)).setOnClickListener(new MovieSourceChooserClickListener(this.activity, dialog));
                        Button favouriteBtn = (Button) inflate.findViewById(R.id.favourite_btn);
                        // Integer.parseInt on getStreamId throws for a non-numeric id; that lands
                        // in the catch below and no dialog is shown. A favourite movie reads
                        // "Favorited", others "Favorite".
                        favouriteBtn.setText(this.activity.favoriteStore.isFavourite(Integer.parseInt(this.activity.displayedChannels.get(position).getStreamId()), PortalUtils.portalUserId) ? "Favorited" : "Favorite");
                        RelativeLayout root = inflate.findViewById(R.id.long_press_dialog_root);
                        Button btnShareMAC = (Button) inflate.findViewById(R.id.share_btn);
                        Button btnWatchLater = (Button) inflate.findViewById(R.id.watch_later_btn);
                        Button btnDownlaod = (Button) inflate.findViewById(R.id.download_btn);
                        btnDownlaod.setVisibility(View.VISIBLE);
                        btnDownlaod.setOnClickListener(new MovieDownloadClickListener5(this.activity, dialog));
                        // The watch-later button reads "Scheduled" when the stream id is in the
                        // user's scheduled id set, otherwise "Watch Later".
                        if (this.activity.watchLaterStore.getScheduledIds(PortalUtils.portalUserId).contains(Integer.valueOf(Integer.parseInt(this.activity.displayedChannels.get(position).getStreamId())))) {
                            watchLaterLabel = "Scheduled";
                        } else {
                            watchLaterLabel = "Watch Later";
                        }
                        btnWatchLater.setText(watchLaterLabel);
                        // requestWindowFeature must precede setContentView. The transparent
                        // background has its own try so a failure there still lets the dialog
                        // open.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(inflate);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        btnWatchLater.setOnClickListener(new WatchLaterClickListener8(this.activity, category, dialog));
                        favouriteBtn.setOnClickListener(new MoviesItemClickListener(this.activity, dialog, position));
                        btnShareMAC.setOnClickListener(new MacAddressDialogClickListener11(this.activity, dialog));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
                        // The root is resized after show() to 250 dp converted to pixels with the
                        // screen density, truncated to int. At density 2.0 this gives 500 px, and
                        // at 1.5 it gives 375.
                        layoutParams.height = (int) (250.0f * this.activity.getResources().getDisplayMetrics().density);
                        root.setLayoutParams(layoutParams);
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }

                }
            }
        }
        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click for it.
        return true;
    }
}
