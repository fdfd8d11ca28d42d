/*
 * Presents cast and director entries as cards in a Leanback row. onCreateViewHolder inflates a
 * card layout and wraps it in CastViewHolder, and onBindViewHolder fills the card from a Cast
 * item: its name, a photo loaded through Glide, and an optional job line. Each card also listens
 * for remote keys. On a D-pad up press, the role and DetailsFragment's static trailers and
 * castMembers lists decide whether the action buttons of the hosting detail screen are made
 * visible and focusable, with focus moved to one of them; those buttons are static fields read
 * from the screen classes. A left press on the row's first card is consumed.
 */
package app.cast;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DetailsFragment;
import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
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
import com.torrezo.client.R;

import java.util.ArrayList;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * One presenter instance serves every card of its row, so all their key listeners share the same
 * role value and the same static button fields of the hosting screen.
 */
public final class CastPresenter2 extends Presenter {
    /**
     * Read on every D-pad up press rather than copied at creation, so reassigning it changes how
     * later presses behave. It must not be null when an up press arrives, because equalsIgnoreCase
     * is called on it directly. Only "Cast" and "Director", in any letter case, trigger the button
     * handling; any other value makes up presses fall straight through to the default.
     */
    public String role;

    /**
     * Holds the three child views filled on each bind and installs the focus and key listeners
     * once per inflated card. The listeners stay attached when Leanback recycles the card for
     * another item, so they must not depend on which Cast was bound last.
     */
    public final class CastViewHolder extends Presenter.ViewHolder {
        /**
         * Receives either the downloaded photo or the cast_place_holder drawable in
         * onBindViewHolder.
         */
        public ImageView posterImage;
        public TextView nameLabel;
        public TextView jobLabel;

        /**
         * The view passed in must contain movie_logo, label and cast_character_tv. If
         * cast_character_tv is missing, findViewById returns null and the setVisibility call a few
         * steps below throws during holder creation.
         */
        public CastViewHolder(View view) {
            super(view);
            posterImage = (ImageView) view.findViewById(R.id.movie_logo);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.mainll);
            // Shows the person's name; it is the only field set outside the try block in
            // onBindViewHolder.
            nameLabel = (TextView) view.findViewById(R.id.label);
            jobLabel = (TextView) view.findViewById(R.id.cast_character_tv);
            // Starts hidden so a fresh card shows no empty job line. onBindViewHolder sets
            // visibility again on every bind, in both directions, which keeps recycled cards
            // correct.
            jobLabel.setVisibility(View.GONE);

            // Highlights exactly one card at a time: the focused card gets the roundback
            // foreground and loses it as soon as focus moves away.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // getDrawable loads roundback from the card's context on every focus gain.
                    // Passing null on focus loss clears the foreground completely.
                    v.setForeground(
                            hasFocus ? v.getContext().getDrawable(R.drawable.roundback) : null
                    );
                }
            });

            // Returning true consumes the key. Only the first-card left press does that. Every
            // other path, including every up press whether or not buttons were restored, returns
            // false, so the framework's own focus search still runs.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(final View v, int keyCode, KeyEvent event) {
                    // Moving up with no rows above: show the detail buttons again and focus one of them
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // A role of "cast" or "CAST" also matches because the comparison ignores
                        // case. The button handling here depends only on the role and on the
                        // static lists, never on which item this card shows.
                        if (CastPresenter2.this.role.equalsIgnoreCase("Cast")) {
                            // trailers is a static list on DetailsFragment, shared by every card
                            // and read fresh at each press. Its contents at the moment of the key
                            // press decide the outcome.
                            ArrayList<TmdbTrailers> trailerList = DetailsFragment.trailers;
                            // The buttons come back only when the list exists and has no entries.
                            // A null list, or one holding trailers, skips the whole block and
                            // leaves the up press to default focus handling.
                            if (trailerList != null && trailerList.isEmpty()) {
                                // The host checks below are separate ifs, not else-ifs, so every
                                // class is tested in turn. A context that matches none of them
                                // leaves all buttons untouched. v.getContext() must be the hosting
                                // activity itself for instanceof to match. On this screen
                                // favourite, play and download become visible directly,
                                // watch-later goes through the helper, and download receives
                                // focus.
                                if (v.getContext() instanceof ClassicMoviesStalker) {
                                    ClassicMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                    ClassicMoviesStalker.playButton.setVisibility(View.VISIBLE);
                                    ClassicMoviesStalker.downloadButton.setVisibility(View.VISIBLE);
                                    // hideAndCreateHandler receives watchLaterButton and
                                    // View.VISIBLE and returns the object whose postDelayed
                                    // schedules the runnable 10 ms later, after this key handler
                                    // has already returned false.
                                    ViewHelpers.hideAndCreateHandler(
                                            ClassicMoviesStalker.watchLaterButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        // All four buttons are made focusable before requestFocus,
                                        // because requestFocus does nothing on a view that is not
                                        // focusable. Dropping one of these setFocusable calls
                                        // would keep that button out of D-pad navigation after the
                                        // restore.
                                        public final void run() {
                                            ClassicMoviesStalker.favouriteButton
                                                    .setFocusable(true);
                                            ClassicMoviesStalker.playButton
                                                    .setFocusable(true);
                                            ClassicMoviesStalker.downloadButton
                                                    .setFocusable(true);
                                            ClassicMoviesStalker.watchLaterButton
                                                    .setFocusable(true);
                                            // On movie screens download, not play, is the button
                                            // that ends up focused.
                                            ClassicMoviesStalker.downloadButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                // Same steps as the Stalker movie screen above, applied to
                                // ClassicMoviesM3u's own static buttons: three shown directly,
                                // watch-later through the helper, focus on download.
                                if (v.getContext() instanceof ClassicMoviesM3u) {
                                    ClassicMoviesM3u.favouriteButton
                                            .setVisibility(View.VISIBLE);
                                    ClassicMoviesM3u.playButton.setVisibility(View.VISIBLE);
                                    ClassicMoviesM3u.downloadButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            ClassicMoviesM3u.watchLaterButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            ClassicMoviesM3u.favouriteButton
                                                    .setFocusable(true);
                                            ClassicMoviesM3u.playButton.setFocusable(true);
                                            ClassicMoviesM3u.downloadButton
                                                    .setFocusable(true);
                                            ClassicMoviesM3u.watchLaterButton
                                                    .setFocusable(true);
                                            // Download again takes focus. Changing the target here
                                            // would make this screen behave differently from its
                                            // Stalker counterpart.
                                            ClassicMoviesM3u.downloadButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                // This screen shows the favourite and watch-later buttons, and
                                // focus goes to playButton.
                                if (v.getContext() instanceof ClassicSeriesStalker) {
                                    // Only favourite and watch-later are shown directly. Play is
                                    // the button handed to the helper and made focusable inside
                                    // the runnable, because on this screen it is the focus target.
                                    ClassicSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                    ClassicSeriesStalker.watchLaterButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            ClassicSeriesStalker.playButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            ClassicSeriesStalker.favouriteButton.setFocusable(true);
                                            ClassicSeriesStalker.watchLaterButton
                                                    .setFocusable(true);
                                            ClassicSeriesStalker.playButton.setFocusable(true);
                                            ClassicSeriesStalker.playButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                // The remaining series screens pass watchLaterButton to the helper
                                // and focus it. ClassicSeriesM3u shows favourite and play
                                // directly.
                                if (v.getContext() instanceof ClassicSeriesM3u) {
                                    ClassicSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                                    ClassicSeriesM3u.playButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            ClassicSeriesM3u.watchLaterButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            ClassicSeriesM3u.favouriteButton.setFocusable(true);
                                            ClassicSeriesM3u.playButton.setFocusable(true);
                                            ClassicSeriesM3u.watchLaterButton.setFocusable(true);
                                            // Focus lands on watch-later, unlike
                                            // ClassicSeriesStalker, where play takes it.
                                            ClassicSeriesM3u.watchLaterButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                // FormalSeriesStalker has a seasons button where the other series
                                // screens have play. Favourite and seasons are shown directly,
                                // while watch-later goes through the helper and receives focus.
                                if (v.getContext() instanceof FormalSeriesStalker) {
                                    FormalSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                    FormalSeriesStalker.seasonsButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            FormalSeriesStalker.watchLaterButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            FormalSeriesStalker.favouriteButton.setFocusable(true);
                                            FormalSeriesStalker.seasonsButton.setFocusable(true);
                                            FormalSeriesStalker.watchLaterButton
                                                    .setFocusable(true);
                                            // Seasons is made focusable but does not receive
                                            // focus; watch-later does.
                                            FormalSeriesStalker.watchLaterButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                // Same pattern as ClassicSeriesM3u: favourite and play are shown,
                                // and watch-later goes through the helper and is focused.
                                if (v.getContext() instanceof FormalSeriesM3u) {
                                    FormalSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                                    FormalSeriesM3u.playButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            FormalSeriesM3u.watchLaterButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            FormalSeriesM3u.favouriteButton.setFocusable(true);
                                            FormalSeriesM3u.playButton.setFocusable(true);
                                            FormalSeriesM3u.watchLaterButton.setFocusable(true);
                                            FormalSeriesM3u.watchLaterButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                // PremiumSeriesStalker and PremiumSeriesM3u below also follow the
                                // ClassicSeriesM3u pattern, each on its own static buttons.
                                if (v.getContext() instanceof PremiumSeriesStalker) {
                                    PremiumSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                    PremiumSeriesStalker.playButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            PremiumSeriesStalker.watchLaterButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            PremiumSeriesStalker.favouriteButton.setFocusable(true);
                                            PremiumSeriesStalker.playButton.setFocusable(true);
                                            PremiumSeriesStalker.watchLaterButton.setFocusable(true);
                                            PremiumSeriesStalker.watchLaterButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                if (v.getContext() instanceof PremiumSeriesM3u) {
                                    PremiumSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                                    PremiumSeriesM3u.playButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            PremiumSeriesM3u.watchLaterButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            PremiumSeriesM3u.favouriteButton.setFocusable(true);
                                            PremiumSeriesM3u.playButton.setFocusable(true);
                                            PremiumSeriesM3u.watchLaterButton.setFocusable(true);
                                            PremiumSeriesM3u.watchLaterButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                // Formal and Premium movie screens show favourite, play and
                                // watch-later directly and route downloadButton through the
                                // helper, so focus lands on download, as it does on the Classic
                                // movie screens.
                                if (v.getContext() instanceof FormalMoviesStalker) {
                                    FormalMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                    FormalMoviesStalker.playButton.setVisibility(View.VISIBLE);
                                    FormalMoviesStalker.watchLaterButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            FormalMoviesStalker.downloadButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            FormalMoviesStalker.favouriteButton
                                                    .setFocusable(true);
                                            FormalMoviesStalker.playButton.setFocusable(true);
                                            FormalMoviesStalker.watchLaterButton
                                                    .setFocusable(true);
                                            FormalMoviesStalker.downloadButton
                                                    .setFocusable(true);
                                            // Focus request comes last, after all four
                                            // setFocusable calls, for the reason given in the
                                            // first movie case.
                                            FormalMoviesStalker.downloadButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                // Identical to the FormalMoviesStalker case, using
                                // FormalMoviesM3u's buttons.
                                if (v.getContext() instanceof FormalMoviesM3u) {
                                    FormalMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                                    FormalMoviesM3u.playButton.setVisibility(View.VISIBLE);
                                    FormalMoviesM3u.watchLaterButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            FormalMoviesM3u.downloadButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            FormalMoviesM3u.favouriteButton.setFocusable(true);
                                            FormalMoviesM3u.playButton.setFocusable(true);
                                            FormalMoviesM3u.watchLaterButton.setFocusable(true);
                                            FormalMoviesM3u.downloadButton.setFocusable(true);
                                            FormalMoviesM3u.downloadButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                // PremiumMoviesStalker and PremiumMoviesM3u below repeat the same
                                // four-button sequence and end with focus on download.
                                if (v.getContext() instanceof PremiumMoviesStalker) {
                                    PremiumMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                    PremiumMoviesStalker.playButton.setVisibility(View.VISIBLE);
                                    PremiumMoviesStalker.watchLaterButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            PremiumMoviesStalker.downloadButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            PremiumMoviesStalker.favouriteButton
                                                    .setFocusable(true);
                                            PremiumMoviesStalker.playButton.setFocusable(true);
                                            PremiumMoviesStalker.watchLaterButton
                                                    .setFocusable(true);
                                            PremiumMoviesStalker.downloadButton
                                                    .setFocusable(true);
                                            PremiumMoviesStalker.downloadButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                                if (v.getContext() instanceof PremiumMoviesM3u) {
                                    PremiumMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                                    PremiumMoviesM3u.playButton.setVisibility(View.VISIBLE);
                                    PremiumMoviesM3u.watchLaterButton.setVisibility(View.VISIBLE);
                                    ViewHelpers.hideAndCreateHandler(
                                            PremiumMoviesM3u.downloadButton,
                                            View.VISIBLE
                                    ).postDelayed(new Runnable() {
                                        public final void run() {
                                            PremiumMoviesM3u.favouriteButton.setFocusable(true);
                                            PremiumMoviesM3u.playButton.setFocusable(true);
                                            PremiumMoviesM3u.watchLaterButton.setFocusable(true);
                                            PremiumMoviesM3u.downloadButton.setFocusable(true);
                                            PremiumMoviesM3u.downloadButton.requestFocus();
                                        }
                                    }, 10L);
                                }
                            }
                        }
                        // This is not an else of the Cast check, but one role string cannot equal
                        // both words, so at most one of the two blocks runs per press.
                        if (CastPresenter2.this.role.equalsIgnoreCase("Director")) {
                            ArrayList<TmdbTrailers> directorTrailers = DetailsFragment.trailers;
                            // A director row restores the buttons only when both static lists from
                            // DetailsFragment are non-null and empty. For example, an empty
                            // trailers list with three entries in castMembers skips the whole
                            // block, leaving the up press to default focus search.
                            if (directorTrailers != null && directorTrailers.isEmpty()) {
                                ArrayList<Cast> castList = DetailsFragment.castMembers;
                                if (castList != null && castList.isEmpty()) {
                                    // The twelve host checks repeat the Cast block's per-screen
                                    // steps exactly, only in a different order. A change to one
                                    // screen's buttons or focus target has to be made in both
                                    // blocks, or cast and director rows will behave differently on
                                    // that screen.
                                    if (v.getContext() instanceof ClassicMoviesStalker) {
                                        ClassicMoviesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                        ClassicMoviesStalker.playButton.setVisibility(View.VISIBLE);
                                        ClassicMoviesStalker.downloadButton.setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                ClassicMoviesStalker.watchLaterButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                ClassicMoviesStalker.favouriteButton
                                                        .setFocusable(true);
                                                ClassicMoviesStalker.playButton
                                                        .setFocusable(true);
                                                ClassicMoviesStalker.downloadButton
                                                        .setFocusable(true);
                                                ClassicMoviesStalker.watchLaterButton
                                                        .setFocusable(true);
                                                // Download takes focus, matching the Cast block's
                                                // ClassicMoviesStalker case.
                                                ClassicMoviesStalker.downloadButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    if (v.getContext() instanceof ClassicMoviesM3u) {
                                        ClassicMoviesM3u.favouriteButton
                                                .setVisibility(View.VISIBLE);
                                        ClassicMoviesM3u.playButton
                                                .setVisibility(View.VISIBLE);
                                        ClassicMoviesM3u.downloadButton
                                                .setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                ClassicMoviesM3u.watchLaterButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                ClassicMoviesM3u.favouriteButton
                                                        .setFocusable(true);
                                                ClassicMoviesM3u.playButton
                                                        .setFocusable(true);
                                                ClassicMoviesM3u.downloadButton
                                                        .setFocusable(true);
                                                ClassicMoviesM3u.watchLaterButton
                                                        .setFocusable(true);
                                                ClassicMoviesM3u.downloadButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    // As in the Cast block, this series screen shows watch-later
                                    // directly and focuses play.
                                    if (v.getContext() instanceof ClassicSeriesStalker) {
                                        ClassicSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                        ClassicSeriesStalker.watchLaterButton.setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                ClassicSeriesStalker.playButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                ClassicSeriesStalker.favouriteButton
                                                        .setFocusable(true);
                                                ClassicSeriesStalker.watchLaterButton
                                                        .setFocusable(true);
                                                ClassicSeriesStalker.playButton.setFocusable(true);
                                                ClassicSeriesStalker.playButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    if (v.getContext() instanceof ClassicSeriesM3u) {
                                        ClassicSeriesM3u.favouriteButton
                                                .setVisibility(View.VISIBLE);
                                        ClassicSeriesM3u.playButton
                                                .setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                ClassicSeriesM3u.watchLaterButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                ClassicSeriesM3u.favouriteButton
                                                        .setFocusable(true);
                                                ClassicSeriesM3u.playButton.setFocusable(true);
                                                ClassicSeriesM3u.watchLaterButton
                                                        .setFocusable(true);
                                                // Watch-later takes focus on this screen in both
                                                // role blocks.
                                                ClassicSeriesM3u.watchLaterButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    // Movie screens in this block use the same order as in the
                                    // Cast block: three buttons shown directly, download through
                                    // the helper, then download is focused.
                                    if (v.getContext() instanceof FormalMoviesStalker) {
                                        FormalMoviesStalker.favouriteButton
                                                .setVisibility(View.VISIBLE);
                                        FormalMoviesStalker.playButton.setVisibility(View.VISIBLE);
                                        FormalMoviesStalker.watchLaterButton
                                                .setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                FormalMoviesStalker.downloadButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                FormalMoviesStalker.favouriteButton
                                                        .setFocusable(true);
                                                FormalMoviesStalker.playButton
                                                        .setFocusable(true);
                                                FormalMoviesStalker.watchLaterButton
                                                        .setFocusable(true);
                                                FormalMoviesStalker.downloadButton
                                                        .setFocusable(true);
                                                FormalMoviesStalker.downloadButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    if (v.getContext() instanceof FormalMoviesM3u) {
                                        FormalMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                                        FormalMoviesM3u.playButton.setVisibility(View.VISIBLE);
                                        FormalMoviesM3u.watchLaterButton
                                                .setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                FormalMoviesM3u.downloadButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                FormalMoviesM3u.favouriteButton
                                                        .setFocusable(true);
                                                FormalMoviesM3u.playButton.setFocusable(true);
                                                FormalMoviesM3u.watchLaterButton
                                                        .setFocusable(true);
                                                FormalMoviesM3u.downloadButton.setFocusable(true);
                                                FormalMoviesM3u.downloadButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    if (v.getContext() instanceof PremiumMoviesStalker) {
                                        PremiumMoviesStalker.favouriteButton
                                                .setVisibility(View.VISIBLE);
                                        PremiumMoviesStalker.playButton
                                                .setVisibility(View.VISIBLE);
                                        PremiumMoviesStalker.watchLaterButton
                                                .setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                PremiumMoviesStalker.downloadButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                PremiumMoviesStalker.favouriteButton
                                                        .setFocusable(true);
                                                PremiumMoviesStalker.playButton
                                                        .setFocusable(true);
                                                PremiumMoviesStalker.watchLaterButton
                                                        .setFocusable(true);
                                                PremiumMoviesStalker.downloadButton
                                                        .setFocusable(true);
                                                PremiumMoviesStalker.downloadButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    if (v.getContext() instanceof PremiumMoviesM3u) {
                                        PremiumMoviesM3u.favouriteButton
                                                .setVisibility(View.VISIBLE);
                                        PremiumMoviesM3u.playButton
                                                .setVisibility(View.VISIBLE);
                                        PremiumMoviesM3u.watchLaterButton
                                                .setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                PremiumMoviesM3u.downloadButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                PremiumMoviesM3u.favouriteButton
                                                        .setFocusable(true);
                                                PremiumMoviesM3u.playButton
                                                        .setFocusable(true);
                                                PremiumMoviesM3u.watchLaterButton
                                                        .setFocusable(true);
                                                PremiumMoviesM3u.downloadButton
                                                        .setFocusable(true);
                                                PremiumMoviesM3u.downloadButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    // The seasons button takes the place of play and focus goes to
                                    // watch-later, matching the Cast block's FormalSeriesStalker
                                    // case.
                                    if (v.getContext() instanceof FormalSeriesStalker) {
                                        FormalSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                        FormalSeriesStalker.seasonsButton.setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                FormalSeriesStalker.watchLaterButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                FormalSeriesStalker.favouriteButton
                                                        .setFocusable(true);
                                                FormalSeriesStalker.seasonsButton
                                                        .setFocusable(true);
                                                FormalSeriesStalker.watchLaterButton
                                                        .setFocusable(true);
                                                FormalSeriesStalker.watchLaterButton
                                                        .requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    // From here to the end of the block, the series screens show
                                    // favourite and play and route watch-later through the helper.
                                    if (v.getContext() instanceof FormalSeriesM3u) {
                                        FormalSeriesM3u.favouriteButton
                                                .setVisibility(View.VISIBLE);
                                        FormalSeriesM3u.playButton.setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                FormalSeriesM3u.watchLaterButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                FormalSeriesM3u.favouriteButton
                                                        .setFocusable(true);
                                                FormalSeriesM3u.playButton
                                                        .setFocusable(true);
                                                FormalSeriesM3u.watchLaterButton
                                                        .setFocusable(true);
                                                FormalSeriesM3u.watchLaterButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    if (v.getContext() instanceof PremiumSeriesStalker) {
                                        PremiumSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                                        PremiumSeriesStalker.playButton.setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                PremiumSeriesStalker.watchLaterButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                PremiumSeriesStalker.favouriteButton
                                                        .setFocusable(true);
                                                PremiumSeriesStalker.playButton
                                                        .setFocusable(true);
                                                PremiumSeriesStalker.watchLaterButton
                                                        .setFocusable(true);
                                                PremiumSeriesStalker.watchLaterButton
                                                        .requestFocus();
                                            }
                                        }, 10L);
                                    }
                                    // This is the last host check. As with every other check, a
                                    // context of any other type leaves all buttons unchanged.
                                    if (v.getContext() instanceof PremiumSeriesM3u) {
                                        PremiumSeriesM3u.favouriteButton.setVisibility(View.VISIBLE);
                                        PremiumSeriesM3u.playButton.setVisibility(View.VISIBLE);
                                        ViewHelpers.hideAndCreateHandler(
                                                PremiumSeriesM3u.watchLaterButton,
                                                View.VISIBLE
                                        ).postDelayed(new Runnable() {
                                            public final void run() {
                                                PremiumSeriesM3u.favouriteButton
                                                        .setFocusable(true);
                                                PremiumSeriesM3u.playButton.setFocusable(true);
                                                PremiumSeriesM3u.watchLaterButton
                                                        .setFocusable(true);
                                                PremiumSeriesM3u.watchLaterButton.requestFocus();
                                            }
                                        }, 10L);
                                    }
                                }
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Swallow left presses on the first item so focus stays in the row
                        ViewGroup parent = ((ViewGroup) v.getParent());
                        // A RecyclerView parent gives the item's adapter position; any other parent
                        // gives the position among its current child views via indexOfChild.
                        // A press on the item at position 0 is consumed so that focus cannot leave
                        // the row to the left. A view with no parent, or any other child, passes
                        // the press on.
                        if (parent != null && (parent instanceof RecyclerView
                                ? ((RecyclerView) parent).getChildAdapterPosition(v)
                                : parent.indexOfChild(v)) == 0) {
                            // With the first card focused, getChildAdapterPosition returns 0 and
                            // the press is consumed. On the second card it returns 1, and the
                            // press moves focus left as usual.
                            return true;
                        }
                    }
                    // Up presses always reach this line, even after scheduling a restore, so the
                    // framework still does its own focus move. The posted runnable's requestFocus
                    // runs afterwards.
                    return false;
                }
            });
        }
    }

    /**
     * Stores the role string as given; it is not trimmed or checked. Pass "Cast" or "Director" to
     * enable the up-key handling, and always a non-null value.
     */
    public CastPresenter2(String str) {
        this.role = str;
    }

    /**
     * The item must be a Cast; otherwise the cast below throws ClassCastException outside the try
     * block. The name is set before the try, so it appears even if the image or job steps fail.
     */
    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object castItem) {
        Cast cast = (Cast) castItem;
        CastViewHolder castViewHolder = (CastViewHolder) viewHolder;
        // A null name reaches setText unchanged and leaves the label empty.
        castViewHolder.nameLabel.setText(cast.getName());

        try {
            // Glide.with on the card's context ties the load to that context's lifecycle, so
            // requests stop when the host screen goes away.
            RequestManager requestManager = Glide.with(castViewHolder.view.getContext());
            // A non-empty image string is loaded with RESOURCE disk caching, which keeps the
            // decoded result rather than the original data. cast_place_holder is shown while
            // loading and on failure. A null or empty string skips any download and loads the
            // placeholder resource id directly, so every card shows a picture.
            RequestBuilder<Drawable> drawableTypeRequest = (cast.getImage() != null && !cast.getImage().isEmpty())
                    ? requestManager.load(cast.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.cast_place_holder)
                    .error(R.drawable.cast_place_holder)
                    : requestManager.load(Integer.valueOf(R.drawable.cast_place_holder));

            // into on the same ImageView replaces any earlier request for it, so a recycled card
            // does not later receive the previous item's photo.
            drawableTypeRequest.into(castViewHolder.posterImage);

            // A null or empty job hides the line; otherwise the text is set and the line shown.
            // Both branches set visibility, so a recycled card that last showed a job does not
            // keep it for a person without one.
            if (cast.getJob() == null || cast.getJob().isEmpty()) {
                castViewHolder.jobLabel.setVisibility(View.GONE);
            } else {
                castViewHolder.jobLabel.setText(cast.getJob());
                castViewHolder.jobLabel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception from the image or job steps is printed and swallowed, so one bad item
            // does not stop the row from binding. If the exception happens before the job step,
            // the job line keeps whatever state the view already had.
            e.printStackTrace();
        }
    }

    /**
     * Nothing is released on unbind. The card keeps its last text and image until it is bound
     * again, when the next load replaces them.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // ViewHelpers.inflateView receives the parent twice, the castlayoutclassic layout id and
        // false. The view it returns is wrapped in CastViewHolder, whose constructor looks up the
        // children and attaches the focus and key listeners.
        return new CastViewHolder(ViewHelpers.inflateView(viewGroup, R.layout.castlayoutclassic, viewGroup, false));
    }
}
