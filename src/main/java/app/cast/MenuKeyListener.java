/*
 * Key listener for row items (TrailerPresenter2 sets one on each trailer card) that reacts only to
 * D-pad key-down events. On up, it checks the view's context against twelve screen classes. For
 * the matching screen it makes the favourite and play (or seasons) buttons visible, plus download
 * on movie screens, and passes the watch-later button to ViewHelpers.hideAndCreateHandler, which
 * queues that screen's focus task 10 ms later. On left, it swallows the key when the view is the
 * first child of its parent. Every other key, and every up press, returns false so normal handling
 * continues.
 */
package app.cast;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewHelpers;

import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.PremiumSeriesM3u;
import com.torrezo.client.PremiumSeriesStalker;

/**
 * Stateless, so a new instance per view is fine: everything it touches comes from the view, the
 * event or static fields of the screen classes.
 */
public final class MenuKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // D-pad up: show the detail screen's buttons again and move focus back to them
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            // These are separate ifs rather than else-if, so a context that is an instance of more
            // than one listed class runs each matching block. A context matching none leaves every
            // screen untouched and still returns false.
            if (view.getContext() instanceof ClassicMoviesStalker) {
                ClassicMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                ClassicMoviesStalker.playButton.setVisibility(View.VISIBLE);
                ClassicMoviesStalker.downloadButton.setVisibility(View.VISIBLE);
                // The object returned by hideAndCreateHandler runs ClassicMoviesStalkerFocusTask
                // 10 ms later, so the focus change happens on a later pass of the message queue
                // rather than inside this key event.
                ViewHelpers.hideAndCreateHandler(ClassicMoviesStalker.watchLaterButton, 0).postDelayed(new ClassicMoviesStalkerFocusTask(), 10L);
            }
            if (view.getContext() instanceof ClassicMoviesM3u) {
                ClassicMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                ClassicMoviesM3u.playButton.setVisibility(View.VISIBLE);
                ClassicMoviesM3u.downloadButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(ClassicMoviesM3u.watchLaterButton, 0).postDelayed(new ClassicMoviesM3uFocusTask(), 10L);
            }
            // Series screens have no download button, so only favourite and play are shown here
            // and in the other series branches.
            if (view.getContext() instanceof ClassicSeriesM3u) {
                ClassicSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                ClassicSeriesM3u.playButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(ClassicSeriesM3u.watchLaterButton, 0).postDelayed(new ClassicSeriesM3uFocusTask(), 10L);
            }
            if (view.getContext() instanceof ClassicSeriesStalker) {
                ClassicSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                ClassicSeriesStalker.playButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(ClassicSeriesStalker.watchLaterButton, 0).postDelayed(new ClassicSeriesStalkerFocusTask(), 10L);
            }
            if (view.getContext() instanceof FormalMoviesStalker) {
                FormalMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                FormalMoviesStalker.playButton.setVisibility(View.VISIBLE);
                FormalMoviesStalker.downloadButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(FormalMoviesStalker.watchLaterButton, 0).postDelayed(new FormalMoviesStalkerFocusTask(), 10L);
            }
            if (view.getContext() instanceof PremiumMoviesStalker) {
                PremiumMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                PremiumMoviesStalker.playButton.setVisibility(View.VISIBLE);
                PremiumMoviesStalker.downloadButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(PremiumMoviesStalker.watchLaterButton, 0).postDelayed(new PremiumMoviesStalkerFocusTask(), 10L);
            }
            if (view.getContext() instanceof FormalMoviesM3u) {
                FormalMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                FormalMoviesM3u.playButton.setVisibility(View.VISIBLE);
                FormalMoviesM3u.downloadButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(FormalMoviesM3u.watchLaterButton, 0).postDelayed(new FormalMoviesM3uFocusTask(), 10L);
            }
            if (view.getContext() instanceof PremiumMoviesM3u) {
                PremiumMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                PremiumMoviesM3u.playButton.setVisibility(View.VISIBLE);
                PremiumMoviesM3u.downloadButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(PremiumMoviesM3u.watchLaterButton, 0).postDelayed(new PremiumMoviesM3uFocusTask(), 10L);
            }
            if (view.getContext() instanceof FormalSeriesM3u) {
                FormalSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                FormalSeriesM3u.playButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(FormalSeriesM3u.watchLaterButton, 0).postDelayed(new FormalSeriesM3uFocusTask(), 10L);
            }
            // FormalSeriesStalker shows its seasons button where the other series screens show
            // play, matching the three buttons FormalSeriesStalkerMenuFocusTask makes focusable.
            if (view.getContext() instanceof FormalSeriesStalker) {
                FormalSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                FormalSeriesStalker.seasonsButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(FormalSeriesStalker.watchLaterButton, 0).postDelayed(new FormalSeriesStalkerFocusTask(), 10L);
            }
            if (view.getContext() instanceof PremiumSeriesStalker) {
                PremiumSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                PremiumSeriesStalker.playButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(PremiumSeriesStalker.watchLaterButton, 0).postDelayed(new PremiumSeriesStalkerFocusTask(), 10L);
            }
            if (view.getContext() instanceof PremiumSeriesM3u) {
                PremiumSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                PremiumSeriesM3u.playButton.setVisibility(View.VISIBLE);
                ViewHelpers.hideAndCreateHandler(PremiumSeriesM3u.watchLaterButton, 0).postDelayed(new PremiumSeriesM3uFocusTask(), 10L);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // D-pad left on the first item: consume the key so focus does not leave the row
            ViewGroup parent = (ViewGroup) view.getParent();
            // In a RecyclerView the bound adapter position is used, which is
            // RecyclerView.NO_POSITION (-1) while the view has none, so only the real first item
            // matches. Other parents use the plain child index. Example: adapter position 0
            // returns true, position 3 falls through to false. A null parent never consumes the
            // key.
            if (parent != null && (parent instanceof RecyclerView
                    ? ((RecyclerView) parent).getChildAdapterPosition(view)
                    : parent.indexOfChild(view)) == 0) {
                // Returning true marks the event as handled, so neither the view itself nor later
                // handlers process it.
                return true;
            }
        }
        // The up key also ends here with false, so the default focus search still runs after the
        // buttons are shown. Key-up events and all other keys reach this line too.
        return false;
    }
}
