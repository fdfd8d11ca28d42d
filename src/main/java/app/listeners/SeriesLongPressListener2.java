/*
 * Handles a long press on a series in the series grid. In categories 1, 2 and 3, the pressed
 * series is removed from the favorites, history or watch-later store for the current portal user.
 * The shown list is then reloaded from that store, a toast is shown and the adapter is refreshed.
 * Any other category opens a small dialog whose favourite and watch-later buttons are labelled
 * from the current store state and handled by their own listeners. Every branch returns false, so
 * the long click is never reported as consumed.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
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

import com.torrezo.client.NormalSeriesM3uII;
import com.torrezo.client.R;

import java.util.Vector;

public final class SeriesLongPressListener2 implements AdapterView.OnItemLongClickListener {
    public final NormalSeriesM3uII screen;

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Suppress the item click that follows the long press
        this.screen.trailerPlaying = true;
        // A new Handler binds to the calling thread's looper, here the UI thread, and clears the
        // flag 700 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                SeriesLongPressListener2.this.screen.trailerPlaying = false;
            }
        }, 700);
        if (this.screen.categoryIndex == 1) {
            // The item at i is read before the list is cleared. The list is then rebuilt in the
            // store's order, so later positions may shift.
            this.screen.favorites.removeSeries(this.screen.shownSeries.get(i), PortalUtils.portalUserId);
            this.screen.shownSeries.clear();
            this.screen.shownSeries.addAll(this.screen.favorites.getSeries(PortalUtils.portalUserId));
            Toast.makeText((Context) this.screen, "Series Removed From Favorite", Toast.LENGTH_SHORT).show();
            this.screen.adapter.notifyDataSetChanged();
            return false;
        } else if (this.screen.categoryIndex == 2) {
            this.screen.historyStore.removeSeries(this.screen.shownSeries.get(i), PortalUtils.portalUserId);
            this.screen.shownSeries.clear();
            this.screen.shownSeries.addAll(this.screen.historyStore.getSeries(PortalUtils.portalUserId));
            Toast.makeText((Context) this.screen, "Series Removed From History", Toast.LENGTH_SHORT).show();
            this.screen.adapter.notifyDataSetChanged();
            return false;
        } else if (this.screen.categoryIndex == 3) {
            this.screen.watchLaterStore.removeSeries(this.screen.shownSeries.get(i), PortalUtils.portalUserId);
            this.screen.shownSeries.clear();
            // The watch-later list is reloaded with getChannels rather than getSeries.
            this.screen.shownSeries.addAll(this.screen.watchLaterStore.getChannels(PortalUtils.portalUserId));
            this.screen.adapter.notifyDataSetChanged();
            Toast.makeText((Context) this.screen, "Series Removed From Watch Later", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            try {

                Dialog mDialog = new Dialog((Context)this.screen);
                View dialogView = LayoutInflater.from(this.screen).inflate(R.layout.long_press_dialog,null);
                RelativeLayout linearLayout = (RelativeLayout)dialogView.findViewById(R.id.long_press_dialog_root);

                Button wl = (Button)dialogView.findViewById(R.id.favourite_btn);
                // The series id as text is the key for both the favourite lookup and the
                // watch-later lookup.
                String seriesId = String.valueOf(this.screen.shownSeries.get(i).getSeriesId());
                boolean isFavorite = this.screen.favorites.isFavorite(seriesId, PortalUtils.portalUserId);
                // Labels show the state at the moment the dialog opens and are not updated by this
                // listener.
                String favourite = isFavorite ? "Favorited" : "Favorite";

                wl.setText(favourite);






                Button playbtn = (Button)dialogView.findViewById(R.id.share_btn);
                Button playlaterbtn = (Button)dialogView.findViewById(R.id.watch_later_btn);

                Vector<String> scheduled = this.screen.watchLaterStore.getSeriesIds(PortalUtils.portalUserId);


                boolean ssschedue = scheduled.contains(String.valueOf(this.screen.shownSeries.get(i).getSeriesId()));


                String watchLater = ssschedue ? "Scheduled" : "Watch Later";

               playlaterbtn.setText(watchLater);

                // Share and external player are hidden, so of these four buttons only favourite
                // and watch later stay visible.
                playbtn.setVisibility(View.GONE);
                (dialogView.findViewById(R.id.external_player_btn)).setVisibility(View.GONE);

               // The root is sized 160 by 120 density-independent pixels; at density 2.0 that is
               // 320 by 240 pixels.
               final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)(160 * this.screen.displayMetrics.density), (int) (120 * this.screen.displayMetrics.density));

               linearLayout.setLayoutParams(params);

                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(dialogView);


                try {
                    // A failure to clear the background is logged, and the dialog still opens.
                    mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);



                } catch (Exception e) {
                    e.printStackTrace();
                }



                // Each button listener gets the position, the dialog and the screen.
                playlaterbtn.setOnClickListener(new com.torrezo.client.WatchLaterClickListener7(i, mDialog, this.screen));

                wl.setOnClickListener(new SeriesLongPressActionListener(i, mDialog, this.screen));

                playbtn.setOnClickListener(new DismissDialogClickListener6(mDialog));

                // The exit animation style is set on the window attributes before show.
                mDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                mDialog.show();

            } catch (Exception e) {
                // Any failure while building the dialog is logged and no dialog appears; the press
                // still returns false.
                e.printStackTrace();
            }
            return false;
        }
    }

    public SeriesLongPressListener2(NormalSeriesM3uII screen) {
        this.screen = screen;
    }
}
