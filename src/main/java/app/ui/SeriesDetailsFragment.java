/*
 * Shows one category's series in an eight-column grid, loads more pages from the portal as the
 * user moves down, and fills a details panel in the host MoreSeriesActivity for whichever item the
 * selection settles on. A selection starts a poll on the main thread that waits until focus has
 * rested for over a second. It then cancels older requests, asks the portal for the series, and
 * asks the details API for text, genres, logo, backdrop and seasons. The shared fields
 * selectedSeries, loading and seasonsJson link the selection, the network callbacks and the click
 * that opens the series screen. A long press opens a small dialog that toggles the series in the
 * favourite and watch-later stores and then rebinds the grid.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.torrezo.client.M3uSeriesDetailsActivity;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.MoreSeriesActivity;
import com.torrezo.client.R;
import app.api.ApiService;
import app.api.StalkerApi;
import app.cast.SeriesPresenter;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.WatchLaterDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.request.transition.Transition;

/**
 * Every getActivity() result is cast to MoreSeriesActivity, so this fragment only works inside
 * that activity, whose views it writes to directly.
 */
public class SeriesDetailsFragment extends VerticalGridSupportFragment implements SeriesPresenter.SeriesLongClickListener  {
    /**
     * Read from the launching intent in onCreate; page loads append to its series list and update
     * its totals.
     */
    public GenresJ category;
    /**
     * Holds only items from later pages; the items already in category at creation go straight
     * into rowAdapter and are not copied here.
     */
    public ArrayList<SeriesDatum> seriesList = new ArrayList<>();
    public ArrayObjectAdapter rowAdapter;
    /**
     * When true, each selected item's view also requests focus.
     */
    public boolean focusOnSelect = true;
    public WatchLaterDatabase scheduleStore;
    public FavSeriesDatabase favouriteStore;
    /**
     * The item most recently reported by the selection listener; the details poll, the long-press
     * dialog and every details callback read it.
     */
    public SeriesDatum selectedSeries;
    public DisplayMetrics displayMetrics;
    /**
     * Set to true when a details fetch begins and to false when a new selection starts the poll;
     * while it is true the poll does not repost itself.
     */
    public boolean detailsHidden;

    public Utils dateUtils = new Utils();
    public Series series;
    /**
     * Cleared before a page request and set back in onPostExecute, so at most one page load is
     * started from the selection listener at a time.
     */
    public boolean canLoadMore = true;
    /**
     * The items present at creation count as page 1, so the first request the listener makes is
     * for page 2.
     */
    public int pageNumber = 1;
    /**
     * Threshold for paging rather than a true count: it starts at 14 and grows by 14 for each page
     * that returns data.
     */
    public int totalItems = 14;
    /**
     * Kept so a newer selection can cancel the call still in flight.
     */
    public Call<Series> seriesRequest;
    public Call<String> tvRequest;

    /**
     * Fade-in length in milliseconds for every details view animated below.
     */
    public int animationDuration = 1000;
    /**
     * The seasons array from the last details response, passed on to the series screen when an
     * item is clicked.
     */
    public String seasonsJson;
    /**
     * True from the moment the poll first runs until a details response or failure arrives; item
     * clicks are ignored while it is set.
     */
    public boolean loading;
    /**
     * One-based position of the selected item, so selecting the first item gives 1.
     */
    public int currentIndex;

    /**
     * Runnable that loads the details of the selected series
     * once the selection has stayed on it for more than a second
     */
    public Runnable hideDetailsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Set before the rest-time check, so clicks stay blocked while the poll is still
                // waiting.
                loading = true;
                // uptimeMillis is monotonic, so changing the wall clock cannot make the wait
                // shorter or longer.
                long timeNow = SystemClock.uptimeMillis();
                // Example: a selection at t=0 posts this at 300 ms, reposts every 100 ms, and
                // passes the check near 1100 ms; any selection made meanwhile only moves
                // lastFocusTime forward, so the wait starts over.
                if (timeNow - lastFocusTime > 1000) {
                    // Stops replies for the previously selected series from filling the panel
                    // after the new fetch begins.
                    if (tvRequest != null) tvRequest.cancel();
                    if (seriesRequest != null) seriesRequest.cancel();

                    // Marks the fetch as started so that later polls stop reposting.
                    detailsHidden = true;
                    ((MoreSeriesActivity) getActivity()).sampleContentImage.setVisibility(View.GONE);

                    // The panel is emptied first, so nothing from the previous series stays
                    // visible while the new requests run.
                    if (selectedSeries != null) {
                        ((MoreSeriesActivity) getActivity()).durationText.setText("");
                        ((MoreSeriesActivity) getActivity()).movieInfo.setText("");
                        ((MoreSeriesActivity) getActivity()).description.setText("");

                        ((MoreSeriesActivity) getActivity()).movieName.setText(selectedSeries.getName());
                        ((MoreSeriesActivity) getActivity()).durationIcon.setVisibility(View.INVISIBLE);
                        ((MoreSeriesActivity) getActivity()).genresIcon.setVisibility(View.INVISIBLE);

                        ((MoreSeriesActivity) getActivity()).titleLogo.setImageDrawable(null);
                        ((MoreSeriesActivity) getActivity()).bannerImage.setImageDrawable(null);
                        // Begins with the portal request; that request's failure path falls back
                        // to the details API searched by name.
                        fetchSeriesInfo(SeriesDetailsFragment.this, selectedSeries.getId());

                    }

                } else {
                    // Once a fetch has begun the loop ends; the next selection starts a new one.
                    if (!detailsHidden) {
                        //check again in 100 ms
                        new Handler().postDelayed(hideDetailsRunnable, 100);
                    }
                }
            } catch (Exception exce) {
                // Any failure here, such as the fragment being detached so getActivity() returns
                // null, is only logged and the loop stops.
                exce.printStackTrace();
            }

        }
    };
    /**
     * Uptime in milliseconds of the latest selection, compared against by the details poll.
     */
    public long lastFocusTime;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private HomeKeyMonitor HomeKeyMonitor;

    /**
     * Builds the grid, fills it with the category's current series, wires selection, click and
     * long-press handling, and registers the home-key monitor.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen metrics are kept so the long-press dialog can convert its size from dp to
        // pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.displayMetrics = displayMetrics;

        // Both stores are opened once here and shared by the long-press dialog and its button
        // listeners.
        favouriteStore = new FavSeriesDatabase(getActivity());
        this.scheduleStore = new WatchLaterDatabase(getActivity());
        VerticalGridPresenter rowsPresenter = new VerticalGridPresenter();
        // eight columns
        if (rowsPresenter.getNumberOfColumns() != 8) {
            // Columns are set before setGridPresenter, since the grid takes its layout from the
            // presenter it is given.
            rowsPresenter.setNumberOfColumns(8);
        }
        // The click listener is only set further down in this method, so it is handed to the grid
        // presenter again once it exists.
        setGridPresenter(rowsPresenter);
        // Get the selected list from the intent
        GenresJ selectedCategory = (GenresJ) getActivity().getIntent().getSerializableExtra("selected_category");
        // The activity must be started with a selected_category extra; category is dereferenced
        // right away, so a missing extra fails here.
        this.category = selectedCategory;
        //check if it is a censored list
        boolean isCensored = false;
        // Only a value of exactly 1 marks the list as censored; any other value leaves the
        // presenter uncensored.
        if (category.censored == 1) {
            isCensored = true;
        }
        // The same title test decides, in onPostExecute, whether loaded pages are filtered by
        // date.
        boolean isNewlyAdded = category.title.equalsIgnoreCase("Newly Added");
        // The fragment is the presenter's long-click target, so onItemLongClick runs for the item
        // the presenter reports.
        SeriesPresenter presenter = new SeriesPresenter("VerticalGrid", isCensored, isNewlyAdded);
        presenter.longClickListener = this;
        rowAdapter = new ArrayObjectAdapter(presenter);

        setAdapter(rowAdapter);
        // These items are shown as they are; the date filter in onPostExecute applies only to
        // pages loaded later.
        for (SeriesDatum series : category.getSeriesChannels()) {
            rowAdapter.add(series);
        }
        try {
            // The selection is moved to positions 2, 1 and then 0 at 500, 1000 and 3000 ms, so the
            // grid ends on its first item after three seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectedPosition(2);
                }
            }, 500);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectedPosition(1);
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSelectedPosition(0);
                }
            }, 3000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // item selection listener
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
                    @Override
                    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row rowItem) {
                        // A null view holder skips the focus request, but the item is still
                        // handled below.
                        if (itemViewHolder != null) {
                            try {
                                if (focusOnSelect) {
                                    itemViewHolder.view.requestFocus();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // Items that are not SeriesDatum are ignored, so selectedSeries keeps
                            // its previous value.
                            if (item instanceof SeriesDatum) {
                                selectedSeries = (SeriesDatum) item;
                                if (selectedSeries != null) {
                                    // indexOf gives -1 for an item not in the adapter, which makes
                                    // currentIndex 0.
                                    currentIndex = rowAdapter.indexOf(selectedSeries) + 1;
                                    // check if it is time to load more
                                    try {
                                        // Example: with totalItems 28, selecting the 14th item
                                        // gives 28 - 14 = 14, which starts a load, while the 13th
                                        // gives 15 and does not; at the start, totalItems is 14,
                                        // so any selection starts a load.
                                        if (((totalItems - currentIndex) <= 14) && canLoadMore) {
                                            // Cleared before execute, so further selections cannot
                                            // start a second page before this one returns.
                                            canLoadMore = false;
                                            // Incremented before the request; if the page comes
                                            // back empty, totalItems stays the same and the next
                                            // selection asks for the following page.
                                            pageNumber++;
                                            new LoadSeriesPageTask(pageNumber, category).execute();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    try {
                                        // A visible sample image means a poll is already running,
                                        // so only the rest time is reset and no second poll is
                                        // posted.
                                        if (((MoreSeriesActivity) getActivity()).sampleContentImage.getVisibility() == View.VISIBLE) {
                                            lastFocusTime = SystemClock.uptimeMillis();
                                        } else {

                                            // Lets the new poll repost itself until the selection
                                            // has rested long enough.
                                            detailsHidden = false;

                                            //post the hide details runnable
                                            new Handler().postDelayed(hideDetailsRunnable, 300);
                                            // Set after posting, and more than a second before the
                                            // first check can pass, so that check cannot pass on
                                            // the first run.
                                            lastFocusTime = SystemClock.uptimeMillis();

                                            ((MoreSeriesActivity) getActivity()).sampleContentImage.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        // set item click listener
        OnItemViewClickedListener itemClickListener = new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // While a details fetch is waiting or in flight, clicks do nothing, so the series
                // screen never opens with seasons left over from another series.
                if (!loading) {
                    //switch activity
                    Intent intent = new Intent(getActivity(), M3uSeriesDetailsActivity.class);
                    intent.putExtra("series_data", series);
                    intent.putExtra("selectedCategory", category.getTitle());
                    intent.putExtra("selected_series", selectedSeries);
                    // seasonsJson comes from the last details response and is null until one
                    // arrives.
                    intent.putExtra("seasons", seasonsJson);
                    intent.putExtra("selected_style", "classic");

                    startActivity(intent);
                }
            }
        };
        setOnItemViewClickedListener(itemClickListener);


        // to kill app when home key is pressed
        HomeKeyMonitor = new HomeKeyMonitor(getActivity());
        // A success from the monitor closes this activity together with the ones below it in the
        // same task affinity.
        HomeKeyMonitor.setListener(new app.api.ResultCallback() {
            public void onSuccess() {
                getActivity().finishAffinity();
            }
            public void onFailure() { }
        });
        HomeKeyMonitor.register();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        HomeKeyMonitor.unregister();
    }

    /**
     * item long click listener
     */
    @Override
    public final void onItemLongClick() {
        //show a dialog
        try {
            // Builds the dialog fresh on each long press, labels its buttons from the current
            // state of both stores, and hands each button a listener that holds this dialog.
            Dialog overPlayDialog = new Dialog(getActivity());
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.long_press_dialog, null);

            RelativeLayout root = v.findViewById(R.id.long_press_dialog_root);

            Button favourite = v.findViewById(R.id.favourite_btn);
            // Both stores are keyed by the series id as a string together with
            // PortalUtils.cachedVersion, so the same id under another version counts as a
            // different entry.
            if (favouriteStore.containsSeries(String.valueOf(selectedSeries.getId()), PortalUtils.cachedVersion)) {
                favourite.setText("Favorited");
            } else {
                favourite.setText("Favorite");
            }
            Button share = v.findViewById(R.id.share_btn);
            Button watch_later = v.findViewById(R.id.watch_later_btn);
            // Compares the string id against the list of ids stored for the current version.
            if (!scheduleStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(selectedSeries.getId()))) {
                watch_later.setText("Watch Later");
            } else {
                watch_later.setText("Scheduled");
            }
            // The share button is hidden, so only the two toggles can be pressed.
            share.setVisibility(View.GONE);
            // Example: with a density of 2.0 the dialog root becomes 320 by 240 pixels.
            root.setLayoutParams(new ViewGroup.LayoutParams((int) (160 * displayMetrics.density), (int) (120 * displayMetrics.density)));

            // Must come before setContentView, since window features cannot be requested after
            // content is set.
            overPlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            overPlayDialog.setContentView(v);
            try {
                // A transparent window background leaves only the inflated layout visible.
                overPlayDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            } catch (Exception e) {
                e.printStackTrace();
            }

            watch_later.setOnClickListener(new WatchLaterClickListener2(overPlayDialog));
            favourite.setOnClickListener(new FavouriteToggleClickListener2(overPlayDialog));
            share.setOnClickListener(new DismissDialogClickListener3(overPlayDialog));
            WindowManager.LayoutParams lp = overPlayDialog.getWindow().getAttributes();
            // The animation style is set on the window attributes before show() so it applies when
            // the dialog opens and closes.
            lp.windowAnimations = R.style.exitDialogAnimation;

            overPlayDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Async task to load the next page of the list
     */
    public final class LoadSeriesPageTask extends AsyncTask<Void, Void, String> {
        /**
         * The page to request and the category whose totals and series list the result updates.
         */
        public int page;
        public GenresJ category;

        public LoadSeriesPageTask(int page, GenresJ category) {
            this.page = page;
            this.category = category;
        }

        /**
         * Requests one page of the category from the portal with a set of set-top-box style
         * headers and returns the raw body, or null on any exception.
         */
        @Override
        public final String doInBackground(Void... voids) {
            String theString = null;
            try {
                // 1. Create StringBuilder to hold the response from the API
                StringBuilder dst = new StringBuilder();
                canLoadMore = false;
                // 2. Get device cookies
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                // 3. Get auth token
                String preAuthorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

                // 4. Set up HTTP connection
                URL url = new URL(PortalUtils.stalkerBaseUrl + "portal.php?type=series&action=get_ordered_list&movie_id=0&season_id=0&episode_id=0&fav=0&sortby=added&category="+category.getId()+"&p=" + page + "&JsHttpRequest=1-xml");
               // 5. Set request headers
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // The cookie carries the URL-encoded MAC, a serial number built from it, and the
                // URL-encoded default timezone id.
                conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
                conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Cookie", cookie);
                conn.setRequestProperty("Authorization", preAuthorization);
                conn.setRequestProperty("Referer", PortalUtils.stalkerBaseUrl);
                // Example: a base URL with an explicit port gives the host followed by a colon and
                // that port; getPort returns -1 when there is no port, which leaves the host
                // alone.
                conn.setRequestProperty("Host", Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + (Uri.parse(PortalUtils.stalkerBaseUrl).getPort() != -1 ? ":" + Uri.parse(PortalUtils.stalkerBaseUrl).getPort() : ""));

                // 6. Read response
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "iso-8859-1"), 8);
                String line = null;
                // Lines are read as ISO-8859-1 and a newline is appended after each one, so the
                // parsed JSON is the same as the body.
                while ((line = rd.readLine()) != null) {
                    dst.append(line + "\n");
                }
                return dst.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure null is returned; onPostExecute then fails inside its own try block.
                return theString;
            }

        }

        /**
         * Runs on the main thread, so the adapter and fields can be changed here without locking.
         */
        @Override
        public final void onPostExecute(String s) {
            // 1. Parse the response from the API
            try {
                // Reset before parsing, so a null or unparsable body still lets the next selection
                // request another page.
                canLoadMore = true;
                Gson gson = new Gson();
                // Gson returns null for a null string, so a failed request ends in the catch when
                // series.js is read.
                Series series = gson.fromJson(s, Series.class);
                // Set the total number of items in the category
                category.setTotalItems(series.js.totalItems);
                // Set the maximum number of items to be displayed on a page
                category.setMaxPageItems(series.js.maxPageItems);

                // An empty page leaves totalItems unchanged, so the threshold is not moved
                // forward.
                if (!series.js.getData().isEmpty()) {
                    List<SeriesDatum> pageItems = new ArrayList<>();
                    // Each item is checked on its own, so in the Newly Added list only part of a
                    // page may be kept.
                    for (int a = 0; a < series.js.getData().size(); a++) {
                        // In the newly added list keep only series added within the last week
                        if (category.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                            // Keeps an item only when formatRelativeDate gives Today, Yesterday or
                            // Last Week, meaning a day count from 0 to 7; any other count yields a
                            // month label and is dropped.
                            if (formatRelativeDate(SeriesDetailsFragment.this, dateUtils.getPublishDate(series.js.getData().get(a).getAdded())).toLowerCase().contains("today") || formatRelativeDate(SeriesDetailsFragment.this, dateUtils.getPublishDate(series.js.getData().get(a).getAdded())).toLowerCase().contains("yesterday") || formatRelativeDate(SeriesDetailsFragment.this, dateUtils.getPublishDate(series.js.getData().get(a).getAdded())).toLowerCase().contains("last week")) {
                                // The category and the grid get the same filtered items, so the
                                // list passed on later matches what is shown.
                                category.addSeriesChannel(series.js.getData().get(a));
                                pageItems.add(series.js.getData().get(a));
                            }
                        } else {
                            category.addSeriesChannel(series.js.getData().get(a));
                            pageItems.add(series.js.getData().get(a));
                        }
                    }
                    //2. Add series channels to the list
                    seriesList.addAll(pageItems);
                    //3. Add series to the rowAdapter
                    for (SeriesDatum series2 : pageItems) {
                        // Adding to the adapter notifies the grid, so the new items appear after
                        // the existing ones.
                        rowAdapter.add(series2);
                    }
                    // 4. Incrementing total items
                    totalItems = totalItems + 14;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after both success and failure, since the catch only logs.
            super.onPostExecute(s);
        }
    }



    /**
     * Turns a d/M/yyyy date into a label based on the day count getDaysBetweenDates returns for it
     * and today; an empty input returns an empty string.
     */
    public static String formatRelativeDate(SeriesDetailsFragment fragment, String inputDate) {
        String outString = "";
        try {
            if (!inputDate.isEmpty()) {
                Calendar now = Calendar.getInstance();
                // Today is formatted with the same d/M/yyyy pattern as the input, so both strings
                // given to getDaysBetweenDates share one format.
                SimpleDateFormat now_df = new SimpleDateFormat("d/M/yyyy");
                String now_string = now_df.format(now.getTime());
                // Despite its name the variable holds the count getDaysBetweenDates returns, and
                // that count alone picks the branch.
                long differenceHours = fragment.dateUtils.getDaysBetweenDates(inputDate, now_string);

                // Example: 0 gives Today, 1 gives Yesterday, 2 through 7 give Last Week, and any
                // other count, negative ones included, gives the month.
                if (differenceHours == 0) {
                    outString = "Today";
                } else if (differenceHours == 1) {
                    outString = "Yesterday";
                } else if (differenceHours == 2 || differenceHours == 3 || differenceHours == 4 || differenceHours == 5 || differenceHours == 6 || differenceHours == 7) {
                    // The Newly Added filter looks for this lowercase text, so changing the
                    // wording changes which series that list keeps.
                    outString = "Last Week";

                } else {
                    try {
                        DateFormat simpleDateFormat2 = new SimpleDateFormat("MMMM yyyy");

                        SimpleDateFormat theinputdate = new SimpleDateFormat("d/M/yyyy");
                        // Parsed again because the month label is built from the input date
                        // itself, not from the day count.
                        Date date = theinputdate.parse(inputDate);

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        // MMMM yyyy gives the full month name, then a space, then the four-digit
                        // year, in the default locale.
                        String theMonth = simpleDateFormat2.format(cal.getTime());
                        outString = theMonth;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // If the input cannot be parsed, the result is the literal word month,
                        // which the Newly Added filter rejects.
                        outString = "month";
                    }
                }
            }

        } catch (Exception exe) {
            exe.printStackTrace();
        }
        // Any other exception returns whatever outString held by then, at first the empty string.
        return outString;
    }


    /**
     * Fetch series info
     *
     * @param seriesId the id of the series
     */
    public static void fetchSeriesInfo(SeriesDetailsFragment fragment, String seriesId) {
        // Blocks clicks until a details reply arrives, since seasonsJson and the extras sent on
        // click are about to change.
        fragment.loading = true;
        try {
            // 1. Get device cookies
            String cookie = "PHPSESSID=null;mac=" + java.net.URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + java.net.URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            // 2. Get auth token
            String preAuthorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            // Strips the last path segment, so a base ending in /dir/page becomes one ending in
            // /dir/; replace removes every copy of that text, and a path with no segment throws
            // into the catch.
            String baseUrl = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");
            // Retrofit needs a base URL ending in a directory, while the request below passes the
            // full URL.
            StalkerApi service = PortalUtils.buildGsonRetrofit(baseUrl).create(StalkerApi.class);
            // Stored on the fragment so the details poll can cancel it when a newer selection
            // begins.
            fragment.seriesRequest = service.getSeriesInfo(PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery, 1, seriesId, cookie, preAuthorization, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

            // The response is handled in SeriesCallback, which receives the fragment and the id.
            fragment.seriesRequest.enqueue(new SeriesCallback(fragment, seriesId));

        } catch (Exception e) {
            // When the portal request cannot be built, the details lookup runs by name with an
            // empty id.
            fragment.fetchTmdbDetails(fragment.selectedSeries.getName(), "");
            e.printStackTrace();
        }
    }

    /**
     * Fetch TMDB details/series based on title or tmdb id
     *
     * @param title  title of the series
     * @param tmdbId the tmdb id
     */
    public final void fetchTmdbDetails(final String title, final String tmdbId) {
        // Set again here because this method is also called from its own callback when a reply
        // turns out to be stale.
        loading = true;
        // A new Retrofit service is built for every call, against PortalUtils.apiUrl rather than
        // the portal.
        ApiService service = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class);
        // Replaces the previous call in tvRequest so the poll can cancel the latest one.
        tvRequest = service.getTmdbDetails("tv", title, tmdbId);

        // Retrofit on Android delivers these callbacks on the main thread, so the views can be
        // updated directly.
        tvRequest.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Cleared first; each stale-reply branch below sets it again before issuing a
                    // new request.
                    loading = false;
                    // A reply that arrives after the fragment has left its activity is dropped
                    // before any view is touched.
                    if (!isAdded()) return;
                    // A reply for a name other than the current selection is thrown away and the
                    // lookup restarts. Example: a request for series A whose reply arrives after B
                    // is selected starts a new lookup for B.
                    if (!title.equalsIgnoreCase("") && !title.equalsIgnoreCase(selectedSeries.getName())) {
                        loading = true;
                        fetchTmdbDetails(selectedSeries.getName(), "");
                    } else {
                        //check if a tmdb id was passed, if passed then confirm it is the same as the selected series's
                        //If the tmdb id passed does not match the tmdb id of the selected series then
                        //search tmdb based on the selected series's tmdb id
                        if (!tmdbId.equalsIgnoreCase("") && (selectedSeries.tmdb_id != null) && (!tmdbId.equalsIgnoreCase(selectedSeries.tmdb_id.toString()))) {
                            // Same check by id: a reply for an id other than the selected series's
                            // own tmdb_id is replaced by a lookup using that id.
                            loading = true;
                            fetchTmdbDetails("", selectedSeries.tmdb_id.toString());
                        } else {
                            ((MoreSeriesActivity) getActivity()).durationIcon.setVisibility(View.VISIBLE);
                            ((MoreSeriesActivity) getActivity()).genresIcon.setVisibility(View.VISIBLE);
                            // The icons were hidden when the poll cleared the panel and fade back
                            // in once a current reply arrives.
                            YoYo.with(Techniques.FadeIn).repeat(0).duration(animationDuration).playOn(((MoreSeriesActivity) getActivity()).durationIcon);
                            YoYo.with(Techniques.FadeIn).repeat(0).duration(animationDuration).playOn(((MoreSeriesActivity) getActivity()).genresIcon);

                            // A non-successful reply or an empty body fills the panel from the
                            // stored series data.
                            if (response.isSuccessful() && response.body() != null) {
                                Log.e("movieinfourl", response.raw().request().url().toString());

                                // All fields are read from the details object, and a missing one
                                // throws into the catch, which fills the panel from the stored
                                // data.
                                JSONObject json = new JSONObject(response.body());
                                json = json.getJSONObject("details");
                                // The overview is also saved on the series, so the fallback paths
                                // and later screens can reuse it.
                                if (json.has("overview") && !json.getString("overview").isEmpty()) {
                                    ((MoreSeriesActivity) getActivity()).description.setText(json.getString("overview"));
                                    YoYo.with(Techniques.FadeIn).duration(animationDuration).repeat(0).playOn(((MoreSeriesActivity) getActivity()).description);
                                    selectedSeries.setDescription(json.getString("overview"));

                                } else {
                                    // With no overview in the reply, the stored description is
                                    // shown only when one exists.
                                    if (selectedSeries.getDescription() != null) {
                                        ((MoreSeriesActivity) getActivity()).description.setText(selectedSeries.getDescription());
                                        YoYo.with(Techniques.FadeIn).duration(animationDuration).repeat(0).playOn(((MoreSeriesActivity) getActivity()).description);
                                    }
                                }
                                if (json.has("seasons")) {
                                    // Kept as raw JSON text and passed to the series screen on
                                    // click.
                                    seasonsJson = json.getJSONArray("seasons").toString();
                                }
                                if (json.has("networks")) {
                                    if (!json.get("networks").equals("[]")) {
                                        selectedSeries.setNetworks(json.getJSONArray("networks").toString());
                                    }

                                }

                                // Example: genres named Drama and Comedy become the list text
                                // [Drama, Comedy], and removing the brackets leaves Drama, Comedy.
                                if (json.has("genres")) {
                                    List genresList = new ArrayList<String>();
                                    JSONArray jArr = json.getJSONArray("genres");

                                    for (int a = 0; a < jArr.length(); a++) {
                                        JSONObject jObj = jArr.getJSONObject(a);

                                        genresList.add(jObj.getString("name"));

                                    }
                                    ((MoreSeriesActivity) getActivity()).movieInfo.setText(String.valueOf(genresList).replace("[", "").replace("]", ""));
                                    selectedSeries.setGenresStr(String.valueOf(genresList).replace("[", "").replace("]", ""));
                                    YoYo.with(Techniques.FadeIn).duration(animationDuration).repeat(0).playOn(((MoreSeriesActivity) getActivity()).movieInfo);


                                } else {
                                    // With no genres in the reply, the stored string is reused, if
                                    // there is one.
                                    if (selectedSeries.getGenresStr() != null) {
                                        ((MoreSeriesActivity) getActivity()).movieInfo.setText(selectedSeries.getGenresStr());
                                        YoYo.with(Techniques.FadeIn).duration(animationDuration).repeat(0).playOn(((MoreSeriesActivity) getActivity()).movieInfo);


                                    }

                                }

                                // The whole images object is saved on the series before its first
                                // logo is looked at.
                                if (json.has("images")) {
                                    selectedSeries.setMediaJson(json.getJSONObject("images").toString());
                                    if (json.getJSONObject("images").has("logos")) {
                                        if (json.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                            // Only the first logo is used; every branch where it
                                            // is missing or empty shows the plain name and hides
                                            // the logo view.
                                            final JSONObject logosObj = json.getJSONObject("images").getJSONArray("logos").getJSONObject(0);

                                            if (logosObj.has("file_path")) {
                                                if (!logosObj.getString("file_path").isEmpty()) {
                                                    // The request asks for a 500 by 200 image and keeps
                                                    // the transformed result in the disk cache.
                                                    RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(PortalUtils.tmdbImageBaseUrl + logosObj.getString("file_path")).override(500, 200).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                                                    final CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                                                        @Override
                                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                                                            try {
                                                                Drawable drawable = (Drawable) resource;
                                                                // The drawable is expected to be a BitmapDrawable
                                                                // and is scaled to exactly 500 by 200, whatever its
                                                                // aspect.
                                                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                                                                //resize the bitmap to 500 x 200
                                                                Bitmap resized = Bitmap.createScaledBitmap(bitmap, 500, 200, true);
                                                                // Wrapped with the fragment's resources so the
                                                                // bitmap uses the screen's density.
                                                                Drawable dr = new BitmapDrawable(getResources(), resized);

                                                                ((MoreSeriesActivity) getActivity()).movieName.setVisibility(View.GONE);
                                                                // The logo URL is saved only once the image has
                                                                // loaded, and the name is hidden so the logo takes
                                                                // its place.
                                                                selectedSeries.setLogoUrl(PortalUtils.tmdbImageBaseUrl + logosObj.getString("file_path"));
                                                                ((MoreSeriesActivity) getActivity()).titleLogo.setVisibility(View.VISIBLE);
                                                                ((MoreSeriesActivity) getActivity()).titleLogo.setImageDrawable(dr);
                                                                YoYo.with(Techniques.FadeIn).duration(animationDuration).repeat(0).playOn(((MoreSeriesActivity) getActivity()).titleLogo);

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        // A failed logo load shows the name text instead.
                                                        @Override
                                                        public void onLoadFailed(Drawable errorDrawable) {
                                                            ((MoreSeriesActivity) getActivity()).movieName.setVisibility(View.VISIBLE);

                                                        }

                                                        @Override
                                                        public void onLoadCleared(Drawable placeholder) {
                                                        }
                                                    };


                                                    // The load runs asynchronously, so the rest of the
                                                    // reply is handled before the logo appears.
                                                    requestBuilder.into(target);


                                                } else {
                                                    ((MoreSeriesActivity) getActivity()).movieName.setVisibility(View.VISIBLE);
                                                    ((MoreSeriesActivity) getActivity()).titleLogo.setVisibility(View.GONE);
                                                    ((MoreSeriesActivity) getActivity()).movieName.setText(selectedSeries.getName());
                                                }

                                            } else {
                                                ((MoreSeriesActivity) getActivity()).movieName.setVisibility(View.VISIBLE);
                                                ((MoreSeriesActivity) getActivity()).titleLogo.setVisibility(View.GONE);
                                                ((MoreSeriesActivity) getActivity()).movieName.setText(selectedSeries.getName());

                                            }
                                        } else {
                                            ((MoreSeriesActivity) getActivity()).movieName.setVisibility(View.VISIBLE);
                                            ((MoreSeriesActivity) getActivity()).titleLogo.setVisibility(View.GONE);
                                            ((MoreSeriesActivity) getActivity()).movieName.setText(selectedSeries.getName());
                                        }

                                    } else {
                                        ((MoreSeriesActivity) getActivity()).movieName.setVisibility(View.VISIBLE);
                                        ((MoreSeriesActivity) getActivity()).titleLogo.setVisibility(View.GONE);
                                        ((MoreSeriesActivity) getActivity()).movieName.setText(selectedSeries.getName());
                                    }

                                } else {
                                    ((MoreSeriesActivity) getActivity()).movieName.setVisibility(View.VISIBLE);
                                    ((MoreSeriesActivity) getActivity()).titleLogo.setVisibility(View.GONE);
                                    ((MoreSeriesActivity) getActivity()).movieName.setText(selectedSeries.getName());
                                }
                                // Saved as raw JSON for use elsewhere; nothing in this fragment
                                // reads it.
                                if (json.has("credits")) {
                                    selectedSeries.setCreditsJson(json.getJSONObject("credits").toString());
                                }
                                // The backdrop from the reply replaces the series's stored list
                                // with a single full URL, loaded with a placeholder on error.
                                if (json.has("backdrop_path")) {
                                    RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(PortalUtils.tmdbImageBaseUrl + json.getString("backdrop_path")).error(R.drawable.back_placeholder1);
                                    requestBuilder.into(((MoreSeriesActivity) getActivity()).bannerImage);
                                    ArrayList<String> bdList = new ArrayList<String>();
                                    bdList.add(0, PortalUtils.tmdbImageBaseUrl + json.getString("backdrop_path"));
                                    selectedSeries.setBackdrop_path(bdList);


                                } else if (selectedSeries != null && selectedSeries.getBackdrop_path().size() > 0) {
                                    // Without a backdrop in the reply, the first stored backdrop
                                    // is used when the list has one.
                                    RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(selectedSeries.getBackdrop_path().get(0)).error(R.drawable.back_placeholder1);
                                    requestBuilder.into(((MoreSeriesActivity) getActivity()).bannerImage);
                                    YoYo.with(Techniques.FadeIn).duration(animationDuration).repeat(0).playOn(((MoreSeriesActivity) getActivity()).bannerImage);
                                } else {
                                    // Last fallback: the series screenshot, with the same error
                                    // placeholder.
                                    RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(selectedSeries.screenshotUri).error(R.drawable.back_placeholder1);
                                    requestBuilder.into(((MoreSeriesActivity) getActivity()).bannerImage);
                                }

                                // Missing videos or an empty results array leave the stored
                                // trailer untouched.
                                if (json.has("videos")) {
                                    JSONObject videoObj = json.getJSONObject("videos");
                                    Log.e("videos", videoObj.toString());
                                    JSONArray videosArray = videoObj.getJSONArray("results");
                                    if (videosArray.length() > 0) {
                                        selectedSeries.setYoutube_trailer(videosArray.toString());
                                    }
                                }
                            } else {
                                ((MoreSeriesActivity) getActivity()).titleLogo.setImageDrawable(null);
                                ((MoreSeriesActivity) getActivity()).movieName.setText(selectedSeries.getName());
                                ((MoreSeriesActivity) getActivity()).movieInfo.setText(selectedSeries.getGenresStr());
                                ((MoreSeriesActivity) getActivity()).durationText.setText(selectedSeries.getNumberOfSeasons());
                                ((MoreSeriesActivity) getActivity()).description.setText(selectedSeries.getDescription());
                            }
                        }
                    }

                } catch (Exception e) {
                    // Cleared here too, so a malformed reply does not leave clicks blocked.
                    loading = false;
                    ((MoreSeriesActivity) getActivity()).titleLogo.setImageDrawable(null);
                    ((MoreSeriesActivity) getActivity()).movieName.setText(selectedSeries.getName());
                    ((MoreSeriesActivity) getActivity()).movieInfo.setText(selectedSeries.getGenresStr());
                    ((MoreSeriesActivity) getActivity()).durationText.setText(selectedSeries.getNumberOfSeasons());
                    ((MoreSeriesActivity) getActivity()).description.setText(selectedSeries.getDescription());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed request also unblocks clicks, and it does so before the attachment
                // check.
                loading = false;
                // After this check the panel shows only the stored series data.
                if (!isAdded()) return;
                ((MoreSeriesActivity) getActivity()).durationIcon.setVisibility(View.VISIBLE);
                ((MoreSeriesActivity) getActivity()).genresIcon.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).repeat(0).duration(animationDuration).playOn(((MoreSeriesActivity) getActivity()).durationIcon);
                YoYo.with(Techniques.FadeIn).repeat(0).duration(animationDuration).playOn(((MoreSeriesActivity) getActivity()).genresIcon);
                ((MoreSeriesActivity) getActivity()).titleLogo.setImageDrawable(null);
                ((MoreSeriesActivity) getActivity()).movieName.setText(selectedSeries.getName());
                ((MoreSeriesActivity) getActivity()).movieInfo.setText(selectedSeries.getGenresStr());
                ((MoreSeriesActivity) getActivity()).durationText.setText(selectedSeries.getNumberOfSeasons());
                ((MoreSeriesActivity) getActivity()).description.setText(selectedSeries.getDescription());
            }
        });
    }


    /**
     * Adds the selected series to the watch-later store when it is absent and removes it when
     * present, then rebinds the grid, closes the dialog and shows a toast.
     */
    public class WatchLaterClickListener2 implements View.OnClickListener {
        private Dialog overPlayDialog;

        public WatchLaterClickListener2(Dialog overPlayDialog) {
            this.overPlayDialog = overPlayDialog;
        }

        @Override
        public void onClick(View v) {
            try {
                if (selectedSeries != null) {
                    // The same id-and-version lookup as the dialog's label, so the action matches
                    // the text the button shows.
                    if (!scheduleStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(selectedSeries.getId()))) {
                        // The store receives the id, the name, an empty third value, the
                        // screenshot URI as text and the version.
                        scheduleStore.insertChannel(String.valueOf(selectedSeries.getId()), selectedSeries.getName(), "", selectedSeries.screenshotUri.toString(), PortalUtils.cachedVersion);
                        // refresh the list
                        refreshAllItems();
                        // The dialog is closed only after the store and the grid have been
                        // updated.
                        overPlayDialog.dismiss();
                        Toast.makeText(getActivity(), "Saved for later", Toast.LENGTH_SHORT).show();
                    } else {
                        scheduleStore.deleteChannel(String.valueOf(selectedSeries.getId()), PortalUtils.cachedVersion);
                        // refresh the list
                        refreshAllItems();
                        overPlayDialog.dismiss();
                        Toast.makeText(getActivity(), "Deleted from later", Toast.LENGTH_SHORT).show();

                    }

                }
            } catch (Exception e2) {
                // Any exception, such as a null screenshot URI, still closes the dialog.
                overPlayDialog.dismiss();
                e2.printStackTrace();
            }

        }
    }

    /**
     * onclick listener to toggle favourite status
     */
    public class FavouriteToggleClickListener2 implements View.OnClickListener {
        private Dialog overPlayDialog;

        public FavouriteToggleClickListener2(Dialog overPlayDialog) {
            this.overPlayDialog = overPlayDialog;
        }

        /**
         * Toggles the favourite state of the selected series for the current version, using the
         * same test the dialog used for its label.
         */
        @Override
        public void onClick(View v) {
            try {

                if (selectedSeries != null) {
                    if (!favouriteStore.containsSeries(String.valueOf(selectedSeries.getId()), PortalUtils.cachedVersion)) {
                        favouriteStore.insertSeries(selectedSeries, PortalUtils.cachedVersion);
                        // refresh the list
                        refreshAllItems();
                        overPlayDialog.dismiss();
                        Toast.makeText(getActivity(), "Added to favourites", Toast.LENGTH_SHORT).show();

                    } else {
                        // Removal is by id and version, while insertion takes the whole series
                        // object.
                        favouriteStore.deleteSeries(String.valueOf(selectedSeries.getId()), PortalUtils.cachedVersion);
                        // refresh the list
                        refreshAllItems();
                        overPlayDialog.dismiss();
                        Toast.makeText(getActivity(), "Removed from favourites", Toast.LENGTH_SHORT).show();

                    }

                }

            } catch (Exception e2) {
                // The dialog is closed even when the store call throws.
                overPlayDialog.dismiss();
                e2.printStackTrace();
            }

        }
    }


    /**
     * onclick listener to dismiss dialog
     */
    public class DismissDialogClickListener3 implements View.OnClickListener {
        /**
         * Used only for the share button, which the dialog keeps hidden.
         */
        private Dialog overPlayDialog;

        public DismissDialogClickListener3(Dialog overPlayDialog) {
            this.overPlayDialog = overPlayDialog;
        }

        @Override
        public void onClick(View v) {
            try {

                // Dismissal is tried again in the catch, so a first failure gets one more attempt.
                overPlayDialog.dismiss();

            } catch (Exception e2) {
                overPlayDialog.dismiss();
                e2.printStackTrace();
            }

        }
    }

    /**
     * Refresh all items in the list
     */
    public final void refreshAllItems() {

        // Does nothing before onCreate has built the adapter.
        if (rowAdapter != null) {
            // Notifies a change over the full range from 0 to the size, so every item is bound
            // again from the current data without rebuilding the adapter.
            rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());
        }

    }
}
