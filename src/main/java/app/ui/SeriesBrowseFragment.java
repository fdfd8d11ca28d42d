/*
 * Builds a TV browse screen of series rows one category at a time and drives the series info panel
 * of the hosting ClassicSeriesM3u activity. A row is either fetched from the portal by
 * loadCategoryRow or read from local tables by SeriesCategoryTask. Each finished row appends
 * itself to rowsAdapter and then polls categoryQueue for the next category. When the queue is
 * empty the loading screen is hidden. Selecting a card clears the panel and arms hideRunnable,
 * which loads details only after the selection settles. The favorites, history and watch-later
 * rows are expected at adapter positions 0, 1 and 2.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import com.google.gson.Gson;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.PremiumSeriesM3u;
import com.torrezo.client.R;

import app.api.ApiService;
import app.cast.SeriesCardPresenter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import app.db.CategoryDatabase;
import app.db.SeriesCategoryDb;
import app.settings.PortalUtils;
import app.storage.FavSeriesDatabase;
import app.storage.VodHistoryDb;
import app.storage.WatchLaterDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Vector;
import androidx.leanback.widget.ArrayObjectAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is set as both the key handler and the long-press handler on every
 * SeriesCardPresenter it creates.
 */
public class SeriesBrowseFragment extends RowsSupportFragment implements SeriesCardPresenter.KeyHandler, SeriesCardPresenter.LongPressHandler {
    public CustomCategoriesDbHelper customCategoryDb;
    public CustomCategorySeriesDbHelper channelDb;
    public SeriesCategoryDb categoryDb;
    public Call<String> seriesCall;
    /**
     * Set on every selection and read by hideRunnable and the watch-later button. hideRunnable
     * skips the details load when it is null.
     */
    public SeriesChannels selectedSeries;
    /**
     * hideRequested stops hideRunnable from reposting itself once it has fired. lastUpdateTime is
     * the uptime of the latest selection and starts the 500 ms quiet period.
     */
    public boolean hideRequested;
    public long lastUpdateTime;
    public String currentCategory;
    public DetailsFragment detailsFragment;
    public int delayMillis = 1000;
    public WatchLaterDatabase watchLaterDb;
    public VodHistoryDb historyDb;
    public FavSeriesDatabase favSeriesDb;
    /**
     * categoryCall holds the series-info request made by loadSeriesDetails, and episodeCall holds
     * the season request made by loadEpisodes. hideRunnable cancels both before a new load.
     */
    public Call<String> categoryCall, episodeCall;
    public String categoryFilter = "";
    /**
     * Set true when a details load starts. While it is true, clicking a card does not open the
     * details panel.
     */
    public boolean loadingSeries = false;
    public DisplayMetrics displayMetrics;
    public String selectedCatName = "";
    // Loads the selected series' details once the selection has stayed unchanged for 500 ms
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Example: a selection at t=0 posts this at 300 ms. At 300, 400 and 500 the gap is
                // not over 500, so it reposts every 100 ms and loads at about 600 ms. A new
                // selection at 250 pushes the load to about 800 ms.
                if (SystemClock.uptimeMillis() - lastUpdateTime > 500L) {
                    // Hiding sampleContentImage also signals to onItemSelected that no wait is
                    // pending, so the next selection starts a new one.
                    hideRequested = true;
                    ((ClassicSeriesM3u)getActivity()).sampleContentImage.setVisibility(View.GONE);
                    if (selectedSeries != null) {
                        // The details and season requests of an earlier selection are cancelled
                        // before the new series is requested, together with every request
                        // PortalUtils tracks.
                        if (categoryCall != null && !categoryCall.isCanceled())
                            categoryCall.cancel();
                        if (episodeCall != null && !episodeCall.isCanceled())
                            episodeCall.cancel();
                        PortalUtils.cancelAllRequests();
                        // Details are requested only when the active network is connected.
                        // Otherwise the panel keeps just the name shown on selection.
                        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                        boolean hasInternet = activeNetwork != null && activeNetwork.isConnected();
                        if (hasInternet) {
                            loadSeriesDetails(SeriesBrowseFragment.this, selectedSeries.getSeriesId());
                        }
                    }
                } else {
                    // Until the quiet period passes, this reposts itself every 100 ms unless the
                    // cycle has already fired.
                    if (!hideRequested)
                        new Handler().postDelayed(hideRunnable, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The database helpers are created only here, after the view exists. isAdultCategory, the
        // click handlers and the refresh methods all depend on them.
        customCategoryDb = new CustomCategoriesDbHelper(getActivity());
        channelDb = new CustomCategorySeriesDbHelper(getActivity());
        watchLaterDb = new WatchLaterDatabase(getActivity());
        historyDb = new VodHistoryDb(getActivity());
        favSeriesDb = new FavSeriesDatabase(getActivity());
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                Row rowV = (Row) row;
                try {
                    stopTrailer(SeriesBrowseFragment.this);
                    selectedCatName = rowV.getHeaderItem().getName();
                    // The selection is stored, then every panel field is blanked and hidden.
                    // Nothing from the previous series stays visible while the new details load.
                    selectedSeries = (SeriesChannels) item;
                    ((ClassicSeriesM3u)getActivity()).bannerImage.setImageDrawable(null);
                    ((ClassicSeriesM3u)getActivity()).titleLogo.setImageDrawable(null);
                    ((ClassicSeriesM3u)getActivity()).description.setText("");
                    ((ClassicSeriesM3u)getActivity()).movieName.setText("");
                    ((ClassicSeriesM3u)getActivity()).imgRating.setText("");
                    ((ClassicSeriesM3u)getActivity()).year.setText("");
                    ((ClassicSeriesM3u)getActivity()).movieInfo.setText("");
                    ((ClassicSeriesM3u)getActivity()).durationText.setText("");
                    ((ClassicSeriesM3u)getActivity()).year.setVisibility(View.INVISIBLE);
                    ((ClassicSeriesM3u)getActivity()).movieInfo.setVisibility(View.INVISIBLE);
                    ((ClassicSeriesM3u)getActivity()).durationText.setVisibility(View.INVISIBLE);
                    ((ClassicSeriesM3u)getActivity()).ratingLengthYearAgeLayout.setVisibility(View.INVISIBLE);
                    ((ClassicSeriesM3u)getActivity()).tmdbIcon.setVisibility(View.INVISIBLE);
                    // Only the name is shown at once; the rest waits for the delayed details load.
                    if (selectedSeries != null) {
                        ((ClassicSeriesM3u)getActivity()).movieName.setVisibility(View.VISIBLE);
                        ((ClassicSeriesM3u)getActivity()).movieName.setText(selectedSeries.getName());
                    }
                    // A visible sampleContentImage means hideRunnable is already pending, so only
                    // the timestamp moves. Otherwise a new wait starts 300 ms out and the image is
                    // shown as the pending marker.
                    if (((ClassicSeriesM3u)getActivity()).sampleContentImage.getVisibility() == View.VISIBLE) {
                        lastUpdateTime = SystemClock.uptimeMillis();
                    } else {
                        hideRequested = false;
                        new Handler().postDelayed(hideRunnable, 300L);
                        lastUpdateTime = SystemClock.uptimeMillis();
                        ((ClassicSeriesM3u)getActivity()).sampleContentImage.setVisibility(View.VISIBLE);
                    }
                    // An open details fragment is removed whenever the selection moves.
                    if (detailsFragment != null) {
                        FragmentManager transaction = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = transaction.beginTransaction();
                        ft.remove(detailsFragment);
                        ft.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setOnItemViewClickedListener(new FocusHost(SeriesBrowseFragment.this) {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                try {
                    Row rowV = ((Row) row);
                    selectedCatName = rowV.getHeaderItem().getName();
                    SeriesChannels sChannels = (SeriesChannels) item;
                    // more_series is the placeholder card added to long rows. Clicking it opens
                    // PremiumSeriesM3u with useForMore and the row's category name.
                    if (sChannels.getName().equalsIgnoreCase("more_series")) {
                        Intent secondIntent = new Intent(getActivity(), PremiumSeriesM3u.class);
                        secondIntent.putExtra("useForMore", true);
                        secondIntent.putExtra("selectedCatName", rowV.getHeaderItem().getName());
                        startActivity(secondIntent);
                    } else {
                        // Clicks are ignored while a details load is running.
                        if (!loadingSeries) {
                            stopTrailer(SeriesBrowseFragment.this);
                            FragmentManager transaction = getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = transaction.beginTransaction();
                            // The details container gets detailsFragment, the rows container is
                            // hidden and made unfocusable, and the detail layout is shown.
                            ft.replace(R.id.fragment_container_details, detailsFragment);
                            ft.commit();
                            ((ClassicSeriesM3u)getActivity()).fragmentContainer.setFocusable(false);
                            ((ClassicSeriesM3u)getActivity()).fragmentContainer.setVisibility(View.INVISIBLE);
                            ((ClassicSeriesM3u)getActivity()).detailLayout.setVisibility(View.VISIBLE);
                            // Both button labels reflect the stored state of the clicked series
                            // for the current portal user. Series ids are compared as strings.
                            if (favSeriesDb.isFavorite(String.valueOf(sChannels.getSeriesId()),
                                    PortalUtils.portalUserId))
                                ((ClassicSeriesM3u)getActivity()).favouriteButton.setText("Favorited");
                            else
                                ((ClassicSeriesM3u)getActivity()).favouriteButton.setText("Favorite");
                            if (watchLaterDb.getVodIds(PortalUtils.portalUserId)
                                    .contains(String.valueOf(sChannels.getSeriesId())))
                                ((ClassicSeriesM3u)getActivity()).watchLaterButton.setText("Scheduled");
                            else
                                ((ClassicSeriesM3u)getActivity()).watchLaterButton.setText("Watch Later");
                            ((ClassicSeriesM3u)getActivity()).playButton.setVisibility(View.VISIBLE);
                            ((ClassicSeriesM3u)getActivity()).favouriteButton.setVisibility(View.VISIBLE);
                            ((ClassicSeriesM3u)getActivity()).watchLaterButton.setVisibility(View.VISIBLE);
                            // Focus is handed over by a runnable posted 50 ms later rather than at
                            // once, giving the asynchronously committed transaction time to apply.
                            new Handler().postDelayed(new FocusClassicSeriesRunnable(this), 50L);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Requests the portal's series category list; its callback receives this fragment.
        Call<String> vodRequest = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId)
                .create(ApiService.class)
                .getSeriesCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial);
        // The shared category list is emptied before the request is sent, so the callback starts
        // from an empty list.
        M3uChannelManager.seriesCategories.clear();
        vodRequest.enqueue(new SeriesCategoryCallback(this));
        ((ClassicSeriesM3u)getActivity()).watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selected series in the watch-later table for the portal user and
                // sets the label to match the new state.
                if (watchLaterDb.getVodIds(PortalUtils.portalUserId)
                        .contains(String.valueOf(selectedSeries.getSeriesId()))) {
                    watchLaterDb.removeChannel(selectedSeries, PortalUtils.portalUserId);
                    ((ClassicSeriesM3u)getActivity()).watchLaterButton.setText("Watch Later");
                } else {
                    watchLaterDb.insertChannel(selectedSeries, PortalUtils.portalUserId);
                    ((ClassicSeriesM3u)getActivity()).watchLaterButton.setText("Scheduled");
                }
            }
        });
    }

    /**
     * A zoom factor of 0 means focused cards are not enlarged.
     */
    public ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter(0));

    /**
     * Marks a load as running and keeps the request in categoryCall so a later selection can
     * cancel it. The response goes to SeriesInfoCallback along with the id.
     */
    public static void loadSeriesDetails(SeriesBrowseFragment fragment, int selectedSeriesId) {
        fragment.loadingSeries = true;
        fragment.categoryCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId)
                .create(ApiService.class)
                .getSeriesInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, selectedSeriesId);
        fragment.categoryCall.enqueue(new SeriesInfoCallback(fragment, selectedSeriesId));
    }

    public Vector<String> categoryNames = new Vector<>();

    public LinkedList<SeriesCategory> seriesQueue = new LinkedList<>();
    /**
     * Holds the categories waiting to become rows. Each finished row polls one, so rows appear in
     * queue order.
     */
    public LinkedList<SeriesCategory> categoryQueue = new LinkedList<>();


    /**
     * Set true whenever a category is requested again or fails, and cleared when a response
     * arrives.
     */
    public boolean retryFlag = false;

    /**
     * Turns one category's response into a row and then starts the next queued category.
     */
    class SeriesRowCallback implements Callback<String> {
        final SeriesCategory category;

        SeriesRowCallback(SeriesCategory seriesCategory) {
            this.category = seriesCategory;
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {

            try {
                retryFlag = false;
                // seriesList is shared fragment state and is cleared on every response, so it
                // holds only the latest category's series.
                seriesList.clear();
                Gson gson = new Gson();
                String reqBody = response.body();
                // A body that does not parse (an error's empty body) gives an empty row, so the
                // queued categories still load and the loading screen still goes.
                try {
                    seriesList.addAll((Collection) gson.fromJson(reqBody, new SeriesChannelListToken().getType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The presenter is put in adult mode when the category name contains adult in any
                // letter case.
                SeriesCardPresenter seriesCardPresenter = new SeriesCardPresenter(this.category.getCatName().toLowerCase().contains("adult") ||
                        this.category.getCatName().toLowerCase().contains("adults"));
                seriesCardPresenter.longPressHandler = SeriesBrowseFragment.this;
                seriesCardPresenter.keyHandler = SeriesBrowseFragment.this;
                ArrayObjectAdapter seriesRowAdapter = new ArrayObjectAdapter(seriesCardPresenter);
                // Example: 20 series give 13 cards plus a more_series card, 14 items in all. A
                // list of exactly 14 is shown in full.
                if (seriesList.size() > 14) {
                    int i = 0;
                    while (i < 13) {
                        seriesRowAdapter.add(seriesList.get(i));
                        i++;
                    }
                    SeriesChannels seriesChannel = new SeriesChannels();
                    seriesChannel.setName("more_series");
                    seriesRowAdapter.add(seriesChannel);
                } else {
                    for (SeriesChannels seriesChannel : seriesList) {
                        seriesRowAdapter.add(seriesChannel);
                    }
                }
                // Every row header uses id 0; rows are told apart by position and name.
                ListRow seriesRow = new ListRow(new HeaderItem(0, this.category.getCatName()), seriesRowAdapter);
                rowsAdapter.add(seriesRow);
                // Continues the chain. Custom categories are read locally by SeriesCategoryTask,
                // and others go to the portal after the pending requests are cancelled. An empty
                // queue hides the loading screen.
                SeriesCategory c = (SeriesCategory) categoryQueue.poll();
                if (c != null) {
                    if (isAdultCategory(c.getCatName())) {
                        new SeriesCategoryTask(c).execute();

                    } else {
                        Log.e("inside_else", "true");
                        seriesCall.cancel();
                        PortalUtils.cancelAllRequests();
                        retryFlag = true;
                        loadCategoryRow(c);
                    }
                } else {
                    ((ClassicSeriesM3u)getActivity()).hideLoadingScreen();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A failure requests the same category again a second later, or at once for a call
            // cancelled by the screen itself, while the fragment is added. This repeats until a
            // response arrives.
            retryFlag = true;
            new Handler().postDelayed(() -> {
                if (isAdded()) {
                    loadCategoryRow(this.category);
                }
            }, call.isCanceled() ? 0 : 1000L);
            Log.e("error", t.getMessage());
        }
    }

    /**
     * Requests one category's series with action get_series and the category id. The call is kept
     * in seriesCall so the chaining code can cancel it.
     */
    public final void loadCategoryRow(SeriesCategory category) {
        seriesCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId)
                .create(ApiService.class)
                .getSeries(PortalUtils.portalUserId, PortalUtils.stalkerSerial,
                        "get_series", category.getCatId());
        seriesCall.enqueue(new SeriesRowCallback(category));
    }

    /**
     * adultCategories holds new portal categories with adult in the name, so they are stored after
     * the other new ones. cachedCategories holds stored names the portal dropped but seriesptable
     * still lists.
     */
    public ArrayList<String> adultCategories = new ArrayList<>();
    public ArrayList<String> categoryList = new ArrayList<>();
    public ArrayList<String> cachedCategories = new ArrayList<>();

    /**
     * Pauses and hides the activity's YouTube trailer player and removes its volumeRunnable from
     * the activity handler. Nothing happens when no player exists. Any exception, such as a
     * detached fragment, is swallowed.
     */
    public static void stopTrailer(SeriesBrowseFragment seriesBrowseFragment) {
        try {
            if (((ClassicSeriesM3u)seriesBrowseFragment.getActivity()).youtubePlayer != null) {
                ((ClassicSeriesM3u)seriesBrowseFragment.getActivity()).youtubePlayer.pause();
                ((ClassicSeriesM3u)seriesBrowseFragment.getActivity()).youtubePlayerView.setVisibility(View.GONE);
                ((ClassicSeriesM3u)seriesBrowseFragment.getActivity()).handler.removeCallbacks(((ClassicSeriesM3u)seriesBrowseFragment.getActivity()).volumeRunnable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds a custom category's row from local tables off the main thread. It then appends the
     * row and continues the queue on the main thread, as SeriesRowCallback does.
     */
    public final class SeriesCategoryTask extends AsyncTask {
        public SeriesCategory category;
        public ArrayObjectAdapter rowAdapter;

        public SeriesCategoryTask(SeriesCategory category) {
            this.category = category;
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            // Cards here always use the non-adult presenter, whatever the category name.
            SeriesCardPresenter seriesCardPresenter = new SeriesCardPresenter(false);
            seriesCardPresenter.longPressHandler = SeriesBrowseFragment.this;
            seriesCardPresenter.keyHandler = SeriesBrowseFragment.this;
            rowAdapter = new ArrayObjectAdapter(seriesCardPresenter);
            // The id comes from the first custom category matching the name, type Series, portal
            // type and user. channelDb then returns the series stored under that id.
            for (SeriesChannels seriesChannel : channelDb.getSeriesChannels(PortalUtils.portalUserId,
                    String.valueOf(((CustomCategories) customCategoryDb.findCategories(category.getCatName(), "Series",
                            PortalUtils.portalType, PortalUtils.portalUserId).get(0)).getId()),
                    PortalUtils.portalType)) {
                rowAdapter.add(seriesChannel);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            ListRow seriesRow = new ListRow(new HeaderItem(0, category.getCatName()), rowAdapter);
            rowsAdapter.add(seriesRow);
            SeriesCategory c = (SeriesCategory) categoryQueue.poll();
            if (c != null) {
                if (isAdultCategory(c.getCatName())) {
                    new SeriesCategoryTask(c).execute();
                } else {
                    if (seriesCall != null) {
                        seriesCall.cancel();
                    }
                    PortalUtils.cancelAllRequests();
                    retryFlag = true;
                    loadCategoryRow(c);
                }
            } else {
                ((ClassicSeriesM3u)getActivity()).hideLoadingScreen();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Returns true exactly when catName is among the custom Series category names stored for the
     * current portal type and user. No check for the word adult is made here.
     */
    public final boolean isAdultCategory(String catName) {
        return customCategoryDb.getCategoryNames("Series",
                PortalUtils.portalType, PortalUtils.portalUserId).contains(catName);
    }

    // Syncs the stored series categories with the portal's list and rebuilds categoryList
    public static void loadCategories(SeriesBrowseFragment obj) {
        try {
            CategoryDatabase db = new CategoryDatabase(obj.getActivity());
            obj.categoryDb = new SeriesCategoryDb(obj.getActivity());
            Vector<String> vector = obj.categoryDb.getCategoryNames(PortalUtils.portalUserId);
            boolean isEmpty = vector.isEmpty();
            // With nothing stored for this user, every portal category is stored in portal order
            // and becomes the list.
            if (isEmpty) {
                obj.categoryList.clear();
                obj.categoryDb.clearCategories(PortalUtils.portalUserId);
                for (String category : M3uChannelManager.getSeriesCategoriesString()) {
                    obj.categoryDb.insertCategory(category, PortalUtils.portalUserId);
                    obj.categoryList.add(category);
                }
            } else {
                obj.adultCategories.clear();
                obj.categoryList.clear();
                obj.cachedCategories.clear();
                for (String category2 : vector) {
                    // A stored name the portal no longer lists is deleted unless seriesptable has
                    // an entry of the user id followed by the name. In that case it is kept and
                    // remembered as cached.
                    if (!M3uChannelManager.getSeriesCategoriesString().contains(category2)) {
                        if (!db.getCategories("seriesptable")
                                .contains(PortalUtils.portalUserId + category2)) {
                            obj.categoryDb.deleteCategory(category2, PortalUtils.portalUserId);
                        } else {
                            obj.cachedCategories.add(category2);
                        }

                    }
                }
                // The surviving names are re-read and written back in the same order.
                vector.clear();
                vector.addAll(obj.categoryDb.getCategoryNames(PortalUtils.portalUserId));
                obj.categoryDb.clearCategories(PortalUtils.portalUserId);
                for (String category3 : vector) {
                    obj.categoryDb.insertCategory(category3, PortalUtils.portalUserId);
                }
                // Example: stored A,B and portal B,C,Adult X, with A not in seriesptable. A is
                // deleted, the stored list becomes B,C,Adult X, and categoryList becomes FAVORITE,
                // History, Watch Later, B, C, Adult X.
                for (String category4 : M3uChannelManager.getSeriesCategoriesString()) {
                    if (!vector.contains(category4)) {
                        if (!category4.toLowerCase().contains("adults") &&
                                !category4.toLowerCase().contains("adult")) {
                            obj.categoryDb.insertCategory(category4, PortalUtils.portalUserId);
                        } else {
                            obj.adultCategories.add(category4);
                        }
                    }
                }
                for (String category4 : obj.adultCategories) {
                    obj.categoryDb.insertCategory(category4, PortalUtils.portalUserId);
                }
                obj.categoryList.addAll(obj.categoryDb
                        .getCategoryNames(PortalUtils.portalUserId));
                // The shown list is the stored names minus the cached ones and minus any name in
                // seriesptable, whose entries are the user id followed by the name.
                for (String str3 : obj.cachedCategories) {
                    obj.categoryList.remove(str3);
                }
                for (String cat : db.getCategories("seriesptable")) {
                    obj.categoryList.remove(cat.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // The three fixed entries go in front at indices 0, 1 and 2. An exception earlier in
            // the sync skips them along with the rest.
            obj.categoryList.add(0, "FAVORITE");
            obj.categoryList.add(1, "History");
            obj.categoryList.add(2, "Watch Later");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one season from the apiUrl service with type tv. The call is kept in episodeCall so
     * hideRunnable can cancel it, and SeriesDetailsCallback receives both ids.
     */
    public static void loadEpisodes(SeriesBrowseFragment browseFragment, String seriesId, String season) {
        browseFragment.episodeCall = PortalUtils.buildRetrofit(PortalUtils.apiUrl)
                .create(ApiService.class).getSeasonDetails("tv", seriesId, season);
        browseFragment.episodeCall.enqueue(new SeriesDetailsCallback(browseFragment, seriesId, season));
    }

    /**
     * Reloads favorites, history and watch later from their tables. These rows must already exist
     * at positions 0, 1 and 2, or the lookups throw.
     */
    public final void refreshRows() {
        ArrayObjectAdapter listRowAdapter =
                (ArrayObjectAdapter) ((ListRow)rowsAdapter.get(0)).getAdapter();
        listRowAdapter.clear();
        for (SeriesChannels v : favSeriesDb
                .getSeriesChannels(PortalUtils.portalUserId))
            listRowAdapter.add(v);
        refreshHistoryRow();
        refreshWatchLaterRow();
        // When a category row below the three fixed rows is selected, all of its items are
        // reported changed so their cards are rebound without reloading any data.
        if (getSelectedPosition() > 2) {
            ArrayObjectAdapter ra =
                    (ArrayObjectAdapter)
                            ((ListRow)rowsAdapter.get(getSelectedPosition()))
                                    .getAdapter();
            ra.notifyArrayItemRangeChanged(0, ra.size());
        }
    }

    public final void refreshHistoryRow() {
        ArrayObjectAdapter listRowAdapter =
                (ArrayObjectAdapter) ((ListRow)rowsAdapter.get(1)).getAdapter();
        listRowAdapter.clear();
        for (SeriesChannels v : historyDb
                .loadSeriesChannels(PortalUtils.portalUserId))
            listRowAdapter.add(v);
    }

    public final void refreshWatchLaterRow() {
        ArrayObjectAdapter listRowAdapter =
                (ArrayObjectAdapter) ((ListRow)rowsAdapter.get(2)).getAdapter();
        listRowAdapter.clear();
        for (SeriesChannels v : watchLaterDb
                .getChannels(PortalUtils.portalUserId))
            listRowAdapter.add(v);
    }

    public ArrayList<SeasonInfo> seasons = new ArrayList<>();
    public String detailsResponse, seasonsJson;
    public ArrayList<SeriesChannels> seriesList = new ArrayList<>();
}
