/*
 * Shows portal movies as rows in a leanback browse screen and drives the detail panel, watch-later
 * and favourite state, and playback requests for the chosen movie. Selecting a card refills the
 * host activity's info views and posts progressChecker, which waits until the selection has
 * settled, builds a Movie and starts a details lookup through loadTmdbInfo. Clicking a card does
 * one of three things: it opens the premium screen for the "more_movies" placeholder, loads a page
 * through loadCategoryPage when the item has files, or swaps in the details fragment. Each portal
 * request sends the same cookie and header pair and passes this fragment to a callback class that
 * handles the reply. GenresLoadTask and loadGenre drain genreQueue one genre at a time, appending
 * one row for each, while rows 1, 2 and 3 of rowsAdapter are rebuilt as favourites, history and
 * watch later.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiService;
import app.api.StalkerApi;
import app.cast.MoviePresenter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.util.DateFormatter;
import app.settings.PortalUtils;
import app.storage.FavMoviesDatabase;
import app.storage.MoviesHistoryDb;
import app.storage.RecentDatabase;
import app.storage.WatchLaterDb;
import app.storage2.CategoryStore3;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieInfo;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.Vector;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import retrofit2.Call;

/**
 * Serves as both the long-click listener and the action handler of each MoviePresenter that
 * GenresLoadTask creates, so a long press on one of those cards ends in onItemLongClick.
 */
public class ClassicMoviesFragment extends RowsSupportFragment implements MoviePresenter.MovieLongClickListener, MoviePresenter.MovieActionHandler {
    public static final int DEFAULT_ROW = 0;
    public TextView statusView;
    /**
     * Holds the most recent by-category request from loadGenre. GenresLoadTask cancels it, along
     * with every other pending request, before it starts a network load for the next genre.
     */
    public Call<Vod> genreCall;
    public Row selectedViewHolder;
    public Button trailerButton;
    public Button playButton;
    public long lastUrlTime;
    public String lastUrl;
    public int playbackIndex;
    public ProgressBar progressBar;
    /**
     * Uptime in milliseconds of the latest selection. progressChecker compares it with the clock
     * to decide whether the user has stopped moving.
     */
    public long lastSelectTime;
    /**
     * Set to true once progressChecker has acted for the current selection. While it is false and
     * the selection has not settled, the checker posts itself again every 100 ms.
     */
    public boolean movieLoaded;
    public Movie currentMovie;
    /**
     * Holds the card most recently selected or clicked. It is read by the play and watch-later
     * buttons, by long-click handling, by loadCategoryPage and by progressChecker.
     */
    public VodDatum selectedVod;
    /**
     * Set to true whenever a details lookup starts or progressChecker runs. While it is true,
     * clicks neither load a category page nor open the details panel.
     */
    public boolean loading = false;
    public int idleTimeout = 1000;
    public Vector<String> pendingUrls = new Vector<>();
    public DetailsFragment detailsFragment;
    public ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Holds the pending details request. progressChecker cancels it before starting the next
     * lookup, so the lookup for an earlier selection does not keep running.
     */
    public Call<String> infoCall;
    public CustomCategoryVodDbHelper vodStore;
    public CustomCategoriesDbHelper categoryStore;
    /**
     * These stores are opened in onViewCreated. Every read and write in this class passes
     * PortalUtils.cachedVersion along with the movie or id.
     */
    public RecentDatabase recentStore;
    public MoviesHistoryDb historyStore;
    public WatchLaterDb watchLaterStore;
    public FavMoviesDatabase favoriteStore;
    /**
     * Index of the clicked row within rowsAdapter. It is -1 when ArrayObjectAdapter.indexOf cannot
     * find the row.
     */
    public int selectedPosition;
    /**
     * Top-level list of ListRows, built with a focus zoom factor of 0 (no zoom). The reload
     * methods assume that index 1 holds favourites, 2 holds history and 3 holds watch later.
     */
    public ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter(0));
    public Object selectedItem;
    public LinkedList pendingGenres = new LinkedList();
    /**
     * Genres still waiting for a row. GenresLoadTask.onPostExecute polls one each time a row
     * finishes, so rows are appended in queue order.
     */
    public LinkedList genreQueue = new LinkedList<>();
    // Once the selection has stayed put for a second, builds the movie info and loads its TMDB details
    public Runnable progressChecker = new Runnable() {
        @Override
        public final void run() {
            try {
                // This flag is set on every run, including runs that only reschedule, so clicks
                // are ignored from the first check onward.
                loading = true;
                // More than 1000 ms since the last selection means the selection has settled. For
                // example, a card selected at 5000 and checked at 5300 gives 300, so the check
                // repeats 100 ms later, while a check at 6100 gives 1100 and the movie loads.
                if (SystemClock.uptimeMillis() - lastSelectTime > 1000L) {
                    movieLoaded = true;
                    ((ClassicMoviesStalker) getActivity()).sampleImage.setVisibility(View.GONE);
                    if (selectedVod != null) {
                        currentMovie = new Movie(new MovieInfo(), selectedVod.getName(), 0, selectedVod.getScreenshotUri(), "");
                        currentMovie.setName(selectedVod.getName());
                        currentMovie.setStream_icon(selectedVod.getScreenshotUri());
                        currentMovie.setRating(selectedVod.getRatingImdb());
                        currentMovie.setInfo(new MovieInfo());
                        currentMovie.getInfo().setCast(selectedVod.getActors());
                        currentMovie.getInfo().setDirector(selectedVod.getDirector());
                        currentMovie.getInfo().setRating(selectedVod.getRatingImdb());
                        currentMovie.getInfo().setPlot(selectedVod.description);
                        currentMovie.getInfo().setGenre(selectedVod.genresStr);
                        // The duration is built from minutes. A value under 60 gives, for example,
                        // "45m", while 135 gives 135/60 = 2 and 135%60 = 15, so "2h 15m".
                        if (selectedVod.getTime() < 60) {
                            currentMovie.getInfo().setDuration(selectedVod.getTime() + "m");
                        } else {
                            int min = selectedVod.getTime() % 60;
                            int h = selectedVod.getTime() / 60;
                            currentMovie.getInfo().setDuration(h + "h " + min + "m");
                        }
                        currentMovie.getInfo().setCast(selectedVod.getActors());
                        currentMovie.getInfo().setDirector(selectedVod.getDirector());
                        // Only one lookup is kept running: both the previous details call and all
                        // pending portal requests are cancelled first.
                        if (infoCall != null) {
                            infoCall.cancel();
                        }
                        PortalUtils.cancelAllRequests();
                        Object tmdbId = selectedVod.tmdb_id;
                        // The id is held as an Object, so a numeric value can print as "603.0".
                        // The trailing ".0" is stripped before parseInt, giving 603. Any other
                        // fraction, such as "12.5", makes parseInt throw; the outer catch absorbs
                        // that and no lookup starts.
                        if (tmdbId != null && !tmdbId.toString().isEmpty()) {
                            if (!selectedVod.tmdb_id.toString().endsWith(".0")) {
                                currentMovie.getInfo().setTmdbId(Integer.parseInt(selectedVod.tmdb_id.toString()));
                            } else {
                                currentMovie.getInfo()
                                        .setTmdbId(Integer.parseInt(selectedVod.tmdb_id.toString().replaceAll("\\.0$", "")));
                            }
                            loadTmdbInfo(ClassicMoviesFragment.this, "", String.valueOf(currentMovie.getInfo().getTmdbId()));
                        } else {
                            // With no id, the lookup falls back to the original name from
                            // getoName, with an empty id string.
                            loadTmdbInfo(ClassicMoviesFragment.this, selectedVod.getoName(), "");
                        }
                    }
                } else if (!movieLoaded) {
                    // The selection is not settled and nothing has loaded yet, so the same check
                    // runs again in 100 ms.
                    new Handler().postDelayed(progressChecker, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public Utils utils = new Utils();
    public boolean genresLoading = false;
    public ArrayList<VodDatum> vodList = new ArrayList<>();

    public CategoryStore3 presenter;
    public ArrayList<String> names = new ArrayList<>(), titles = new ArrayList<>(), ids = new ArrayList<>();

    /**
     * Exactly one of name and tmdbId carries a value; the other is the empty string. The call goes
     * to PortalUtils.apiUrl and is stored in infoCall so the next selection can cancel it.
     * MovieDetailsCallback2 receives the fragment, name and id to handle the reply.
     */
    public static void loadTmdbInfo(ClassicMoviesFragment classicMoviesFragment, String name, String tmdbId) {
        classicMoviesFragment.loading = true;
        classicMoviesFragment.infoCall = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).getTmdbInfo("movie", name, tmdbId);
        classicMoviesFragment.infoCall.enqueue(new MovieDetailsCallback2(classicMoviesFragment, name, tmdbId));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The stores are created here. Every listener and reload method that uses them depends on
        // onViewCreated having run first.
        recentStore = new RecentDatabase(getActivity());
        categoryStore = new CustomCategoriesDbHelper(getActivity());
        vodStore = new CustomCategoryVodDbHelper(getActivity());
        favoriteStore = new FavMoviesDatabase(getActivity());
        watchLaterStore = new WatchLaterDb(getActivity());
        historyStore = new MoviesHistoryDb(getActivity());
        try {
            // Builds the cookie from a null session id, the URL-encoded device MAC, a serial that
            // generateSerial derives from that MAC, English as language, and the URL-encoded
            // default time-zone id. For example, Europe/Paris becomes Europe%2FParis.
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.generateSerial(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearer = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            // Retrofit needs a base URL that ends in a directory, so the last path segment of
            // stalkerBaseUrl is removed. For example, a URL ending in /portal/load.php keeps
            // everything up to /portal/.
            StalkerApi userApi = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl
                    .replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class);
            userApi.getAccountProfile(PortalUtils.buildStalkerProfileUrl(), cookie, bearer,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new DownloadListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object o,
                    RowPresenter.ViewHolder rowPresenterViewHolder, Row row) {
                Row rowViewHolder = (Row) row;
                try {
                    // Any trailer playback is stopped and every info text and image is blanked
                    // before the new card is shown, so nothing from the previous card remains.
                    stopVideo();
                    // A null item leaves all the views blank, because the fill-in block below runs
                    // only for a non-null card.
                    selectedVod = ((VodDatum) o);
                    ((ClassicMoviesStalker) getActivity()).movieNameText.setText("");
                    ((ClassicMoviesStalker) getActivity()).durationText.setText("");
                    ((ClassicMoviesStalker) getActivity()).movieInfoText.setText("");
                    ((ClassicMoviesStalker) getActivity()).descriptionText.setText("");
                    ((ClassicMoviesStalker) getActivity()).ratingText.setText("");
                    ((ClassicMoviesStalker) getActivity()).tagLineText.setText("");
                    ((ClassicMoviesStalker) getActivity()).titleLogo.setImageDrawable(null);
                    ((ClassicMoviesStalker) getActivity()).bannerImage.setImageDrawable(null);

                    if (selectedVod != null) {
                        ((ClassicMoviesStalker) getActivity()).movieNameText.setVisibility(View.VISIBLE);
                        ((ClassicMoviesStalker) getActivity()).movieNameText.setText(selectedVod.getName());
                        if (selectedVod.getYear() != null && !selectedVod.getYear().isEmpty()){
                            ((ClassicMoviesStalker) getActivity()).movieInfoText.setText(selectedVod.getGenresStr());}
                        // When the card has no year, the year text shows "N/A" instead of leaving
                        // the previous value.
                        if (selectedVod.getYear() != null && !selectedVod.getYear().isEmpty()){
                            ((ClassicMoviesStalker) getActivity()).yearText.setText(DateFormatter.formatYear(selectedVod.getYear()));} else {
                            ((ClassicMoviesStalker) getActivity()).yearText.setText("N/A");
                        }
                        if (selectedVod.description != null && !selectedVod.description.isEmpty()){
                            ((ClassicMoviesStalker) getActivity()).descriptionText.setText(selectedVod.getDescription());}
                        if (selectedVod.ratingImdb != null && !selectedVod.ratingImdb.isEmpty()){
                            ((ClassicMoviesStalker) getActivity()).ratingText.setText(selectedVod.getRatingImdb());}
                        // Uses the same minutes rule as progressChecker. For example, 59 gives
                        // "59m" and 60 gives "1h 0m".
                        if (selectedVod.getTime() < 60){
                            ((ClassicMoviesStalker) getActivity()).durationText.setText(selectedVod.getTime() + "m");
                        } else {
                            int min = selectedVod.getTime() % 60;
                            int h = selectedVod.getTime() / 60;
                            ((ClassicMoviesStalker) getActivity()).durationText.setText(h + "h " + min + "m");
                        }
                        // A visible sampleImage means a checker from an earlier selection is still
                        // pending, so only the timestamp moves forward. For example, selecting A
                        // at 0 posts a check at 300; selecting B at 800 just moves the timestamp;
                        // checks every 100 ms then see 1000 at 1800 (not above 1000) and 1100 at
                        // 1900, and B loads.
                        if (((ClassicMoviesStalker) getActivity()).sampleImage.getVisibility() == View.VISIBLE) {
                            lastSelectTime = SystemClock.uptimeMillis();
                        } else {
                            movieLoaded = false;
                            new Handler().postDelayed(progressChecker, 300);
                            lastSelectTime = SystemClock.uptimeMillis();
                            ((ClassicMoviesStalker) getActivity()).sampleImage.setVisibility(View.VISIBLE);
                        }
                        // Any open details panel is removed on each new selection, so it never
                        // shows the previous movie.
                        if (detailsFragment != null) {
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.remove(detailsFragment);
                            transaction.commit();
                        }
                        }
                } catch (Exception e) {
                    ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onItemSelected: "), "exception");
                }
            }
        });

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                try {
                    selectedVod = (VodDatum) item;
                    selectedItem = item;
                    selectedViewHolder = row;
                    // Uses the position of the clicked row. getSelectedPosition(), used below, is
                    // the fragment's own selected row.
                    selectedPosition = rowsAdapter.indexOf(row);

                    // The placeholder card named "more_movies" opens the premium screen in "more"
                    // mode, passing the current row position.
                    if (selectedVod.getName().equalsIgnoreCase("more_movies")) {
                        Intent intent = new Intent(getActivity(), PremiumMoviesStalker.class);
                        intent.putExtra("useForMore", true);
                        intent.putExtra("selectedCatPosition", getSelectedPosition());
                        startActivity(intent);
                    } else if (selectedVod.hasFiles > 0) {
                        PortalUtils.vodFiles.clear();
                        if (!loading) {
                            loadCategoryPage(ClassicMoviesFragment.this, 1, selectedPosition, selectedViewHolder, selectedItem);
                        }
                    } else {
                        Movie movie = currentMovie;
                        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
                        if (!loading) {
                            stopVideo();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            // The details fragment fills its container while the row area is
                            // hidden and made unfocusable, which hands the screen over to
                            // detailLayout.
                            transaction.replace(R.id.fragment_container_details, detailsFragment);
                            transaction.commit();
                            ((ClassicMoviesStalker) getActivity()).fragmentContainer.setFocusable(false);
                            ((ClassicMoviesStalker) getActivity()).fragmentContainer.setVisibility(View.INVISIBLE);
                            ((ClassicMoviesStalker) getActivity()).detailLayout.setVisibility(View.VISIBLE);
                            // The button labels mirror the stored state. Both ids go through
                            // Integer.parseInt, so a non-numeric id throws, and the catch below
                            // absorbs it before any label or button visibility changes.
                            if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(selectedVod.getId()))) {
                                ((ClassicMoviesStalker) getActivity()).watchLaterButton.setText("Scheduled");
                            } else {
                                ((ClassicMoviesStalker) getActivity()).watchLaterButton.setText("Watch Later");
                            }
                            if (favoriteStore.containsMovie(Integer.parseInt(selectedVod.getId()), PortalUtils.cachedVersion)) {
                                ((ClassicMoviesStalker) getActivity()).favouriteButton.setText("Favorited");
                            } else {
                                ((ClassicMoviesStalker) getActivity()).favouriteButton.setText("Favorite");
                            }

                            ((ClassicMoviesStalker) getActivity()).downloadButton.setVisibility(View.VISIBLE);
                            ((ClassicMoviesStalker) getActivity()).favouriteButton.setVisibility(View.VISIBLE);
                            ((ClassicMoviesStalker) getActivity()).watchLaterButton.setVisibility(View.VISIBLE);
                            ((ClassicMoviesStalker) getActivity()).playButton.setVisibility(View.VISIBLE);

                            // Focus moves to the watch-later button 50 ms later, after the layout
                            // just made visible has been handled.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((ClassicMoviesStalker) getActivity()).watchLaterButton.requestFocus();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ((ClassicMoviesStalker) getActivity()).watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Toggles the entry. When the id is stored, the movie is deleted and the label
                // becomes "Watch Later"; otherwise it is inserted and the label becomes
                // "Scheduled".
                if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(selectedVod.getId()))) {
                    watchLaterStore.deleteMovie(selectedVod, PortalUtils.cachedVersion);
                    ((ClassicMoviesStalker) getActivity()).watchLaterButton.setText("Watch Later");
                } else {
                    watchLaterStore.insertMovie(selectedVod, PortalUtils.cachedVersion);
                    ((ClassicMoviesStalker) getActivity()).watchLaterButton.setText("Scheduled");
                }
            }
        });

        ((ClassicMoviesStalker) getActivity()).playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // selectedVod is captured at click time, so PlayLinkCallback gets the movie that
                // was on screen even if the selection changes before the reply arrives.
                VodDatum vod = selectedVod;
                try {
                    String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                            + PortalUtils.generateSerial(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                            + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                    String bearer = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                    StalkerApi api = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl
                            .replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""))
                            .create(StalkerApi.class);
                    // The link request sends the movie's cmd to the portal's link query. The base
                    // URL, cookie and header pair are built the same way as in onViewCreated.
                    String url = PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery;
                    api.getLink(url, vod.getCmd(),
                            cookie, bearer,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                            .enqueue(new PlayLinkCallback(ClassicMoviesFragment.this, vod));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public final void onItemLongClick() {
        // The action depends on the selected row. A long press in row 2 (history) or row 3 (watch
        // later) removes the card at once and refreshes that row; any other row, favourites
        // included, opens the action dialog.
        if (getSelectedPosition() == 2) {
            historyStore.deleteMovie(selectedVod, PortalUtils.cachedVersion);
            Toast.makeText(getActivity(), "Movie Removed From History", Toast.LENGTH_SHORT).show();
            reloadHistory();
            return;
        } else if (getSelectedPosition() == 3) {
            watchLaterStore.deleteMovie(selectedVod, PortalUtils.cachedVersion);
            reloadWatchLater();
            Toast.makeText(getActivity(), "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // The dialog's favourite and watch-later labels are read from the stores, and each
                // button listener receives the dialog as well as the fragment.
                final Dialog dialog1 = new Dialog(getActivity());
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.long_press_dialog, null);
                Button externalPlayBtn = (Button) inflate.findViewById(R.id.external_player_btn);
                externalPlayBtn.setOnClickListener(new ConfirmClickListener(this, dialog1));
                Button favoriteBtn = (Button) inflate.findViewById(R.id.favourite_btn);
                if (favoriteStore.containsMovie(Integer.parseInt(selectedVod.getId()), PortalUtils.cachedVersion)) {
                    favoriteBtn.setText("Favorited");
                } else {
                    favoriteBtn.setText("Favorite");
                }
                Button deviceIdBtn = (Button) inflate.findViewById(R.id.share_btn);
                Button watchLaterBtn = (Button) inflate.findViewById(R.id.watch_later_btn);
                if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(selectedVod.getId()))) {
                    watchLaterBtn.setText("Scheduled");
                } else {
                    watchLaterBtn.setText("Watch Later");
                }
                // Android requires requestWindowFeature to run before setContentView, so the
                // no-title flag comes first.
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(inflate);
                try {
                    // A transparent window background lets the inflated layout supply its own
                    // look. A failure here is logged and the dialog is still shown.
                    dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                watchLaterBtn.setOnClickListener(new WatchLaterToggleListener2(this, dialog1));
                favoriteBtn.setOnClickListener(new FavouriteButtonListener(this, dialog1));
                deviceIdBtn.setOnClickListener(new MacAddressDialogListener(this, dialog1));
                // The exit animation style is set on the window attributes before show().
                dialog1.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog1.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void reloadHistory() {
        // Rebuilds row 2 from the history store. rowsAdapter must hold at least three rows, or
        // get(2) throws.
        ArrayObjectAdapter listRowAdapter = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(2)).getAdapter();
        listRowAdapter.clear();
        for (VodDatum movie: historyStore.getMovies(PortalUtils.cachedVersion)) {
            listRowAdapter.add(movie);
        }
    }

    public final void reloadFavorites() {
        // Rebuilds the favourites row, then refreshes history and watch later too, so every list
        // row stays in step after a favourite change.
        ArrayObjectAdapter listRowAdapter = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(1)).getAdapter();
        listRowAdapter.clear();
        for (VodDatum movie: favoriteStore.getMovies(PortalUtils.cachedVersion)) {
            listRowAdapter.add(movie);
        }

        reloadHistory();
        reloadWatchLater();
        // A selected row above index 2 is told that all of its items changed so its cards rebind.
        // For example, a row of 12 cards is notified from 0 with a count of 12.
        if (getSelectedPosition() > 2) {
            ArrayObjectAdapter listRowAdapter2 = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(getSelectedPosition())).getAdapter();
            listRowAdapter2.notifyArrayItemRangeChanged(0, listRowAdapter2.size());
        }
    }

    public final void reloadWatchLater() {
        // Rebuilds row 3 from the watch-later store. rowsAdapter must hold at least four rows.
        ArrayObjectAdapter listRowAdapter = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(3)).getAdapter();
        listRowAdapter.clear();
        for (VodDatum movie: watchLaterStore.getMovies(PortalUtils.cachedVersion)) {
            listRowAdapter.add(movie);
        }
    }

    /**
     * A progress value of 0 or below hides the progress layout. Otherwise the layout is shown with
     * the time left, totalTime minus playTime, formatted by formatMillisDuration. For example,
     * 5,400,000 minus 1,800,000 leaves 3,600,000 ms.
     */
    public static void updateProgress(ClassicMoviesFragment moviesFragment, ProgressBar progressBar, int i, long playTime, long totalTime) {
        try {
            if (i <= 0) {
                ((ClassicMoviesStalker) moviesFragment.getActivity()).progressLayout.setVisibility(View.GONE);
                progressBar.setProgress(i);
                return;
            }
            progressBar.setProgress(i);
            ((ClassicMoviesStalker) moviesFragment.getActivity()).progressLayout.setVisibility(View.VISIBLE);
            String durationString = PortalUtils.formatMillisDuration(totalTime - playTime);
            ((ClassicMoviesStalker) moviesFragment.getActivity()).timeLeftText.setText(durationString + " Left");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the portal's VOD category list with the shared cookie and header pair.
     * VodGenresLoader handles the reply for this fragment.
     */
    public static void loadStreamInfo(ClassicMoviesFragment moviesFragment) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.generateSerial(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearer = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            StalkerApi api = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl
                    .replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class);
            String categoriesUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodCategoriesQuery;
            api.getSeriesGenres(categoriesUrl, cookie, bearer,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new VodGenresLoader(moviesFragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The input is compared with today, formatted as d/M/yyyy, using utils.getDaysBetweenDates. A
     * gap of 0 days gives "Today", 1 gives "Yesterday" and 2 to 7 give "Last Week". Any other gap,
     * including a negative one, gives the month name and year, or "month" if parsing fails. An
     * empty input returns "", and a null input ends in the catch, which also returns "".
     */
    public static String formatRelativeDate(ClassicMoviesFragment moviesFragment, String str) {
        String formatted = "";
        try {
            if (!str.isEmpty()) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdfYMD = new SimpleDateFormat("d/M/yyyy");
                String todayDate = sdfYMD.format(cal.getTime());

                long diff = moviesFragment.utils.getDaysBetweenDates(str, todayDate);
                if (diff == 0) formatted = "Today";
                else if (diff == 1) formatted = "Yesterday";
                else if (diff == 2 || diff == 3 || diff == 4 || diff == 5
                        || diff == 6 || diff == 7) formatted = "Last Week";
                else {
                    try {
                        SimpleDateFormat sdfMY = new SimpleDateFormat("MMMM yyyy");
                        Date parsed = sdfYMD.parse(str);
                        Calendar calSeries = Calendar.getInstance();
                        calSeries.setTime(parsed);
                        formatted = sdfMY.format(calSeries.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        formatted = "month";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * Stops any trailer and shows the loading dialog before the request; the dialog is dismissed
     * here only when building the request throws. The call asks for the given page of the selected
     * movie's listing within its category. MovieOpenCallback receives the page, row position, row
     * and item so it can carry on from the reply.
     */
    public static void loadCategoryPage(ClassicMoviesFragment moviesFragment, int page, int position, Row viewHolder, Object item) {
        try {
            moviesFragment.stopVideo();
            PortalUtils.showLoadingDialog(moviesFragment.getActivity());
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.generateSerial(PortalUtils.deviceMac) + ";stb_lang=English language=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearer = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
            StalkerApi api = PortalUtils.buildRetrofit(PortalUtils.stalkerBaseUrl
                    .replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class);
            String episodesUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodListQuery;
            VodDatum vod = moviesFragment.selectedVod;
            api.getSeriesEpisodeUrl(episodesUrl, "0", "0", vod.categoryId, page, vod.getId(), cookie, bearer,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new MovieOpenCallback(moviesFragment, page, position, viewHolder, item));
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * Sends the same link request as the play button, but hands the reply to LinkPickerCallback,
     * which gets the fragment without the item.
     */
    public static void getVideoLink(ClassicMoviesFragment moviesFragment, VodDatum item){
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.generateSerial(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearer = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            StalkerApi api = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl
                    .replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class);
            String url = PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery;
            api.getLink(url, item.getCmd(),
                    cookie, bearer,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new LinkPickerCallback(moviesFragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks genre loading as running and requests the movies for the genre's id, passing
     * selectedCatPosition as the next argument; GenresLoadTask always passes 1. The call is kept
     * in genreCall so it can be cancelled, and VodLoadCallback receives the genre and position.
     */
    public final void loadGenre(final int selectedCatPosition, GenresJ model) {
        try {
            genresLoading = true;
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.generateSerial(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearer = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            StalkerApi api = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl
                    .replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class);
            String moviesUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodAddedQuery;
            genreCall = api.getVodByCategory(moviesUrl, model.id, selectedCatPosition, cookie, bearer,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            genreCall.enqueue(new VodLoadCallback(this, model, selectedCatPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a local VOD category with this title exists for the current portal type and
     * cached version. GenresLoadTask uses it to choose between the local database and the network.
     */
    public final boolean hasCategory(String entry) {
        return categoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.cachedVersion).contains(entry);
    }

    /**
     * Pauses the player only if one exists, hides its view and removes the pending volumeRunnable.
     * Any exception here is swallowed.
     */
    public final void stopVideo() {
        try {
            if (((ClassicMoviesStalker) getActivity()).youTubePlayer != null) {
                ((ClassicMoviesStalker) getActivity()).youTubePlayer.pause();
                ((ClassicMoviesStalker) getActivity()).youTubePlayerView.setVisibility(View.GONE);
                ((ClassicMoviesStalker) getActivity()).uiHandler.removeCallbacks(((ClassicMoviesStalker) getActivity()).volumeRunnable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the row for one genre from the local database on a background thread, then appends it
     * on the main thread and moves on to the next queued genre.
     */
    public final class GenresLoadTask extends AsyncTask {
        public ArrayObjectAdapter adapter;
        public GenresJ genre;

        @Override
        public final Object doInBackground(Object[] objArr) {
            // Each row gets its own presenter, with this fragment wired in for long clicks and
            // actions.
            MoviePresenter moviePresenter = new MoviePresenter("ClassicMovies", false, false);
            ClassicMoviesFragment fragment = ClassicMoviesFragment.this;
            moviePresenter.longClickListener = fragment;
            moviePresenter.actionHandler = fragment;
            adapter = new ArrayObjectAdapter(moviePresenter);
            String title = genre.getTitle();
            // Uses the first category whose title matches. If none matches, get(0) throws in the
            // background, so callers check hasCategory before starting the task.
            for (VodDatum vod : vodStore.getVodData(PortalUtils.cachedVersion,
                    String.valueOf(((CustomCategories) categoryStore.findCategories(title, "VOD", PortalUtils.portalType, PortalUtils.cachedVersion).get(0)).getId()),
                    PortalUtils.portalType)) {
                adapter.add(vod);
            }
            return null;
        }

        public GenresLoadTask(GenresJ genresJ) {
            genre = genresJ;
        }

        @Override
        public final void onPostExecute(Object obj) {
            // Every row header is given id 0 and is labelled with the genre title.
            HeaderItem headerItem = new HeaderItem(0, genre.getTitle());
            ListRow listRow = new ListRow(headerItem, adapter);
            rowsAdapter.add(listRow);
            // Continues the chain with the next queued genre. A genre found locally starts another
            // task; otherwise pending network calls are cancelled and it is fetched by loadGenre.
            // When the queue is empty, the activity's loading indicator is hidden.
            GenresJ genres = (GenresJ) genreQueue.poll();
            if (genres != null) {
                if (hasCategory(genres.getTitle())) {
                    new GenresLoadTask(genres).execute();
                } else {
                    genresLoading = true;
                    if (genreCall != null) {
                        genreCall.cancel();
                        PortalUtils.cancelAllRequests();
                    }
                    loadGenre(1, genres);
                }
            } else {
                ((ClassicMoviesStalker) getActivity()).hideLoading();
            }
            super.onPostExecute(obj);
        }
    }
}
