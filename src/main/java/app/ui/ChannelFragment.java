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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.a_2;
import androidx.fragment.app.z_2;
import androidx.leanback.widget.b1_2;
import androidx.leanback.widget.c_2;
import androidx.leanback.widget.i0_2;
import androidx.leanback.widget.v0_2;
import androidx.leanback.widget.y0_2;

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

/**
 * Shows movie categories as rows of cards. Positions 0, 1 and 2 are always Favorite, History and
 * Watch Later, and the three refresh methods read those exact positions.
 */
public class ChannelFragment extends androidx.leanback.app.k_2 implements MovieCardPresenter.MovieKeyHandler, MovieCardPresenter.MovieLongPressHandler {
    public static final int DEFAULT_INDEX = 0;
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
    public long lastSelectTime;
    public boolean loadFinished;
    public int maxTimeoutMs = 1000;
    public ArrayList<String> movieNames = new ArrayList<>();
    /**
     * Waits until the selection has stayed still before fetching details. It re-polls every 100 ms
     * until more than 500 ms pass since lastSelectTime. Selecting at t=0 posts it for 300 ms, then
     * polls at 400 and 500 (500 is not over the limit), and fetches at 600. Moving again at t=250
     * pushes the fetch to the 800 ms poll.
     */
    public Runnable progressPoller = new Runnable() {
        @Override
        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                long timeElapsed = now - lastSelectTime;
                if (timeElapsed > 500) {
                    loadFinished = true;
                    ((ClassicMoviesM3u) j()).sampleImage.setVisibility(View.GONE);
                    if (selectedMovie != null) {
                        // Requests left over from an earlier selection are cancelled so only the
                        // current movie's fetch stays in flight.
                        if (channelsCall != null && !channelsCall.k()) {
                            channelsCall.cancel();
                        }
                        if (movieInfoCall != null && !movieInfoCall.k()) {
                            movieInfoCall.cancel();
                        }
                        PortalUtils.cancelAllRequests();
                        ConnectivityManager connManager = (ConnectivityManager) j().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = connManager.getActiveNetworkInfo();
                        // Without an active connection nothing is fetched. Because loadFinished is
                        // already true, the poller stops until the next selection.
                        if (info != null && info.isConnected()) {
                            fetchChannelInfo(ChannelFragment.this, selectedMovie);
                        }
                    }
                } else {
                    // Rescheduling depends on loadFinished staying false. The selection listener
                    // resets it before posting.
                    if (!loadFinished)
                        new Handler().postDelayed(progressPoller, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public c_2 rowsAdapter;
    public ia.b_2<String> movieInfoCall, channelsCall, categoryCall;
    public String filterText = "";
    public boolean retryingCategory;
    public Vector<String> categoryNameCache = new Vector<>();
    public boolean isLoadingChannels = false;
    public y0_2 selectedRow;
    public LinkedList spareCategoryQueue = new LinkedList<>();
    public LinkedList categoryQueue = new LinkedList<>();
    public MovieCategoryDb categoryOrderStore;
    public ArrayList<String> adultCategoryNames = new ArrayList<>();
    public ArrayList<String> orderedCategoryNames = new ArrayList<>();
    public ArrayList<String> reusedCategoryNames = new ArrayList<>();
    public ArrayList<MovieChannels> categoryChannels = new ArrayList<>();


    public ChannelFragment() {
        rowsAdapter = new c_2(new androidx.leanback.widget.j0_2(0));
    }


    /**
     * Creates the per-user stores, requests the movie category list and wires the selection, click
     * and button listeners.
     */
    @Override
    public void M(View view, Bundle savedInstanceState) {
        super.M(view, savedInstanceState);
        sessionStore = new RecentPlaybackStore(j());
        categoryStore = new CustomCategoriesDbHelper(j());
        movieStore = new CustomCategoryVodDbHelper(j());
        favoriteStore = new FavMoviesDatabase(j());
        watchLaterStore = new WatchLaterDb(j());
        historyStore = new MoviesHistoryDb(j());
        j();
        ia.b_2<String> cate = PortalUtils.buildRetrofit(PortalUtils.apiUrl).b(ApiService.class)
                .getMovieCategories(PortalUtils.username, PortalUtils.password);
        // The shared static list is emptied before the new category request is attached, so an
        // earlier load's categories are not kept.
        M3uChannelManager.movieCategories.clear();
        cate.a(new CategoriesLoadCallback(this));
        // On each selection this stops the trailer and blanks the details. It then starts a new
        // debounce or extends the one already pending.
        g0(new androidx.leanback.widget.r0_2() {
            @Override
            public void a(v0_2.a_2 itemViewHolder, Object item,
                                             b1_2.b_2 rowViewHolder, Object row) {
                y0_2 rows = (y0_2) row;
                try {
                    stopPlayer();
                    selectedMovie = (MovieChannels) item;
                    selectedCatName = rows.a.a;
                    resetDetailsView(ChannelFragment.this);
                    if (selectedMovie != null) {
                        ((ClassicMoviesM3u) j()).movieName.setVisibility(View.VISIBLE);
                        ((ClassicMoviesM3u) j()).movieName.setText(selectedMovie.getName());
                    }

                    // A visible sampleImage means a poller is already scheduled, so only the
                    // timestamp moves forward. Otherwise a fresh poller starts 300 ms out.
                    if (((ClassicMoviesM3u) j()).sampleImage.getVisibility() == View.VISIBLE) {
                        lastSelectTime = SystemClock.uptimeMillis();
                    } else {
                        // This must be reset before posting, or the new poller would run once and
                        // stop.
                        loadFinished = false;
                        new Handler().postDelayed(progressPoller, 300);
                        lastSelectTime = SystemClock.uptimeMillis();
                        ((ClassicMoviesM3u) j()).sampleImage.setVisibility(View.VISIBLE);
                    }
                    if (detailsFragment != null) {
                        z_2 fragmentManager = j().B();
                        a_2 transaction = new a_2(fragmentManager);
                        transaction.l(detailsFragment);
                        transaction.g();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The "more_movies" placeholder opens PremiumMoviesM3u for that row's category. Any other
        // card opens the details panel unless channel info is still loading.
        f0(new androidx.leanback.widget.q0_2() {
            @Override
            public void a(Object item, y0_2 row) {
                selectedRow = row;
                try {
                    selectedMovie = (MovieChannels) item;
                    if (selectedMovie.getName().equalsIgnoreCase("more_movies")) {
                        Intent i = new Intent(j(), PremiumMoviesM3u.class);
                        i.putExtra("useForMore", true);
                        i.putExtra("selectedCatName", selectedRow.a.a);
                        Y(i);
                    } else {
                        Movie movie = ChannelFragment.this.currentMovie;
                        PortalUtils.ApkDownloadTask downloadTask = PortalUtils.apkTask;
                        // fetchChannelInfo sets this flag, and clicks are ignored while it stays
                        // true.
                        if (!isLoadingChannels) {
                            stopPlayer();
                            z_2 fragmentManager = j().B();
                            a_2 transaction = new a_2(fragmentManager);
                            transaction.e(R.id.fragment_container_details, detailsFragment);
                            transaction.g();
                            ((ClassicMoviesM3u) j()).fragmentContainer.setFocusable(false);
                            ((ClassicMoviesM3u) j()).fragmentContainer.setVisibility(View.INVISIBLE);
                            ((ClassicMoviesM3u) j()).detailLayout.setVisibility(View.VISIBLE);
                            // Stream ids must be numeric. The "more" placeholder never gets here
                            // because it is handled above.
                            if (favoriteStore.containsMovie(Integer.parseInt(selectedMovie.getStreamId()), PortalUtils.username))
                                ((ClassicMoviesM3u) j()).favouriteButton.setText("Favorited");
                            else
                                ((ClassicMoviesM3u) j()).favouriteButton.setText("Favorite");
                            if (watchLaterStore.getMovieIds(PortalUtils.username).contains(Integer.parseInt(selectedMovie.getStreamId()))) {
                                ((ClassicMoviesM3u) j()).watchLaterButton.setText("Scheduled");
                            } else {
                                ((ClassicMoviesM3u) j()).watchLaterButton.setText("Watch Later");
                            }
                            ((ClassicMoviesM3u) j()).playButton.setVisibility(View.VISIBLE);
                            ((ClassicMoviesM3u) j()).favouriteButton.setVisibility(View.VISIBLE);
                            ((ClassicMoviesM3u) j()).watchLaterButton.setVisibility(View.VISIBLE);
                            ((ClassicMoviesM3u) j()).downloadButton.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new DetailsShownRunnable(this), 50);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ((ClassicMoviesM3u) j()).watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles watch-later for the current user. The button text always mirrors the
                // state just written.
                if (watchLaterStore.getMovieIds(PortalUtils.username).contains(Integer.parseInt(selectedMovie.getStreamId()))) {
                    watchLaterStore.deleteChannel(selectedMovie, PortalUtils.username);
                    // categoryChannels is a shared buffer. loadCategoryChannels clears and refills
                    // it on its next response.
                    categoryChannels.clear();
                    categoryChannels.addAll(watchLaterStore.getChannels(PortalUtils.username));
                    ((ClassicMoviesM3u) j()).watchLaterButton.setText("Watch Later");
                } else {
                    watchLaterStore.insertChannel(selectedMovie, PortalUtils.username);
                    ((ClassicMoviesM3u) j()).watchLaterButton.setText("Scheduled");
                }
            }
        });
        ((ClassicMoviesM3u) j()).downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds apiUrl + "movie/<user>/<pass>/<streamId>.<ext>"; stream 42 with
                    // extension mkv ends in "movie/.../42.mkv". No slash is added after apiUrl, so
                    // it has to end with one.
                    String url = PortalUtils.apiUrl + "movie/" + PortalUtils.username + "/" + PortalUtils.password + "/" + selectedMovie.getStreamId() + "." + selectedMovie.getContainer_extension();
                    showDownloadDialog(ChannelFragment.this, url, selectedMovie.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Repopulates row position 1 from the history store for the current user.
     */
    public final void refreshHistoryRow() {
        i0_2 rowFav = (i0_2) rowsAdapter.a(1);
        c_2 listRowAdapter = (c_2) rowFav.b;
        listRowAdapter.g();
        for (MovieChannels channel : historyStore.getChannels(PortalUtils.username)) {
            listRowAdapter.e(channel);
        }
    }

    /**
     * Repopulates row position 0 from favorites, then refreshes the History and Watch Later rows
     * as well.
     */
    public final void refreshFavoriteRow() {
        i0_2 rowFav = (i0_2) rowsAdapter.a(0);
        c_2 listRowAdapter = (c_2) rowFav.b;
        listRowAdapter.g();
        for (MovieChannels channel : favoriteStore.getChannels(PortalUtils.username)) {
            listRowAdapter.e(channel);
        }
        refreshHistoryRow();
        refreshWatchLaterRow();
        if (W > 2) {
            i0_2 rowAt = (i0_2) rowsAdapter.a(W);
            c_2 rowFirst = (c_2) rowAt.b;
            rowFirst.b(0, rowFirst.d());
        }
    }

    /**
     * Repopulates row position 2 from the watch-later store for the current user.
     */
    public final void refreshWatchLaterRow() {
        i0_2 rowFav = (i0_2) rowsAdapter.a(2);
        c_2 listRowAdapter = (c_2) rowFav.b;
        listRowAdapter.g();
        for (MovieChannels channel : watchLaterStore.getChannels(PortalUtils.username)) {
            listRowAdapter.e(channel);
        }
    }

    /**
     * Blanks every details field and hides the optional widgets. This keeps a new selection from
     * showing the previous movie's text or images while its info loads.
     */
    public static void resetDetailsView(ChannelFragment channelFragment) {
        ((ClassicMoviesM3u) channelFragment.j()).movieName.setText("");
        ((ClassicMoviesM3u) channelFragment.j()).tagLine.setText("");
        ((ClassicMoviesM3u) channelFragment.j()).description.setText("");
        ((ClassicMoviesM3u) channelFragment.j()).ratingBadge.setText("");
        ((ClassicMoviesM3u) channelFragment.j()).movieInfo.setText("");
        ((ClassicMoviesM3u) channelFragment.j()).durationText.setText("");
        ((ClassicMoviesM3u) channelFragment.j()).year.setText("");
        ((ClassicMoviesM3u) channelFragment.j()).titleLogo.setImageDrawable(null);
        ((ClassicMoviesM3u) channelFragment.j()).bannerImage.setImageDrawable(null);
        ((ClassicMoviesM3u) channelFragment.j()).ratingBadge.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.j()).tagLine.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.j()).description.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.j()).tmdbIcon.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.j()).ratingLayout.setVisibility(View.INVISIBLE);
        ((ClassicMoviesM3u) channelFragment.j()).titleLogo.setVisibility(View.INVISIBLE);
    }

    /**
     * The stream id must parse as an int. If it does not, the call throws before isLoadingChannels
     * is set.
     */
    public static void fetchChannelInfo(ChannelFragment channelFragment, MovieChannels movieChannels) {
        channelFragment.channelsCall = PortalUtils.buildRetrofit(PortalUtils.apiUrl).b(ApiService.class)
                .getVodInfo(PortalUtils.username, PortalUtils.password
                        , Integer.parseInt(movieChannels.getStreamId()));
        channelFragment.isLoadingChannels = true;
        channelFragment.channelsCall.a(new ChannelInfoCallback(channelFragment, movieChannels));
    }

    /**
     * Uses movieInfoBaseUrl, a separate base from apiUrl.
     */
    public static void fetchMovieInfo(ChannelFragment channelFragment, String img, String conId) {
        channelFragment.movieInfoCall = PortalUtils.buildRetrofit(PortalUtils.movieInfoBaseUrl).b(ApiService.class).getMediaDetails("movie", img, conId);
        channelFragment.movieInfoCall.a(new MovieInfoCallback(channelFragment, img, conId));
    }

    public String downloadPath;
    public Button okButton, cancelButton;
    public TextView downloadingHeadText;
    public long freeSpace;
    public ProgressBar progressBar;
    public int downloadId;

    /**
     * Downloads go only to the second directory returned. With fewer than two entries, or either
     * one null, a toast asks for external storage instead.
     */
    public static void showDownloadDialog(final ChannelFragment channelFragment, String url, String movieName) {

        try {
            boolean extStorageAvailable, extStorageWritable;
            extStorageAvailable = false;
            extStorageWritable = false;
            File[] files = y.a_2.b_2.b(channelFragment.j(), null);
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
                // The file name is the movie name joined directly to the URL's last segment, so
                // "Heat" and "42.mkv" give "Heat42.mkv".
                String name = movieName + uri.getLastPathSegment();
                final Dialog builder = new Dialog(channelFragment.j(), android.R.style.Theme_Dialog);
                // 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
                builder.requestWindowFeature(1);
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
                channelFragment.j();
                b7.j_2.G();

                channelFragment.okButton.setOnClickListener(new RetryClickListener(channelFragment, url, name));
                // Branches on the status reported for the stored downloadId, which stays 0 until a
                // request is made. Statuses 2 and 3 act on the existing download, and any other
                // status starts a new request.
                if (2 == b7.j_2.D(channelFragment.downloadId)) {
                    b7.j_2.N(channelFragment.downloadId);
                } else {
                    // For every status except 2, the OK button stays disabled and the bar spins.
                    channelFragment.okButton.setEnabled(false);
                    channelFragment.progressBar.setIndeterminate(true);
                    if (3 == b7.j_2.D(channelFragment.downloadId)) {
                        b7.j_2.O(channelFragment.downloadId);
                    } else {
                        m3.e_2 requestBuilder = new m3.e_2(url, channelFragment.downloadPath, name);
                        m3.a_2 downloadRequest = new m3.a_2(requestBuilder);
                        downloadRequest.m=new DownloadStartListener2(channelFragment);
                        downloadRequest.n=new DownloadProgressListener2(channelFragment);
                        downloadRequest.o=new DownloadErrorListener2(channelFragment);
                        downloadRequest.k=new DownloadProgressListener2(channelFragment);

                        // downloadId is replaced by the new request's id. The cancel button only
                        // gets its listener in this branch.
                        channelFragment.downloadId = downloadRequest.d(new DownloadCompleteListener(channelFragment, name));
                        channelFragment.cancelButton.setOnClickListener(new CancelDownloadListener(channelFragment, builder));
                    }
                }
            } else {
                Toast.makeText(channelFragment.j(), "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void updateDownloadProgress(ChannelFragment channelFragment, int progress, long downloadedLength, long totalLength) {
        try {
            // A zero or negative progress hides the progress layout entirely.
            if (progress <= 0) {
                ((ClassicMoviesM3u) channelFragment.j()).progressLayout.setVisibility(View.GONE);
                ((ClassicMoviesM3u) channelFragment.j()).movieProgress.setProgress(progress);

            } else {
                ((ClassicMoviesM3u) channelFragment.j()).movieProgress.setProgress(progress);
                ((ClassicMoviesM3u) channelFragment.j()).progressLayout.setVisibility(View.VISIBLE);
                long timeRemaining = totalLength - downloadedLength;
                String timeLeftText = PortalUtils.formatMillisDuration(timeRemaining);
                ((ClassicMoviesM3u) channelFragment.j()).timeLeft.setText(timeLeftText + " Left");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing unless a YouTube player exists. Removing volumeUpdater keeps it from running
     * after the trailer is hidden.
     */
    public final void stopPlayer() {
        try {
            if (((ClassicMoviesM3u) j()).youtubePlayer != null) {
                ((ClassicMoviesM3u) j()).youtubePlayer.pause();
                ((ClassicMoviesM3u) j()).youtubePlayerView.setVisibility(View.GONE);
                ((ClassicMoviesM3u) j()).uiHandler.removeCallbacks(((ClassicMoviesM3u) j()).volumeUpdater);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Builds the per-user category order. On the first run every server category is stored in
     * server order. After that, stored names are kept in place and new server categories are
     * appended with "adult" ones last. Names listed in "movieptable" are then removed from the row
     * list.
     */
    public static void loadCategoryOrder(ChannelFragment channelFragment) {
        try {
            CategoryDatabase categoryDb = new CategoryDatabase(channelFragment.j());
            channelFragment.categoryOrderStore = new MovieCategoryDb(channelFragment.j());
            Vector<String> names = channelFragment.categoryOrderStore.getCategoryNames(PortalUtils.username);
            if (names.isEmpty() == true) {
                channelFragment.orderedCategoryNames.clear();
                channelFragment.categoryOrderStore.clearCategories(PortalUtils.username);
                for (String name : M3uChannelManager.getMovieCategoriesString(channelFragment.j())) {
                    channelFragment.categoryOrderStore.insertCategory(name, PortalUtils.username);
                    channelFragment.orderedCategoryNames.add(name);
                }
            } else {
                channelFragment.adultCategoryNames.clear();
                channelFragment.orderedCategoryNames.clear();
                channelFragment.reusedCategoryNames.clear();
                for (String name : names) {
                    // A stored name the server no longer lists is deleted, unless "movieptable"
                    // holds it keyed by username+name ("user1" + "Drama" gives "user1Drama").
                    if (!M3uChannelManager.getMovieCategoriesString(channelFragment.j()).contains(name)) {
                        if (!categoryDb.getCategories("movieptable").contains(PortalUtils.username + name)) {
                            channelFragment.categoryOrderStore.deleteCategory(name, PortalUtils.username);
                        } else
                            channelFragment.reusedCategoryNames.add(name);
                    }
                }
                names.clear();
                names.addAll(channelFragment.categoryOrderStore.getCategoryNames(PortalUtils.username));
                // The surviving names are rewritten in their stored order before any new ones go
                // in, so new categories always land after them.
                channelFragment.categoryOrderStore.clearCategories(PortalUtils.username);
                for (String name : names) {
                    channelFragment.categoryOrderStore.insertCategory(name, PortalUtils.username);
                }
                for (String name : M3uChannelManager.getMovieCategoriesString(channelFragment.j())) {
                    if (!names.contains(name)) {
                        // The match is a case-insensitive "adult" substring. Those categories are
                        // held back and inserted after all others.
                        if (name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult")) {
                            channelFragment.adultCategoryNames.add(name);
                        } else {
                            channelFragment.categoryOrderStore.insertCategory(name, PortalUtils.username);
                        }
                    }
                }
                for (String name : channelFragment.adultCategoryNames) {
                    channelFragment.categoryOrderStore.insertCategory(name, PortalUtils.username);
                }

                channelFragment.orderedCategoryNames.addAll(channelFragment.categoryOrderStore.getCategoryNames(PortalUtils.username));
                for (String name : categoryDb.getCategories("movieptable")) {
                    // replaceAll treats the username as a regex and strips every occurrence, so
                    // "user1Drama" becomes "Drama".
                    channelFragment.orderedCategoryNames.remove(name.replaceAll(PortalUtils.username, ""));
                }
            }
            // These three indices must match the row positions the refresh methods read. If an
            // exception was thrown above, they are not added.
            channelFragment.orderedCategoryNames.add(0, "FAVORITE");
            channelFragment.orderedCategoryNames.add(1, "History");
            channelFragment.orderedCategoryNames.add(2, "Watch Later");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one category from the server and appends its row, then starts the next queued
     * category. Loading one at a time keeps rows in queue order.
     */
    public final void loadCategoryChannels(MovieCategory vodCategory) {

        categoryCall = PortalUtils.buildRetrofit(PortalUtils.apiUrl).b(ApiService.class)
                .getStreamsByAction(PortalUtils.username, PortalUtils.password, "get_vod_streams"
                        , vodCategory.getCatId());
        categoryCall.a(new ia.d<String>() {
            @Override
            public void g(ia.b_2<String> call, Throwable throwable) {
                // A failure re-requests the same category at once, and the chain does not advance
                // until a response arrives.
                retryingCategory = true;
                loadCategoryChannels(vodCategory);
            }

            @Override
            public void d(ia.b_2<String> call, ia.b0_2<String> response) {
                try {
                    categoryChannels.clear();
                    retryingCategory = false;
                    String res = response.b;
                    categoryChannels.addAll((Collection) new Gson().fromJson(res, new MovieChannelListToken().b));
                    // The adult flag on the presenter comes from the category name alone.
                    MovieCardPresenter cardPresenter = new MovieCardPresenter(
                            vodCategory.getCatName().toLowerCase().contains("adult") || vodCategory.getCatName().toLowerCase().contains("adults"));
                    cardPresenter.keyHandler = ChannelFragment.this;
                    cardPresenter.longPressHandler = ChannelFragment.this;
                    c_2 channelRowAdapter = new c_2(cardPresenter);
                    // Long categories show the first 13 movies plus a "more" card
                    if (categoryChannels.size() > 14) {
                        for (int i = 0; i < 13; i++)
                            channelRowAdapter.e(categoryChannels.get(i));
                        // The click listener recognises this placeholder by its name. Its id
                        // "more" is not numeric, so it must never reach the parseInt paths.
                        MovieChannels channels = new MovieChannels();
                        channels.setName("more_movies");
                        channels.setStreamId("more");
                        channelRowAdapter.e(channels);
                    } else {
                        for (MovieChannels channels : categoryChannels)
                            channelRowAdapter.e(channels);
                    }
                    androidx.leanback.widget.a0_2 movieHeader = new androidx.leanback.widget.a0_2(vodCategory.getCatName(), 0);
                    i0_2 movieCategory = new i0_2(movieHeader, channelRowAdapter);
                    rowsAdapter.e(movieCategory);
                    // Categories stored locally as custom VOD ones load from the database; all
                    // others go to the server.
                    MovieCategory mCategory = (MovieCategory) categoryQueue.poll();
                    if (mCategory != null) {
                        if (isVodCategory(mCategory.getCatName()))
                            new LoadCategoryTask(mCategory).execute();
                        else {
                            Log.e("inside_else", "true");
                            // Pending requests are cancelled before the next category is
                            // requested.
                            categoryCall.cancel();
                            PortalUtils.cancelAllRequests();
                            retryingCategory = true;
                            ChannelFragment.this.loadCategoryChannels(mCategory);
                        }
                    } else {
                        ((ClassicMoviesM3u) j()).hideLoadingLayout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a custom VOD category's row from the local database off the main thread. It appends
     * the row in onPostExecute on the main thread, then continues the queue.
     */
    public final class LoadCategoryTask extends AsyncTask {

        public MovieCategory category;
        public c_2 channelAdapter;

        public LoadCategoryTask(MovieCategory category) {
            this.category = category;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Custom categories always use the non-adult presenter.
            MovieCardPresenter cardPresenter = new MovieCardPresenter(false);
            cardPresenter.keyHandler = ChannelFragment.this;
            cardPresenter.longPressHandler = ChannelFragment.this;
            channelAdapter = new c_2(cardPresenter);
            String catName = category.getCatName();
            // findCategories must return at least one match for the name, because get(0) throws
            // otherwise.
            for (MovieChannels channel : movieStore.getMovieChannels(PortalUtils.username,
                    String.valueOf(((CustomCategories) categoryStore.findCategories(catName, "VOD", PortalUtils.portalKey, PortalUtils.username).get(0)).getId()),
                    PortalUtils.portalKey)) {
                channelAdapter.e(channel);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object unused) {
            androidx.leanback.widget.a0_2 categoryHeader = new androidx.leanback.widget.a0_2(category.getCatName(), 0);
            i0_2 row = new i0_2(categoryHeader, channelAdapter);
            rowsAdapter.e(row);
            // The next category starts only after this row is added, which keeps rows in queue
            // order.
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
                ((ClassicMoviesM3u) j()).hideLoadingLayout();
            }
            super.onPostExecute(unused);
        }
    }

    /**
     * True when the name is one of the custom VOD categories for the current portal and user.
     */
    public final boolean isVodCategory(String name) {
        return categoryStore.getCategoryNames("VOD", PortalUtils.portalKey, PortalUtils.username).contains(name);
    }

}
