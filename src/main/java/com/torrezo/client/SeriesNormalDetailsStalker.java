/*
 * Shows the details screen for one series from a Stalker portal, fed by the SeriesDatum, Series
 * and GenresJ passed as intent extras. onCreate fills the header from the portal data. loadSeries
 * then asks the portal for the series page, and its callback chains into loadTmdbDetails, which
 * adds the TMDB description, networks and backdrop. Seasons come from series.js.data when every
 * item is already loaded; otherwise a second page is requested. EpisodeLoader fills the parallel
 * episodes and episodeNames lists, EpisodeAdapter draws them with watch progress, and ClockUpdater
 * refreshes the clock until destroyed is set.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NetworksAdapter;
import app.api.ApiService;
import app.api.StalkerApi;
import app.category.SeasonAdapter2;
import app.listeners.EpisodeLongPressListener2;
import app.listeners.EpisodeSelectListener;
import app.listeners.SeriesFocusListener3;
import app.listeners.SeriesFocusListener4;
import app.listeners.SeriesGridKeyListener;
import app.listeners.SeriesLoadCallback;
import app.listeners.SeriesNormalDetailsKeyListener;
import app.listeners.StalkerSeriesDialogListener;
import app.listeners.StalkerSeriesItemClickListener;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.RecentDatabase;
import app.storage.SeriesInfoDatabase;

import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.seasonInfoStalker;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.Utils;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesNormalDetailsStalker extends AppCompatActivity {

    /**
     * Set in onDestroy; ClockUpdater checks it to stop rescheduling itself.
     */
    public boolean destroyed = false;
    /**
     * Last seasons array from TMDB as JSON text; a response without one reuses the array from an
     * earlier response.
     */
    public String seasonsJson = "";
    public EpisodeAdapter episodeAdapter;

    /**
     * Parallel to episodeNames: the entry at a position in both lists describes the same grid
     * cell, which EpisodeAdapter relies on.
     */
    public ArrayList<Episodes> episodes = new ArrayList<>();

    /**
     * Built in the same order as series.js.data, so one index selects a season in both.
     */
    public ArrayList<SeasonInfo> seasons = new ArrayList<>();

    public ImageView backgroundImage;
    public TextView ageText;
    public TextView genre;
    public TextView length;
    public TextView director;
    public TextView actors;
    public GridView episodesGrid;
    public ListView seasonsList;

    public ImageView posterImage;
    public ImageView episodePosterImage;
    public RatingBar ratingBar;

    public TextView movieName;

    /**
     * Index into seasons and series.js.data; set from watch history in onCreate and read by
     * EpisodeLoader and the row builder.
     */
    public int selectedSeasonIndex = 0;

    public TextView episodeName;
    public TextView episodeNumber;
    public TextView episodeAgeGroup;
    public TextView episodeAirDate;
    public TextView episodeDuration;
    public TextView episodeDescription;

    public TextView description;
    public TextView year;
    public TextView currentCategory;

    public Utils utils;
    public Button firstButton;
    public Button secondButton;
    public TextView statusText;
    public int pendingIndex;
    public SeriesInfoDatabase watchHistory;
    public Series series;
    public SeriesDatum seriesDatum;
    public GenresJ seriesCategory;
    public LinearLayout seasonInfoLayout;
    public LinearLayout episodeInfoLayout;
    public ArrayList<String> episodeNames = new ArrayList<>();
    public String seriesId;


    public Handler handler = new Handler();
    public ProgressBar progressBar;


    public String separator;
    /**
     * Most recent portal request from loadSeries; tmdbCall likewise holds the most recent TMDB
     * request.
     */
    public Call<Series> seriesCall;

    public static final int DEFAULT_INDEX = 0;
    public RelativeLayout topLayout;

    public Call<String> tmdbCall;
    public RecyclerView networksGrid;
    public TextView publishDate;
    public TextView imdbRating;

    public long loadedTime;
    public TextView dateText;
    public HomeKeyMonitor hk;
    public TextView dayText;
    public TextView timeText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_normal_layout);

        watchHistory = new SeriesInfoDatabase(this);


        // The three extras are cast without checks, and the code below reads all of them.
        seriesDatum = (SeriesDatum) getIntent().getSerializableExtra("selected_series");
        series = (Series) getIntent().getSerializableExtra("series_data");
        seriesCategory = (GenresJ) getIntent().getSerializableExtra("seriesCategory");

        try {
            topLayout = findViewById(R.id.top_relative_layout);
            // A null screenshot URI leaves the layout's own background; an empty one gets the
            // settings colour.
            if (seriesDatum.getScreenshotUri() != null) {
                if (seriesDatum.getScreenshotUri().isEmpty()) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(SeriesNormalDetailsStalker.this, R.color.colorSettingBackground));
                } else {

                    // Decoding the screenshot at only 3 by 5 pixels and stretching it over the
                    // layout gives a coarse wash of its colours rather than a readable picture.
                    RequestBuilder load = (RequestBuilder) ((RequestBuilder) Glide.with(SeriesNormalDetailsStalker.this).load(seriesDatum.getScreenshotUri()).override(3, 5)).centerCrop();
                    load.into(new CustomTarget<Drawable>() {
                        @Override
                        public final void onLoadFailed(Drawable errorDrawable) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(SeriesNormalDetailsStalker.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            Drawable drawable = (Drawable) resource;
                            topLayout.setBackground(drawable);
                        }

                        @Override
                        public final void onLoadStarted(Drawable placeholder) {
                            // The plain colour shows while the image loads and again if the load
                            // fails.
                            topLayout.setBackgroundColor(ContextCompat.getColor(SeriesNormalDetailsStalker.this, R.color.colorSettingBackground));
                        }

                        @Override
                        public final void onLoadCleared(Drawable placeholder) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            topLayout.setBackgroundColor(ContextCompat.getColor(SeriesNormalDetailsStalker.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        dateText = findViewById(R.id.radio_date);
        dayText = findViewById(R.id.radio_day);
        timeText = findViewById(R.id.radio_time);

        try {
            // Show the current day, date and time; the clock then refreshes every 20 seconds
            Calendar cal = Calendar.getInstance();
            DateFormat dayFormat = new SimpleDateFormat("EEEE");
            DateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");

            dayText.setText(dayFormat.format(cal.getTime()));
            dateText.setText(dateFormat.format(cal.getTime()));
            timeText.setText(timeFormat.format(cal.getTime()));

            // The first refresh is posted 20 seconds out; ClockUpdater then posts itself again
            // each time it runs.
            new Handler().postDelayed(clockUpdater, 20000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Must run before the code below, which uses the views and the Utils instance it
            // assigns.
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            RequestCreator request = Picasso.get().load(seriesDatum.getScreenshotUri());

            request.noFade();
            request.error(R.drawable.placeholderblue1);

            // A failed load shows the placeholder drawable; the null callback means no notice of
            // the result is taken.
            request.into(posterImage, null);
            imdbRating.setText(seriesDatum.getRatingImdb());
            // A literal "null" string for the added date gets a fixed label; any other value
            // passes through Utils.getPublishDate and then formatPublishDate.
            if (seriesDatum.getAdded().equals("null")) {
                publishDate.setText("January 1970");
            } else
                publishDate.setText(formatPublishDate(utils.getPublishDate(seriesDatum.getAdded())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        movieName.setText(seriesDatum.getName());
        try {
            // The IMDb score is halved for the bar, so "7.4" becomes 3.7. Missing, "null" or "N/A"
            // values give zero; text that doesn't parse throws and leaves the bar as it was.
            if (seriesDatum.getRatingImdb() != null && seriesDatum.getRatingImdb() != "null" && !seriesDatum.getRatingImdb().isEmpty() && !seriesDatum.getRatingImdb().equalsIgnoreCase("N/A")) {
                String publishedRating = seriesDatum.getRatingImdb();
                float rating = Float.parseFloat(publishedRating);
                rating = rating / 2;
                ratingBar.setRating(rating);
            } else {
                ratingBar.setRating(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentCategory .setText(seriesCategory.getTitle());
        ageText.setText("" + seriesDatum.getAge());
        genre.setText(seriesDatum.getGenresStr());
        length.setText("N/A");


        director.setText("Director: " + seriesDatum.getDirector());
        actors.setText("Cast: " + seriesDatum.getActors());


        // Starts the chain of portal page, then TMDB details; replies arrive later through
        // SeriesFetchCallback.
        loadSeries(1, seriesDatum.getId());
        loadNetworks(this, networksGrid, seriesDatum.getNetworks());

        // Fewer loaded entries than the portal's total means the listing is paged, so page 2 is
        // requested and the season list is not built here. Otherwise every entry becomes one
        // season.
        if (series.js.data.size() < series.js.totalItems) {
            String id = seriesDatum.id;
            try {
                // The cookie carries the URL-encoded device MAC, a serial built from it, English
                // language and the device's default time zone id, in the same form loadSeries
                // builds.
                String cookies = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String sessionUrl = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                // The Retrofit base is the portal base URL with its last path segment cut out,
                // while the full base plus seriesListQuery is sent as the request URL.
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                        .getSeriesForMovie(PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery, 2, id, cookies, sessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new SeriesLoadCallback(this, id));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            for (int i = 0; i < series.js.data.size(); i++) {
                // Each entry's series list size is taken as that season's episode count.
                seasons.add(new SeasonInfo(series.js.data.get(i).getName(), series.js.data.get(i).getSeries().size(), series.js.data.get(i).getCmd()));
            }

            SeasonAdapter2 seasonAdapter = new SeasonAdapter2(seasons);
            seasonsList.setAdapter(seasonAdapter);

            // This restores the last watched season by whole-name match, with or without
            // "Season ", so a stored "1" matches "Season 1" only. An empty stored name selects
            // nothing, and the index stays 0.
            for (int i = 0; i < seasons.size(); i++) {
                if (!watchHistory.getSeasonName(seriesDatum.getName()).isEmpty()) {
                    // The loop does not stop at a match, so if several seasons match, the last one
                    // is selected.
                    if (seasons.get(i).getSeasonName().equals(watchHistory.getSeasonName(seriesDatum.getName()))
                            || seasons.get(i).getSeasonName().equals("Season " + watchHistory.getSeasonName(seriesDatum.getName()))) {
                        seasonsList.setSelection(i);
                        selectedSeasonIndex = i;
                    }
                }
            }
        }
        // Registered here and released in onDestroy.
        hk = new HomeKeyMonitor(this);
        hk.setListener(new StalkerSeriesDialogListener(SeriesNormalDetailsStalker.this));
        hk.register();

    }

    /**
     * Looks up the views and wires the listeners that drive season and episode selection. The
     * episode adapter is bound to the episodeNames list itself, so names EpisodeLoader appends
     * show once the adapter is notified or replaced. The season list gets its adapter later, in
     * onCreate.
     */
    private void bindViews() {
        movieName = (TextView) findViewById(R.id.movie_name_is);
        posterImage = (ImageView) findViewById(R.id.poster);
        episodePosterImage = (ImageView) findViewById(R.id.episde_poster);
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        episodeInfoLayout = (LinearLayout) findViewById(R.id.ep_info_layout);
        seasonInfoLayout = (LinearLayout) findViewById(R.id.season_info_layout);
        utils = new Utils();
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ageText = (TextView) findViewById(R.id.age);
        genre = (TextView) findViewById(R.id.genre);
        year = (TextView) findViewById(R.id.year);
        length = (TextView) findViewById(R.id.length);
        director = (TextView) findViewById(R.id.director);
        actors = (TextView) findViewById(R.id.actors);
        description = (TextView) findViewById(R.id.description);
        episodeDescription = (TextView) findViewById(R.id.ep_desc);
        episodeName = (TextView) findViewById(R.id.episode_name);
        episodeNumber = (TextView) findViewById(R.id.ep_number);
        episodeAgeGroup = (TextView) findViewById(R.id.ep_age_group);
        episodeAirDate = (TextView) findViewById(R.id.ep_air_date);
        episodeDuration = (TextView) findViewById(R.id.ep_duration);
        imdbRating = (TextView) findViewById(R.id.img_rating);
        networksGrid = (RecyclerView) findViewById(R.id.networks_grid);
        publishDate = (TextView) findViewById(R.id.img_pub_date);
        currentCategory = (TextView) findViewById(R.id.current_category);
        episodesGrid = (GridView) findViewById(R.id.episodes_gridview);
        episodeAdapter = new EpisodeAdapter(this, episodeNames);
        episodesGrid.setAdapter(episodeAdapter);
        seasonsList = (ListView) findViewById(R.id.seasons_listview);
        episodesGrid.setOnItemClickListener(new StalkerSeriesItemClickListener(this));
        episodesGrid.setOnItemLongClickListener(new EpisodeLongPressListener2(this));
        seasonsList.setOnFocusChangeListener(new SeriesFocusListener3(this));
        episodesGrid.setOnFocusChangeListener(new SeriesFocusListener4(this));

        episodesGrid.setOnKeyListener(new SeriesGridKeyListener(this));
        seasonsList.setOnKeyListener(new SeriesNormalDetailsKeyListener(this));

        seasonsList.setOnItemSelectedListener(new SeasonSelectedListener(this));
        episodesGrid.setOnItemSelectedListener(new EpisodeSelectListener(this));
    }

    /**
     * Turns a date in d/M/yyyy form into a label by its distance in days from today. 0 gives
     * "Today", 1 "Yesterday" and 2 through 7 "Last Week". Any other count, negative ones included,
     * gives the month name and year of the date, so a date 40 days back shows as its month and
     * four-digit year. An empty input gives "", an unparseable one "month", and any other failure
     * returns the empty starting value.
     */
    public final String formatPublishDate(String date) {
        String formattedDate = "";
        try {
            if (date.isEmpty()) {
                formattedDate = "";
            } else {
                Calendar calendar = Calendar.getInstance();
                DateFormat dateFormat = new SimpleDateFormat("d/M/yyyy");
                DateFormat dateFormat2 = new SimpleDateFormat("MMMM yyyy");
                String currentDate = dateFormat.format(calendar.getTime());
                long days = utils.getDaysBetweenDates(date, currentDate);
                if (days == 0) {
                    formattedDate = "Today";
                } else if (days == 1) {
                    formattedDate = "Yesterday";
                } else if (days == 2 || days == 3 || days == 4 || days == 5 || days == 6 || days == 7) {
                    formattedDate = "Last Week";
                } else {
                    try {

                        Date date1 = dateFormat.parse(date);
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(date1);
                        formattedDate = dateFormat2.format(cal1.getTime());

                    } catch (ParseException e) {
                        e.printStackTrace();
                        formattedDate = "month";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;

    }


    /**
     * Requests one page of the portal listing for the given id and keeps the call in seriesCall.
     * The callback gets the page and id so it can detect a reply for a series no longer shown. If
     * building the request fails, for example on a null MAC, the screen falls straight back to a
     * TMDB lookup by name.
     */
    public final void loadSeries(int page, String id) {
        String seriesId = id;
        try {


            String timezone = URLEncoder.encode(java.util.TimeZone.getDefault().getID(), "UTF-8");
            String cookies = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + timezone + ";";
            String sessionUrl = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            Uri uri = Uri.parse(baseUrl);
            String lastSegment = uri.getLastPathSegment();
            String result = baseUrl.replace(lastSegment, "");
            StalkerApi apiService = PortalUtils.buildGsonRetrofit(result).create(StalkerApi.class);
            seriesCall = apiService.getSeriesForMovie(PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery, page, seriesId, cookies, sessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

            seriesCall.enqueue(new SeriesFetchCallback(page, this, seriesId));
        } catch (Exception e) {
            loadTmdbDetails(seriesDatum.getName(), "");
            e.printStackTrace();
        }

    }

    /**
     * Asks the app's API for TMDB "tv" details, by name when tmdbId is empty or by TMDB id when
     * name is empty, and keeps the call in tmdbCall.
     */
    public final void loadTmdbDetails(String name, String tmdbId) {

        ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class);
        tmdbCall = apiService.getTmdbDetails("tv", name, tmdbId);
        tmdbCall.enqueue(new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A reply for a name or id that no longer matches the current series is
                    // dropped, and the lookup is repeated with the current name or TMDB id,
                    // whichever the old request used.
                    if (!name.equalsIgnoreCase("") && !name.equalsIgnoreCase(seriesDatum.getName())) {
                        loadTmdbDetails(seriesDatum.getName(), "");
                        return;
                    }
                    if (!tmdbId.equalsIgnoreCase("") && seriesDatum.tmdb_id != null)
                        if (!tmdbId.equalsIgnoreCase(seriesDatum.tmdb_id.toString())) {
                            loadTmdbDetails("", seriesDatum.tmdb_id.toString());
                            return;
                        }
                    if (response.isSuccessful() && response.body() != null) {
                        // A body without a "details" object throws here, and nothing is updated.
                        JSONObject myJson = new JSONObject(response.body());
                        Log.d("TMDB_DE", "onResponse: " + myJson);
                        JSONObject details = myJson.getJSONObject("details");
                        // A series without a TMDB id takes the one from the matched result, so
                        // later lookups and EpisodeLoader can use it.
                        if (seriesDatum.tmdb_id == null && myJson.has("selected_array")) {
                            JSONObject jsonObject = myJson.getJSONObject("selected_array");
                            if (jsonObject.has("id")) {
                                seriesDatum.tmdb_id = String.valueOf(jsonObject.getInt("id"));
                            }
                        }
                        if (details.has("seasons")) {
                            seasonsJson = details.getJSONArray("seasons").toString();
                        }
                        JSONArray jsonArray = new JSONArray(seasonsJson);
                        // Only the first season's overview becomes the series description. Without
                        // an overview key the description stays as it was, and an empty array
                        // throws and skips the rest.
                        if (jsonArray.getJSONObject(0).has("overview")) {
                            String overview = jsonArray.getJSONObject(0).getString("overview");
                            if (!overview.isEmpty()) {
                                description.setText(overview);
                            } else {
                                description.setText(getString(R.string.des_not_availble));
                            }
                        }
                        if (details.has("networks") && !details.get("networks").equals("[]")) {
                            seriesDatum.setNetworks(details.getJSONArray("networks").toString());
                        }
                        // Runs even when TMDB supplied no networks, redrawing from whatever the
                        // SeriesDatum holds.
                        loadNetworks(SeriesNormalDetailsStalker.this, networksGrid, seriesDatum.getNetworks());

                        // The backdrop path is appended to tmdbImageBaseUrl, shown full size in
                        // the background image and stored in the SeriesDatum as a one-item list.
                        if (details.has("backdrop_path")) {

                            ((RequestBuilder) Glide.with(SeriesNormalDetailsStalker.this)
                                    .load(PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path"))
                                    .error(R.drawable.back_placeholder1))
                                    .into(backgroundImage);
                            ArrayList<String> images = new ArrayList<>();
                            images.add(0, PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path"));
                            seriesDatum.setBackdrop_path(images);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed TMDB call changes nothing; the portal data stays on screen.
            @Override
            public final void onFailure(Call<String> call, Throwable t) {
            }
        });

    }



    /**
     * Expects a JSON array of objects that each have a logo_path, and shows those paths in a
     * horizontal list. Null, an empty array or any entry without logo_path leaves the list as it
     * was, since the error is caught before the adapter is set.
     */
    public final void loadNetworks(Context context,  RecyclerView logoGrid, String networks) {
        Log.e("network_not_null", "" + (networks != null));
        if (networks != null) {
            try {
                ArrayList<String> newtowrks = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(networks);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String url = jsonArray.getJSONObject(i).getString("logo_path");
                        newtowrks.add(url);
                    }
                    logoGrid.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    NetworksAdapter adapter = new NetworksAdapter(newtowrks);

                    logoGrid.setAdapter(adapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask taski = PortalUtils.apkTask;
        LocaleHelper.applyLocale(newBase);

        super.attachBaseContext(newBase);
    }


    @Override
    public final void onDestroy() {
        // Set before teardown so a pending ClockUpdater run does not post again.
        destroyed = true;
        super.onDestroy();
        hk.unregister();
    }

    @Override
    public final void onResume() {
        // Rebinding on return makes the rows reread watch progress from RecentDatabase, which may
        // have changed while another screen was in front.
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }


    public EpisodeLoader episodeLoader = new EpisodeLoader();

    /**
     * Builds placeholder episodes for selectedSeasonIndex: one per item in that season's series
     * list, numbered from 1, each carrying the season's name, episode count and cmd. Entries are
     * appended to episodes and episodeNames, not replaced. When a TMDB id is known, it then asks
     * for that season's details, handled by EpisodeDetailsCallback.
     */
    public final class EpisodeLoader implements Runnable {

        public final void run() {
            for (int i = 0; i < series.js.data.get(selectedSeasonIndex).getSeries().size(); i++) {
                Episodes episodes1 = new Episodes();
                episodes1.setName("Episode " + (i + 1));
                episodes1.setReleaseDate("N/A");
                episodes1.setPlot("N/A");
                episodes1.setSeasonInfoStalker(new seasonInfoStalker(seasons.get(selectedSeasonIndex).getSeasonName(), String.valueOf(series.js.data.get(selectedSeasonIndex).getSeries().size()), ((SeriesDatum) series.js.getData().get(selectedSeasonIndex)).getCmd()));
                episodes1.setEpisodeNumber(i + 1);
                episodes1.setDuration("N/A");
                episodes1.setId("N/A");
                // Every episode takes its cover from the first data entry, whatever season is
                // selected.
                episodes1.setCover(series.js.data.get(0).screenshotUri);
                episodes.add(episodes1);
                episodeNames.add(String.valueOf(i + 1));
            }

            // A new adapter over the same episodeNames list replaces the one set in bindViews.
            episodeAdapter = new EpisodeAdapter(SeriesNormalDetailsStalker.this, episodeNames);
            episodesGrid.setAdapter(episodeAdapter);
            episodesGrid.setVisibility(View.VISIBLE);
            if (seriesDatum.tmdb_id != null) {
                int id = Integer.parseInt((String) seriesDatum.tmdb_id);
                // Season names must have the form "Season <n>", e.g. "Season 3" gives 3. Any other
                // form skips the TMDB season lookup.
                try {
                    int snumber = Integer.parseInt(seasons.get(selectedSeasonIndex).getSeasonName().replaceAll("Season ", ""));
                    PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).getTmdbSeasonDetails(id, snumber)
                            .enqueue(new EpisodeDetailsCallback(SeriesNormalDetailsStalker.this));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                episodeAdapter = new EpisodeAdapter(SeriesNormalDetailsStalker.this, episodeNames);
                episodesGrid.setAdapter(episodeAdapter);
                episodesGrid.setVisibility(View.VISIBLE);
            }
            episodeAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Redraws day, date and time, then posts itself again in 20 seconds unless the screen is
     * destroyed. An exception ends the cycle, because the repost sits inside the try.
     */
    public final class ClockUpdater implements Runnable {

        public final void run() {
            try {
                Calendar cal = Calendar.getInstance();
                DateFormat dayFormat = new SimpleDateFormat("EEEE");
                DateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");

                dayText.setText(dayFormat.format(cal.getTime()));
                dateText.setText(dateFormat.format(cal.getTime()));
                timeText.setText(timeFormat.format(cal.getTime()));
                if (!destroyed) new Handler().postDelayed(clockUpdater, 20000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created during field setup, before onCreate posts it.
     */
    public ClockUpdater clockUpdater = new ClockUpdater();


    /**
     * Shows one row per episode label, with progress from RecentDatabase and the last watched
     * episode in yellow. Rows are looked up by position, so episodes needs an entry for each name.
     */
    public final class EpisodeAdapter extends
            ArrayAdapter<String> {

        public Context context;
        public ArrayList<String> names;
        public RecentDatabase recentDatabase = null;


        public EpisodeAdapter(Context context, ArrayList<String> countryList) {
            super(context, R.layout.normal_series_episode_listitems, countryList);
            this.context = context;
            this.names = countryList;
            recentDatabase = new RecentDatabase(context);

        }


        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            try {
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.normal_series_episode_listitems, parent, false);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ch_progressBar);
                    holder.percentageText = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                    holder.episodeText = (TextView) convertView.findViewById(R.id.episode_tv);
                    holder.lastPlayedEpisodeText = (TextView) convertView.findViewById(R.id.last_played_episode_tv);
                    holder.lastPlayedPercentageText = (TextView) convertView.findViewById(R.id.last_played_episode_current_prog_percentage);
                    holder.normalEpisodesLayout = (RelativeLayout) convertView.findViewById(R.id.normal_episodes_layout);
                    holder.lastPlayedLayout = (RelativeLayout) convertView.findViewById(R.id.last_played_episode_layout);
                    convertView.setTag(holder);
                }
                // Net effect: the normal row is shown and the last-played row is hidden.
                holder.normalEpisodesLayout.setVisibility(View.GONE);
                holder.lastPlayedLayout.setVisibility(View.GONE);
                holder.normalEpisodesLayout.setVisibility(View.VISIBLE);
                holder.lastPlayedLayout.setVisibility(View.GONE);
                // The progress key joins cachedVersion, the series name, separator and the episode
                // label; it only finds entries stored under the same form.
                String id = PortalUtils.cachedVersion + seriesDatum.getName() + separator + names.get(position);
                Log.e("updated", id);
                Log.e("names_to_check", recentDatabase.getNames().toString());
                holder.progressBar.setProgress(0);
                if (recentDatabase.getNames().contains(id)) {

                    long current = Long.parseLong(recentDatabase.getTime(id));

                    long total = Long.parseLong(recentDatabase.getTotalTime(id));

                    // Whatever calculatePercentage returns is clamped for display: 0 or less shows
                    // 0, 100 or more shows 100, and values in between pass unchanged. Stored times
                    // that are not numbers throw and leave the row partly filled.
                    int percentage = PortalUtils.calculatePercentage(current, total);
                    Log.d("EpisodesAdapter", "getView: " + current + " " + total + " " + percentage);
                    if (percentage <= 0) {
                        holder.progressBar.setProgress(0);
                        holder.percentageText.setText("0");
                        holder.lastPlayedPercentageText.setText("0");
                    } else if (percentage > 0 && percentage < 100) {
                        holder.progressBar.setProgress(percentage);
                        holder.percentageText.setText("" + percentage);
                        holder.lastPlayedPercentageText.setText("" + percentage);
                        Log.d("EpisodesAdapter", "getView: " + percentage);
                    } else if (percentage >= 100) {
                        holder.progressBar.setProgress(100);
                        holder.percentageText.setText("100");
                        holder.lastPlayedPercentageText.setText("100");
                    }
                } else holder.progressBar.setProgress(0);
                holder.episodeText.setText(names.get(position));
                holder.lastPlayedEpisodeText.setText(names.get(position));
                // The label is yellow only when the series is in history, the stored season
                // matches this row's season once "Season " is removed from both (ignoring case),
                // and the stored episode equals the row's number. For example, a stored season "2"
                // and episode "5" mark episode 5 of "Season 2".
                if (watchHistory.hasSeries(seriesDatum.getName())) {
                    if (watchHistory.getSeasonName(seriesDatum.getName()).replaceAll("Season ", "").equalsIgnoreCase(String.valueOf(episodes.get(position).getSeasonInfoStalker().getSeasonName().replaceAll("Season ", "")))) {
                        if (watchHistory.getEpisodeName(seriesDatum.getName()).equalsIgnoreCase(String.valueOf(episodes.get(position).getEpisodeNumber()))) {
                            holder.episodeText.setTextColor(context.getColor(R.color.yellow));
                        } else {
                            holder.episodeText.setTextColor(context.getColor(R.color.white));
                        }
                    } else {
                        holder.episodeText.setTextColor(context.getColor(R.color.white));
                    }
                } else {
                    holder.episodeText.setTextColor(context.getColor(R.color.white));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Holds a row's views as that row's tag, so recycled rows skip the lookups.
         */
        public final class ViewHolder {
            public ProgressBar progressBar;
            public TextView percentageText;
            public TextView episodeText;
            public TextView lastPlayedEpisodeText;
            public TextView lastPlayedPercentageText;
            public RelativeLayout normalEpisodesLayout;
            public RelativeLayout lastPlayedLayout;
        }
    }


}
