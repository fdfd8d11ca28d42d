/*
 * Handles a long press on an item of the Stalker movies grid. On the favourites, history or
 * watch-later tab the pressed movie is removed from the matching store, the shared activity.movies
 * list is reloaded from that store and the grid adapter is refreshed. On any other tab a dialog is
 * built whose buttons are wired to separate click listeners, each given the activity and, for
 * most, the dialog and item position. Every store call is keyed by PortalUtils.cachedVersion, and
 * the activity's initialized flag is raised for 700 ms around each press.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.MovieWatchLaterClickListener;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;

import java.util.Collection;

import app.settings.PortalUtils;

public final class FavouriteLongPressListener implements AdapterView.OnItemLongClickListener {
    public final NormalMoviesStalker activity;

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int movie, long i) {
        Dialog dialog;
        Handler handler;
        Runnable p;
        String FavoriteSt;
        String addFavorite;
        // initialized is set true now and set back to false by a Runnable posted 700 ms later on a
        // Handler bound to the current thread's looper.
        this.activity.initialized = true;
        handler = new Handler();
        p = new Runnable() {
            @Override
            public void run() {
                activity.initialized = false;
            }
        };
        handler.postDelayed(p, 700);
        // selectedTab 1, 2 and 3 select the favourites, history and watch-later stores. The movie
        // is looked up by position before the list is cleared, because after clear() the index no
        // longer refers to it.
        if (activity.selectedTab == 1) {
            activity.favouritesStore.removeMovie(this.activity.movies.get(movie), PortalUtils.cachedVersion);
            // The list is cleared and refilled in place rather than replaced, so it stays the same
            // object that MoviesListAdapter is constructed with and notifyDataSetChanged shows the
            // reloaded contents.
            activity.movies.clear();
            activity.movies.addAll(activity.favouritesStore.getMovies(PortalUtils.cachedVersion));
            activity.moviesAdapter.notifyDataSetChanged();
            FavoriteSt = "Movie Removed from Favorite....";
            Toast.makeText(activity, FavoriteSt, Toast.LENGTH_SHORT).show();
        } else if (activity.selectedTab == 2) {
            activity.historyStore.removeMovie(this.activity.movies.get(movie), PortalUtils.cachedVersion);
            activity.movies.clear();
            activity.movies.addAll(activity.historyStore.getMovies(PortalUtils.cachedVersion));
            // If no adapter exists yet, one is built over activity.movies and attached; setting
            // null first detaches whatever adapter the grid still holds.
            if (activity.moviesAdapter == null) {
                activity.moviesAdapter = activity.new MoviesListAdapter(activity.movies);
                activity.moviesGrid.setAdapter(null);
                activity.moviesGrid.setAdapter(activity.moviesAdapter);
            } else {
                activity.moviesAdapter.notifyDataSetChanged();
            }
            addFavorite = "Movie Removed from History....";
            Toast.makeText(activity, addFavorite, Toast.LENGTH_SHORT).show();
        } else if(activity.selectedTab == 3) {
            activity.watchLaterStore.removeMovie(this.activity.movies.get(movie), PortalUtils.cachedVersion);
            activity.movies.clear();
            activity.movies.addAll(activity.watchLaterStore.getMovies(PortalUtils.cachedVersion));
            if (activity.moviesAdapter == null) {
                activity.moviesAdapter = activity.new MoviesListAdapter(activity.movies);
                activity.moviesGrid.setAdapter(null);
                activity.moviesGrid.setAdapter(activity.moviesAdapter);
            } else {
                activity.moviesAdapter.notifyDataSetChanged();
            }
            addFavorite = "Movie Removed from Watch Later....";
            Toast.makeText(activity, addFavorite, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The movie's category is resolved through StalkerChannelManager.numberMap for the
                // watch-later listener. All dialog setup shares one try, so a failure before
                // dialog.show(), such as a non-numeric movie id reaching Integer.parseInt, only
                // prints a stack trace and no dialog appears.
                GenresJ genresJ = StalkerChannelManager.numberMap.get(this.activity.movies.get(movie).categoryId);
                Context context = activity;
                dialog = new Dialog(context);

                final LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.long_press_dialog, null);

                Button externalPlayBtn = (Button) dialogView.findViewById(R.id.external_player_btn);
                Button internalPlayBtn = (Button) dialogView.findViewById(R.id.download_btn);
                RelativeLayout rootLayout = (RelativeLayout) dialogView.findViewById(R.id.long_press_dialog_root);

                internalPlayBtn.setVisibility(View.VISIBLE);
                internalPlayBtn.setOnClickListener(new StalkerPlayClickListener(activity));
                externalPlayBtn.setOnClickListener(new ConfirmClickListener(this.activity,dialog));

                Button addFavoriteBtn = (Button) dialogView.findViewById(R.id.favourite_btn);
                String FavoriteSt2 = "Favorite";
                // The favourite button label reflects current membership: a movie whose numeric id
                // is in the favourites store shows Favorited, otherwise Favorite. The watch-later
                // button below likewise shows Scheduled or Watch Later.
                if(activity.favouritesStore.containsMovie(Integer.parseInt(this.activity.movies.get(movie).getId()),PortalUtils.cachedVersion)){
                    FavoriteSt2 = "Favorited";
                }
                addFavoriteBtn.setText(FavoriteSt2);

                Button share = (Button) dialogView.findViewById(R.id.share_btn);
                Button watchLaterButton = (Button) dialogView.findViewById(R.id.watch_later_btn);
                Collection<Integer> watchLaterSet = activity.watchLaterStore.getMovieIds(PortalUtils.cachedVersion);
                if(watchLaterSet.contains(Integer.parseInt(activity.movies.get(movie).getId()))){
                    watchLaterButton.setText("Scheduled");
                }
                else{
                    watchLaterButton.setText("Watch Later");
                }
                // requestWindowFeature has to run before setContentView, because Android rejects
                // window features once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                // A failure setting the transparent window background is only printed, so the
                // dialog is still wired up and shown.
                try{
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                catch (Exception exception){
                    exception.printStackTrace();
                }

                watchLaterButton.setOnClickListener(new MovieWatchLaterClickListener(this.activity,genresJ, movie, dialog));
                addFavoriteBtn.setOnClickListener(new StalkerActionClickListener(this.activity,dialog,movie));

                share.setOnClickListener(new MacAddressDialogClickListener6(this.activity,dialog,movie));
                // The exit animation style is written into the window's attributes object before
                // show().
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.windowAnimations = R.style.exitDialogAnimation;
                dialog.show();

                // The root layout height is fixed at 250 dp after show(): with density 2.0 that is
                // (int)(2.0 × 250) = 500 px.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                float scale = activity.getResources().getDisplayMetrics().density;
                params.height = (int) (scale * 250.0f);
                rootLayout.setLayoutParams(params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    public FavouriteLongPressListener(NormalMoviesStalker activity) {
        this.activity = activity;
    }
}
