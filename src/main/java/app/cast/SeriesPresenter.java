/*
 * Leanback presenter that builds and binds series cards for SeriesDatum items on the same card
 * layout the movie cards use. onCreateViewHolder sizes each card and opens the favourites and
 * watch-later stores, shared by all holders. onBindViewHolder looks each series up in those stores
 * by its id as a string plus PortalUtils.cachedVersion, loads the banner, formats the rating and
 * the new-date label, and attaches long-click and key listeners. A "more_series" item becomes a
 * fixed tile whose listeners are cleared. No watch progress is shown, since the progress views are
 * hidden.
 */
package app.cast;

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
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.api.OnAirApi;
import app.settings.PortalUtils;
import app.storage.FavSeriesDatabase;
import app.storage.WatchLaterDatabase;
import app.ui.BlockageCheckCallback;
import app.ui.ClassicSeriesFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class SeriesPresenter extends Presenter {
    /**
     * Shared helper for converting the added date and counting days in getRelativeDate.
     */
    public Utils utils = new Utils();
    /**
     * Optional; when it is null, a long click on a regular card is still consumed but does nothing
     * else.
     */
    public SeriesLongClickListener longClickListener;
    /**
     * Treated by onKey as a ClassicSeriesFragment whenever it is non-null; null turns key handling
     * off.
     */
    public SeriesActionHandler actionHandler;
    /**
     * Must be non-null; "VerticalGrid", in any case, adds 4px padding to each card.
     */
    public String categoryType;
    /**
     * Both stores are replaced with new instances each time a holder is created, and every bind
     * uses the latest ones.
     */
    public FavSeriesDatabase favouritesStore;
    public WatchLaterDatabase watchLaterStore;
    /**
     * When true, every regular card shows the fixed adult drawable.
     */
    public boolean isAdult;
    /**
     * Applies to every regular card alike, separate from the date-based new card.
     */
    public boolean showNewBadge;

    public interface SeriesLongClickListener {
        void onItemLongClick();
    }

    public interface SeriesActionHandler {
    }

    /**
     * The listener and handler fields start null and are assigned afterwards through the public
     * fields.
     */
    public SeriesPresenter(String categoryType, boolean isAdult, boolean showNewBadge) {
        this.categoryType = categoryType;
        this.isAdult = isAdult;
        this.showNewBadge = showNewBadge;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated against parent with attachToRoot false, so the view carries layout params from
        // parent that can be resized.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m3u_movie_list_layout, parent, false);
        view.setFocusable(true);
        view.setDefaultFocusHighlightEnabled(false);

        if (categoryType.equalsIgnoreCase("VerticalGrid")) {
            view.setPadding(4, 4, 4, 4);
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // On a 1920x1080 display: 1920*12/100 = 230 px wide and 1080*32/100 = 345 px tall, with
        // integer truncation.
        lp.width = parent.getContext().getResources().getDisplayMetrics().widthPixels * 12 / 100;
        lp.height = parent.getContext().getResources().getDisplayMetrics().heightPixels * 32 / 100;
        view.setLayoutParams(lp);
        // The root view shows only a toast; the main layout's long-click listener is set on each
        // bind.
        view.setOnLongClickListener(new SeriesToastLongClickListener(parent));
        favouritesStore = new FavSeriesDatabase(parent.getContext());
        watchLaterStore = new WatchLaterDatabase(parent.getContext());
        return new SeriesViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        try {
            // Unlike the movie presenter, these casts sit inside the try, so an item of the wrong
            // type is printed and skipped.
            SeriesViewHolder holder = (SeriesViewHolder) viewHolder;
            SeriesDatum datum = (SeriesDatum) item;
            // Hidden on every bind, including the more tile, because series cards never show
            // progress.
            holder.progress.setVisibility(View.GONE);

            if (datum.getName().equalsIgnoreCase("more_series")) {
                Glide.with(holder.view.getContext()).load(R.drawable.more_image).placeholder(R.drawable.placeholderblue1).into(holder.banner);
                holder.titleLabel.setText("");
                holder.favouriteIcon.setVisibility(View.INVISIBLE);
                holder.watchLaterIcon.setVisibility(View.INVISIBLE);
                // Listeners are removed so the more tile reacts to neither long clicks nor keys
                // through its main layout, even if the holder earlier showed a series.
                holder.mainLayout.setOnLongClickListener(null);
                holder.mainLayout.setOnKeyListener(null);
                holder.newCard.setVisibility(View.GONE);
                holder.ratingBack.setVisibility(View.GONE);
                holder.ratingText.setVisibility(View.GONE);
            } else {
                // Shows again what a previous more tile may have hidden on this recycled holder.
                holder.ratingBack.setVisibility(View.VISIBLE);
                holder.ratingText.setVisibility(View.VISIBLE);
                // The id is converted with String.valueOf, so the stores are searched by its text
                // form, not a parsed number.
                boolean isFavourite = favouritesStore.containsSeries(String.valueOf(datum.getId()), PortalUtils.cachedVersion);
                if (isFavourite) {
                    holder.favouriteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.favouriteIcon.setVisibility(View.INVISIBLE);
                }

                // contains is called with a String, so the returned collection must hold the id as
                // text for a match.
                boolean watchLaterVisible = watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(datum.getId()));
                if (watchLaterVisible) {
                    holder.watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.watchLaterIcon.setVisibility(View.INVISIBLE);
                }

                if (showNewBadge) {
                    holder.newBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.newBadge.setVisibility(View.GONE);
                }

                holder.titleLabel.setText(datum.getName());

                if (isAdult) {
                    Glide.with(viewHolder.view.getContext()).load(R.drawable.adult_card).into(holder.banner);
                } else {
                    // Every non-adult card goes through this one Picasso request; an empty URI is
                    // loaded as null so the placeholder shows. The scheme is not checked.
                    RequestCreator request = Picasso.get().load(datum.getScreenshotUri() == null || datum.getScreenshotUri().trim().isEmpty() ? null : datum.getScreenshotUri());
                    request.placeholder(R.drawable.placeholderblue1);
                    request.error(R.drawable.placeholderblue1);
                    request.noFade();
                    // On success the title is hidden, because the banner shows the artwork; on
                    // failure it stays visible.
                    request.into(holder.banner, new SeriesBannerCallback(holder));
                }

                // The rating's text form is used as is: shorter than 3 characters gets ".0", so
                // "8" becomes "8.0". Longer text such as "7.5" is shown unchanged. Unlike the
                // movie presenter, there is no empty or "N/A" check here.
                if (String.valueOf(datum.getRatingImdb()).length() < 3) {
                    String str = datum.getRatingImdb() + ".0";
                    holder.ratingText.setText(str);
                } else {
                    holder.ratingText.setText(String.valueOf(datum.getRatingImdb()));
                }

                // Only dates within 30 days show the new card. A null or empty date hides it.
                if (datum.getAdded() != null && !datum.getAdded().isEmpty()) {
                    // Each comparison recomputes the bucket; an item added 12 days ago gives "Last
                    // Month" and shows the card with that text.
                    if (getRelativeDate(utils.getPublishDate(datum.getAdded())).equals("Today") || getRelativeDate(utils.getPublishDate(datum.getAdded())).equals("Yesterday") || getRelativeDate(utils.getPublishDate(datum.getAdded())).equals("Last Week") || getRelativeDate(utils.getPublishDate(datum.getAdded())).equals("Last Month")) {
                        holder.newIcon.setText(getRelativeDate(utils.getPublishDate(datum.getAdded())));
                        holder.newCard.setVisibility(View.VISIBLE);
                    } else {
                        holder.newCard.setVisibility(View.GONE);
                    }
                } else {
                    holder.newCard.setVisibility(View.GONE);
                }

                // Only regular cards get these listeners. It returns true, so the long click is
                // consumed whether or not longClickListener is set.
                holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (longClickListener != null) {
                            longClickListener.onItemLongClick();
                        }
                        return true;
                    }
                });

                // Reads the fragment's current selection when a key arrives, not the datum bound
                // here.
                holder.mainLayout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && actionHandler != null) {
                            // This cast sits outside the inner try, so a non-null actionHandler
                            // must be a ClassicSeriesFragment.
                            ClassicSeriesFragment fragment = (ClassicSeriesFragment) actionHandler;
                            try {
                                // Key code 140 toggles the selected series' favourite state
                                if (keyCode == KeyEvent.KEYCODE_F10) {
                                    // The toggle acts on fragment.selectedSeries, looked up by its
                                    // id as text.
                                    if (!fragment.favSeries.containsSeries(String.valueOf(fragment.selectedSeries.getId()), PortalUtils.cachedVersion)) {
                                        fragment.favSeries.insertSeriesDatum(fragment.selectedSeries, PortalUtils.cachedVersion);
                                        Toast.makeText(fragment.getActivity(), "Added To Favourite", Toast.LENGTH_SHORT).show();
                                    } else {
                                        fragment.favSeries.deleteSeriesDatum(fragment.selectedSeries, PortalUtils.cachedVersion);
                                        Toast.makeText(fragment.getActivity(), "Removed From Favourite", Toast.LENGTH_SHORT).show();
                                    }
                                    // The favourites row is rebuilt after both an add and a
                                    // removal.
                                    fragment.populateFavoritesRow();
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    // D-pad left: only acts when the row's first item is selected
                                    int selectedItemPosition = 0;

                                    try {
                                        // Gets the holder of the selected row and reads which item
                                        // is selected inside its grid.
                                        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) fragment.getRowViewHolder(fragment.getSelectedPosition());
                                        if (rowViewHolder != null) {
                                            selectedItemPosition = rowViewHolder.getGridView().getSelectedPosition();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (selectedItemPosition == 0) {
                                        // Records the series menu label before showing the dialog
                                        // and sending the device check. BlockageCheckCallback
                                        // receives the reply asynchronously.
                                        PortalUtils.selectedMenuItem = fragment.getResources().getString(R.string.series_menu_item);
                                        PortalUtils.showMenuStyleDialog(fragment.getActivity());
                                        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkDevice(PortalUtils.readMacAddress(fragment.getActivity())).enqueue(new BlockageCheckCallback(fragment));
                                    }
                                }
                            } catch (Exception e2) {
                                // A failure in the toggle or the menu path is only printed, and
                                // the key still falls through.
                                e2.printStackTrace();
                            }
                        }
                        // Always false, so default key handling such as focus movement still runs.
                        return false;
                    }
                });
            }
        } catch (Exception e3) {
            // Any failure in the bind is printed. Views already set keep their new values, and the
            // rest keep the holder's previous state.
            e3.printStackTrace();
        }
    }

    /**
     * Releases nothing; the next bind overwrites views and listeners.
     */
    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    /**
     * Turns a publish date into a label from the day count to today: 0 gives "Today", 1
     * "Yesterday", 2–7 "Last Week", and 8–30 "Last Month". Other counts give month and year; an
     * empty or null input gives "", and an unparsable one gives "month".
     */
    public final String getRelativeDate(String publishDate) {
        try {
            if (publishDate.isEmpty()) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/M/yyyy");
            // Today's date is formatted as day/month/year without leading zeros to match
            // publishDate.
            String formattedDate = simpleDateFormat.format(calendar.getTime());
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

            // Reached for counts above 30 or below 0. The date is parsed with d/M/yyyy and
            // reformatted as abbreviated month plus year.
            try {
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM yyyy");
                Date date = simpleDateFormat.parse(publishDate);
                calendar.setTime(date);
                return simpleDateFormat2.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return "month";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Catches other failures, such as a null publishDate, and returns "", which the
            // new-card check treats as not new.
            return "";
        }
    }

    /**
     * Holds the card's views, looked up once by id from the shared layout.
     */
    public final class SeriesViewHolder extends Presenter.ViewHolder {
        public ImageView banner;
        public ImageView favouriteIcon;
        public ImageView newBadge;
        public ImageView ratingBack;
        public ImageView progress;
        public CardView newCard;
        public RelativeLayout mainLayout;
        public TextView titleLabel;
        public TextView ratingText;
        public TextView newIcon;
        public ImageView watchLaterIcon;

        public SeriesViewHolder(View view) {
            super(view);
            newBadge = (ImageView) view.findViewById(R.id.new_img);
            ratingBack = (ImageView) view.findViewById(R.id.rating_back);
            newCard = (CardView) view.findViewById(R.id.new_card);
            mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
            progress = (ImageView) view.findViewById(R.id.progress);
            banner = (ImageView) view.findViewById(R.id.movie_banner);
            favouriteIcon = (ImageView) view.findViewById(R.id.favourite_icon);
            watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
            ratingText = (TextView) view.findViewById(R.id.rating_txt);
            titleLabel = (TextView) view.findViewById(R.id.label);
            newIcon = (TextView) view.findViewById(R.id.new_icon);
            // The progress bar is hidden once here and kept in no field, since binding never
            // updates it.
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.movie_progressBar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
