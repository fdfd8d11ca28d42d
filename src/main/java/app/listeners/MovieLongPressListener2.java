/*
 * Handles long presses in the movie grid of NormalMoviesM3u. On tabIndex 1, 2 and 3 (favourites,
 * history, watch later) it removes the movie from the matching store, reloads displayedChannels
 * from that store and refreshes the adapter. On any other tab it opens a long-press dialog whose
 * external player, favourite, share, watch-later and download buttons are wired to their own
 * listeners. isFirstLoad is raised for 700 ms around each press.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.MovieWatchLaterClickListener2;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

public final class MovieLongPressListener2 implements AdapterView.OnItemLongClickListener {
    public final NormalMoviesM3u activity;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag is set true now and a posted runnable resets it to false 700 ms later, on the
        // thread that created the Handler.
        this.activity.isFirstLoad = true;
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.isFirstLoad = false;
            }
        }, 700L);
        if (this.activity.tabIndex == 1) {
            // The movie is read from displayedChannels before the list is cleared; clearing first
            // would lose it or throw for that position.
            this.activity.favoriteStore.removeMovie(this.activity.displayedChannels.get(position), PortalUtils.portalUserId);
            this.activity.displayedChannels.clear();
            // The whole list is replaced with the store's current contents rather than dropping
            // one entry.
            this.activity.displayedChannels.addAll(this.activity.favoriteStore.getChannels(PortalUtils.portalUserId));
            this.activity.channelAdapter.notifyDataSetChanged();
            Toast.makeText(this.activity, "Movie Removed From Favorite", Toast.LENGTH_SHORT).show();
        } else if (this.activity.tabIndex == 2) {
            this.activity.historyStore.removeMovie(this.activity.displayedChannels.get(position), PortalUtils.portalUserId);
            this.activity.displayedChannels.clear();
            this.activity.displayedChannels.addAll(this.activity.historyStore.getChannels(PortalUtils.portalUserId));
            Toast.makeText(this.activity, "Movie Removed From History", Toast.LENGTH_SHORT).show();
            this.activity.channelAdapter.notifyDataSetChanged();
        } else if (this.activity.tabIndex == 3) {
            // This tab removes the activity's selectedChannel rather than the item at the pressed
            // position.
            this.activity.watchLaterStore.removeFromWatchLater(this.activity.selectedChannel, PortalUtils.portalUserId);
            this.activity.displayedChannels.clear();
            this.activity.displayedChannels.addAll(this.activity.watchLaterStore.getWatchLaterMovies(PortalUtils.portalUserId));
            this.activity.channelAdapter.notifyDataSetChanged();
            Toast.makeText(this.activity, "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Looked up from the pressed movie's category id and passed to the watch-later
                // listener below.
                MovieCategory selectedMCategory = MovieCategory.lookupCategoryByNumber(this.activity.displayedChannels.get(position).getCategoryId());
                Dialog dialog = new Dialog(this.activity);
                View layoutView = LayoutInflater.from(this.activity).inflate(R.layout.long_press_dialog, null);
                Button btnMoreTracks = (Button)layoutView.findViewById(R.id.external_player_btn);
                btnMoreTracks.setOnClickListener(new AppChooserClickListener(activity, dialog));
                Button btnFav = (Button)layoutView.findViewById(R.id.favourite_btn);
                // Integer.parseInt throws on a non-numeric stream id; the outer catch then drops
                // the whole dialog without showing it.
                btnFav.setText(this.activity.favoriteStore.isFavorite(Integer.parseInt(this.activity.displayedChannels.get(position).getStreamId()), PortalUtils.portalUserId) ? "Favorited" : "Favorite");

                RelativeLayout rLayout = layoutView.findViewById(R.id.long_press_dialog_root);

                Button btnShare = (Button)layoutView.findViewById(R.id.share_btn);
                Button btnWatchLater = (Button)layoutView.findViewById(R.id.watch_later_btn);
                Button downloadBtn = (Button)layoutView.findViewById(R.id.download_btn);
                downloadBtn.setVisibility(View.VISIBLE);
                downloadBtn.setOnClickListener(new MovieDownloadClickListener2(this.activity, dialog));
                // The label reads "Scheduled" when the movie's stream id is among the user's
                // watch-later ids, otherwise "Watch Later".
                btnWatchLater.setText(this.activity.watchLaterStore.getWatchLaterIds(PortalUtils.portalUserId).contains(Integer.parseInt(this.activity.displayedChannels.get(position).getStreamId())) ? "Scheduled" : "Watch Later");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layoutView);

                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                btnWatchLater.setOnClickListener(new MovieWatchLaterClickListener2(this.activity, selectedMCategory, dialog));
                btnFav.setOnClickListener(new MovieSelectClickListener(activity, dialog, position));
                btnShare.setOnClickListener(new MacAddressClickListener(activity, dialog));
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
                // Resized after show: the root gets a fixed height of 250 dp converted to pixels,
                // e.g. 500 px at density 2.0, truncated toward zero by the int cast.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rLayout.getLayoutParams();
                layoutParams.height = (int) (250 * this.activity.getResources().getDisplayMetrics().density);
                rLayout.setLayoutParams(layoutParams);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Returns true for every tab, so the long press is always consumed.
        return true;

    }

    public MovieLongPressListener2(NormalMoviesM3u activity) {
        super();
        this.activity = activity;
    }
}
