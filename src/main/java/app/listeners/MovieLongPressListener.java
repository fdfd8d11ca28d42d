/*
 * Handles a long press in the NormalMoviesStalkerII VOD grid and sets focusLock for 700 ms. It
 * then acts on categoryIndex. For 1, 2 and 3, it removes the pressed movie from the favourite,
 * history or watch-later store, reloads vodList from that store, refreshes the grid and shows a
 * toast. Any other category opens a long-press dialog whose buttons go to download, external
 * player, favourite, share and watch-later listeners. Every store call passes
 * PortalUtils.cachedVersion. Both return paths give true, so the long press is consumed and is not
 * also handled as a click.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;
import com.torrezo.client.WatchLaterClickListener2;

public final class MovieLongPressListener implements AdapterView.OnItemLongClickListener {
    public final NormalMoviesStalkerII stalker;

    public MovieLongPressListener(NormalMoviesStalkerII page) {
        this.stalker = page;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // focusLock stays true for 700 ms. The Runnable posted to the calling thread's looper then
        // clears it.
        this.stalker.focusLock = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                MovieLongPressListener.this.stalker.focusLock = false;
            }
        }, 700);

        String message;
        if (this.stalker.categoryIndex == 1) {
            // The item at position is removed before vodList is cleared. The list is then rebuilt
            // from the store instead of being edited in place, so it shows exactly what the store
            // holds.
            this.stalker.favouriteStore.remove(this.stalker.vodList.get(position), PortalUtils.cachedVersion);
            this.stalker.vodList.clear();
            this.stalker.vodList.addAll(this.stalker.favouriteStore.getAll(PortalUtils.cachedVersion));
            // The favourites branch expects vodGridAdapter to exist already. Only the other two
            // branches create it.
            this.stalker.vodGridAdapter.notifyDataSetChanged();
            message = "Movie Removed from Favorite....";
        } else if (this.stalker.categoryIndex == 2) {
            this.stalker.historyStore.remove(this.stalker.vodList.get(position), PortalUtils.cachedVersion);
            this.stalker.vodList.clear();
            this.stalker.vodList.addAll(this.stalker.historyStore.getAll(PortalUtils.cachedVersion));
            // If history has no adapter yet, one is built over vodList and attached, after the
            // grid's adapter is first set to null.
            if (this.stalker.vodGridAdapter == null) {
                this.stalker.vodGridAdapter = this.stalker.new VodGridAdapter(this.stalker.vodList);
                this.stalker.vodGrid.setAdapter(null);
                this.stalker.vodGrid.setAdapter(this.stalker.vodGridAdapter);
            } else {
                this.stalker.vodGridAdapter.notifyDataSetChanged();
            }
            message = "Movie Removed from History....";
        } else if (this.stalker.categoryIndex == 3) {
            this.stalker.watchLaterStore.remove(this.stalker.vodList.get(position), PortalUtils.cachedVersion);
            this.stalker.vodList.clear();
            this.stalker.vodList.addAll(this.stalker.watchLaterStore.getAll(PortalUtils.cachedVersion));
            // Watch later follows the same create-or-refresh rule for the adapter as history.
            if (this.stalker.vodGridAdapter == null) {
                this.stalker.vodGridAdapter = this.stalker.new VodGridAdapter(this.stalker.vodList);
                this.stalker.vodGrid.setAdapter(null);
                this.stalker.vodGrid.setAdapter(this.stalker.vodGridAdapter);
            } else {
                this.stalker.vodGridAdapter.notifyDataSetChanged();
            }
            message = "Movie Removed from Watch Later....";
        } else {
            try {
                // The genre is looked up by the movie's categoryId and passed on to the
                // watch-later listener.
                GenresJ genre = StalkerChannelManager.numberMap.get(this.stalker.vodList.get(position).categoryId);
                final Dialog dialog = new Dialog(this.stalker);
                View layout = LayoutInflater.from(this.stalker).inflate(R.layout.long_press_dialog, null);
                Button vlcBtn = layout.findViewById(R.id.external_player_btn);
                Button downloadBtn = layout.findViewById(R.id.download_btn);
                RelativeLayout rlBg = layout.findViewById(R.id.long_press_dialog_root);

                downloadBtn.setVisibility(View.VISIBLE);

                downloadBtn.setOnClickListener(new VodLinkClickListener(this.stalker));
                vlcBtn.setOnClickListener(new StalkerRetryDialogListener(this.stalker, dialog));

                Button favouriteButton = layout.findViewById(R.id.favourite_btn);
                // The favourite label parses the movie id with Integer.parseInt. A non-numeric id
                // throws, the outer catch prints it, and no dialog is shown.
                favouriteButton.setText(this.stalker.favouriteStore.contains(Integer.parseInt(this.stalker.vodList.get(position).getId()), PortalUtils.cachedVersion) ? "Favorited" : "Favorite");

                Button shareButton = layout.findViewById(R.id.share_btn);

                Button watchLaterButton = layout.findViewById(R.id.watch_later_btn);
                // Watch-later state is checked against the store's id list for the cached version,
                // again using the parsed id.
                watchLaterButton.setText(this.stalker.watchLaterStore.getIds(PortalUtils.cachedVersion).contains(
                        Integer.parseInt(this.stalker.vodList.get(position).getId()))
                        ? "Scheduled" : "Watch Later");

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layout);

                // The background call has its own try block, so a failure there does not abandon
                // the dialog.
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                watchLaterButton.setOnClickListener(new WatchLaterClickListener2(this.stalker, genre, position, dialog));
                favouriteButton.setOnClickListener(new DismissAndSelectListener(this.stalker, dialog, position));
                shareButton.setOnClickListener(new MacAddressDialogClickListener5(this.stalker, dialog, position));

                // The exit animation style is set before show so it applies to this dialog window.
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();

                // The root's height is set after show to 250 dp converted to pixels with the
                // screen density. For example, a density of 2.0 gives 500 px.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBg.getLayoutParams();
                layoutParams.height = (int) (this.stalker.getResources().getDisplayMetrics().density * 250.0F);
                rlBg.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog path returns here without a toast, since it sets no message.
            return true;
        }

        // Only the three removal branches reach this toast.
        Toast.makeText(this.stalker, message, Toast.LENGTH_SHORT).show();
        return true;
    }
}
