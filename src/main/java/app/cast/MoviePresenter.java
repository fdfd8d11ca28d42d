/*
 * Leanback presenter that builds and binds movie cards for VodDatum items. onCreateViewHolder
 * inflates and sizes each card and opens the recent, watch-later and favourites stores, which sit
 * in fields shared by all holders. onBindViewHolder reads those stores, keyed by
 * PortalUtils.cachedVersion, to set the favourite and watch-later icons and the progress bar. It
 * also picks how the banner loads and formats the rating and the new-date label through
 * getRelativeDate. A "more_movies" item becomes a fixed tile. Bound cards get long-click and key
 * listeners that act on the fragment held in actionHandler.
 */
package app.cast;

import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRowPresenter;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.api.OnAirApi;
import app.settings.PortalUtils;
import app.storage.FavMoviesDatabase;
import app.storage.RecentDatabase;
import app.storage.WatchLaterDb;
import app.ui.ClassicMoviesFragment;
import app.ui.DownloadCallbacks;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class MoviePresenter extends Presenter {
    /**
     * Shared helper that turns an item's added date into a publish date and counts days for
     * getRelativeDate.
     */
    public Utils utils = new Utils();
    /**
     * Optional; when it is null, a long click on the card's main layout is still consumed but does
     * nothing else.
     */
    public MovieLongClickListener longClickListener;
    /**
     * Has no methods of its own: the key listener casts any non-null value to
     * ClassicMoviesFragment to reach the selected movie, its favourites store and the row
     * selection. Null turns key handling off.
     */
    public MovieActionHandler actionHandler;
    /**
     * Compared case-insensitively with "VerticalGrid" to add 4px padding; a null value would throw
     * in onCreateViewHolder.
     */
    public String categoryType;
    /**
     * The three stores are replaced with new instances on the parent's context each time a holder
     * is created; every bind uses whichever instances were created last.
     */
    public RecentDatabase progressStore;
    public FavMoviesDatabase favouritesStore;
    public WatchLaterDb watchLaterStore;
    /**
     * When true, every regular card shows the fixed adult drawable instead of its screenshot.
     */
    public boolean isAdult;
    /**
     * Applies to every regular card alike; the separate new card depends on each item's own added
     * date.
     */
    public boolean showNewBadge;

    public interface MovieLongClickListener {
        void onItemLongClick();
    }

    /**
     * Marker type; onKey treats any non-null handler as a ClassicMoviesFragment.
     */
    public interface MovieActionHandler {
    }

    /**
     * The listener and handler fields start null and are assigned afterwards through the public
     * fields.
     */
    public MoviePresenter(String categoryType, boolean isAdult, boolean showNewBadge) {
        this.categoryType = categoryType;
        this.isAdult = isAdult;
        this.showNewBadge = showNewBadge;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating against parent with attachToRoot false gives the view layout params from
        // parent, which are resized below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m3u_movie_list_layout, parent, false);
        view.setFocusable(true);
        view.setDefaultFocusHighlightEnabled(false);

        if (categoryType.equalsIgnoreCase("VerticalGrid")) {
            view.setPadding(4, 4, 4, 4);
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Integer math truncates: on a 1920x1080 display the card becomes 1920*12/100 = 230 px
        // wide and 1080*32/100 = 345 px tall.
        lp.width = parent.getContext().getResources().getDisplayMetrics().widthPixels * 12 / 100;
        lp.height = parent.getContext().getResources().getDisplayMetrics().heightPixels * 32 / 100;
        view.setLayoutParams(lp);
        // This toast listener sits on the root view; the inner main layout gets its own long-click
        // listener on each bind.
        view.setOnLongClickListener(new MovieToastLongClickListener(parent));
        progressStore = new RecentDatabase(parent.getContext());
        watchLaterStore = new WatchLaterDb(parent.getContext());
        favouritesStore = new FavMoviesDatabase(parent.getContext());

        return new MovieViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // These casts run before the try, so an item of another type throws out of the bind
        // instead of being caught.
        MovieViewHolder holder = (MovieViewHolder) viewHolder;
        VodDatum datum = (VodDatum) item;
        try {
            // A null name throws here, and the outer catch then skips the rest of the bind,
            // including the listeners.
            if (datum.getName().equalsIgnoreCase("more_movies")) {
                Glide.with(holder.view.getContext()).load(R.drawable.more_image).placeholder(R.drawable.placeholderblue1).into(holder.banner);
                // Every overlay is hidden because holders are recycled, so the tile must not keep
                // a previous movie's icons, rating or progress; the title is blanked instead of
                // hidden.
                holder.newCard.setVisibility(View.GONE);
                holder.ratingBack.setVisibility(View.GONE);
                holder.ratingText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.titleLabel.setText("");
                holder.favouriteIcon.setVisibility(View.INVISIBLE);
                holder.watchLaterIcon.setVisibility(View.INVISIBLE);
                holder.newBadge.setVisibility(View.GONE);
            } else {
                // Shows again what the more tile hid, since the same holder may have shown that
                // tile before.
                holder.ratingBack.setVisibility(View.VISIBLE);
                holder.ratingText.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                // A non-numeric id throws NumberFormatException; the outer catch ends the bind, so
                // views set further down and both listeners keep their old state.
                int movieId = Integer.parseInt(datum.getId());
                // Favourites are looked up by the numeric id together with the current
                // cachedVersion.
                boolean favouriteVisible = favouritesStore.containsMovie(movieId, PortalUtils.cachedVersion);
                if (favouriteVisible) {
                    holder.favouriteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.favouriteIcon.setVisibility(View.INVISIBLE);
                }

                if (showNewBadge) {
                    holder.newBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.newBadge.setVisibility(View.GONE);
                }

                int vodId = Integer.parseInt(datum.getId());
                // vodId is boxed to Integer for contains, so a match needs the returned collection
                // to hold Integer values.
                boolean watchLaterVisible = watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(vodId);
                if (watchLaterVisible) {
                    holder.watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.watchLaterIcon.setVisibility(View.INVISIBLE);
                }

                // The title is always filled in; the banner callbacks decide whether it stays
                // visible.
                holder.titleLabel.setText(datum.getName());

                // Adult categories always get the fixed adult card. Otherwise a non-empty URI is
                // loaded through Picasso with the placeholder drawable. An empty URI starts no load,
                // so the banner keeps whatever it showed last.
                if (isAdult) {
                    Glide.with(viewHolder.view.getContext()).load(R.drawable.adult_card).into(holder.banner);
                } else if (!datum.getScreenshotUri().isEmpty() && (datum.getScreenshotUri().startsWith("http://") || datum.getScreenshotUri().startsWith("https://"))) {
                    RequestCreator request = Picasso.get().load(datum.getScreenshotUri());
                    request.error(R.drawable.placeholderblue1);
                    request.placeholder(R.drawable.placeholderblue1);
                    request.noFade();
                    // On success the title is hidden, because the banner shows the artwork; on
                    // failure it stays visible over the error drawable.
                    request.into(holder.banner, new MovieBannerCallback(holder));
                } else if (!datum.getScreenshotUri().isEmpty() && !datum.getScreenshotUri().startsWith("http://") && !datum.getScreenshotUri().startsWith("https://")) {
                    RequestCreator request = Picasso.get().load(datum.getScreenshotUri());
                    request.error(R.drawable.placeholderblue1);
                    request.placeholder(R.drawable.placeholderblue1);
                    request.noFade();
                    request.into(holder.banner, new MovieBannerFallbackCallback(holder));
                }

                // Null, empty and "N/A" ratings clear the text. Values shorter than 3
                // chars get ".0": "7" becomes "7.0" and "10" becomes "10.0", while "7.5" stays as
                // is.
                if (datum.getRatingImdb() != null && !datum.getRatingImdb().isEmpty() && !datum.getRatingImdb().equalsIgnoreCase("N/A")) {
                    if (datum.getRatingImdb().length() < 3) {
                        String str = datum.getRatingImdb() + ".0";
                        holder.ratingText.setText(str);
                    } else {
                        holder.ratingText.setText(datum.getRatingImdb());
                    }
                } else {
                    holder.ratingText.setText("");
                }

                // Only dates within 30 days (Today, Yesterday, Last Week, Last Month) show the new
                // card, labelled with that bucket. A null or empty added date hides the card.
                if (datum.getAdded() != null && !datum.getAdded().isEmpty()) {
                    // getRelativeDate is evaluated afresh for each comparison. An item added 5
                    // days ago gives "Last Week", so the card shows with that text.
                    if (getRelativeDate(utils.getPublishDate(datum.getAdded())).equals("Today") || getRelativeDate(utils.getPublishDate(datum.getAdded())).equals("Yesterday") || getRelativeDate(utils.getPublishDate(datum.getAdded())).equals("Last Week") || getRelativeDate(utils.getPublishDate(datum.getAdded())).equals("Last Month")) {
                        holder.newIcon.setText(getRelativeDate(utils.getPublishDate(datum.getAdded())));
                        holder.newCard.setVisibility(View.VISIBLE);
                    } else {
                        holder.newCard.setVisibility(View.GONE);
                    }
                } else {
                    holder.newCard.setVisibility(View.GONE);
                }

                // Progress is keyed by cachedVersion + name, concatenated with no separator. Both
                // stored times must parse as long, or the outer catch ends the bind. Cards not in
                // the store show no progress.
                if (progressStore.getNames().contains(PortalUtils.cachedVersion + datum.getName())) {
                    // Key example: a cachedVersion of "v1" and a name of "Alien" give the key
                    // "v1Alien".
                    String timeStr = progressStore.getTime(PortalUtils.cachedVersion + datum.getName());
                    long timeValue = Long.parseLong(timeStr);
                    String totalTimeStr = progressStore.getTotalTime(PortalUtils.cachedVersion + datum.getName());
                    long totalTimeValue = Long.parseLong(totalTimeStr);
                    // The watched time and the total time are turned into the bar's percentage by
                    // PortalUtils.calculatePercentage.
                    int percentage = PortalUtils.calculatePercentage(timeValue, totalTimeValue);
                    Log.d("PROGRESS_CLASSIC", "onBindViewHolder: " + percentage);
                    holder.progressBar.setProgress(percentage);
                } else {
                    // Resets a recycled card that earlier showed another movie's progress.
                    holder.progressBar.setProgress(0);
                }
            }

            // Set on every bind, the more tile included, and it replaces the previous listener. It
            // returns true, so the long click is consumed whether or not longClickListener is set.
            holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick();
                    }
                    return true;
                }
            });

            // Rebuilt on every bind. It reads the fragment's current selection, not the datum
            // bound here.
            holder.mainLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Only key-down events are handled, and only while a handler is set.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && actionHandler != null) {
                        // This cast sits outside the inner try, so actionHandler must be a
                        // ClassicMoviesFragment.
                        ClassicMoviesFragment fragment = (ClassicMoviesFragment) actionHandler;
                        try {
                            // Key code 140 toggles the selected movie's favourite state
                            if (keyCode == KeyEvent.KEYCODE_F10) {
                                // The toggle acts on fragment.selectedVod, whose id must parse as
                                // an int; a failure is printed by the inner catch.
                                if (!fragment.favoriteStore.containsMovie(Integer.parseInt(fragment.selectedVod.getId()), PortalUtils.cachedVersion)) {
                                    fragment.favoriteStore.insertMovie(fragment.selectedVod, PortalUtils.cachedVersion);
                                    Toast.makeText(fragment.getActivity(), "Added To Favourite", Toast.LENGTH_SHORT).show();
                                } else {
                                    fragment.favoriteStore.deleteMovie(fragment.selectedVod, PortalUtils.cachedVersion);
                                    Toast.makeText(fragment.getActivity(), "Removed From Favourite", Toast.LENGTH_SHORT).show();
                                }
                                // The favourites row is reloaded after both an add and a removal.
                                fragment.reloadFavorites();
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // D-pad left: only acts when the row's first item is selected
                                int selectedItemPosition = 0;

                                try {
                                    // Gets the holder of the selected row and reads which item is
                                    // selected inside its grid.
                                    ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) fragment.getRowViewHolder(fragment.getSelectedPosition());
                                    if (rowViewHolder != null) {
                                        selectedItemPosition = rowViewHolder.getGridView().getSelectedPosition();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (selectedItemPosition == 0) {
                                    // The menu label is stored in PortalUtils.selectedMenuItem
                                    // before the dialog opens and the device check is sent. The
                                    // response goes to DownloadCallbacks.
                                    PortalUtils.selectedMenuItem = fragment.getResources().getString(R.string.movies_menu_item);
                                    PortalUtils.showMenuStyleDialog(fragment.getActivity());
                                    // checkDevice is sent with the MAC address read from the
                                    // activity, through a Retrofit instance built for
                                    // PortalUtils.apiBaseUrl, and enqueue returns without waiting
                                    // for the response.
                                    PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkDevice(PortalUtils.readMacAddress(fragment.getActivity())).enqueue(new DownloadCallbacks(fragment));
                                }
                            }
                        } catch (Exception e2) {
                            // A failure in the toggle or the menu path is only printed, and the
                            // key still falls through.
                            e2.printStackTrace();
                        }
                    }
                    // Always false, so the event goes on to default handling such as focus
                    // movement.
                    return false;
                }
            });
        } catch (Exception e3) {
            // Any failure in the bind is printed. Views already set keep their new values, and the
            // remaining ones keep what the holder showed before.
            e3.printStackTrace();
        }
    }

    /**
     * Releases nothing: the views and listeners stay as bound until the next bind overwrites them.
     */
    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    /**
     * Turns a publish date into a label from the day count between it and today: 0 gives "Today",
     * 1 "Yesterday", 2–7 "Last Week", and 8–30 "Last Month". Any other count gives a
     * month-and-year label, and failures give "" or "month".
     */
    public final String getRelativeDate(String publishDate) {
        try {
            // An empty date returns ""; a null one throws here and the outer catch also returns
            // "".
            if (publishDate.isEmpty()) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            // Today's date is formatted as day/month/year without leading zeros before being
            // compared with publishDate.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yyyy");
            String formattedDate = simpleDateFormat.format(calendar.getTime());
            // The count comes from utils.getDaysBetweenDates with publishDate as the first
            // argument and today as the second.
            long daysBetween = utils.getDaysBetweenDates(publishDate, formattedDate);

            if (daysBetween == 0) {
                return "Today";
            }
            if (daysBetween == 1) {
                return "Yesterday";
            }
            if (daysBetween == 2 || daysBetween == 3 || daysBetween == 4 || daysBetween == 5 || daysBetween == 6 || daysBetween == 7) {
                return "Last Week";
            }
            if (daysBetween <= 30 && daysBetween > 7) {
                return "Last Month";
            }
            // Counts above 30, and negative counts, fall through here and are shown as abbreviated
            // month plus year.
            try {
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM yyyy");
                // publishDate is parsed with the same d/M/yyyy pattern; if that fails, the label
                // becomes "month".
                Date date = simpleDateFormat.parse(publishDate);
                calendar.setTime(date);
                return simpleDateFormat2.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return "month";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any other failure, including a null publishDate, yields an empty label, which the
            // new-card check treats as not new.
            return "";
        }
    }

    /**
     * Holds the card's views, looked up once by id from the inflated layout so that each bind can
     * reuse them.
     */
    public final class MovieViewHolder extends Presenter.ViewHolder {
        public ImageView banner;
        public ImageView favouriteIcon;
        public ImageView newBadge;
        public ImageView ratingBack;
        public RelativeLayout mainLayout;
        public TextView titleLabel;
        public TextView newIcon;
        public TextView ratingText;
        public ProgressBar progressBar;
        public ImageView watchLaterIcon;
        public CardView newCard;

        public MovieViewHolder(View view) {
            super(view);
            newBadge = (ImageView) view.findViewById(R.id.new_img);
            ratingBack = (ImageView) view.findViewById(R.id.rating_back);
            mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
            newCard = (CardView) view.findViewById(R.id.new_card);
            ImageView progress = (ImageView) view.findViewById(R.id.progress);
            banner = (ImageView) view.findViewById(R.id.movie_banner);
            favouriteIcon = (ImageView) view.findViewById(R.id.favourite_icon);
            watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
            ratingText = (TextView) view.findViewById(R.id.rating_txt);
            titleLabel = (TextView) view.findViewById(R.id.label);
            newIcon = (TextView) view.findViewById(R.id.new_icon);
            // The bar is filled with the stored watch percentage during bind.
            progressBar = (ProgressBar) view.findViewById(R.id.movie_progressBar);
        }
    }
}
