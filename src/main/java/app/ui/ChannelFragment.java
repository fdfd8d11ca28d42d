/*
 * Shows a leanback list of movie rows for the current portal user and drives the hosting
 * ClassicMoviesM3u activity's detail pane, trailer player, favorite and watch-later buttons and
 * download dialog. Rows are built one at a time from categoryQueue. Each finished row polls the
 * next category and loads it either from the local custom-category database through
 * LoadCategoryTask or from the server through loadCategoryChannels. The loading layout is hidden
 * when the queue is empty. Selecting a card clears the detail views and starts a debounce poller
 * that fetches details only after the selection settles, and clicking a card opens the details
 * fragment. Every view it touches is reached by casting getActivity() to ClassicMoviesM3u, so the
 * fragment only works inside that activity.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import app.api.ApiService;
import app.cast.MovieCardPresenter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.db.CategoryDatabase;
import app.db.MovieCategoryDb;
import app.db.RecentPlaybackStore;
import app.settings.PortalUtils;
import app.storage.FavMoviesDatabase;
import app.storage.MoviesHistoryDb;
import app.storage.WatchLaterDb;

import com.google.gson.Gson;
import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Vector;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

/**
 * Registers itself as keyHandler and movieListener on every MovieCardPresenter it creates, in both
 * the network and the local-database row paths.
 */
public class ChannelFragment extends RowsSupportFragment implements MovieCardPresenter.MovieKeyHandler, MovieCardPresenter.MovieLongPressHandler {
    public static final int DEFAULT_INDEX = 0;
    /**
     * The card last selected or clicked. The poller, the watch-later toggle and the download
     * button all act on it, so a card must have been selected before those run.
     */
    public MovieChannels selectedMovie;
    public Movie currentMovie;
    public String selectedCatName;
    public RecentPlaybackStore sessionStore;
    public FavMoviesDatabase favoriteStore;
    public CustomCategoriesDbHelper categoryStore;
    public CustomCategoryVodDbHelper movieStore;
    public DetailsFragment detailsFragment;
    public WatchLaterDb watchLaterStore;
    public MoviesHistoryDb historyStore;
    /**
     * Debounce state shared between the selection listener, which stamps the time and clears the
     * flag, and progressPoller, which reads the time and sets the flag when it fires.
     */
    public long lastSelectTime;
    public boolean loadFinished;
    public int maxTimeoutMs = 1000;
    public ArrayList<String> movieNames = new ArrayList<>();
    /**
     * Fires the detail request only once selection has been still for more than 500 ms. For
     * example, with selections at t=0 and t=400 the poller runs at 300, 400, 500 and so on, sees
     * 600 ms elapsed at about t=1000, and fetches details once for the second card.
     */
    public Runnable progressPoller = new Runnable() {
        @Override
        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                long timeElapsed = now - lastSelectTime;
                if (timeElapsed > 500) {
                    // Setting loadFinished here ends the repost loop below, and hiding sampleImage
                    // lets the next selection start a fresh poller.
                    loadFinished = true;
                    ((ClassicMoviesM3u) getActivity()).sampleImage.setVisibility(View.GONE);
                    if (selectedMovie != null) {
                        // Pending detail requests are cancelled before the new one starts, so a
                        // slow reply for an earlier card cannot be applied after the current one.
                        if (channelsCall != null && !channelsCall.isCanceled()) {
                            channelsCall.cancel();
                        }
                        if (movieInfoCall != null && !movieInfoCall.isCanceled()) {
                            movieInfoCall.cancel();
                        }
                        PortalUtils.cancelAllRequests();
                        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = connManager.getActiveNetworkInfo();
                        // Without an active network the poller still finishes, but nothing is
                        // fetched until a later selection restarts it.
                        if (info != null && info.isConnected()) {
                            fetchChannelInfo(ChannelFragment.this, selectedMovie);
                        }
                    }
                } else {
                    // Reposts every 100 ms while waiting. The loadFinished check keeps a finished
                    // poller from being rescheduled.
                    if (!loadFinished)
                        new Handler().postDelayed(progressPoller, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One ListRow per category. The refresh methods read indices 0, 1 and 2 as the favorite,
     * history and watch-later rows, which matches the three names loadCategoryOrder puts first.
     */
    public ArrayObjectAdapter rowsAdapter;
    /**
     * Kept as fields so the poller can cancel detail requests in flight and the row chain can
     * cancel categoryCall before switching paths.
     */
    public Call<String> movieInfoCall, channelsCall, categoryCall;
    public String filterText = "";
    public boolean retryingCategory;
    public Vector<String> categoryNameCache = new Vector<>();
    /**
     * Set by fetchChannelInfo before its request is enqueued. While it is true, clicking a movie
     * card does not open the details.
     */
    public boolean isLoadingChannels = false;
    public Row selectedRow;
    public LinkedList spareCategoryQueue = new LinkedList<>();
    /**
     * Categories still waiting for a row. Each finished row polls exactly one, so rows are added
     * strictly one after another in queue order.
     */
    public LinkedList categoryQueue = new LinkedList<>();
    /**
     * Per-user stored order of category names, rebuilt by loadCategoryOrder.
     */
    public MovieCategoryDb categoryOrderStore;
    /**
     * Scratch list that collects adult-named categories during loadCategoryOrder so they can be
     * appended after all other new categories.
     */
    public ArrayList<String> adultCategoryNames = new ArrayList<>();
    /**
     * Result of loadCategoryOrder: FAVORITE, History and Watch Later first, then the stored
     * category order.
     */
    public ArrayList<String> orderedCategoryNames = new ArrayList<>();
    /**
     * Stored names that are gone from the server list but kept because they appear in the
     * movieptable category table.
     */
    public ArrayList<String> reusedCategoryNames = new ArrayList<>();
    /**
     * Shared scratch list. Each server response overwrites it, and so does removing a movie
     * through the watch-later toggle.
     */
    public ArrayList<MovieChannels> categoryChannels = new ArrayList<>();


    public ChannelFragment() {
        // A zoom factor of 0 is leanback's no-zoom focus highlight, so focused cards are not
        // enlarged.
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter(0));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stores are created here rather than in the constructor because they need the
        // activity context, which is only guaranteed once the view exists.
        sessionStore = new RecentPlaybackStore(getActivity());
        categoryStore = new CustomCategoriesDbHelper(getActivity());
        movieStore = new CustomCategoryVodDbHelper(getActivity());
        favoriteStore = new FavMoviesDatabase(getActivity());
        watchLaterStore = new WatchLaterDb(getActivity());
        historyStore = new MoviesHistoryDb(getActivity());
        getActivity();
        // Requests the movie category list. The base URL and credentials come from PortalUtils
        // statics, which must already be set by the time the view is created.
        Call<String> cate = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getMovieCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial);
        // The shared category list is cleared before the request is enqueued, so the callback
        // fills it from scratch instead of appending to an earlier load.
        M3uChannelManager.movieCategories.clear();
        cate.enqueue(new CategoriesLoadCallback(this));
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                             RowPresenter.ViewHolder rowViewHolder, Row row) {
                // The header name of the row is kept so the detail and more-movies paths know
                // which category the card came from.
                Row rows = (Row) row;
                try {
                    stopPlayer();
                    selectedMovie = (MovieChannels) item;
                    selectedCatName = rows.getHeaderItem().getName();
                    resetDetailsView(ChannelFragment.this);
                    if (selectedMovie != null) {
                        ((ClassicMoviesM3u) getActivity()).movieName.setVisibility(View.VISIBLE);
                        ((ClassicMoviesM3u) getActivity()).movieName.setText(selectedMovie.getName());
                    }

                    // A visible sampleImage means a poller is already waiting, so only the
                    // timestamp is refreshed. This pushes the detail fetch back without starting a
                    // second poller.
                    if (((ClassicMoviesM3u) getActivity()).sampleImage.getVisibility() == View.VISIBLE) {
                        lastSelectTime = SystemClock.uptimeMillis();
                    } else {
                        loadFinished = false;
                        // The first poll comes at 300 ms and every later one 100 ms apart. Details
                        // therefore load no sooner than about 500 ms after the last selection.
                        new Handler().postDelayed(progressPoller, 300);
                        lastSelectTime = SystemClock.uptimeMillis();
                        ((ClassicMoviesM3u) getActivity()).sampleImage.setVisibility(View.VISIBLE);
                    }
                    // Removing the details fragment on every selection keeps details from a
                    // previous card from staying on screen while the new one loads.
                    if (detailsFragment != null) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(detailsFragment);
                        transaction.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setOnItemViewClickedListener(new MovieClickHolder(ChannelFragment.this) {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                selectedRow = row;
                try {
                    selectedMovie = (MovieChannels) item;
                    // The synthetic "more_movies" card added to long rows opens PremiumMoviesM3u
                    // in its more mode for the same category name instead of showing details.
                    if (selectedMovie.getName().equalsIgnoreCase("more_movies")) {
                        Intent i = new Intent(getActivity(), PremiumMoviesM3u.class);
                        i.putExtra("useForMore", true);
                        i.putExtra("selectedCatName", selectedRow.getHeaderItem().getName());
                        startActivity(i);
                    } else {
                        Movie movie = ChannelFragment.this.currentMovie;
                        PortalUtils.ApkDownloadTask downloadTask = PortalUtils.apkTask;
                        // Clicks while a detail request is running are ignored, so the panel is
                        // never shown with half-loaded data.
                        if (!isLoadingChannels) {
                            stopPlayer();
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // Swaps detailsFragment into the details container and hides the row
                            // list in favor of the detail layout.
                            transaction.replace(R.id.fragment_container_details, detailsFragment);
                            transaction.commit();
                            ((ClassicMoviesM3u) getActivity()).fragmentContainer.setFocusable(false);
                            ((ClassicMoviesM3u) getActivity()).fragmentContainer.setVisibility(View.INVISIBLE);
                            ((ClassicMoviesM3u) getActivity()).detailLayout.setVisibility(View.VISIBLE);
                            // Favorite and watch-later labels are read from the stores each time,
                            // keyed by the numeric stream id and the portal user.
                            if (favoriteStore.containsMovie(Integer.parseInt(selectedMovie.getStreamId()), PortalUtils.portalUserId))
                                ((ClassicMoviesM3u) getActivity()).favouriteButton.setText("Favorited");
                            else
                                ((ClassicMoviesM3u) getActivity()).favouriteButton.setText("Favorite");
                            if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(selectedMovie.getStreamId()))) {
                                ((ClassicMoviesM3u) getActivity()).watchLaterButton.setText("Scheduled");
                            } else {
                                ((ClassicMoviesM3u) getActivity()).watchLaterButton.setText("Watch Later");
                            }
                            ((ClassicMoviesM3u) getActivity()).playButton.setVisibility(View.VISIBLE);
                            ((ClassicMoviesM3u) getActivity()).favouriteButton.setVisibility(View.VISIBLE);
                            ((ClassicMoviesM3u) getActivity()).watchLaterButton.setVisibility(View.VISIBLE);
                            ((ClassicMoviesM3u) getActivity()).downloadButton.setVisibility(View.VISIBLE);
                            // The focus task is delayed by 50 ms because commit() applies the
                            // transaction asynchronously, so the detail views may not be laid out
                            // yet.
                            new Handler().postDelayed(new FocusClassicMoviesTask(this), 50);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ((ClassicMoviesM3u) getActivity()).watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the current movie in the watch-later store and flips the button label to
                // match. The row itself is refreshed elsewhere, by refreshWatchLaterRow.
                if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(selectedMovie.getStreamId()))) {
                    watchLaterStore.deleteChannel(selectedMovie, PortalUtils.portalUserId);
                    categoryChannels.clear();
                    categoryChannels.addAll(watchLaterStore.getChannels(PortalUtils.portalUserId));
                    ((ClassicMoviesM3u) getActivity()).watchLaterButton.setText("Watch Later");
                } else {
                    watchLaterStore.insertChannel(selectedMovie, PortalUtils.portalUserId);
                    ((ClassicMoviesM3u) getActivity()).watchLaterButton.setText("Scheduled");
                }
            }
        });
        ((ClassicMoviesM3u) getActivity()).downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds server URL + "movie/<user>/<pass>/<streamId>.<ext>"; stream 42 with
                    // extension mkv ends in "movie/.../42.mkv". No slash is added after the URL, so
                    // it has to end with one.
                    String url = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + selectedMovie.getStreamId() + "." + selectedMovie.getContainer_extension();
                    showDownloadDialog(ChannelFragment.this, url, selectedMovie.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the history row at index 1 from MoviesHistoryDb for the current user, replacing its
     * cards.
     */
    public final void refreshHistoryRow() {
        ListRow rowFav = (ListRow) rowsAdapter.get(1);
        ArrayObjectAdapter listRowAdapter = (ArrayObjectAdapter) rowFav.getAdapter();
        listRowAdapter.clear();
        for (MovieChannels channel : historyStore.getChannels(PortalUtils.portalUserId)) {
            listRowAdapter.add(channel);
        }
    }

    /**
     * Reloads the favorite row, then the history and watch-later rows, because all three mirror
     * per-user stores that may have changed together.
     */
    public final void refreshFavoriteRow() {
        ListRow rowFav = (ListRow) rowsAdapter.get(0);
        ArrayObjectAdapter listRowAdapter = (ArrayObjectAdapter) rowFav.getAdapter();
        listRowAdapter.clear();
        for (MovieChannels channel : favoriteStore.getChannels(PortalUtils.portalUserId)) {
            listRowAdapter.add(channel);
        }
        refreshHistoryRow();
        refreshWatchLaterRow();
        // A selected row past the three fixed rows keeps its items, but all of them are marked
        // changed so their cards rebind against the updated stores.
        if (getSelectedPosition() > 2) {
            ListRow rowAt = (ListRow) rowsAdapter.get(getSelectedPosition());
            ArrayObjectAdapter rowFirst = (ArrayObjectAdapter) rowAt.getAdapter();
            rowFirst.notifyArrayItemRangeChanged(0, rowFirst.size());
        }
    }

    /**
     * Reloads the watch-later row at index 2 from WatchLaterDb for the current user.
     */
    public final void refreshWatchLaterRow() {
        ListRow rowFav = (ListRow) rowsAdapter.get(2);
        ArrayObjectAdapter listRowAdapter = (ArrayObjectAdapter) rowFav.getAdapter();
        listRowAdapter.clear();
        for (MovieChannels channel : watchLaterStore.getChannels(PortalUtils.portalUserId)) {
            listRowAdapter.add(channel);
        }
    }

    /**
     * Blanks every detail text and image and hides the optional badges. Each new selection calls
     * it, so nothing from the previous movie shows while the next one loads.
     */
    public static void resetDetailsView(ChannelFragment channelFragment) {
        ((ClassicMoviesM3u) channelFragment.getActivity()).movieName.setText("");
        ((ClassicMoviesM3u) channelFragment.getActivity()).tagLine.setText("");
        ((ClassicMoviesM3u) channelFragment.getActivity()).description.setText("");
        ((ClassicMoviesM3u) channelFragment.getActivity()).ratingBadge.setText("");
        ((ClassicMoviesM3u) channelFragment.getActivity()).movieInfo.setText("");
        ((ClassicMoviesM3u) channelFragment.getActivity()).durationText.setText("");
        ((ClassicMoviesM3u) channelFragment.getActivity()).year.setText("");
        ((ClassicMoviesM3u) channelFragment.getActivity()).titleLogo.setImageDrawable(null);
        ((ClassicMoviesM3u) channelFragment.getActivity()).bannerImage.setImageDrawable(null);
        ((ClassicMoviesM3u) channelFragment.getActivity()).ratingBadge.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.getActivity()).tagLine.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.getActivity()).description.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.getActivity()).tmdbIcon.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.getActivity()).ratingLayout.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.getActivity()).titleLogo.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts the VOD-info request for one movie and raises isLoadingChannels first. The stream id
     * must be numeric or parseInt throws before anything is enqueued.
     */
    public static void fetchChannelInfo(ChannelFragment channelFragment, MovieChannels movieChannels) {
        channelFragment.channelsCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getVodInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial
                        , Integer.parseInt(movieChannels.getStreamId()));
        channelFragment.isLoadingChannels = true;
        channelFragment.channelsCall.enqueue(new ChannelInfoCallback(channelFragment, movieChannels));
    }

    /**
     * Second detail request, sent to movieInfoBaseUrl and stored in movieInfoCall so the poller
     * can cancel it on the next selection.
     */
    public static void fetchMovieInfo(ChannelFragment channelFragment, String img, String conId) {
        channelFragment.movieInfoCall = PortalUtils.buildRetrofit(PortalUtils.movieInfoBaseUrl).create(ApiService.class).getMediaDetails("movie", img, conId);
        channelFragment.movieInfoCall.enqueue(new MovieInfoCallback(channelFragment, img, conId));
    }

    /**
     * Download dialog state. The dialog views are rebound each time it opens, while downloadId and
     * downloadUrl carry over between dialogs to match a running download.
     */
    public String downloadPath;
    public Button okButton, cancelButton;
    public TextView downloadingHeadText;
    public long freeSpace;
    public ProgressBar progressBar;
    public int downloadId;
    private String downloadUrl;

    /**
     * Opens the download dialog only when a second external files directory exists. Otherwise it
     * shows a toast. All errors are caught and only printed.
     */
    public static void showDownloadDialog(final ChannelFragment channelFragment, String url, String movieName) {

        try {
            boolean extStorageAvailable, extStorageWritable;
            extStorageAvailable = false;
            extStorageWritable = false;
            // Entry 0 is the primary external volume and entry 1 the first secondary one, so
            // downloads go to secondary storage and its free space is recorded.
            File[] files = ContextCompat.getExternalFilesDirs(channelFragment.getActivity(), null);
            if (files.length > 1) {
                if (files[0] != null && files[1] != null) {
                    channelFragment.downloadPath = files[1].getAbsolutePath();
                    channelFragment.freeSpace = files[1].getFreeSpace();
                    extStorageAvailable = true;
                    extStorageWritable = true;
                    Log.e("path_is", channelFragment.downloadPath);
                }
            }

            if (extStorageAvailable && extStorageWritable) {
                Uri uri = Uri.parse(url);
                // The file name joins the movie name with the URL's last segment, with no
                // separator. For example, "Heat" with ".../42.mkv" gives "Heat42.mkv".
                String name = movieName + uri.getLastPathSegment();
                final Dialog builder = new Dialog(channelFragment.getActivity(), android.R.style.Theme_Dialog);
                builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                builder.setContentView(R.layout.download_dialog);

                try {
                    builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                channelFragment.okButton = (Button) builder.findViewById(R.id.ok_button);
                channelFragment.cancelButton = (Button) builder.findViewById(R.id.cancel_button);
                channelFragment.downloadingHeadText = (TextView) builder.findViewById(R.id.downloading_head_tv);
                channelFragment.progressBar = (ProgressBar) builder.findViewById(R.id.progressBarOnes);

                builder.setCancelable(true);
                builder.show();
                builder.setOnDismissListener(new DialogDismissListener());
                channelFragment.getActivity();
                // DownloadManager is initialized before the status checks below query it.
                DownloadManager.initialize();

                // The OK and cancel listeners get the fragment and the dialog, so they can drive
                // the download and dismiss the dialog through these shared fields.
                channelFragment.okButton.setOnClickListener(new MovieDownloadClickListener2(channelFragment, url, name));
                channelFragment.cancelButton.setOnClickListener(new CancelDownloadListener(channelFragment, builder));
                // Branches on the status reported for the stored downloadId, which stays 0 until a
                // request is made. Statuses 2 and 3 act on the existing download when it is for the
                // same URL, and any other case starts a new request.
                boolean sameDownload = url.equals(channelFragment.downloadUrl);
                if (sameDownload && 2 == DownloadManager.getStatus(channelFragment.downloadId)) {
                    DownloadManager.pause(channelFragment.downloadId);
                } else {
                    channelFragment.okButton.setEnabled(false);
                    // OK stays disabled and the bar indeterminate until a download listener
                    // reports back.
                    channelFragment.progressBar.setIndeterminate(true);
                    if (sameDownload && 3 == DownloadManager.getStatus(channelFragment.downloadId)) {
                        DownloadManager.resume(channelFragment.downloadId);
                    } else {
                        DownloadRequest requestBuilder = new DownloadRequest(url, channelFragment.downloadPath, name);
                        DownloadTask downloadRequest = new DownloadTask(requestBuilder);
                        // The same progress listener class serves both pause and progress
                        // callbacks.
                        downloadRequest.startListener=new CheckBlockageCallback2(channelFragment);
                        downloadRequest.pauseListener=new DownloadProgressListener2(channelFragment);
                        downloadRequest.cancelListener=new DownloadCancelResetListener(channelFragment);
                        downloadRequest.progressListener=new DownloadProgressListener2(channelFragment);

                        // downloadId is replaced by the new request's id.
                        channelFragment.downloadId = downloadRequest.start(new DownloadCompleteListener(channelFragment, name));
                        // The URL is stored with the id, so reopening the dialog for the same
                        // movie reaches the pause and resume branches above.
                        channelFragment.downloadUrl = url;
                    }
                }
            } else {
                Toast.makeText(channelFragment.getActivity(), "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows download progress in the activity's progress layout. A progress of zero or less hides
     * the layout and resets the bar.
     */
    public static void updateDownloadProgress(ChannelFragment channelFragment, int progress, long downloadedLength, long totalLength) {
        try {
            if (progress <= 0) {
                ((ClassicMoviesM3u) channelFragment.getActivity()).progressLayout.setVisibility(View.GONE);
                ((ClassicMoviesM3u) channelFragment.getActivity()).movieProgress.setProgress(progress);

            } else {
                ((ClassicMoviesM3u) channelFragment.getActivity()).movieProgress.setProgress(progress);
                ((ClassicMoviesM3u) channelFragment.getActivity()).progressLayout.setVisibility(View.VISIBLE);
                long timeRemaining = totalLength - downloadedLength;
                // The difference between total and downloaded length is formatted through
                // PortalUtils.formatMillisDuration and shown with " Left".
                String timeLeftText = PortalUtils.formatMillisDuration(timeRemaining);
                ((ClassicMoviesM3u) channelFragment.getActivity()).timeLeft.setText(timeLeftText + " Left");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pauses the trailer, hides its player view and stops the volume updater callbacks. It does
     * nothing when no trailer player exists, and any exception is swallowed.
     */
    public final void stopPlayer() {
        try {
            if (((ClassicMoviesM3u) getActivity()).trailerPlayer != null) {
                ((ClassicMoviesM3u) getActivity()).trailerPlayer.pause();
                ((ClassicMoviesM3u) getActivity()).youtubePlayerView.setVisibility(View.GONE);
                ((ClassicMoviesM3u) getActivity()).uiHandler.removeCallbacks(((ClassicMoviesM3u) getActivity()).volumeUpdater);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Merges the user's stored category order with the server's current categories. For example,
     * stored [Drama, Action] and server [Action, Drama, Comedy, Adults] give [FAVORITE, History,
     * Watch Later, Drama, Action, Comedy, Adults]. Names found in the movieptable table are left
     * out.
     */
    public static void loadCategoryOrder(ChannelFragment channelFragment) {
        try {
            CategoryDatabase categoryDb = new CategoryDatabase(channelFragment.getActivity());
            channelFragment.categoryOrderStore = new MovieCategoryDb(channelFragment.getActivity());
            Vector<String> names = channelFragment.categoryOrderStore.getCategoryNames(PortalUtils.portalUserId);
            // With no stored order, the server order is saved as is and used directly.
            if (names.isEmpty() == true) {
                channelFragment.orderedCategoryNames.clear();
                channelFragment.categoryOrderStore.clearCategories(PortalUtils.portalUserId);
                for (String name : M3uChannelManager.getMovieCategoriesString(channelFragment.getActivity())) {
                    channelFragment.categoryOrderStore.insertCategory(name, PortalUtils.portalUserId);
                    channelFragment.orderedCategoryNames.add(name);
                }
            } else {
                channelFragment.adultCategoryNames.clear();
                channelFragment.orderedCategoryNames.clear();
                channelFragment.reusedCategoryNames.clear();
                for (String name : names) {
                    // A stored name that is no longer on the server is deleted unless movieptable
                    // holds user id plus name. In that case it is kept and noted in
                    // reusedCategoryNames.
                    if (!M3uChannelManager.getMovieCategoriesString(channelFragment.getActivity()).contains(name)) {
                        if (!categoryDb.getCategories("movieptable").contains(PortalUtils.portalUserId + name)) {
                            channelFragment.categoryOrderStore.deleteCategory(name, PortalUtils.portalUserId);
                        } else
                            channelFragment.reusedCategoryNames.add(name);
                    }
                }
                names.clear();
                names.addAll(channelFragment.categoryOrderStore.getCategoryNames(PortalUtils.portalUserId));
                // The surviving names are cleared and reinserted in the same order, so the stored
                // table holds only them before new categories are appended.
                channelFragment.categoryOrderStore.clearCategories(PortalUtils.portalUserId);
                for (String name : names) {
                    channelFragment.categoryOrderStore.insertCategory(name, PortalUtils.portalUserId);
                }
                for (String name : M3uChannelManager.getMovieCategoriesString(channelFragment.getActivity())) {
                    if (!names.contains(name)) {
                        // Any new category whose lower-cased name contains "adult" is held back,
                        // so it lands after every other new category.
                        if (name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult")) {
                            channelFragment.adultCategoryNames.add(name);
                        } else {
                            channelFragment.categoryOrderStore.insertCategory(name, PortalUtils.portalUserId);
                        }
                    }
                }
                for (String name : channelFragment.adultCategoryNames) {
                    channelFragment.categoryOrderStore.insertCategory(name, PortalUtils.portalUserId);
                }

                // Category names found in movieptable are removed from the displayed order after
                // the user id is stripped from them, even though they stay in the stored order.
                channelFragment.orderedCategoryNames.addAll(channelFragment.categoryOrderStore.getCategoryNames(PortalUtils.portalUserId));
                for (String name : categoryDb.getCategories("movieptable")) {
                    channelFragment.orderedCategoryNames.remove(name.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // The three fixed rows are always put first, whichever branch ran.
            channelFragment.orderedCategoryNames.add(0, "FAVORITE");
            channelFragment.orderedCategoryNames.add(1, "History");
            channelFragment.orderedCategoryNames.add(2, "Watch Later");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one server category's movie list and appends its row, then hands the next queued
     * category to the matching loader. Each row starts the next one, so rows appear in queue
     * order.
     */
    public final void loadCategoryChannels(MovieCategory vodCategory) {

        categoryCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getStreamsByAction(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_vod_streams"
                        , vodCategory.getCatId());
        categoryCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // A failure re-requests the same category a second later, or at once for a call
                // cancelled by the screen itself, while the fragment is added. The chain does not
                // advance until a response arrives.
                retryingCategory = true;
                new Handler().postDelayed(() -> {
                    if (isAdded()) {
                        loadCategoryChannels(vodCategory);
                    }
                }, call.isCanceled() ? 0 : 1000L);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    categoryChannels.clear();
                    retryingCategory = false;
                    String res = response.body();
                    // The body is a JSON array parsed through MovieChannelListToken. A null or
                    // malformed body throws, and the catch below then stops the chain for this
                    // category.
                    categoryChannels.addAll((Collection) new Gson().fromJson(res, new MovieChannelListToken().getType()));
                    MovieCardPresenter cardPresenter = new MovieCardPresenter(
                            vodCategory.getCatName().toLowerCase().contains("adult") || vodCategory.getCatName().toLowerCase().contains("adults"));
                    cardPresenter.keyHandler = ChannelFragment.this;
                    cardPresenter.movieListener = ChannelFragment.this;
                    ArrayObjectAdapter channelRowAdapter = new ArrayObjectAdapter(cardPresenter);
                    // Long categories show the first 13 movies plus a "more" card
                    if (categoryChannels.size() > 14) {
                        for (int i = 0; i < 13; i++)
                            channelRowAdapter.add(categoryChannels.get(i));
                        MovieChannels channels = new MovieChannels();
                        channels.setName("more_movies");
                        channels.setStreamId("more");
                        channelRowAdapter.add(channels);
                    } else {
                        for (MovieChannels channels : categoryChannels)
                            channelRowAdapter.add(channels);
                    }
                    HeaderItem movieHeader = new HeaderItem(0, vodCategory.getCatName());
                    ListRow movieCategory = new ListRow(movieHeader, channelRowAdapter);
                    rowsAdapter.add(movieCategory);
                    // Custom categories, those listed by isVodCategory, load from the local
                    // database. All others go back to the server.
                    MovieCategory mCategory = (MovieCategory) categoryQueue.poll();
                    if (mCategory != null) {
                        if (isVodCategory(mCategory.getCatName()))
                            new LoadCategoryTask(mCategory).execute();
                        else {
                            Log.e("inside_else", "true");
                            // The finished call is cancelled and all portal requests are dropped
                            // before the next server request. A call cancelled this way that is
                            // still pending is retried at once by onFailure.
                            categoryCall.cancel();
                            PortalUtils.cancelAllRequests();
                            retryingCategory = true;
                            ChannelFragment.this.loadCategoryChannels(mCategory);
                        }
                    } else {
                        ((ClassicMoviesM3u) getActivity()).hideLoadingLayout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a row for a user-defined category from local storage off the UI thread, then
     * continues the same queue chain as the server path.
     */
    public final class LoadCategoryTask extends AsyncTask {

        public MovieCategory category;
        public ArrayObjectAdapter channelAdapter;

        public LoadCategoryTask(MovieCategory category) {
            this.category = category;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            MovieCardPresenter cardPresenter = new MovieCardPresenter(false);
            cardPresenter.keyHandler = ChannelFragment.this;
            cardPresenter.movieListener = ChannelFragment.this;
            channelAdapter = new ArrayObjectAdapter(cardPresenter);
            String catName = category.getCatName();
            // Takes the first custom category that matches by name, type "VOD", portal type and
            // user. It relies on at least one match, because get(0) throws otherwise.
            for (MovieChannels channel : movieStore.getMovieChannels(PortalUtils.portalUserId,
                    String.valueOf(((CustomCategories) categoryStore.findCategories(catName, "VOD", PortalUtils.portalType, PortalUtils.portalUserId).get(0)).getId()),
                    PortalUtils.portalType)) {
                channelAdapter.add(channel);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object unused) {
            HeaderItem categoryHeader = new HeaderItem(0, category.getCatName());
            ListRow row = new ListRow(categoryHeader, channelAdapter);
            rowsAdapter.add(row);
            MovieCategory mCategory = (MovieCategory) categoryQueue.poll();
            if (mCategory != null) {
                if (isVodCategory(mCategory.getCatName()))
                    new LoadCategoryTask(mCategory).execute();
                else {
                    if (categoryCall != null)
                        categoryCall.cancel();
                    PortalUtils.cancelAllRequests();
                    retryingCategory = true;
                    ChannelFragment.this.loadCategoryChannels(mCategory);
                }
            } else {
                ((ClassicMoviesM3u) getActivity()).hideLoadingLayout();
            }
            super.onPostExecute(unused);
        }
    }

    /**
     * True when the name is among the user's custom categories of type "VOD" for the current
     * portal type. Those load from the local database instead of the server.
     */
    public final boolean isVodCategory(String name) {
        return categoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId).contains(name);
    }

}
