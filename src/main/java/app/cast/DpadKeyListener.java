/*
 * Handles D-pad keys on cards such as the ones TrailerPresenter builds. On an up press, it acts
 * only when DetailsFragment holds empty lists of trailers, cast and directors. It then checks
 * which details screen the card's context is and shows that screen's action buttons. It also posts
 * that screen's focus task from this package through the handler that
 * ViewHelpers.hideAndCreateHandler returns, so the buttons become focusable and one of them takes
 * focus 10 ms later. On a left press, it keeps focus from leaving a row at its first item.
 */
package app.cast;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.Models.Cast;
import com.torrezo.client.Models.TmdbTrailers;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.PremiumSeriesM3u;
import com.torrezo.client.PremiumSeriesStalker;

import java.util.ArrayList;

import app.ui.DetailsFragment;
import app.util.ViewHelpers;

/**
 * Holds no state, so a fresh instance per view, which TrailerPresenter creates, behaves the same
 * as a shared one.
 */
public final class DpadKeyListener implements View.OnKeyListener {
    @Override //view.OnKeyListener
    public final boolean onKey(View v, int i, KeyEvent e) {
        // Only ACTION_DOWN is checked, so the ACTION_UP of the same press and any other key fall
        // through to return false. Auto-repeat sends ACTION_DOWN again, so holding up runs this
        // block again.
        if (i == KeyEvent.KEYCODE_DPAD_UP && e.getAction() == KeyEvent.ACTION_DOWN) {
            // Only move focus back to the buttons when there are no trailers, cast or directors rows
            ArrayList<TmdbTrailers> trailers = DetailsFragment.trailers;
            // A null list does not count as empty here, so if any of the three lists is null, up
            // gets only its default handling. Example: trailers is empty and castMembers is null,
            // so no buttons are shown.
            if (trailers != null && trailers.isEmpty()) {
                ArrayList<Cast> castMembers = DetailsFragment.castMembers;
                if (castMembers != null && castMembers.isEmpty()) {
                    ArrayList<Cast> directors = DetailsFragment.directors;
                    if (directors != null && directors.isEmpty()) {
                        // Each screen test is a separate if rather than an else-if, so the block
                        // runs for every one of these classes the context is an instance of. The
                        // context is fetched again for each test.
                        if (v.getContext() instanceof ClassicMoviesStalker) {
                            ClassicMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                            ClassicMoviesStalker.playButton.setVisibility(View.VISIBLE);
                            ClassicMoviesStalker.downloadButton.setVisibility(View.VISIBLE);
                            // Classic movie screens show favourite, play and download directly and
                            // pass watch later through the helper. The posted task then makes all
                            // four focusable and focuses download. Because onKey returns false,
                            // postDelayed runs the task after the default up handling of this
                            // event, so its requestFocus comes last.
                            ViewHelpers.hideAndCreateHandler(ClassicMoviesStalker.watchLaterButton, View.VISIBLE).postDelayed(new ClassicMoviesStalkerFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof ClassicMoviesM3u) {
                            ClassicMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                            ClassicMoviesM3u.playButton.setVisibility(View.VISIBLE);
                            ClassicMoviesM3u.downloadButton.setVisibility(View.VISIBLE);
                            ViewHelpers.hideAndCreateHandler(ClassicMoviesM3u.watchLaterButton, View.VISIBLE).postDelayed(new ClassicMoviesM3uFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof ClassicSeriesM3u) {
                            ClassicSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                            ClassicSeriesM3u.playButton.setVisibility(View.VISIBLE);
                            // Series screens have no download button here. Favourite and play are
                            // shown directly, watch later goes through the helper, and the posted
                            // task focuses watch later.
                            ViewHelpers.hideAndCreateHandler(ClassicSeriesM3u.watchLaterButton, View.VISIBLE).postDelayed(new ClassicSeriesM3uFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof ClassicSeriesStalker) {
                            ClassicSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                            ClassicSeriesStalker.playButton.setVisibility(View.VISIBLE);
                            ViewHelpers.hideAndCreateHandler(ClassicSeriesStalker.watchLaterButton, View.VISIBLE).postDelayed(new ClassicSeriesStalkerFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof FormalMoviesStalker) {
                            FormalMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                            FormalMoviesStalker.playButton.setVisibility(View.VISIBLE);
                            FormalMoviesStalker.watchLaterButton.setVisibility(View.VISIBLE);
                            // In the Formal and Premium movie screens the roles swap: watch later
                            // is shown directly and download goes through the helper. The posted
                            // task still focuses download.
                            ViewHelpers.hideAndCreateHandler(FormalMoviesStalker.downloadButton, View.VISIBLE).postDelayed(new FormalMoviesStalkerFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof PremiumMoviesStalker) {
                            PremiumMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                            PremiumMoviesStalker.playButton.setVisibility(View.VISIBLE);
                            PremiumMoviesStalker.watchLaterButton.setVisibility(View.VISIBLE);
                            ViewHelpers.hideAndCreateHandler(PremiumMoviesStalker.downloadButton, View.VISIBLE).postDelayed(new PremiumMoviesStalkerFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof FormalMoviesM3u) {
                            FormalMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                            FormalMoviesM3u.playButton.setVisibility(View.VISIBLE);
                            FormalMoviesM3u.watchLaterButton.setVisibility(View.VISIBLE);
                            ViewHelpers.hideAndCreateHandler(FormalMoviesM3u.downloadButton, View.VISIBLE).postDelayed(new FormalMoviesM3uFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof PremiumMoviesM3u) {
                            PremiumMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                            PremiumMoviesM3u.playButton.setVisibility(View.VISIBLE);
                            PremiumMoviesM3u.watchLaterButton.setVisibility(View.VISIBLE);
                            ViewHelpers.hideAndCreateHandler(PremiumMoviesM3u.downloadButton, View.VISIBLE).postDelayed(new PremiumMoviesM3uFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof FormalSeriesM3u) {
                            FormalSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                            FormalSeriesM3u.playButton.setVisibility(View.VISIBLE);
                            ViewHelpers.hideAndCreateHandler(FormalSeriesM3u.watchLaterButton, View.VISIBLE).postDelayed(new FormalSeriesM3uFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof FormalSeriesStalker) {
                            FormalSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                            // This screen shows seasonsButton where the other series screens show
                            // playButton. FormalSeriesStalkerFocusTask makes the same three
                            // buttons focusable.
                            FormalSeriesStalker.seasonsButton.setVisibility(View.VISIBLE);
                            ViewHelpers.hideAndCreateHandler(FormalSeriesStalker.watchLaterButton, View.VISIBLE).postDelayed(new FormalSeriesStalkerFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof PremiumSeriesStalker) {
                            PremiumSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                            PremiumSeriesStalker.playButton.setVisibility(View.VISIBLE);
                            ViewHelpers.hideAndCreateHandler(PremiumSeriesStalker.watchLaterButton, View.VISIBLE).postDelayed(new PremiumSeriesStalkerFocusTask(), 10L);
                        }
                        if (v.getContext() instanceof PremiumSeriesM3u) {
                            PremiumSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                            PremiumSeriesM3u.playButton.setVisibility(View.VISIBLE);
                            ViewHelpers.hideAndCreateHandler(PremiumSeriesM3u.watchLaterButton, View.VISIBLE).postDelayed(new PremiumSeriesM3uFocusTask(), 10L);
                        }
                    }
                }
            }
        } else if (i == KeyEvent.KEYCODE_DPAD_LEFT && e.getAction() == KeyEvent.ACTION_DOWN) {
            // Swallow left presses on the first item of the row
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            // A RecyclerView parent gives the adapter position, because a recycled child's index
            // among its siblings need not match its item position. Any other ViewGroup gives the
            // child index. A null parent gives false. getChildAdapterPosition returns -1
            // (NO_POSITION) for a view not bound to an item, which also gives false.
            boolean canConsume = viewGroup != null && (viewGroup instanceof RecyclerView
                    ? ((RecyclerView) viewGroup).getChildAdapterPosition(v)
                    : viewGroup.indexOfChild(v)) == 0;
            // Swallowing the press at position 0 keeps focus from leaving the row to the left. At
            // any other position, left moves normally.
            if (canConsume) return true;
        }
        // Every case except a consumed left press returns false, which leaves the event to default
        // handling, including the up press after the buttons were shown.
        return false;
    }
}
