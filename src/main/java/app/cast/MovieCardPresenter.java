/*
 * Movie cards are sized from the display, and each bind fills them from a MovieChannels item plus
 * per-user data, treating the name more_movies as a placeholder card. onCreateViewHolder opens the
 * progress, favourite and watch-later stores that onBindViewHolder reads, so a holder must be
 * created before the first bind. Regular cards get fresh listeners on their main layout at every
 * bind, and those listeners act on the fragment when an event fires. The added timestamp goes
 * through formatRelativeDate, whose label decides whether the new badge is shown. Any exception
 * while binding ends that bind early.
 */
package app.cast;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRowPresenter;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.api.OnAirApi;
import app.db.RecentPlaybackStore;
import app.settings.PortalUtils;
import app.storage.FavMoviesDatabase;
import app.storage.WatchLaterDb;
import app.ui.CheckBlockageCallback2;
import app.ui.FavouriteClickListener;
import app.ui.MacAddressDialogClickListener;
import app.ui.ChannelFragment;
import app.ui.VideoPlayerChooserListener;
import app.ui.WatchLaterToggleListener;

/**
 * Leanback presenter for movie cards. Binding shows the poster, favourite and watch-later badges,
 * rating, a "new" label and watch progress for the portal user. The long-press and key listeners
 * cast movieListener and keyHandler to ChannelFragment. They act on its selected row and
 * movie.
 */
public final class MovieCardPresenter extends Presenter {

    /**
     * When true, regular cards load the adult_card drawable instead of the poster. No
     * PosterLoadCallback is attached in that case, so the title label keeps whatever visibility it
     * already had.
     */
    public boolean mode_adult;
    /**
     * The constructor sets this to false. It is read at bind time, so a change only affects cards
     * bound afterwards, and it shows newImage on every regular card while it is true.
     */
    public boolean seen_new;
    public Utils utils = new Utils();
    /**
     * These stores are replaced with new instances on each onCreateViewHolder call. A bind that
     * runs before any holder exists dereferences null, and the catch-all in onBindViewHolder ends
     * that bind.
     */
    public RecentPlaybackStore progressStore;
    public FavMoviesDatabase favouriteStore;
    public WatchLaterDb watchLaterStore;
    /**
     * This is read when the long press happens, not when the card is bound. A null value makes the
     * press do nothing while still consuming it. A non-null value is cast to ChannelFragment.
     */
    public MovieLongPressHandler movieListener;
    /**
     * This is cast to ChannelFragment on every key-down on a regular card, so F10 and D-pad left
     * handling need that fragment type behind it.
     */
    public MovieKeyHandler keyHandler;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout is inflated against the parent for its layout params but is not attached. The
        // Leanback row adds the view itself.
        View view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.m3u_movie_list_layout, parent, false);
        view.setFocusable(true);

        // The platform's default focus highlight is turned off, so only the layout's own focus
        // styling shows on the card.
        view.setDefaultFocusHighlightEnabled(false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Card size follows the display, not the parent: 12% of the screen width and 32% of its
        // height, truncated by integer division. On a 1920x1080 screen that gives 23040/100 = 230
        // px wide and 34560/100 = 345 px high.
        layoutParams.width = (parent.getContext().getResources().getDisplayMetrics().widthPixels * 12) / 100;
        layoutParams.height = (parent.getContext().getResources().getDisplayMetrics().heightPixels * 32) / 100;
        view.setLayoutParams(layoutParams);

        // The root view only gets this toast listener. The long-press actions sit on mainLayout
        // and are attached in onBindViewHolder.
        view.setOnLongClickListener(new MovieLongClickListener(parent));
        progressStore = new RecentPlaybackStore(parent.getContext());
        favouriteStore = new FavMoviesDatabase(parent.getContext());
        watchLaterStore = new WatchLaterDb(parent.getContext());
        return new MovieViewHolder(view);
    }

    public MovieCardPresenter(boolean adultMode) {
        this.mode_adult = adultMode;
        this.seen_new = false;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Any exception, for example a non-numeric stream id reaching Integer.parseInt, is printed
        // and stops the bind at that step. Views further down keep what the recycled holder showed
        // before.
        try {
            MovieViewHolder holder = (MovieViewHolder) viewHolder;
            MovieChannels channel = (MovieChannels) item;

            // The placeholder card shows more_image and hides badges, rating, progress and label
            // text. No listeners are attached in this branch, so mainLayout keeps any listeners
            // from an earlier binding of the holder.
            if (channel.getName().equalsIgnoreCase("more_movies")) {
                Glide.with(holder.view.getContext()).load(R.drawable.more_image).placeholder(R.drawable.placeholderblue1).into(holder.banner);
                holder.ratingBackground.setVisibility(View.GONE);
                holder.newCard.setVisibility(View.GONE);
                holder.ratingText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.labelText.setText("");
                holder.favouriteIcon.setVisibility(View.INVISIBLE);
                holder.watchLaterIcon.setVisibility(View.INVISIBLE);
                holder.newImage.setVisibility(View.GONE);
            } else {
                // Holders are recycled between placeholder and regular cards, so the views that
                // the placeholder branch hid are made visible again here.
                holder.labelText.setText(channel.getName());
                holder.ratingBackground.setVisibility(View.VISIBLE);
                holder.ratingText.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                if (mode_adult) {
                    Glide.with(viewHolder.view.getContext()).load(R.drawable.adult_card).into(holder.banner);
                } else if (channel.getStreamIcon() != null && !channel.getStreamIcon().isEmpty()) {
                    // PosterLoadCallback hides the title label when onResourceReady() receives the poster
                    // and shows it again from onLoadFailed().
                    Glide.with(viewHolder.view.getContext()).load(channel.getStreamIcon()).placeholder(R.drawable.placeholderblue1)
                            .error(R.drawable.placeholderblue1)
                            .listener(new PosterLoadCallback(holder)).into(holder.banner);
                }
                if (seen_new) {
                    holder.newImage.setVisibility(View.VISIBLE);
                } else {
                    holder.newImage.setVisibility(View.GONE);
                }
                // Both the favourite check and the watch-later check use the parsed stream id
                // together with PortalUtils.portalUserId. The same movie can therefore carry the
                // badges for one portal user and not for another.
                if (favouriteStore.isFavourite(Integer.parseInt(channel.getStreamId()), PortalUtils.portalUserId)) {
                    holder.favouriteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.favouriteIcon.setVisibility(View.INVISIBLE);
                }
                if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(channel.getStreamId()))) {
                    holder.watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                // A null, empty or "N/A" rating clears the text. Ratings shorter than
                // three characters get ".0", so "7" becomes "7.0" and "10" becomes "10.0". "7.5"
                // is shown as is.
                if (channel.getMovieRating() != null && !channel.getMovieRating().isEmpty() && !channel.getMovieRating().equalsIgnoreCase("N/A")) {
                    if (channel.getMovieRating().length() < 3) {
                        holder.ratingText.setText(channel.getMovieRating() + ".0");
                    } else {
                        holder.ratingText.setText(channel.getMovieRating());
                    }
                } else {
                    holder.ratingText.setText("");
                }
                // getAdded() holds seconds. Multiplying by 1000 gives the milliseconds Date
                // expects. The result is formatted as yyyy-MM-dd HH:mm:ss and passed through
                // utils.getPublishDate before formatRelativeDate.
                if (channel.getAdded() != null && !channel.getAdded().isEmpty()) {
                    Calendar cal = Calendar.getInstance();
                    TimeZone tz = TimeZone.getDefault();
                    cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date netDate = (new Date(Long.parseLong(channel.getAdded()) * 1000));
                    // The badge appears only when formatRelativeDate returns one of its four
                    // bucket labels, which happens for a day count of 0 to 30. A month-year text,
                    // month, or an empty string hides it. For a 10-day count the label is Last
                    // Month, and that text goes into newIcon.
                    if (!formatRelativeDate(utils.getPublishDate(sdf.format(netDate))).equals("Today") && !formatRelativeDate(utils.getPublishDate(sdf.format(netDate))).equals("Yesterday") && !formatRelativeDate(utils.getPublishDate(sdf.format(netDate))).equals("Last Week") && !formatRelativeDate(utils.getPublishDate(sdf.format(netDate))).equals("Last Month")) {
                        holder.newCard.setVisibility(View.GONE);
                    } else {
                        holder.newIcon.setText(formatRelativeDate(utils.getPublishDate(sdf.format(netDate))));
                        holder.newCard.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.newCard.setVisibility(View.GONE);
                }
                // Progress is keyed by the portal user id directly followed by the channel name,
                // and that same key fetches the stored position and total time. Without an entry
                // the bar is reset to 0, so a recycled card does not show another movie's
                // progress.
                if (progressStore.getRecentNames().contains(PortalUtils.portalUserId + channel.getName())) {
                    int percent = PortalUtils.calculatePercentage(Long.parseLong(progressStore.getRecentTime(PortalUtils.portalUserId + channel.getName())), Long.parseLong(progressStore.getRecentTotalTime(PortalUtils.portalUserId + channel.getName())));
                    holder.progressBar.setProgress(percent);
                } else {
                    holder.progressBar.setProgress(0);
                }
                // This listener is set anew on every regular bind, replacing the previous one.
                // Returning true consumes the long press whether or not a handler is set.
                holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        MovieLongPressHandler movieLongPressHandler = MovieCardPresenter.this.movieListener;
                        if (movieLongPressHandler != null) {

                            // The fragment's selected row decides the action. In rows 1 and 2
                            // selectedMovie is deleted from the matching store. Any other row
                            // opens the options dialog for selectedMovie.
                            ChannelFragment fragment = (ChannelFragment) movieLongPressHandler;
                            // row 1 holds the history, row 2 the watch later list
                            if (fragment.getSelectedPosition() == 1) {
                                fragment.historyStore.deleteChannel(fragment.selectedMovie, PortalUtils.portalUserId);
                                // categoryChannels is cleared and refilled from the store before
                                // the row refresh, so the refreshed row no longer lists the
                                // removed movie.
                                fragment.categoryChannels.clear();
                                fragment.categoryChannels.addAll(fragment.historyStore.getChannels(PortalUtils.portalUserId));
                                Toast.makeText(fragment.getActivity(), "Movie Removed From History", Toast.LENGTH_SHORT).show();
                                fragment.refreshHistoryRow();
                            } else if (fragment.getSelectedPosition() == 2) {
                                fragment.watchLaterStore.deleteChannel(fragment.selectedMovie, PortalUtils.portalUserId);
                                fragment.categoryChannels.clear();
                                fragment.categoryChannels.addAll(fragment.watchLaterStore.getChannels(PortalUtils.portalUserId));
                                fragment.refreshWatchLaterRow();
                                Toast.makeText(fragment.getActivity(), "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
                            } else {
                                // Button labels reflect the current state of selectedMovie:
                                // Favorited or Favorite, and Scheduled or Watch Later. Each
                                // button's listener receives the fragment and the dialog.
                                try {
                                    final Dialog dialog = new Dialog(fragment.getActivity());
                                    View inflate = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.long_press_dialog, null);
                                    Button btnExPlayer = inflate.findViewById(R.id.external_player_btn);
                                    btnExPlayer.setOnClickListener(new VideoPlayerChooserListener(fragment,dialog));
                                    Button btnFav = inflate.findViewById(R.id.favourite_btn);
                                    btnFav.setText(fragment.favoriteStore.isFavourite(Integer.parseInt(fragment.selectedMovie.getStreamId()),PortalUtils.portalUserId) ? "Favorited" : "Favorite");
                                    Button btnShare = inflate.findViewById(R.id.share_btn);
                                    Button watchLaterBtn = inflate.findViewById(R.id.watch_later_btn);
                                    watchLaterBtn.setText(fragment.watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.valueOf(Integer.parseInt(fragment.selectedMovie.getStreamId()))) ? "Scheduled" : "Watch Later");
                                    // The no-title feature must be requested before
                                    // setContentView, because Android rejects window feature
                                    // requests once content has been added.
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(inflate);
                                    try {
                                        // The transparent window background lets the layout's own
                                        // shape show. If setting it fails, the error is printed
                                        // and the dialog is still shown.
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception unused) {
                                        unused.printStackTrace();
                                    }
                                    watchLaterBtn.setOnClickListener(new WatchLaterToggleListener(fragment,dialog));
                                    btnFav.setOnClickListener(new FavouriteClickListener(fragment,dialog));
                                    btnShare.setOnClickListener(new MacAddressDialogClickListener(fragment,dialog));
                                    // The exit animation style is set on the window attributes
                                    // before show() so it applies to this dialog.
                                    dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                                    dialog.show();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                        return true;
                    }
                });
                // Only key-down events are acted on. Every path returns false, so the key still
                // reaches default handling such as focus movement.
                holder.mainLayout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            ChannelFragment fragment = (ChannelFragment) keyHandler;
                            // key code 140 (F10) toggles the favourite state
                            if (keyCode == KeyEvent.KEYCODE_F10) {
                                try {
                                    if (!fragment.favoriteStore.isFavourite(Integer.parseInt(fragment.selectedMovie.getStreamId()), PortalUtils.portalUserId)) {
                                        fragment.favoriteStore.addChannel(fragment.selectedMovie, PortalUtils.portalUserId);
                                        Toast.makeText(fragment.getActivity(), "Added To Favourite", Toast.LENGTH_SHORT).show();
                                    } else {
                                        fragment.favoriteStore.deleteChannel(fragment.selectedMovie, PortalUtils.portalUserId);
                                        Toast.makeText(fragment.getActivity(), "Removed From Favourite", Toast.LENGTH_SHORT).show();
                                    }
                                    fragment.refreshFavoriteRow();
                                } catch (Exception e2) {
                                    e2.getMessage();
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                // D-pad left on the first card of the row goes back to the menu
                                try {
                                    // This starts at 0. If the row holder lookup throws or returns
                                    // null, the card counts as the first in its row and the menu
                                    // request is sent.
                                    int selectedPosition = 0;
                                    try {
                                        // This takes the row holder of the fragment's selected row
                                        // and reads which card its horizontal grid has selected.
                                        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) fragment.getRowViewHolder(fragment.getSelectedPosition());
                                        if (rowViewHolder != null) {
                                            selectedPosition = rowViewHolder.getGridView().getSelectedPosition();
                                        }
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                    if (selectedPosition == 0) {
                                        // This runs only from the first card. The menu entry (selectedMenuItem) is set
                                        // to the movies menu before the blockage check is sent to
                                        // CheckBlockageCallback2.
                                        PortalUtils.selectedMenuItem = fragment.getResources().getString(R.string.movies_menu_item);
                                        // prepareRequest runs first. The blockage call is then
                                        // built from baseUrl and the request params and enqueued,
                                        // so its result arrives later in CheckBlockageCallback2.
                                        PortalUtils.prepareRequest(fragment.getActivity());
                                        PortalUtils.getRetrofitClient(PortalUtils.baseUrl).create(OnAirApi.class).checkBlockage(PortalUtils.getRequestParams(fragment.getActivity())).enqueue(new CheckBlockageCallback2(fragment));
                                    }
                                    return false;
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        } catch (Exception unused2) {
            unused2.printStackTrace();
        }
    }

    /**
     * Nothing is released on unbind. Listeners and image requests stay until the next bind
     * replaces them.
     */
    @Override 
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /**
     * The holder finds the card's child views once per inflated layout. Its fields are public
     * because the bind code and PosterLoadCallback write to them directly.
     */
    public final class MovieViewHolder extends ViewHolder {
        public ImageView banner;
        public RelativeLayout mainLayout;
        public TextView labelText, ratingText;
        public TextView newIcon;
        public ImageView ratingBackground;
        public ImageView favouriteIcon;
        public CardView newCard;
        public ImageView watchLaterIcon;
        public ImageView newImage;
        public ProgressBar progressBar;

        public MovieViewHolder(View view) {
            super(view);
            this.ratingBackground = (ImageView) view.findViewById(R.id.rating_back);
            this.newCard = (CardView) view.findViewById(R.id.new_card);
            ImageView progress = (ImageView) view.findViewById(R.id.progress);
            this.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
            this.banner = (ImageView) view.findViewById(R.id.movie_banner);
            this.favouriteIcon = (ImageView) view.findViewById(R.id.favourite_icon);
            this.watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
            this.ratingText = (TextView) view.findViewById(R.id.rating_txt);
            this.labelText = (TextView) view.findViewById(R.id.label);
            this.newIcon = (TextView) view.findViewById(R.id.new_icon);
            this.newImage = (ImageView) view.findViewById(R.id.new_img);
            this.progressBar = (ProgressBar) view.findViewById(R.id.movie_progressBar);
        }
    }

    /**
     * These interfaces have no methods. The listeners above work only with a ChannelFragment
     * behind them.
     */
    public interface MovieKeyHandler {
    }
    public interface MovieLongPressHandler {
    }

    /**
     * Today is formatted with the same d/M/yyyy pattern that the fallback uses to parse
     * date_published, and utils.getDaysBetweenDates compares the two. The count maps as follows: 0
     * gives Today, 1 gives Yesterday, 2 to 7 give Last Week, and 8 to 30 give Last Month. For
     * example, 12 gives Last Month.
     */
    public final String formatRelativeDate(String date_published) {
        try {
            // An empty date returns an empty label. A null date throws inside the try and also
            // ends as an empty string.
            if (date_published.isEmpty()) {
                return "";
            }
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
            String date = sdf.format(cal.getTime());
            long getdays = this.utils.getDaysBetweenDates(date_published, date);
            if (getdays == 0) {
                return "Today";
            }
            if (getdays == 1) {
                return "Yesterday";
            }
            if (getdays == 2 || getdays == 3 || getdays == 4 || getdays == 5 || getdays == 6 || getdays == 7) {
                return "Last Week";
            }
            if (getdays <= 30 && getdays > 7) {
                return "Last Month";
            }
            // Counts above 30 or below 0 reach this fallback, which returns an abbreviated month
            // and four-digit year in the default locale. A parse failure returns month instead.
            try {
                SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM yyyy");
                Date publishedDate = sdf.parse(date_published);
                Calendar publishedCalendar = Calendar.getInstance();
                publishedCalendar.setTime(publishedDate);
                String monthYearValue = sdfMonth.format(publishedCalendar.getTime());
                return monthYearValue;
            } catch (ParseException e2) {
                e2.printStackTrace();
                return "month";
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            return "";
        }
    }

}
