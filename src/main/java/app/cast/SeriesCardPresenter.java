/*
 * Shows series entries as poster cards in a Leanback browse row and wires each card's long-press
 * and key actions to a browse fragment. onCreateViewHolder sizes each card from the screen and
 * opens the favourite and watch-later stores. onBindViewHolder fills the poster, title, rating,
 * favourite and watch-later badges and a recency tag, and relativeDate turns a publish date into a
 * label such as "Today" or a month and year. A "more_series" item becomes a plain card with no
 * badges or handlers. The handlers are cast to SeriesBrowseFragment and act on its selectedSeries
 * and databases, not on the bound item.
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
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.settings.PortalUtils;
import app.api.OnAirApi;
import app.storage.FavSeriesDatabase;
import app.storage.WatchLaterDatabase;
import app.ui.CheckBlockageCallback;
import app.ui.DismissDialogClickListener2;
import app.ui.FavouriteToggleClickListener;
import app.ui.SeriesBrowseFragment;
import app.ui.WatchLaterClickListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class SeriesCardPresenter extends Presenter {
    /**
     * When set it must be a SeriesBrowseFragment, because the long-press listener casts it. While
     * it is null, a long press does nothing but is still consumed.
     */
    public SeriesCardPresenter.LongPressHandler longPressHandler;
    /**
     * Cast to SeriesBrowseFragment by the key listener; while it is null, no key is handled here.
     */
    public SeriesCardPresenter.KeyHandler keyHandler;
    /**
     * Replaced on every onCreateViewHolder with a store built from the latest parent's context.
     * Bind reads it, so a holder must be created before any item is bound.
     */
    public FavSeriesDatabase favouriteStore;
    public WatchLaterDatabase watchLaterStore;
    public boolean showNewImage;
    /**
     * When true, every regular card shows the adult card drawable in place of its cover image.
     */
    public boolean adultMode;
    /**
     * Shared by bind and relativeDate for parsing publish dates and counting days between them.
     */
    public Utils utils = new Utils();

    /**
     * The new image badge starts hidden on every card until showNewImage is set.
     */
    public SeriesCardPresenter( boolean adult) {
        this.adultMode = adult;
        this.showNewImage = false;
    }

    /**
     * Has no methods; the presenter only needs an instance so it can cast it to the browse
     * fragment.
     */
    public interface KeyHandler {

    }

    /**
     * Plays the same role as KeyHandler, for the long-press path.
     */
    public interface LongPressHandler {

    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder( ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m3u_movie_list_layout, parent, false);
        view.setFocusable(true);
        view.setDefaultFocusHighlightEnabled(false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Card size is a share of the screen, using integer division: 12% of the width and 32% of
        // the height. A 1920 by 1080 display gives 230 by 345 pixels.
        params.width = parent.getContext().getResources().getDisplayMetrics().widthPixels * 12 / 100;
        params.height = parent.getContext().getResources().getDisplayMetrics().heightPixels * 32 / 100;
        view.setLayoutParams(params);
        this.favouriteStore = new FavSeriesDatabase(parent.getContext());
        this.watchLaterStore = new WatchLaterDatabase(parent.getContext());
        return new SeriesViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        try {
            SeriesViewHolder holder = (SeriesViewHolder) viewHolder;
            SeriesChannels movie = (SeriesChannels) item;
            // The sentinel name is matched ignoring case. A null name throws, and the outer catch
            // leaves the card unbound.
            if (movie.getName().equalsIgnoreCase("more_series")) {
                Glide.with(viewHolder.view.getContext())
                        .load(R.drawable.more_image)
                        .placeholder(R.drawable.placeholderblue1)
                        .into(holder.banner);

                // The more card loads its drawable with Glide and blanks the label. It hides the
                // rating, recency tag and badges, since a recycled holder may still show them from
                // a series.
                holder.newCard.setVisibility(View.GONE);
                holder.ratingBack.setVisibility(View.GONE);
                holder.ratingText.setVisibility(View.GONE);
                holder.label.setText("");
                holder.favouriteIcon.setVisibility(View.INVISIBLE);
                holder.watchLaterIcon.setVisibility(View.INVISIBLE);
                // Clearing both listeners stops a recycled holder from keeping a previous series
                // card's long-press and key actions.
                holder.mainLayout.setOnLongClickListener(null);
                holder.mainLayout.setOnKeyListener(null);
            } else {
                holder.ratingBack.setVisibility(View.VISIBLE);
                holder.ratingText.setVisibility(View.VISIBLE);
                // Badges are per user: the series id is checked as text against the current portal
                // user's favourites.
                if (this.favouriteStore.containsSeries(String.valueOf(movie.getSeriesId()), PortalUtils.portalUserId)) {
                    holder.favouriteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.favouriteIcon.setVisibility(View.INVISIBLE);
                }

                if (this.showNewImage) {
                    holder.newImage.setVisibility(View.VISIBLE);
                } else {
                    holder.newImage.setVisibility(View.GONE);
                }

                // Loads the user's whole watch-later id list on every bind and checks it for this
                // series id.
                if (this.watchLaterStore.getVodIds(PortalUtils.portalUserId).contains(String.valueOf(movie.getSeriesId()))) {
                    holder.watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.watchLaterIcon.setVisibility(View.INVISIBLE);
                }

                holder.label.setText(movie.getName());
                if (this.adultMode) {
                    Glide.with(viewHolder.view.getContext())
                            .load(R.drawable.adult_card).
                            into(holder.banner);
                } else {
                    // Covers load through Picasso with no fade and a placeholder for both loading
                    // and error. The callback hides the label once the image arrives and shows it
                    // on failure.
                    RequestCreator request = Picasso.get()
                            .load(movie.getCover());

                    request.placeholder(R.drawable.placeholderblue1);
                    request.error(R.drawable.placeholderblue1);
                    request.noFade();

                    request.into(holder.banner, new SeriesPosterLoadCallback(holder));
                }
                // A rating whose text is shorter than three characters gets ".0" appended, so a
                // rating printed as 7 shows as 7.0, while 7.5 is shown as is.
                if (String.valueOf(movie.getRating()).length() < 3) {
                    holder.ratingText.setText(movie.getRating() + ".0");
                } else {
                    holder.ratingText.setText(String.valueOf(movie.getRating()));
                }
                // The recency tag needs a non-empty last_modified value. Otherwise it is hidden,
                // and it is also hidden when the computed label is not one of the four recent
                // ones.
                if (movie.getLast_modified() != null && movie.getLast_modified().isEmpty() == false) {
                    Calendar calendar = Calendar.getInstance();
                    long offset = TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
                    calendar.add(Calendar.MILLISECOND, (int) offset);
                    // The seconds become a local date-time string, which goes to
                    // utils.getPublishDate and then to relativeDate. The whole chain is run again
                    // for each comparison and once more for the shown text.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // last_modified is given in seconds
                    Date netDate = new Date(Long.parseLong(movie.getLast_modified()) * 1000);
                    // Only ages up to 30 days produce a listed label. For example, 5 days gives
                    // "Last Week" and shows the tag, while an older date gives a month and year,
                    // fails every check and hides it.
                    if (this.relativeDate(this.utils.getPublishDate(df.format(netDate))).equals("Today") || this.relativeDate(this.utils.getPublishDate(df.format(netDate))).equals("Yesterday") || this.relativeDate(this.utils.getPublishDate(df.format(netDate))).equals("Last Week") || this.relativeDate(this.utils.getPublishDate(df.format(netDate))).equals("Last Month")) {
                        holder.newIcon.setText(this.relativeDate(this.utils.getPublishDate(df.format(netDate))));
                        holder.newCard.setVisibility(View.VISIBLE);
                    } else {
                        holder.newCard.setVisibility(View.GONE);
                    }
                } else {
                    holder.newCard.setVisibility(View.GONE);
                }

                // Long press acts on the fragment's selectedSeries, not on this card's item, so
                // the fragment must already have this series selected. When getSelectedPosition() is 1
                // the series is removed from history, and when it is 2 from watch later; each case then
                // repopulates its row. Any other value opens the action dialog.
                holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick( View v) {
                        if (SeriesCardPresenter.this.longPressHandler != null) {
                            SeriesBrowseFragment fragment = (SeriesBrowseFragment) SeriesCardPresenter.this.longPressHandler;
                            if (fragment.getSelectedPosition() == 1) {
                                fragment.historyDb.removeSeries(fragment.selectedSeries, PortalUtils.portalUserId);
                                Toast.makeText(fragment.getActivity(), "Movie Removed From History", Toast.LENGTH_SHORT).show();
                                fragment.refreshHistoryRow();
                            } else if (fragment.getSelectedPosition() == 2) {
                                fragment.watchLaterDb.removeSeries(fragment.selectedSeries, PortalUtils.portalUserId);
                                fragment.refreshWatchLaterRow();
                                Toast.makeText(fragment.getActivity(), "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // For any other row, a small dialog offers favourite and
                                    // watch-later buttons, with the external player and share
                                    // buttons hidden. Each button label reflects the selected
                                    // series' current state for this user.
                                    Dialog longPressDialog = new Dialog(fragment.getActivity());
                                    LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
                                    View longPressDialogView = inflater.inflate(R.layout.long_press_dialog, (ViewGroup) null);
                                    RelativeLayout dialogRoot = longPressDialogView.findViewById(R.id.long_press_dialog_root);
                                    Button favouriteButton = longPressDialogView.findViewById(R.id.favourite_btn);
                                    Button externalPlayerButton = longPressDialogView.findViewById(R.id.external_player_btn);
                                    externalPlayerButton.setVisibility(View.GONE);
                                    favouriteButton.setText(fragment.favSeriesDb.isFavorite(String.valueOf(fragment.selectedSeries.getSeriesId()), PortalUtils.portalUserId) ? "Favorited" : "Favorite");
                                    Button shareButton = longPressDialogView.findViewById(R.id.share_btn);
                                    Button watchLaterButton = longPressDialogView.findViewById(R.id.watch_later_btn);
                                    watchLaterButton.setText(fragment.watchLaterDb.getVodIds(PortalUtils.portalUserId).contains(String.valueOf(fragment.selectedSeries.getSeriesId()))
                                            ? "Scheduled" : "Watch Later");
                                    shareButton.setVisibility(View.GONE);
                                    // The dialog root is 160 by 120 dp converted with the
                                    // fragment's density, so density 2 gives 320 by 240 pixels.
                                    dialogRoot.setLayoutParams(new ViewGroup.LayoutParams((int) (160.0F * fragment.displayMetrics.density), (int) (120.0F * fragment.displayMetrics.density)));
                                    longPressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    longPressDialog.setContentView(longPressDialogView);
                                    // If setting the transparent window background fails, the
                                    // trace is printed and the dialog is still shown.
                                    try {
                                        Window window = longPressDialog.getWindow();
                                        window.setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Each button's action is handed to a listener class that
                                    // receives the fragment and the dialog to close.
                                    watchLaterButton.setOnClickListener(new WatchLaterClickListener(fragment, longPressDialog));
                                    favouriteButton.setOnClickListener(new FavouriteToggleClickListener(fragment, longPressDialog));
                                    shareButton.setOnClickListener(new DismissDialogClickListener2(longPressDialog));
                                    // The exit animation style goes on the window attributes
                                    // before show is called.
                                    longPressDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                                    longPressDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Returning true consumes the long press in every case, even with no
                        // handler or when building the dialog fails.
                        return true;
                    }
                });
                holder.mainLayout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public final boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only key-down events are handled, and only while a key handler is set.
                        // The listener always returns false, so every key still reaches default
                        // handling such as focus movement.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && SeriesCardPresenter.this.keyHandler != null) {
                            SeriesBrowseFragment fragment = (SeriesBrowseFragment) SeriesCardPresenter.this.keyHandler;
                            try {

                                // key 140 toggles the favourite state of the selected series
                                if (keyCode == KeyEvent.KEYCODE_F10) {
                                    if (!fragment.favSeriesDb.isFavorite(String.valueOf(fragment.selectedSeries.getSeriesId()), PortalUtils.portalUserId)) {
                                        fragment.favSeriesDb.addSeries(fragment.selectedSeries, PortalUtils.portalUserId);
                                        Toast.makeText(fragment.getActivity(), "Added To Favourite", Toast.LENGTH_SHORT).show();
                                    } else {
                                        fragment.favSeriesDb.removeSeries(fragment.selectedSeries, PortalUtils.portalUserId);
                                        Toast.makeText(fragment.getActivity(), "Removed From Favourite", Toast.LENGTH_SHORT).show();
                                    }

                                    // All rows are refreshed after the toggle so the favourite
                                    // badges and rows match the database.
                                    fragment.refreshRows();
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    // moving left from the first card of the row opens the menu
                                    int position = 0;
                                    // If the row holder cannot be read, position stays 0 and the
                                    // menu opens as if the first card were selected.
                                    ListRowPresenter.ViewHolder movieRow = null;
                                    try {
                                        // The fragment's selected row index gives the row holder,
                                        // and its grid gives the selected card within the row.
                                        movieRow = (ListRowPresenter.ViewHolder) fragment.getRowViewHolder(fragment.getSelectedPosition());
                                        if (movieRow != null) {
                                            position = movieRow.getGridView().getSelectedPosition();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (position == 0) {
                                        // The series menu item is recorded and the menu dialog
                                        // shown. A blockage check for this device's MAC address is
                                        // then sent asynchronously, and CheckBlockageCallback
                                        // handles the reply.
                                        PortalUtils.selectedMenuItem = fragment.getResources().getString(R.string.series_menu_item);
                                        PortalUtils.showMenuStyleDialog(fragment.getActivity());
                                        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl)
                                                .create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(fragment.getActivity()))
                                                .enqueue(new CheckBlockageCallback(fragment));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUnbindViewHolder( Presenter.ViewHolder viewHolder) {
    }

    /**
     * Counts days with utils.getDaysBetweenDates(date, today): 0 gives Today, 1 Yesterday, 2 to 7
     * Last Week and 8 to 30 Last Month. Any other count, such as 45 or a negative one, gives the
     * date's abbreviated month and year. An empty input returns an empty string.
     */
    public final String relativeDate( String date) {
        try {
            // A null date throws here, and the outer catch returns an empty string.
            if (date.isEmpty()) {
                return "";
            } else {
                Calendar calendar = Calendar.getInstance();
                // The d/M/yyyy pattern formats today's date and also parses the input in the
                // fallback branch, so the input must follow the same layout.
                SimpleDateFormat dateForm = new SimpleDateFormat("d/M/yyyy");
                String today = dateForm.format(calendar.getTime());
                long diff = this.utils.getDaysBetweenDates(date, today);
                if (diff == 0L) {
                    return "Today";
                } else if (diff == 1L) {
                    return "Yesterday";
                } else if (diff == 2L || diff == 3L || diff == 4L || diff == 5L || diff == 6L || diff == 7L) {
                    return "Last Week";
                } else if (diff <= 30L && diff > 7L) {
                    return "Last Month";
                } else {
                    try {
                        SimpleDateFormat monthForm = new SimpleDateFormat("MMM yyyy");
                        Date parsedDate = dateForm.parse(date);
                        calendar = Calendar.getInstance();
                        calendar.setTime(parsedDate);
                        date = monthForm.format(calendar.getTime());
                        return date;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // An input that cannot be parsed as d/M/yyyy yields the literal text
                        // "month".
                        return "month";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Created once per inflated card; its views are looked up once and reused each time the card
     * is rebound.
     */
    public final class SeriesViewHolder extends Presenter.ViewHolder {
        public ImageView ratingBack;
        public CardView newCard;
        public ImageView banner;
        public TextView ratingText;
        public TextView label;
        public ImageView favouriteIcon;
        public ImageView watchLaterIcon;
        public TextView newIcon;
        public RelativeLayout mainLayout;
        public ImageView newImage;

        /**
         * The progress bar is hidden when the holder is built and nothing here refers to it again,
         * so it stays hidden.
         */
        public SeriesViewHolder(View view) {
            super(view);
            this.ratingBack = (ImageView) view.findViewById(R.id.rating_back);
            this.newCard = (CardView) view.findViewById(R.id.new_card);

            this.banner = (ImageView) view.findViewById(R.id.movie_banner);
            this.ratingText = (TextView) view.findViewById(R.id.rating_txt);
            this.label = (TextView) view.findViewById(R.id.label);

            this.favouriteIcon = (ImageView) view.findViewById(R.id.favourite_icon);
            this.watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
            this.newIcon = (TextView) view.findViewById(R.id.new_icon);
            this.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
            this.newImage = (ImageView) view.findViewById(R.id.new_img);
            ((ProgressBar) view.findViewById(R.id.movie_progressBar)).setVisibility(View.INVISIBLE);

        }
    }
}
