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

import androidx.fragment.app.a_2;
import androidx.fragment.app.z_2;
import androidx.leanback.widget.a0_2;
import androidx.leanback.widget.c_2;
import androidx.leanback.widget.i0_2;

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
import app.format.DateFormatter;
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

/**
 * Browse screen of series rows. Selecting an item shows its portal fields at once. If the user
 * stays on it for about a second, its series list and TMDB details are loaded. A click opens the
 * details panel only after that loading has finished.
 */
public class ClassicSeriesFragment extends androidx.leanback.app.k_2 implements SeriesPresenter.SeriesActionHandler, SeriesPresenter.SeriesLongClickListener {
    public boolean detailsHidden;
    public MediaDetailsFragment detailsFragment;
    public int animDuration = 1000;
    public SeriesDatum selectedSeries;
    public Series currentSeries;
    public ArrayList<String> seriesTitles, seriesIds, seriesImages;
    public String seasonsJson;
    public c_2 rowsAdapter = new c_2(new androidx.leanback.widget.j0_2(0));
    public boolean genreLoading = false;

    public Vector<String> selectedTitles = new Vector<>();
    public ia.b_2<Series> seriesRequest;
    public ia.b_2<String> tmdbRequest;
    public ia.b_2<Series> seriesPageRequest;
    public DisplayMetrics displayMetrics;
    public VodHistoryDb history;
    public WatchLaterDatabase watchLater;
    public CustomCategoriesDbHelper customCategories;
    public CustomCategorySeriesDbHelper customCategorySeries;
    public long lastSelectTime;
    public LinkedList<GenresJ> pendingGenres, genreQueue;
    public FavSeriesDatabase favSeries;
    public boolean loadingDetails = false;
    /**
     * Debounce for detail loading. Each selection stamps lastSelectTime, and this check acts only
     * once more than 1000 ms have passed since the latest one. Example: a first selection at 0
     * posts this for 300 ms, and it then polls every 100 ms. A move at 700 shifts the deadline, so
     * the fetch runs at about 1800, because at 1700 the gap is exactly 1000 and not greater.
     */
    public Runnable hideCheckRunnable = new Runnable() {
        @Override
        public void run()  {
            try {
                // This is set on every pass, so a click during the wait cannot open details built
                // for an earlier series.
                loadingDetails = true;

                if (SystemClock.uptimeMillis() - lastSelectTime > 1000) {
                    // Requests from the previous selection are cancelled so that a late answer
                    // cannot overwrite the new one.
                    if (tmdbRequest != null) {
                        tmdbRequest.cancel();
                    }
                    if (seriesPageRequest != null) {
                        seriesPageRequest.cancel();
                    }
                    // This ends the polling loop. The selection listener clears it again when it
                    // starts a new loop.
                    detailsHidden = true;
                    ((ClassicSeriesStalker) j()).sampleContentImage.setVisibility(View.GONE);
                    if (selectedSeries != null) {
                        fetchSeriesList(ClassicSeriesFragment.this, selectedSeries.getId());
                    }
                } else {
                    if (!detailsHidden) {
                        new Handler().postDelayed(hideCheckRunnable, 100); //Check every 100ms until details time comes.
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    public Utils utils = new Utils();

    public ClassicSeriesFragment() {
        seriesTitles = new ArrayList<>();
        seriesIds = new ArrayList<>();
        seriesImages = new ArrayList<>();

        pendingGenres = new LinkedList<>();
        genreQueue = new LinkedList<>();
    }

    /**
     * Requests the portal series list for the selected id and hands the result to
     * SeriesDetailCallback. The request is kept in seriesPageRequest so the debounce can cancel it
     * when the selection moves on.
     */
    public static void fetchSeriesList(ClassicSeriesFragment mainFragment, String selectedSeriesId) {
        ia.b_2<Series> request = null;

        mainFragment.loadingDetails = true;
        try {
            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String serialnumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            // Portal session cookie: the URL-encoded MAC, the serial number derived from it,
            // English as language and the device time zone ID, each ending in a semicolon.
            String stalkerID = "PHPSESSID=null;mac=" + mac + ";sn=" + serialnumber + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String token = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            Uri url = Uri.parse(PortalUtils.stalkerBaseUrl);
            String segment = url.getLastPathSegment();
            // The Retrofit base is the portal URL without its last path segment; for example
            // ".../server/load.php" becomes ".../server/".
            String desiredString = PortalUtils.stalkerBaseUrl.replace(segment, "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(desiredString).b(StalkerApi.class);

            // The request itself carries the full portal URL with the series-list query appended.
            String params = PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery;
            request = stalkerApi.getSeriesForMovie(params,1, selectedSeriesId, stalkerID, token, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            mainFragment.seriesPageRequest = request;
            request.a(new SeriesDetailCallback(mainFragment, selectedSeriesId));

        } catch (Exception ex) {
            // If building the request throws, details fall back to a TMDB lookup by name alone.
            mainFragment.loadTmdbDetails(mainFragment.selectedSeries.getName(), "");
            ex.printStackTrace();
        }
    }

    @Override
    public final void M(View view, Bundle savedInstanceState) {
        super.M(view, savedInstanceState);

        customCategories = new CustomCategoriesDbHelper(j());
        customCategorySeries = new CustomCategorySeriesDbHelper(j());
        watchLater = new WatchLaterDatabase(j());
        history = new VodHistoryDb(j());
        favSeries = new FavSeriesDatabase(j());
        // Screen metrics are read once here. The long-press dialog converts its dp size with this
        // density.
        displayMetrics = new DisplayMetrics();
        j().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        try {
            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String serialnumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            String stalkerID = "PHPSESSID=null;mac=" + mac + ";sn=" + serialnumber + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String token = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            Uri url = Uri.parse(PortalUtils.stalkerBaseUrl);
            String segment = url.getLastPathSegment();
            String desiredString = PortalUtils.stalkerBaseUrl.replace(segment, "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(desiredString).b(StalkerApi.class);
            // Account profile request. The response goes to AccountProfileCallback2, and a failure
            // while building it is only printed.
            stalkerApi.getAccountProfile(PortalUtils.buildStalkerProfileUrl(), stalkerID, token, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new AccountProfileCallback2(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Selection listener: it resets the detail area for the new item and drives the debounce
        // in hideCheckRunnable.
        this.g0(new androidx.leanback.widget.r0_2() {
            @Override
            public void a(androidx.leanback.widget.v0_2.a_2 itemViewHolder, Object item, androidx.leanback.widget.b1_2.b_2 rowViewHolder, Object row) {
                androidx.leanback.widget.y0_2 selectedRow = (androidx.leanback.widget.y0_2) row;
                try {
                    // Stops any trailer from the previous series, including one still waiting to
                    // start.
                    pauseTrailer(ClassicSeriesFragment.this);

                    // Every detail field below is cleared first, so values of the previous series
                    // do not linger while the new ones load.
                    selectedSeries = (SeriesDatum) item;
                    ((ClassicSeriesStalker) j()).durationText.setText("");
                    ((ClassicSeriesStalker) j()).movieInfo.setText("");
                    ((ClassicSeriesStalker) j()).description.setText("");
                    ((ClassicSeriesStalker) j()).ratingText.setText("");
                    ((ClassicSeriesStalker) j()).ageText.setText("");
                    ((ClassicSeriesStalker) j()).yearText.setText("");
                    ((ClassicSeriesStalker) j()).tagLine.setText("");
                    ((ClassicSeriesStalker) j()).titleLogo.setImageDrawable(null);
                    ((ClassicSeriesStalker) j()).imageBanner.setImageDrawable(null);
                    if (selectedSeries != null) {
                        ((ClassicSeriesStalker) j()).movieName.setVisibility(View.VISIBLE);
                        ((ClassicSeriesStalker) j()).movieName.setText(selectedSeries.getName());
                        // A missing rating shows "N/A". The other fields stay blank and may be
                        // filled later from TMDB.
                        if (selectedSeries.getRatingImdb() != null && !selectedSeries.getRatingImdb().isEmpty()) {
                            ((ClassicSeriesStalker) j()).ratingText.setText(selectedSeries.getRatingImdb());
                        } else {
                            ((ClassicSeriesStalker) j()).ratingText.setText("N/A");
                        }
                        if (selectedSeries.getYear() != null && !selectedSeries.getYear().isEmpty()) {
                            ((ClassicSeriesStalker) j()).yearText.setText(DateFormatter.formatYear(selectedSeries.getYear()));
                        }
                        if (selectedSeries.getDescription() != null && !selectedSeries.getDescription().isEmpty()) {
                            ((ClassicSeriesStalker) j()).description.setText(selectedSeries.getDescription());
                        }
                        if (selectedSeries.getGenresStr() != null && !selectedSeries.getGenresStr().isEmpty()) {
                            ((ClassicSeriesStalker) j()).movieInfo.setText(selectedSeries.getGenresStr());
                        }
                    }
                    // While the sample image is visible, a check is already polling, so only the
                    // timestamp moves. Otherwise detailsHidden is reset, so the loop keeps
                    // running, and a new check is posted 300 ms out.
                    if(((ClassicSeriesStalker) j()).sampleContentImage.getVisibility() == View.VISIBLE){
                       lastSelectTime = SystemClock.uptimeMillis();
                    } else{
                        detailsHidden = false;
                        new Handler().postDelayed(hideCheckRunnable,  300);
                        lastSelectTime = SystemClock.uptimeMillis();
                        ((ClassicSeriesStalker) j()).sampleContentImage.setVisibility(View.VISIBLE);
                    }
                    if(detailsFragment != null){
                        z_2 manager = j().B();
                        a_2 transaction = new a_2(manager);
                        transaction.l(detailsFragment);
                        transaction.g();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e, ErrorMessages.describe(e, "onItemSelected: "), "exception");
                }
            }
        });

        this.f0(new androidx.leanback.widget.q0_2() {
            @Override
            public void a(Object item, androidx.leanback.widget.y0_2 row) {
                try {
                    selectedSeries = (SeriesDatum) item;
                    // "more_series" is the placeholder that SeriesPageCallback appends to long
                    // rows. It opens the full list screen instead of details.
                    if (selectedSeries.getName().equalsIgnoreCase("more_series")) {
                        Intent intent = new Intent(j(), PremiumSeriesStalker.class);
                        intent.putExtra("useForMore", true);
                        intent.putExtra("selectedCatPosition", W);
                        Y(intent);
                    } else {
                        // Clicks are ignored until the TMDB response for the current series has
                        // been handled, because detailsFragment is built there.
                        if (!loadingDetails) {
                            pauseTrailer(ClassicSeriesFragment.this);

                            z_2 manager = j().B();
                            a_2 transaction = new a_2(manager);
                            transaction.e(R.id.fragment_container_details, detailsFragment);
                            transaction.g();
                            ((ClassicSeriesStalker) j()).fragmentContainer.setFocusable(false);
                            ((ClassicSeriesStalker) j()).fragmentContainer.setVisibility(View.INVISIBLE);
                            ((ClassicSeriesStalker) j()).detailLayout.setVisibility(View.VISIBLE);
                            // Button labels reflect the stored state for the current
                            // cachedVersion. IDs are compared as strings.
                            if (favSeries.containsSeries(String.valueOf(selectedSeries.getId()), PortalUtils.cachedVersion)) {
                                ((ClassicSeriesStalker) j()).favoriteButton.setText("Favorited");
                            } else {
                                ((ClassicSeriesStalker) j()).favoriteButton.setText("Favorite");
                            }

                            if (watchLater.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(selectedSeries.getId()))) {
                                ((ClassicSeriesStalker) j()).watchLaterButton.setText("Scheduled");
                            } else {
                                ((ClassicSeriesStalker) j()).watchLaterButton.setText("Watch Later");
                            }
                            ((ClassicSeriesStalker) j()).playButton.setVisibility(View.VISIBLE);
                            ((ClassicSeriesStalker) j()).favoriteButton.setVisibility(View.VISIBLE);
                            ((ClassicSeriesStalker) j()).watchLaterButton.setVisibility(View.VISIBLE);
                            // Posted 50 ms out, so it runs after the views made visible above.
                            new Handler().postDelayed(new FocusStalkerRunnable(this), 50);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ((ClassicSeriesStalker) j()).watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles watch-later membership for the selected series and sets the label to the
                // new state.
                if (watchLater.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(selectedSeries.getId()))) {
                    watchLater.removeSeries(selectedSeries, PortalUtils.cachedVersion);
                    ((ClassicSeriesStalker) ClassicSeriesFragment.this.j()).watchLaterButton.setText("Watch Later");
                } else {
                    watchLater.insertSeries(selectedSeries, PortalUtils.cachedVersion);
                    ((ClassicSeriesStalker) ClassicSeriesFragment.this.j()).watchLaterButton.setText("Scheduled");
                }
            }
        });
    }

    /**
     * On the history row (W == 2) and the watch-later row (W == 3), a long press removes the item
     * at once and refills that row. Elsewhere it opens a small dialog with favorite and
     * watch-later buttons.
     */
    @Override
    public final void onItemLongClicked() {
        if (W == 2) {
            history.deleteSeriesDatum(selectedSeries, PortalUtils.cachedVersion);
            Toast.makeText(j(), "Movie Removed From History", Toast.LENGTH_SHORT).show();
            populateHistoryRow();
        } else if (W == 3) {
            watchLater.removeSeries(selectedSeries, PortalUtils.cachedVersion);
            populateWatchLaterRow();
            Toast.makeText(j(), "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Dialog dialog = new Dialog(j());
                LayoutInflater inflater = LayoutInflater.from(j());
                View layout = inflater.inflate(R.layout.long_press_dialog, null);

                RelativeLayout parentLayout = (RelativeLayout) layout.findViewById(R.id.long_press_dialog_root);
                Button watchAsInternal = layout.findViewById(R.id.favourite_btn);
                Button watchAsExternal = layout.findViewById(R.id.external_player_btn);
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
                // Share is hidden as well, although its listener below still dismisses the dialog.
                shareBtn.setVisibility(View.GONE);
                // The dialog is 160 by 120 dp, converted to pixels and truncated; at density 1.5
                // that is 240 by 180.
                float density = displayMetrics.density;
                int widthInDp = (int) (160 * density);
                int heightInDp = (int) (120 * density);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthInDp, heightInDp);
                parentLayout.setLayoutParams(params);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layout);
                try {
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                watchLaterBtn.setOnClickListener(new WatchLaterDialogListener(this, dialog));
                watchAsInternal.setOnClickListener(new FavoriteDialogListener(this, dialog));
                shareBtn.setOnClickListener(new DialogDismissClickListener(dialog));
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Refills row index 2 from the history database. The populate methods assume the row order
     * that SeriesPageCallback builds: Favorite at 1, History at 2 and Watch Later at 3.
     */
    public final void populateHistoryRow() {
        c_2 recent = (c_2) ((i0_2) rowsAdapter.a(2)).b;
        recent.g();
        for (SeriesDatum datum : history.loadSeriesDatums(PortalUtils.cachedVersion)) {
            recent.e(datum);
        }

    }

    /**
     * Refills the favorites row and, through the two calls below, the history and watch-later rows
     * too.
     */
    public final void populateFavoritesRow() {
        c_2 recent = (c_2) ((i0_2) rowsAdapter.a(1)).b;
        recent.g();
        for (SeriesDatum datum : favSeries.getSeriesData(PortalUtils.cachedVersion)) {
            recent.e(datum);
        }
        populateHistoryRow();
        populateWatchLaterRow();
        if (W > 2) {
            c_2 adapter = (c_2) ((i0_2) rowsAdapter.a(W)).b;
            adapter.b(0, adapter.d());
        }
    }

    /**
     * Refills row index 3 from the watch-later database.
     */
    public final void populateWatchLaterRow() {
        c_2 recent = (c_2) ((i0_2) rowsAdapter.a(3)).b;
        recent.g();
        for (SeriesDatum datum : watchLater.getSeries(PortalUtils.cachedVersion)) {
            recent.e(datum);
        }
    }

    /**
     * Labels a d/M/yyyy date relative to today. A gap of 0 days gives "Today", 1 gives
     * "Yesterday", 2 to 7 give "Last Week", and any other gap gives the date's month name and
     * year. Empty input returns "", an unparseable date returns "month", and any other failure
     * returns "".
     */
    public static String formatDateGroup(ClassicSeriesFragment seriesFragment, String test) {
        try {
            String grouping = "";
            if (!test.isEmpty()) {
                Calendar c = Calendar.getInstance();
                // Today is formatted in the same d/M/yyyy pattern, so both strings can be passed
                // to getDaysBetweenDates.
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
     * Pauses the trailer player, hides the YouTube view and removes the pending playbackStarter,
     * so a trailer scheduled for an earlier series cannot start. Any failure is swallowed.
     */
    public static void pauseTrailer(ClassicSeriesFragment seriesFragment) {
        try {
            if (((ClassicSeriesStalker) seriesFragment.j()).videoPlayer != null) {
                ((ClassicSeriesStalker) seriesFragment.j()).videoPlayer.pause();
                ((ClassicSeriesStalker) seriesFragment.j()).youtubePlayerView.setVisibility(View.GONE);
                ((ClassicSeriesStalker) seriesFragment.j()).playerView.removeCallbacks(((ClassicSeriesStalker) seriesFragment.j()).playbackStarter);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Requests the series category list. SeriesCategoriesCallback handles the result.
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
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(desiredString).b(StalkerApi.class);

            String params = PortalUtils.stalkerBaseUrl + PortalUtils.seriesCategoriesQuery;
            stalkerApi.getChannelGenres(params, stalkerID, token, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new SeriesCategoriesCallback(seriesFragment));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads one page of a genre. The request is kept in seriesRequest so the next genre load can
     * cancel it. The result goes to SeriesPageCallback, which requests the same page again on
     * failure.
     */
    public final void loadGenreSeries(int pagePosition, GenresJ genreData) {
        try {
            genreLoading = true;
            ia.b_2<Series> request = null;
            int i = pagePosition;

            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String serialnumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            String stalkerID = "PHPSESSID=null;mac=" + mac + ";sn=" + serialnumber + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String token = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            Uri url = Uri.parse(PortalUtils.stalkerBaseUrl);
            String segment = url.getLastPathSegment();
            String desiredString = PortalUtils.stalkerBaseUrl.replace(segment, "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(desiredString).b(StalkerApi.class);
            String params = PortalUtils.stalkerBaseUrl + PortalUtils.seriesEpisodeQuery;
            // genreData.id selects the category and i selects the page.
            request = stalkerApi.getSeries(params, genreData.id, i, stalkerID, token, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

            seriesRequest = request;
            ia.b_2<Series> finalRequest = request;
            finalRequest.a(new SeriesPageCallback(i, this, genreData));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up TMDB "tv" details either by name or by TMDB id. Callers pass one of them and an
     * empty string for the other.
     */
    public final void loadTmdbDetails(String name, String tmdbId) {
        loadingDetails = true;
        ia.b_2<String> request = null;

        ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.apiUrl).b(ApiService.class);
        request = apiService.getTmdbDetails("tv", name, tmdbId);
        tmdbRequest = request;
        ia.b_2<String> finalRequest = request;
        finalRequest.a(new ia.d<String>() {
            @Override
            public void d(ia.b_2<String> call, ia.b0_2<String> response) {
                try {
                    loadingDetails = false;
                    // If the selection changed while this request was out, the answer is dropped.
                    // The lookup then repeats for the current series, by name or by id, matching
                    // how this call was made.
                    if (!name.equalsIgnoreCase("")) {
                        if (!name.equalsIgnoreCase(selectedSeries.getName())) {
                            loadingDetails = true;
                            loadTmdbDetails(selectedSeries.getName(), "");
                            return;
                        }
                    }
                    if (!tmdbId.equalsIgnoreCase("")) {
                        if (selectedSeries.tmdb_id != null && !tmdbId.equalsIgnoreCase(selectedSeries.tmdb_id.toString())) {
                            loadingDetails = true;
                            loadTmdbDetails("", selectedSeries.tmdb_id.toString());
                            return;
                        }
                    }
                    if (response.b()) {
                        if (response.b != null) {
                            JSONObject jsonObject = new JSONObject(response.b);
                            JSONObject detailsObject = jsonObject.getJSONObject("details");

                            // The TMDB id from the search match is stored, so the id check above
                            // can compare against it on later responses.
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
                                    // Screen text is filled only while it is still blank or "N/A",
                                    // so portal values take precedence. The series object always
                                    // takes the TMDB value.
                                    if (((ClassicSeriesStalker) j()).description.getText().toString().isEmpty() || ((ClassicSeriesStalker) j()).description.getText().toString().equalsIgnoreCase("N/A")) {
                                        ((ClassicSeriesStalker) j()).description.setText(detailsObject.getString("overview"));
                                    }
                                    selectedSeries.setDescription(detailsObject.getString("overview"));
                                }
                            }
                            if (detailsObject.has("tagline")) {
                                if (!detailsObject.getString("tagline").isEmpty()) {
                                    ((ClassicSeriesStalker) j()).tagLine.setText(detailsObject.getString("tagline"));
                                    YoYo.with(Techniques.FadeIn).duration(animDuration).repeat(0).playOn(((ClassicSeriesStalker) j()).tagLine);
                                }
                            }
                            if (detailsObject.has("networks")) {
                                if (!detailsObject.get("networks").equals("[]")) {
                                    selectedSeries.setNetworks(detailsObject.getJSONArray("networks").toString());
                                }
                            }
                            if (detailsObject.has("genres")) {
                                ArrayList<String> genres = new ArrayList<>();
                                JSONArray jsonArray = detailsObject.getJSONArray("genres");
                                // Genre names are joined as the list's toString without brackets;
                                // for example [Drama, Crime] becomes "Drama, Crime".
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject value = jsonArray.getJSONObject(i);
                                    genres.add(value.getString("name"));
                                }
                                if (((ClassicSeriesStalker) j()).movieInfo.getText().toString().isEmpty() || ((ClassicSeriesStalker) j()).movieInfo.getText().toString().equalsIgnoreCase("N/A")) {
                                    ((ClassicSeriesStalker) j()).movieInfo.setText(String.valueOf(genres).replace("[", "").replace("]", ""));
                                }
                                selectedSeries.setGenresStr(String.valueOf(genres).replace("[", "").replace("]", ""));
                            }

                            if (detailsObject.has("images")) {
                                selectedSeries.setMediaJson(detailsObject.getJSONObject("images").toString());
                                // Without a usable logo, the plain title text is shown instead.
                                if (!detailsObject.getJSONObject("images").has("logos")) {
                                    ((ClassicSeriesStalker) j()).movieName.setVisibility(View.VISIBLE);
                                    ((ClassicSeriesStalker) j()).titleLogo.setVisibility(View.GONE);
                                    ((ClassicSeriesStalker) j()).movieName.setText(selectedSeries.getName());
                                } else {
                                    if (detailsObject.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                        JSONObject logoImage = detailsObject.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                        if (!logoImage.has("file_path")) {
                                            ((ClassicSeriesStalker) j()).movieName.setVisibility(View.VISIBLE);
                                            ((ClassicSeriesStalker) j()).titleLogo.setVisibility(View.GONE);
                                            ((ClassicSeriesStalker) j()).movieName.setText(selectedSeries.getName());
                                        } else {
                                            if (!logoImage.getString("file_path").isEmpty()) {
                                                // The logo is requested at 500 by 200 and scaled
                                                // again to exactly that size before it replaces the
                                                // title text.
                                                com.bumptech.glide.n_2 requestBuilder =
                                                        (com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.f(j()).p(PortalUtils.tmdbImageBaseUrl + logoImage.getString("file_path")).m(500, 200)).f(j2.l.d);
                                                requestBuilder.G(new z2.c_2<Drawable>() {
                                                    @Override
                                                    public void a(Object resource) {
                                                        Drawable image = (Drawable) resource;
                                                        try {
                                                            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
                                                            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 500, 200, true);
                                                            BitmapDrawable finalDrawable = new BitmapDrawable(ClassicSeriesFragment.this.s(), scaled);
                                                            ((ClassicSeriesStalker) ClassicSeriesFragment.this.j()).movieName.setVisibility(View.GONE);
                                                            if (PortalUtils.tmdbImageBaseUrl + logoImage.getString("file_path") != null) {
                                                                selectedSeries.setLogoUrl(PortalUtils.tmdbImageBaseUrl + logoImage.getString("file_path"));
                                                            }
                                                            ((ClassicSeriesStalker) ClassicSeriesFragment.this.j()).titleLogo.setVisibility(View.VISIBLE);
                                                            ((ClassicSeriesStalker) ClassicSeriesFragment.this.j()).titleLogo.setImageDrawable(finalDrawable);
                                                            YoYo.with(Techniques.FadeIn).duration(animDuration).repeat(0).playOn(((ClassicSeriesStalker) ClassicSeriesFragment.this.j()).titleLogo);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void b(Drawable errorDrawable) {
                                                        ((ClassicSeriesStalker) ClassicSeriesFragment.this.j()).movieName.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void i(Drawable placeholder) {
                                                    }
                                                }, requestBuilder, c3.e_2.a);
                                            } else {
                                                ((ClassicSeriesStalker) j()).movieName.setVisibility(View.VISIBLE);
                                                ((ClassicSeriesStalker) j()).titleLogo.setVisibility(View.GONE);
                                                ((ClassicSeriesStalker) j()).movieName.setText(selectedSeries.getName());
                                            }
                                        }
                                    } else {
                                        ((ClassicSeriesStalker) j()).movieName.setVisibility(View.VISIBLE);
                                        ((ClassicSeriesStalker) j()).titleLogo.setVisibility(View.GONE);
                                        ((ClassicSeriesStalker) j()).movieName.setText(selectedSeries.getName());
                                    }

                                }
                            } else {
                                ((ClassicSeriesStalker) j()).movieName.setVisibility(View.VISIBLE);
                                ((ClassicSeriesStalker) j()).titleLogo.setVisibility(View.GONE);
                                ((ClassicSeriesStalker) j()).movieName.setText(selectedSeries.getName());
                            }

                            if (detailsObject.has("credits")) {
                                selectedSeries.setCreditsJson(detailsObject.getJSONObject("credits").toString());
                            }
                            // The backdrop is shown as the banner and becomes the only entry of
                            // the series backdrop list.
                            if (detailsObject.has("backdrop_path")) {
                                com.bumptech.glide.b_2.f(j()).p(PortalUtils.tmdbImageBaseUrl + detailsObject.getString("backdrop_path")).E(((ClassicSeriesStalker) j()).imageBanner);
                                ArrayList<String> backdrops = new ArrayList<>();
                                backdrops.add(0, PortalUtils.tmdbImageBaseUrl + detailsObject.getString("backdrop_path"));
                                selectedSeries.setBackdrop_path(backdrops);
                            }
                            if (detailsObject.has("videos")) {
                                JSONObject videos = detailsObject.getJSONObject("videos");
                                Log.e("videos", videos.toString());
                                JSONArray jsonArray = videos.getJSONArray("results");
                                if (jsonArray.length() > 0) {
                                    // Only the first video is used. Its key is set and playback is
                                    // scheduled after hideDelay, which pauseTrailer cancels when
                                    // the selection moves.
                                    JSONObject videoObject = jsonArray.getJSONObject(0);
                                    ((ClassicSeriesStalker) j()).videoId = videoObject.getString("key");
                                    ((ClassicSeriesStalker) j()).playerView.postDelayed(((ClassicSeriesStalker) j()).playbackStarter, ((ClassicSeriesStalker) j()).hideDelay);
                                }
                            }
                            if (detailsObject.has("videos")) {
                                JSONObject videos = detailsObject.getJSONObject("videos");
                                JSONArray jsonArray = videos.getJSONArray("results");
                                if (jsonArray.length() > 0) {
                                    selectedSeries.setYoutube_trailer(jsonArray.toString());
                                }
                            }
                            // Built last, so a details panel opened by a click sees every field
                            // set above.
                            detailsFragment = new MediaDetailsFragment(selectedSeries);
                        }
                    }
                } catch (Exception ex) {
                    // The flag is cleared on any failure so clicks are not blocked.
                    // detailsFragment keeps its previous value in that case.
                    loadingDetails = false;
                    ex.printStackTrace();
                }
            }

            @Override
            public void g(ia.b_2<String> call, Throwable t) {
                loadingDetails = false;
            }
        });
    }

    /**
     * Exact, case-sensitive match against the custom series category names for this portal type
     * and cachedVersion.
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
        public c_2 rowAdapter;

        /**
         * The database is read here in the background, and the row is added in onPostExecute.
         */
        @Override
        public final Object doInBackground(Object[] objects) {
            SeriesPresenter seriesPresenter = new SeriesPresenter("ClassicSeries", false, false);
            seriesPresenter.longClickListener = ClassicSeriesFragment.this;
            seriesPresenter.actionHandler = ClassicSeriesFragment.this;
            this.rowAdapter = new c_2(seriesPresenter);
            String title = genre.getTitle();
            // Takes the first category with this title, so it relies on isCustomCategory having
            // found at least one.
            for (SeriesDatum datum : customCategorySeries.getSeriesData(PortalUtils.cachedVersion,
                    String.valueOf(((CustomCategories) customCategories.findCategories(title, "Series", PortalUtils.portalType, PortalUtils.cachedVersion).get(0)).getId()),
                    PortalUtils.portalType)) {
                this.rowAdapter.e(datum);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            a0_2 header = new a0_2(genre.getTitle(), 0);
            i0_2 row = new i0_2(header, this.rowAdapter);
            rowsAdapter.e(row);
            // Continues the queue. A custom category loads from the database. Any other genre
            // loads from the portal at page 1, after cancelling any series request still in
            // flight. An empty queue ends loading.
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
                ((ClassicMoviesStalker) j()).hideLoading();
            }
            super.onPostExecute(o);
        }

        public GenreRowLoader(GenresJ genreData) {
            this.genre = genreData;
        }
    }
}
