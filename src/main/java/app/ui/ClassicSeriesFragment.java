/*
 * Drives a TV rows screen of series from the Stalker portal. It fills leanback rows one genre at a
 * time, shows details for the focused card once focus has settled, and opens a details pane or a
 * long-press dialog when a card is clicked. Portal requests are built from the same MAC, serial,
 * language, time zone and token values. Local databases supply favorites, history, watch later and
 * custom-category rows. Genres come off genreQueue one at a time: each finished row
 * (GenreRowLoader here, or SeriesPageCallback) polls the next genre and starts its load, so rows
 * appear in queue order. Detail loading starts in fetchSeriesList, which hands the portal reply to
 * SeriesDetailCallback; loadTmdbDetails then fills the host views and builds detailsFragment,
 * while loadingDetails blocks clicks until that point. View updates cast getActivity() to
 * ClassicSeriesStalker, so the fragment only works inside that activity.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.PremiumSeriesStalker;
import com.torrezo.client.R;
import app.api.ApiService;
import app.api.StalkerApi;
import app.cast.SeriesPresenter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import app.util.DateFormatter;
import app.settings.PortalUtils;
import app.storage.FavSeriesDatabase;
import app.storage.VodHistoryDb;
import app.storage.WatchLaterDatabase;
import app.util.ErrorLogger;
import app.util.ErrorMessages;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.request.transition.Transition;

/**
 * Acts as the long-click listener and action handler of each SeriesPresenter created in these
 * files, so long presses on any series card end up in onItemLongClick.
 */
public class ClassicSeriesFragment extends RowsSupportFragment implements SeriesPresenter.SeriesActionHandler, SeriesPresenter.SeriesLongClickListener {
    /**
     * Set by hideCheckRunnable once the settle delay has passed and the detail fetch has started.
     * A fresh selection that restarts the check loop clears it, and while it is false the runnable
     * keeps re-posting itself.
     */
    public boolean detailsHidden;
    public DetailsFragment detailsFragment;
    /**
     * Duration in milliseconds of the fade-in played on the tagline and on the title logo.
     */
    public int animDuration = 1000;
    /**
     * The card most recently selected or clicked. Detail responses are checked against it, written
     * back into it, and it is what the Watch Later, Favorite and history actions operate on.
     */
    public SeriesDatum selectedSeries;
    public Series currentSeries;
    public ArrayList<String> seriesTitles, seriesIds, seriesImages;
    public String seasonsJson;
    /**
     * The argument 0 is leanback's no-zoom focus factor. Rows are appended in load order, and
     * populateFavoritesRow, populateHistoryRow and populateWatchLaterRow assume that rows 1, 2 and
     * 3 are Favorite, History and Watch Later.
     */
    public ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter(0));
    /**
     * True while a genre page request is in flight; loadGenreSeries sets it and the page callback
     * clears it when a reply arrives.
     */
    public boolean genreLoading = false;

    public Vector<String> selectedTitles = new Vector<>();
    public app.storage2.CategoryStore categoryStore;
    public Vector<String> adultCategories = new Vector<>(), hiddenCategories = new Vector<>();
    /**
     * Most recent genre page request, kept so the load of the next genre can cancel it.
     */
    public Call<Series> seriesRequest;
    /**
     * Most recent details lookup, cancelled by hideCheckRunnable when a new selection settles.
     */
    public Call<String> tmdbRequest;
    /**
     * Most recent per-series request from fetchSeriesList, cancelled the same way as tmdbRequest.
     */
    public Call<Series> seriesPageRequest;
    public DisplayMetrics displayMetrics;
    public VodHistoryDb history;
    public WatchLaterDatabase watchLater;
    public CustomCategoriesDbHelper customCategories;
    public CustomCategorySeriesDbHelper customCategorySeries;
    /**
     * Uptime in milliseconds of the latest selection, read by hideCheckRunnable for its one-second
     * settle test.
     */
    public long lastSelectTime;
    /**
     * genreQueue holds the genres still to be turned into rows; each finished row polls the next
     * one from its head.
     */
    public LinkedList<GenresJ> pendingGenres, genreQueue;
    public FavSeriesDatabase favSeries;
    /**
     * True from a settled selection until a details response has been handled. The click listener
     * ignores ordinary cards while it is set, so the pane cannot open for a card whose details are
     * still loading.
     */
    public boolean loadingDetails = false;
    /**
     * Debounces focus moves. It is posted 300 ms after a selection made while the placeholder was
     * hidden, then re-posted every 100 ms until more than 1000 ms have passed since
     * lastSelectTime. Example: select at 0 ms and again at 600 ms; checks run at 300, 400 and so
     * on, and the first one after 1600 ms cancels older requests and fetches details only for the
     * card chosen at 600 ms.
     */
    public Runnable hideCheckRunnable = new Runnable() {
        @Override
        public void run()  {
            try {
                // Set on every pass, so a click made during the wait is ignored.
                loadingDetails = true;

                if (SystemClock.uptimeMillis() - lastSelectTime > 1000) {
                    // Cancelling stops replies for cards the user has already left from landing in
                    // the views. The details failure handler leaves loadingDetails set for a
                    // cancelled call.
                    if (tmdbRequest != null) {
                        tmdbRequest.cancel();
                    }
                    if (seriesPageRequest != null) {
                        seriesPageRequest.cancel();
                    }
                    // Ends this wait. Because the placeholder is hidden next, the next
                    // onItemSelected starts a new loop instead of only pushing the timer.
                    detailsHidden = true;
                    ((ClassicSeriesStalker) getActivity()).sampleContentImage.setVisibility(View.GONE);
                    if (selectedSeries != null) {
                        // Only a non-null selection triggers the fetch; loadingDetails stays set
                        // either way.
                        fetchSeriesList(ClassicSeriesFragment.this, selectedSeries.getId());
                    }
                } else {
                    if (!detailsHidden) {
                        // Re-posts only while the wait is still open; once detailsHidden is true,
                        // no further checks are queued from here.
                        new Handler().postDelayed(hideCheckRunnable, 100); //Check every 100ms until details time comes.
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    public Utils utils = new Utils();

    /**
     * The lists are created here so they are never null, even before onViewCreated runs.
     */
    public ClassicSeriesFragment() {
        seriesTitles = new ArrayList<>();
        seriesIds = new ArrayList<>();
        seriesImages = new ArrayList<>();

        pendingGenres = new LinkedList<>();
        genreQueue = new LinkedList<>();
    }

    /**
     * Static, with the fragment passed in. loadingDetails is set before the request so clicks stay
     * blocked until the detail chain ends. The request asks the portal for page 1 of the item list
     * of one series id, and its Call is kept in seriesPageRequest so hideCheckRunnable can cancel
     * it.
     */
    public static void fetchSeriesList(ClassicSeriesFragment mainFragment, String selectedSeriesId) {
        Call<Series> request = null;

        mainFragment.loadingDetails = true;
        try {
            // Builds the cookie value the portal calls send: the URL-encoded MAC, a serial derived
            // from that MAC, a fixed English language and the device time zone id. onViewCreated,
            // fetchSeriesInfo and loadGenreSeries rebuild the same value.
            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String serialnumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            String stalkerID = "PHPSESSID=null;mac=" + mac + ";sn=" + serialnumber + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String token = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            // Removes the text of the last path segment from the portal URL, so the remainder,
            // ending in the slash before it, serves as Retrofit's base URL. Retrofit requires that
            // trailing slash. The full URL plus the query string is then passed as the request
            // path.
            Uri url = Uri.parse(PortalUtils.stalkerBaseUrl);
            String segment = url.getLastPathSegment();
            String desiredString = PortalUtils.stalkerBaseUrl.replace(segment, "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(desiredString).create(StalkerApi.class);

            String params = PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery;
            // The last two arguments both come from the portal host: one with an http scheme and
            // one bare.
            request = stalkerApi.getSeriesForMovie(params,1, selectedSeriesId, stalkerID, token, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            mainFragment.seriesPageRequest = request;
            request.enqueue(new SeriesDetailCallback(mainFragment, selectedSeriesId));

        } catch (Exception ex) {
            // If building or enqueuing the request throws, details fall back to a name-only lookup
            // through loadTmdbDetails.
            mainFragment.loadTmdbDetails(mainFragment.selectedSeries.getName(), "");
            ex.printStackTrace();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        customCategories = new CustomCategoriesDbHelper(getActivity());
        customCategorySeries = new CustomCategorySeriesDbHelper(getActivity());
        watchLater = new WatchLaterDatabase(getActivity());
        history = new VodHistoryDb(getActivity());
        favSeries = new FavSeriesDatabase(getActivity());
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        try {
            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String serialnumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            String stalkerID = "PHPSESSID=null;mac=" + mac + ";sn=" + serialnumber + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String token = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            Uri url = Uri.parse(PortalUtils.stalkerBaseUrl);
            String segment = url.getLastPathSegment();
            String desiredString = PortalUtils.stalkerBaseUrl.replace(segment, "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(desiredString).create(StalkerApi.class);
            // AccountProfileCallback2 handles the profile reply. If building the request fails,
            // the error is only printed and the listeners below are still installed.
            stalkerApi.getAccountProfile(PortalUtils.buildStalkerProfileUrl(), stalkerID, token, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new AccountProfileCallback2(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                Row selectedRow = (Row) row;
                try {
                    // Stops any playing trailer and its pending start before the focused card
                    // changes.
                    pauseTrailer(ClassicSeriesFragment.this);

                    selectedSeries = (SeriesDatum) item;
                    ((ClassicSeriesStalker) getActivity()).durationText.setText("");
                    ((ClassicSeriesStalker) getActivity()).movieInfo.setText("");
                    ((ClassicSeriesStalker) getActivity()).description.setText("");
                    ((ClassicSeriesStalker) getActivity()).ratingText.setText("");
                    ((ClassicSeriesStalker) getActivity()).ageText.setText("");
                    ((ClassicSeriesStalker) getActivity()).yearText.setText("");
                    ((ClassicSeriesStalker) getActivity()).tagLine.setText("");
                    ((ClassicSeriesStalker) getActivity()).titleLogo.setImageDrawable(null);
                    ((ClassicSeriesStalker) getActivity()).imageBanner.setImageDrawable(null);
                    if (selectedSeries != null) {
                        ((ClassicSeriesStalker) getActivity()).movieName.setVisibility(View.VISIBLE);
                        ((ClassicSeriesStalker) getActivity()).movieName.setText(selectedSeries.getName());
                        // A missing or empty rating shows N/A; the other missing fields stay
                        // blank.
                        if (selectedSeries.getRatingImdb() != null && !selectedSeries.getRatingImdb().isEmpty()) {
                            ((ClassicSeriesStalker) getActivity()).ratingText.setText(selectedSeries.getRatingImdb());
                        } else {
                            ((ClassicSeriesStalker) getActivity()).ratingText.setText("N/A");
                        }
                        if (selectedSeries.getYear() != null && !selectedSeries.getYear().isEmpty()) {
                            ((ClassicSeriesStalker) getActivity()).yearText.setText(DateFormatter.formatYear(selectedSeries.getYear()));
                        }
                        if (selectedSeries.getDescription() != null && !selectedSeries.getDescription().isEmpty()) {
                            ((ClassicSeriesStalker) getActivity()).description.setText(selectedSeries.getDescription());
                        }
                        if (selectedSeries.getGenresStr() != null && !selectedSeries.getGenresStr().isEmpty()) {
                            ((ClassicSeriesStalker) getActivity()).movieInfo.setText(selectedSeries.getGenresStr());
                        }
                    }
                    // A visible placeholder means a check loop is already running, so only its
                    // timer is pushed forward. Otherwise a new loop starts 300 ms from now and the
                    // placeholder is shown.
                    if(((ClassicSeriesStalker) getActivity()).sampleContentImage.getVisibility() == View.VISIBLE){
                       lastSelectTime = SystemClock.uptimeMillis();
                    } else{
                        detailsHidden = false;
                        loadingDetails = true;
                        new Handler().postDelayed(hideCheckRunnable,  300);
                        lastSelectTime = SystemClock.uptimeMillis();
                        ((ClassicSeriesStalker) getActivity()).sampleContentImage.setVisibility(View.VISIBLE);
                    }
                    // Removes the previous card's details pane so it cannot be shown for the newly
                    // focused card.
                    if(detailsFragment != null){
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.remove(detailsFragment);
                        transaction.commit();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e, ErrorMessages.describe(e, "onItemSelected: "), "exception");
                }
            }
        });

        this.setOnItemViewClickedListener(new SeriesDetailInner(ClassicSeriesFragment.this) {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                try {
                    selectedSeries = (SeriesDatum) item;
                    // more_series is a synthetic card appended by SeriesPageCallback. Instead of
                    // showing details, it opens the full listing activity and passes the position
                    // of the current row.
                    if (selectedSeries.getName().equalsIgnoreCase("more_series")) {
                        Intent intent = new Intent(getActivity(), PremiumSeriesStalker.class);
                        intent.putExtra("useForMore", true);
                        intent.putExtra("selectedCatPosition", getSelectedPosition());
                        startActivity(intent);
                    } else {
                        // Blocked while loadingDetails is set. detailsFragment is only built at
                        // the end of a successful details parse in loadTmdbDetails.
                        if (!loadingDetails) {
                            pauseTrailer(ClassicSeriesFragment.this);

                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            // Swaps the pane into the details container, then makes the rows
                            // container non-focusable and invisible while the detail layout is
                            // shown.
                            transaction.replace(R.id.fragment_container_details, detailsFragment);
                            transaction.commit();
                            ((ClassicSeriesStalker) getActivity()).fragmentContainer.setFocusable(false);
                            ((ClassicSeriesStalker) getActivity()).fragmentContainer.setVisibility(View.INVISIBLE);
                            ((ClassicSeriesStalker) getActivity()).detailLayout.setVisibility(View.VISIBLE);
                            // Button labels reflect the current database state for this portal
                            // version, and ids are compared as strings.
                            if (favSeries.containsSeries(String.valueOf(selectedSeries.getId()), PortalUtils.cachedVersion)) {
                                ((ClassicSeriesStalker) getActivity()).favouriteButton.setText("Favorited");
                            } else {
                                ((ClassicSeriesStalker) getActivity()).favouriteButton.setText("Favorite");
                            }

                            if (watchLater.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(selectedSeries.getId()))) {
                                ((ClassicSeriesStalker) getActivity()).watchLaterButton.setText("Scheduled");
                            } else {
                                ((ClassicSeriesStalker) getActivity()).watchLaterButton.setText("Watch Later");
                            }
                            ((ClassicSeriesStalker) getActivity()).playButton.setVisibility(View.VISIBLE);
                            ((ClassicSeriesStalker) getActivity()).favouriteButton.setVisibility(View.VISIBLE);
                            ((ClassicSeriesStalker) getActivity()).watchLaterButton.setVisibility(View.VISIBLE);
                            // FocusStalkerRunnable runs 50 ms later, after this click handler has
                            // returned.
                            new Handler().postDelayed(new FocusStalkerRunnable(this), 50);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ((ClassicSeriesStalker) getActivity()).watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the current series in Watch Later and mirrors the new state in the
                // button label. selectedSeries must already have been set by an earlier selection
                // or click.
                if (watchLater.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(selectedSeries.getId()))) {
                    watchLater.removeSeries(selectedSeries, PortalUtils.cachedVersion);
                    ((ClassicSeriesStalker) ClassicSeriesFragment.this.getActivity()).watchLaterButton.setText("Watch Later");
                } else {
                    watchLater.insertSeries(selectedSeries, PortalUtils.cachedVersion);
                    ((ClassicSeriesStalker) ClassicSeriesFragment.this.getActivity()).watchLaterButton.setText("Scheduled");
                }
            }
        });
    }

    @Override
    public final void onItemLongClick() {
        if (getSelectedPosition() == 2) {
            history.deleteSeriesDatum(selectedSeries, PortalUtils.cachedVersion);
            Toast.makeText(getActivity(), "Movie Removed From History", Toast.LENGTH_SHORT).show();
            // Rebuilding clears the row adapter and refills it from the database, so the removed
            // card disappears.
            populateHistoryRow();
        } else if (getSelectedPosition() == 3) {
            watchLater.removeSeries(selectedSeries, PortalUtils.cachedVersion);
            populateWatchLaterRow();
            Toast.makeText(getActivity(), "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Dialog dialog = new Dialog(getActivity());
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View layout = inflater.inflate(R.layout.long_press_dialog, null);

                RelativeLayout parentLayout = (RelativeLayout) layout.findViewById(R.id.long_press_dialog_root);
                Button watchAsInternal = layout.findViewById(R.id.favourite_btn);
                Button watchAsExternal = layout.findViewById(R.id.external_player_btn);
                // Only the favorite and watch later buttons stay visible in this dialog; the
                // external player and share buttons are hidden.
                watchAsExternal.setVisibility(View.GONE);
                if (favSeries.containsSeries(String.valueOf(selectedSeries.getId()), PortalUtils.cachedVersion)) {
                    watchAsInternal.setText("Favorited");
                } else {
                    watchAsInternal.setText("Favorite");
                }

                Button shareBtn = layout.findViewById(R.id.share_btn);
                Button watchLaterBtn = layout.findViewById(R.id.watch_later_btn);
                if (watchLater.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(selectedSeries.getId()))) {
                    watchLaterBtn.setText("Scheduled");
                } else {
                    watchLaterBtn.setText("Watch Later");
                }
                shareBtn.setVisibility(View.GONE);
                // Converts 160 by 120 dp to pixels; at density 2.0 the dialog root becomes 320 by
                // 240 px.
                float density = displayMetrics.density;
                int widthInDp = (int) (160 * density);
                int heightInDp = (int) (120 * density);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthInDp, heightInDp);
                parentLayout.setLayoutParams(params);
                // Must come before setContentView, because window features cannot be requested
                // once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layout);
                try {
                    Window window = dialog.getWindow();
                    // A transparent window background lets only the inflated layout's own shape
                    // show.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                watchLaterBtn.setOnClickListener(new WatchLaterClickListener3(this, dialog));
                watchAsInternal.setOnClickListener(new FavouriteToggleListener(this, dialog));
                shareBtn.setOnClickListener(new DialogDismissClickListener(dialog));
                // The exit animation style is set on the window attributes before show, so it
                // applies when the dialog closes.
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Row 2 must be the History row. Its adapter is cleared and refilled from the history database
     * for the cached portal version.
     */
    public final void populateHistoryRow() {
        ArrayObjectAdapter recent = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(2)).getAdapter();
        recent.clear();
        for (SeriesDatum datum : history.loadSeriesDatums(PortalUtils.cachedVersion)) {
            recent.add(datum);
        }

    }

    /**
     * Refreshes row 1 (Favorite) from the database, then rows 2 and 3 as well.
     */
    public final void populateFavoritesRow() {
        ArrayObjectAdapter recent = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(1)).getAdapter();
        recent.clear();
        for (SeriesDatum datum : favSeries.getSeriesData(PortalUtils.cachedVersion)) {
            recent.add(datum);
        }
        populateHistoryRow();
        populateWatchLaterRow();
        // When focus is on a row past index 2, that row's cards are re-notified so their
        // presenters bind them again. Position 3 has just been refilled; for a genre row the
        // content is unchanged and only rebound.
        if (getSelectedPosition() > 2) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(getSelectedPosition())).getAdapter();
            adapter.notifyArrayItemRangeChanged(0, adapter.size());
        }
    }

    /**
     * Row 3 must be the Watch Later row.
     */
    public final void populateWatchLaterRow() {
        ArrayObjectAdapter recent = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(3)).getAdapter();
        recent.clear();
        for (SeriesDatum datum : watchLater.getSeries(PortalUtils.cachedVersion)) {
            recent.add(datum);
        }
    }

    /**
     * Labels a d/M/yyyy date relative to today: 0 days gives Today, 1 gives Yesterday, 2 to 7 give
     * Last Week, and anything else gives the full month name and year of the input. An empty input
     * gives an empty string. A ParseException in the month branch gives month, and any other
     * exception gives an empty string.
     */
    public static String formatDateGroup(ClassicSeriesFragment seriesFragment, String test) {
        try {
            String grouping = "";
            if (!test.isEmpty()) {
                Calendar c = Calendar.getInstance();
                // Today's date uses the same d/M/yyyy pattern in the default time zone, so
                // getDaysBetweenDates compares two strings of one format.
                SimpleDateFormat df = new SimpleDateFormat("d/M/yyyy");
                String currentDate = df.format(c.getTime());
                long daysBetween = seriesFragment.utils.getDaysBetweenDates(test, currentDate);
                if (!(daysBetween == 0)) {
                    if (daysBetween == 1) {
                        grouping = "Yesterday";
                    } else if ((daysBetween == 2) || (daysBetween == 3) || (daysBetween == 4) || (daysBetween == 5) || (daysBetween == 6) || (daysBetween == 7)) {
                        grouping = "Last Week";
                    } else {
                        try {
                            // By default date pattern will be DAY/MONTH/YEAR
                            SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
                            DateFormat input = new SimpleDateFormat("d/M/yyyy");
                            // Parses the input again to take its own month and year; month names
                            // follow the device locale.
                            Date datewithouttime = input.parse(test);
                            Calendar myCal = Calendar.getInstance();
                            myCal.setTime(datewithouttime);
                            String monthName = monthYearFormat.format(myCal.getTime());
                            grouping = monthName;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            grouping = "month";
                        }
                    }
                } else {
                    grouping = "Today";
                }

            }
            return grouping;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Pauses the activity's trailer player, hides its view and removes the pending playbackStarter
     * posted by loadTmdbDetails, so a trailer queued for the previous card does not start. Any
     * exception, such as one from a detached fragment with no activity, is swallowed.
     */
    public static void pauseTrailer(ClassicSeriesFragment seriesFragment) {
        try {
            if (((ClassicSeriesStalker) seriesFragment.getActivity()).videoPlayer != null) {
                ((ClassicSeriesStalker) seriesFragment.getActivity()).videoPlayer.pause();
                ((ClassicSeriesStalker) seriesFragment.getActivity()).youtubePlayerView.setVisibility(View.GONE);
                ((ClassicSeriesStalker) seriesFragment.getActivity()).youtubePlayerView.removeCallbacks(((ClassicSeriesStalker) seriesFragment.getActivity()).playbackStarter);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Requests the portal's series category list with the shared cookie and token.
     * SeriesCategoriesCallback handles the reply, and errors while building the request are only
     * printed.
     */
    public static void fetchSeriesInfo(ClassicSeriesFragment seriesFragment) {
        try {
            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String serialnumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            String stalkerID = "PHPSESSID=null;mac=" + mac + ";sn=" + serialnumber + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String token = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            Uri url = Uri.parse(PortalUtils.stalkerBaseUrl);
            String segment = url.getLastPathSegment();
            String desiredString = PortalUtils.stalkerBaseUrl.replace(segment, "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(desiredString).create(StalkerApi.class);

            String params = PortalUtils.stalkerBaseUrl + PortalUtils.seriesCategoriesQuery;
            stalkerApi.getChannelGenres(params, stalkerID, token, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new SeriesCategoriesCallback(seriesFragment));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests one page of series for a genre id. pagePosition is the portal page number, and it
     * is passed on to SeriesPageCallback so a failed page can be retried with the same number.
     */
    public final void loadGenreSeries(int pagePosition, GenresJ genreData) {
        try {
            // Set before the request is built; SeriesPageCallback clears it when a reply arrives.
            genreLoading = true;
            Call<Series> request = null;
            int i = pagePosition;

            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String serialnumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            String stalkerID = "PHPSESSID=null;mac=" + mac + ";sn=" + serialnumber + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String token = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            Uri url = Uri.parse(PortalUtils.stalkerBaseUrl);
            String segment = url.getLastPathSegment();
            String desiredString = PortalUtils.stalkerBaseUrl.replace(segment, "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(desiredString).create(StalkerApi.class);
            String params = PortalUtils.stalkerBaseUrl + PortalUtils.seriesEpisodeQuery;
            request = stalkerApi.getSeries(params, genreData.id, i, stalkerID, token, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

            // Stored so that loading a later genre can cancel this request.
            seriesRequest = request;
            Call<Series> finalRequest = request;
            finalRequest.enqueue(new SeriesPageCallback(i, this, genreData));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up extra details through the app's API, either by name (tmdbId empty) or by id (name
     * empty). It then fills the activity's views and selectedSeries and finally builds
     * detailsFragment. Each reply is first checked against the current selection, so a slow reply
     * for a card the user has left starts a new lookup instead of overwriting the views.
     */
    public final void loadTmdbDetails(String name, String tmdbId) {
        loadingDetails = true;
        Call<String> request = null;

        ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class);
        request = apiService.getTmdbDetails("tv", name, tmdbId);
        // Kept so hideCheckRunnable can cancel the lookup when the selection changes.
        tmdbRequest = request;
        Call<String> finalRequest = request;
        finalRequest.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Cleared first; the stale checks below set it again whenever they start a new
                    // lookup.
                    loadingDetails = false;
                    // Stale by name. Example: a lookup for A is sent, the user moves to B, and A's
                    // reply arrives; this starts loadTmdbDetails for B and drops A's reply.
                    if (!name.equalsIgnoreCase("")) {
                        if (!name.equalsIgnoreCase(selectedSeries.getName())) {
                            loadingDetails = true;
                            loadTmdbDetails(selectedSeries.getName(), "");
                            return;
                        }
                    }
                    // The same check by id, made only when the current series already has an id to
                    // compare.
                    if (!tmdbId.equalsIgnoreCase("")) {
                        if (selectedSeries.tmdb_id != null && !tmdbId.equalsIgnoreCase(selectedSeries.tmdb_id.toString())) {
                            loadingDetails = true;
                            loadTmdbDetails("", selectedSeries.tmdb_id.toString());
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The reply must contain a details object. If it is missing,
                            // getJSONObject throws and the catch clears loadingDetails without
                            // building detailsFragment.
                            JSONObject jsonObject = new JSONObject(response.body());
                            JSONObject detailsObject = jsonObject.getJSONObject("details");

                            // Keeps the id from the search result, so later lookups for this card
                            // can go by id.
                            if (selectedSeries.tmdb_id == null) {
                                if (jsonObject.has("selected_array")) {
                                    JSONObject lastSearchResult = jsonObject.getJSONObject("selected_array");
                                    if (lastSearchResult.has("id")) {
                                        selectedSeries.tmdb_id = String.valueOf(lastSearchResult.getInt("id"));
                                    }
                                }
                            }
                            if (detailsObject.has("seasons")) {
                                seasonsJson = detailsObject.getJSONArray("seasons").toString();
                            }
                            if (detailsObject.has("overview")) {
                                if (!detailsObject.getString("overview").isEmpty()) {
                                    // The view is only filled when the portal supplied no
                                    // description or N/A, but the overview is always stored on the
                                    // series.
                                    if (((ClassicSeriesStalker) getActivity()).description.getText().toString().isEmpty() || ((ClassicSeriesStalker) getActivity()).description.getText().toString().equalsIgnoreCase("N/A")) {
                                        ((ClassicSeriesStalker) getActivity()).description.setText(detailsObject.getString("overview"));
                                    }
                                    selectedSeries.setDescription(detailsObject.getString("overview"));
                                }
                            }
                            if (detailsObject.has("tagline")) {
                                if (!detailsObject.getString("tagline").isEmpty()) {
                                    ((ClassicSeriesStalker) getActivity()).tagLine.setText(detailsObject.getString("tagline"));
                                    YoYo.with(Techniques.FadeIn).duration(animDuration).repeat(0).playOn(((ClassicSeriesStalker) getActivity()).tagLine);
                                }
                            }
                            if (detailsObject.has("networks")) {
                                if (!detailsObject.get("networks").equals("[]")) {
                                    selectedSeries.setNetworks(detailsObject.getJSONArray("networks").toString());
                                }
                            }
                            // Joins the genre names: the list prints as [Drama, Comedy] and the
                            // brackets are stripped, giving Drama, Comedy. The same fill rule as
                            // for the description applies to the view.
                            if (detailsObject.has("genres")) {
                                ArrayList<String> genres = new ArrayList<>();
                                JSONArray jsonArray = detailsObject.getJSONArray("genres");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject value = jsonArray.getJSONObject(i);
                                    genres.add(value.getString("name"));
                                }
                                if (((ClassicSeriesStalker) getActivity()).movieInfo.getText().toString().isEmpty() || ((ClassicSeriesStalker) getActivity()).movieInfo.getText().toString().equalsIgnoreCase("N/A")) {
                                    ((ClassicSeriesStalker) getActivity()).movieInfo.setText(String.valueOf(genres).replace("[", "").replace("]", ""));
                                }
                                selectedSeries.setGenresStr(String.valueOf(genres).replace("[", "").replace("]", ""));
                            }

                            if (detailsObject.has("images")) {
                                selectedSeries.setMediaJson(detailsObject.getJSONObject("images").toString());
                                // The plain title text is shown and the logo view hidden when
                                // there are no logos, the list is empty, or the first logo has no
                                // file_path or an empty one. Otherwise the first logo is loaded.
                                if (!detailsObject.getJSONObject("images").has("logos")) {
                                    ((ClassicSeriesStalker) getActivity()).movieName.setVisibility(View.VISIBLE);
                                    ((ClassicSeriesStalker) getActivity()).titleLogo.setVisibility(View.GONE);
                                    ((ClassicSeriesStalker) getActivity()).movieName.setText(selectedSeries.getName());
                                } else {
                                    if (detailsObject.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                        JSONObject logoImage = detailsObject.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                        if (!logoImage.has("file_path")) {
                                            ((ClassicSeriesStalker) getActivity()).movieName.setVisibility(View.VISIBLE);
                                            ((ClassicSeriesStalker) getActivity()).titleLogo.setVisibility(View.GONE);
                                            ((ClassicSeriesStalker) getActivity()).movieName.setText(selectedSeries.getName());
                                        } else {
                                            if (!logoImage.getString("file_path").isEmpty()) {
                                                // Loads the first logo with an override of 500 by
                                                // 200 and caches the decoded resource on disk.
                                                RequestBuilder requestBuilder =
                                                        (RequestBuilder) ((RequestBuilder) Glide.with(getActivity()).load(PortalUtils.tmdbImageBaseUrl + logoImage.getString("file_path")).override(500, 200)).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                                                requestBuilder.into(new CustomTarget<Drawable>() {
                                                    @Override
                                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                        Drawable image = (Drawable) resource;
                                                        try {
                                                            // The bitmap is scaled to exactly 500 by 200 px. A
                                                            // drawable that is not a BitmapDrawable throws here,
                                                            // and the views are left as they were.
                                                            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
                                                            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 500, 200, true);
                                                            BitmapDrawable finalDrawable = new BitmapDrawable(ClassicSeriesFragment.this.getResources(), scaled);
                                                            ((ClassicSeriesStalker) ClassicSeriesFragment.this.getActivity()).movieName.setVisibility(View.GONE);
                                                            if (PortalUtils.tmdbImageBaseUrl + logoImage.getString("file_path") != null) {
                                                                selectedSeries.setLogoUrl(PortalUtils.tmdbImageBaseUrl + logoImage.getString("file_path"));
                                                            }
                                                            ((ClassicSeriesStalker) ClassicSeriesFragment.this.getActivity()).titleLogo.setVisibility(View.VISIBLE);
                                                            ((ClassicSeriesStalker) ClassicSeriesFragment.this.getActivity()).titleLogo.setImageDrawable(finalDrawable);
                                                            YoYo.with(Techniques.FadeIn).duration(animDuration).repeat(0).playOn(((ClassicSeriesStalker) ClassicSeriesFragment.this.getActivity()).titleLogo);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // When the logo fails to load, the text title is
                                                    // made visible again.
                                                    @Override
                                                    public void onLoadFailed(Drawable errorDrawable) {
                                                        ((ClassicSeriesStalker) ClassicSeriesFragment.this.getActivity()).movieName.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onLoadCleared(Drawable placeholder) {
                                                    }
                                                });
                                            } else {
                                                ((ClassicSeriesStalker) getActivity()).movieName.setVisibility(View.VISIBLE);
                                                ((ClassicSeriesStalker) getActivity()).titleLogo.setVisibility(View.GONE);
                                                ((ClassicSeriesStalker) getActivity()).movieName.setText(selectedSeries.getName());
                                            }
                                        }
                                    } else {
                                        ((ClassicSeriesStalker) getActivity()).movieName.setVisibility(View.VISIBLE);
                                        ((ClassicSeriesStalker) getActivity()).titleLogo.setVisibility(View.GONE);
                                        ((ClassicSeriesStalker) getActivity()).movieName.setText(selectedSeries.getName());
                                    }

                                }
                            } else {
                                ((ClassicSeriesStalker) getActivity()).movieName.setVisibility(View.VISIBLE);
                                ((ClassicSeriesStalker) getActivity()).titleLogo.setVisibility(View.GONE);
                                ((ClassicSeriesStalker) getActivity()).movieName.setText(selectedSeries.getName());
                            }

                            if (detailsObject.has("credits")) {
                                selectedSeries.setCreditsJson(detailsObject.getJSONObject("credits").toString());
                            }
                            if (detailsObject.has("backdrop_path")) {
                                // The backdrop is loaded into the banner and stored on the series
                                // as a one-element list of full URLs.
                                Glide.with(getActivity()).load(PortalUtils.tmdbImageBaseUrl + detailsObject.getString("backdrop_path")).into(((ClassicSeriesStalker) getActivity()).imageBanner);
                                ArrayList<String> backdrops = new ArrayList<>();
                                backdrops.add(0, PortalUtils.tmdbImageBaseUrl + detailsObject.getString("backdrop_path"));
                                selectedSeries.setBackdrop_path(backdrops);
                            }
                            // Only the first video's key is used. The activity's playbackStarter
                            // is posted after hideDelay, and pauseTrailer removes it if focus
                            // moves first.
                            if (detailsObject.has("videos")) {
                                JSONObject videos = detailsObject.getJSONObject("videos");
                                Log.e("videos", videos.toString());
                                JSONArray jsonArray = videos.getJSONArray("results");
                                if (jsonArray.length() > 0) {
                                    JSONObject videoObject = jsonArray.getJSONObject(0);
                                    ((ClassicSeriesStalker) getActivity()).videoId = videoObject.getString("key");
                                    ((ClassicSeriesStalker) getActivity()).youtubePlayerView.postDelayed(((ClassicSeriesStalker) getActivity()).playbackStarter, ((ClassicSeriesStalker) getActivity()).hideDelay);
                                }
                            }
                            // Stores the whole results array on the series when it is not empty.
                            if (detailsObject.has("videos")) {
                                JSONObject videos = detailsObject.getJSONObject("videos");
                                JSONArray jsonArray = videos.getJSONArray("results");
                                if (jsonArray.length() > 0) {
                                    selectedSeries.setYoutube_trailer(jsonArray.toString());
                                }
                            }
                            // Built only at the end of a successful parse; the click listener
                            // swaps it into view.
                            detailsFragment = new DetailsFragment(selectedSeries);
                        }
                    }
                } catch (Exception ex) {
                    loadingDetails = false;
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancelled call leaves loadingDetails set, because hideCheckRunnable has
                // already started a new detail request. Other failures clear it so clicks work
                // again.
                if (!call.isCanceled()) {
                    loadingDetails = false;
                }
            }
        });
    }

    /**
     * True when the title matches a Series custom category saved for the current portal type and
     * version. Such rows are built from the local database by GenreRowLoader rather than fetched
     * from the portal.
     */
    public final boolean isCustomCategory(String title) {
        if (customCategories.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.cachedVersion).contains(title)) {
            return true;
        } else {
            return false;
        }
    }

    // Builds a row for a custom category from the local database, then continues with the next queued genre.
    public final class GenreRowLoader extends AsyncTask<Object, Object, Object> {
        public GenresJ genre;
        public ArrayObjectAdapter rowAdapter;

        @Override
        public final Object doInBackground(Object[] objects) {
            // The adapter is filled on the background thread but attached to rowsAdapter only in
            // onPostExecute, on the main thread.
            SeriesPresenter seriesPresenter = new SeriesPresenter("ClassicSeries", false, false);
            seriesPresenter.longClickListener = ClassicSeriesFragment.this;
            seriesPresenter.actionHandler = ClassicSeriesFragment.this;
            this.rowAdapter = new ArrayObjectAdapter(seriesPresenter);
            String title = genre.getTitle();
            // Uses the first custom category stored under this title. Every place that starts this
            // loader checks isCustomCategory first, so the lookup has at least one match.
            for (SeriesDatum datum : customCategorySeries.getSeriesData(PortalUtils.cachedVersion,
                    String.valueOf(((CustomCategories) customCategories.findCategories(title, "Series", PortalUtils.portalType, PortalUtils.cachedVersion).get(0)).getId()),
                    PortalUtils.portalType)) {
                this.rowAdapter.add(datum);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            // Appends this row, then continues the chain. A custom category starts another loader,
            // a portal genre cancels any earlier page request and loads its page 1, and an empty
            // queue hides the loading layout.
            HeaderItem header = new HeaderItem(0, genre.getTitle());
            ListRow row = new ListRow(header, this.rowAdapter);
            rowsAdapter.add(row);
            GenresJ genre = ClassicSeriesFragment.this.genreQueue.poll();
            if (genre != null) {
                if (isCustomCategory(genre.getTitle())) {
                    new GenreRowLoader(genre).execute();
                } else {
                    genreLoading = true;
                    if (seriesRequest != null) {
                        seriesRequest.cancel();
                        PortalUtils.cancelAllRequests();
                    }
                    loadGenreSeries(1, genre);
                }
            } else {
                ((ClassicSeriesStalker) getActivity()).loadingLayout.setVisibility(View.GONE);
            }
            super.onPostExecute(o);
        }

        /**
         * The genre is fixed at construction; each loader instance runs once through execute.
         */
        public GenreRowLoader(GenresJ genreData) {
            this.genre = genreData;
        }
    }
}
