/*
 * Shows the details of one M3U series received as the "selected_series" extra: a cover background,
 * rating stars, publish date, cast, backdrop, a live clock, a list of seasons and a grid of
 * episodes. onCreate starts two getSeriesInfo requests. The one in loadSeasons turns the
 * response's "episodes" object into SeasonInfo rows and reselects the saved season; the other
 * hands its response to SeriesDetailsCallback2. The listener objects attached in bindViews, and
 * the static helpers loadEpisodes and loadLogos, receive this activity and work through its public
 * fields. EpisodeAdapter draws each episode with its stored playback percentage. clockTask reposts
 * itself until onDestroy sets isDestroyed, and a HomeKeyMonitor is registered from the end of
 * onCreate until onDestroy.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import app.listeners.EpisodeClickListener;
import app.listeners.EpisodeLongPressListener;
import app.listeners.EpisodeSelectedListener;
import app.listeners.SeriesDetailsCallback3;
import app.listeners.SeriesFocusListener2;
import app.listeners.SeasonSelectedListener;
import app.listeners.SeriesDetailsKeyListener2;
import app.listeners.SeriesDetailsExitListener;
import app.listeners.SeriesDetailsKeyListener;
import app.listeners.SeriesFocusListener;
import app.listeners.SeriesInfoCallback;
import app.listeners.SeriesDetailsCallback2;
import app.listeners.SeasonSelectedListener2;

import app.adapters.NetworksAdapter;
import app.api.ApiService;
import app.db.RecentPlaybackStore;
import app.startup.HomeKeyMonitor;
import app.storage.SeriesInfoDatabase;
import app.ui.adapters.SeasonAdapter;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesNormalDetailsM3u extends AppCompatActivity {

    /**
     * seriesCall holds the getSeriesInfo request started at the end of onCreate. episodesCall is
     * overwritten by each loadEpisodes call, so it only refers to the newest episode request.
     */
    public Call<String> seriesCall, episodesCall;
    public Button button1, button2;
    public Utils utils;
    public ImageView backgroundView;
    public SeriesInfoDatabase prefs;

    public EpisodeAdapter episodeAdapter;
    public ProgressBar progressBar;

    public String seriesName;
    public String seriesJson;

    public TextView dateView, dayView, timeView, yearView, directorView, actorsView, categoryView, nameView, epInfoTv,
            descriptionView, genreView, lengthView, epDurationView, epDescView, episodeNameView, episodeNumberView,
            epAirDateView, ageView, epAgeGroupView, pubDateView, ratingView;
    public RatingBar ratingBar;
    public RecyclerView networksGrid;
    public ImageView posterView, episodePosterView;
    public ListView seasonsListView;
    public GridView episodesGridView;
    public LinearLayout seasonInfoLayout, epInfoLayout;
    public RelativeLayout topLayout;
    public SeriesChannels series;
    /**
     * seasonIndex is part of the key EpisodeAdapter uses to look up stored playback progress, so a
     * different value reads a different stored entry for the same episode name.
     */
    public int selectedSeason, seasonIndex;
    public long lastUpdate;
    /**
     * Set in onDestroy; clockTask checks it before posting itself again.
     */
    public boolean isDestroyed = false;
    public String currentFilter = "";

    /**
     * Cleared and refilled by loadSeasons on each response, and published as
     * PortalUtils.seasonInfoList, which refers to this same list object.
     */
    public ArrayList<SeasonInfo> seasons = new ArrayList<>();
    /**
     * Backing list of EpisodeAdapter. The adapter keeps this reference, so filling the list and
     * then calling notifyDataSetChanged updates the grid.
     */
    public ArrayList<String> episodeNames = new ArrayList<>();

    public static final int serialVersionUID = 0;

    /**
     * Read by position in EpisodeAdapter.getView, in step with episodeNames, to decide which row
     * is the last watched episode.
     */
    public ArrayList<Episodes> episodes = new ArrayList<>();
    public boolean loaded = false;
    public int episodeIndex = 0;
    public boolean longPressing = false;
    public String seasonsJson;
    public int downloadId;
    public TextView textView;
    public HomeKeyMonitor receiver;

    /**
     * Reads "logo_path" from each object of the JSON array and shows the paths in a horizontal
     * row. A null string or an empty array leaves the RecyclerView untouched. Malformed JSON, or
     * an object without "logo_path", is logged and nothing is set, because the adapter is attached
     * only after the whole array has been read.
     */
    public static void loadLogos(SeriesNormalDetailsM3u activity, RecyclerView recyclerView, String networkJson) {
        Log.e("network_not_null", networkJson == null ? "false" : "true");
        if (networkJson != null) {
            try {
                ArrayList<String> networks = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(networkJson);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        networks.add(jsonArray.getJSONObject(i).getString("logo_path"));
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    NetworksAdapter networksAdapter = new NetworksAdapter(networks);
                    recyclerView.setAdapter(networksAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_normal_layout);
        prefs = new SeriesInfoDatabase(this);
        // The series must arrive as a Serializable extra; loadSeasons on the next line
        // dereferences it at once.
        series = (SeriesChannels) getIntent().getSerializableExtra("selected_series");
        // The request is asynchronous and its response is handled later on the main thread. It
        // then uses seasonsListView, which bindViews sets further down in this method.
        loadSeasons(series);
        try {
            topLayout = findViewById(R.id.top_relative_layout);
            // A null cover sets nothing. An empty cover uses the plain settings colour. Otherwise
            // the image is loaded into a CustomTarget so that it can become the background of a
            // RelativeLayout, which Glide's ImageView target cannot fill.
            if (series.getCover() != null) {
                if (series.getCover().isEmpty()) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(SeriesNormalDetailsM3u.this, R.color.colorSettingBackground));
                } else {
                    RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(SeriesNormalDetailsM3u.this)
                            .load(series.getCover())
                            .override(3, 5))
                            .centerCrop();
                    requestBuilder.into(new CustomTarget<Drawable>() {
                                @Override
                                public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    Drawable drawable = (Drawable) resource;
                                    topLayout.setBackground(drawable);
                                }

                                @Override
                                public final void onLoadFailed(Drawable errorDrawable) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(SeriesNormalDetailsM3u.this, R.color.colorSettingBackground));
                                }

                                // While the image loads, the fallback colour is shown until
                                // onResourceReady replaces it.
                                @Override
                                public final void onLoadStarted(Drawable errorDrawable) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(SeriesNormalDetailsM3u.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public final void onLoadCleared(Drawable placeholder) {

                                }
                            });
                }
            }
        } catch (Exception e) {
            // Any exception while the background is being set up falls back to the plain colour.
            topLayout.setBackgroundColor(ContextCompat.getColor(SeriesNormalDetailsM3u.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }


        dateView = (TextView) findViewById(R.id.radio_date);
        dayView = (TextView) findViewById(R.id.radio_day);
        timeView = (TextView) findViewById(R.id.radio_time);
        try {


            // These are the first clock values; clockTask repeats the same formatting. "EEEE"
            // gives the full weekday name and "dd.MMMM yyyy" gives the day, full month name and
            // year, both in the default locale.
            Calendar calendar = Calendar.getInstance();
            DateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
            DateFormat simpleDateFormatDate = new SimpleDateFormat("dd.MMMM yyyy");
            @SuppressLint("SimpleDateFormat") DateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm");

            dayView.setText(simpleDateFormat.format(calendar.getTime()));
            dateView.setText(simpleDateFormatDate.format(calendar.getTime()));
            timeView.setText(simpleDateFormatTime.format(calendar.getTime()));

            // A Handler built without a Looper argument uses the current thread's looper, here the
            // main thread. clockTask therefore runs on the UI thread and may touch the views. The
            // first tick comes 20000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(clockTask, 20000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // bindViews must run before the code below, which writes into the views and calls
            // utils, both of which it creates.
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            ratingView.setText(series.getRating());
            // A last_modified equal to the text "null" is shown as a fixed month name instead of a
            // formatted date.
            if (series.getLast_modified().equals("null")) {
                pubDateView.setText("January 1970");
            } else {
                Calendar calendar = Calendar.getInstance();
                TimeZone mTimeZone = TimeZone.getDefault();
                calendar.add(Calendar.MILLISECOND, mTimeZone.getOffset(calendar.getTimeInMillis()));

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // The value is read as seconds and turned into milliseconds, so 90 becomes 90000
                // ms. A non-numeric value throws NumberFormatException, which is caught and leaves
                // pubDateView unset.
                Date lastModifiedDate = new Date(Long.parseLong(series.getLast_modified()) * 1000);
                String dateStr = simpleDateFormat.format(lastModifiedDate);
                // formatPublishDate then parses the result of utils.getPublishDate as d/M/yyyy.
                pubDateView.setText(formatPublishDate(utils.getPublishDate(dateStr)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        nameView.setText(series.getName());


        try {
            // Null, empty and "N/A" ratings show zero stars. Any other value is halved, so "8.4"
            // gives 4.2 stars. Text that is not a number throws, and the bar stays as it was.
            if (series.getRating() != null && series.getRating() != "null" && !series.getRating().isEmpty() && !series.getRating().equalsIgnoreCase("N/A")) {
                float rat = Float.parseFloat(series.getRating()) / 2;
                ratingBar.setRating(rat);
            } else {
                ratingBar.setRating(0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The category title comes from the intent. If the extra is missing it is null, which
        // TextView shows as empty text.
        categoryView.setText(getIntent().getStringExtra("selected_category"));
        ageView.setText("N/A");
        genreView.setText(series.getGenre());

        lengthView.setText("N/A");

        directorView.setText("Director: " + series.getDirector());
        actorsView.setText("Cast: " + series.getCast());
        // Only the first backdrop path is used. A null or empty list throws and is logged, while a
        // failed image load shows back_placeholder1.
        try {
            ((RequestBuilder) Glide.with(this)
                    .load(series.getBackdrop_path().get(0))
                    .error(R.drawable.back_placeholder1))
                    .into(backgroundView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final SeriesChannels series = this.series;
        // A second getSeriesInfo request for the same series, separate from the one in
        // loadSeasons. SeriesDetailsCallback2 handles its response, and seriesCall keeps a handle
        // to it.
        seriesCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getSeriesInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, series.getSeriesId());
        seriesCall.enqueue(new SeriesDetailsCallback2(this, series));

        // Registered here and unregistered in onDestroy, so the receiver's lifetime matches the
        // activity's. Home key events go to SeriesDetailsExitListener.
        receiver = new HomeKeyMonitor(this);
        receiver.setListener(new SeriesDetailsExitListener(this));
        receiver.register();
    }

    /**
     * Requests "tv" episode data for a season and an episode number from the apiUrl service.
     * SeriesDetailsCallback3 receives the response along with the same two values. Each call
     * replaces activity.episodesCall.
     */
    public static void loadEpisodes(SeriesNormalDetailsM3u activity, String season, String episodeNumber) {
        activity.episodesCall = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).getEpisodes("tv", season, episodeNumber);
        activity.episodesCall.enqueue(new SeriesDetailsCallback3(activity, season, episodeNumber));
    }

    /**
     * Looks up every view and creates utils. It builds the EpisodeAdapter over episodeNames and
     * attaches the listener objects. Each listener gets this activity, so it can read and change
     * the public fields. Fields set here stay null until this runs.
     */
    private void bindViews() {
        nameView = (TextView) findViewById(R.id.movie_name_is);
        posterView = (ImageView) findViewById(R.id.poster);
        episodePosterView = (ImageView) findViewById(R.id.episde_poster);
        backgroundView = (ImageView) findViewById(R.id.background_image);
        utils = new Utils();
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ageView = (TextView) findViewById(R.id.age);
        genreView = (TextView) findViewById(R.id.genre);
        yearView = (TextView) findViewById(R.id.year);
        lengthView = (TextView) findViewById(R.id.length);
        directorView = (TextView) findViewById(R.id.director);
        actorsView = (TextView) findViewById(R.id.actors);
        networksGrid = (RecyclerView) findViewById(R.id.networks_grid);
        descriptionView = (TextView) findViewById(R.id.description);
        epDescView = (TextView) findViewById(R.id.ep_desc);
        episodeNameView = (TextView) findViewById(R.id.episode_name);
        episodeNumberView = (TextView) findViewById(R.id.ep_number);
        epAgeGroupView = (TextView) findViewById(R.id.ep_age_group);
        epAirDateView = (TextView) findViewById(R.id.ep_air_date);
        epDurationView = (TextView) findViewById(R.id.ep_duration);
        ratingView = (TextView) findViewById(R.id.img_rating);
        pubDateView = (TextView) findViewById(R.id.img_pub_date);
        categoryView = (TextView) findViewById(R.id.current_category);
        epInfoLayout = (LinearLayout) findViewById(R.id.ep_info_layout);
        seasonInfoLayout = (LinearLayout) findViewById(R.id.season_info_layout);
        episodesGridView = (GridView) findViewById(R.id.episodes_gridview);
        episodeAdapter = new EpisodeAdapter(this, episodeNames);
        episodesGridView.setAdapter(episodeAdapter);
        seasonsListView = (ListView) findViewById(R.id.seasons_listview);
        episodesGridView.setOnItemClickListener(new EpisodeClickListener(this));
        seasonsListView.setOnFocusChangeListener(new SeriesFocusListener(this));
        episodesGridView.setOnFocusChangeListener(new SeriesFocusListener2(this));
        episodesGridView.setOnItemSelectedListener(new EpisodeSelectedListener(this));
        episodesGridView.setOnKeyListener(new SeriesDetailsKeyListener(this));
        seasonsListView.setOnKeyListener(new SeriesDetailsKeyListener2(this));
        seasonsListView.setOnItemSelectedListener(new SeasonSelectedListener2(this));
        episodesGridView.setOnItemLongClickListener(new EpisodeLongPressListener(this));
    }

    // Turns a d/M/yyyy date into "Today", "Yesterday", "Last Week" or its month and year
    public final String formatPublishDate(String publishDate) {
        try {
            if (publishDate.isEmpty()) {
                return "";
            }
            Calendar calendarNow = Calendar.getInstance();
            SimpleDateFormat sdformat = new SimpleDateFormat("d/M/yyyy");
            String dateNow = sdformat.format(calendarNow.getTime());
            // With the publish date and today both in d/M/yyyy, a difference of 0 gives "Today"
            // and 1 gives "Yesterday". Any value from 2 to 7 gives "Last Week". Any other value,
            // such as 30 or a negative number, gives the publish date's month and year as "MMMM
            // yyyy".
            long daysBetween = utils.getDaysBetweenDates(publishDate, dateNow);
            if (daysBetween == 0) {
                return "Today";
            }
            if (daysBetween == 1) {
                return "Yesterday";
            }
            if (daysBetween != 2 && daysBetween != 3 && daysBetween != 4 && daysBetween != 5 && daysBetween != 6 && daysBetween != 7) {
                try {
                    SimpleDateFormat simpleDateFormats = new SimpleDateFormat("MMMM yyyy");
                    Date date = sdformat.parse(publishDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    return simpleDateFormats.format(calendar.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A publish date that cannot be parsed as d/M/yyyy yields the word "month".
                    return "month";
                }
            }
            return "Last Week";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Updates the day, date and time views every 20 seconds until the activity is destroyed
    public Runnable clockTask = new Runnable() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public final void run() {

            // The formatters are rebuilt on each tick, and the task posts itself again 20000 ms
            // later while isDestroyed is false. A tick already posted still runs once after
            // onDestroy. An exception anywhere in the body ends the cycle silently, because the
            // repost is inside the try.
            try {
                Calendar calendar = Calendar.getInstance();
                DateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                DateFormat simpleDateFormatDate = new SimpleDateFormat("dd.MMMM yyyy");
                DateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm");

                dayView.setText(simpleDateFormat.format(calendar.getTime()));
                dateView.setText(simpleDateFormatDate.format(calendar.getTime()));
                timeView.setText(simpleDateFormatTime.format(calendar.getTime()));
                {
                    if (!isDestroyed) {
                        Handler handler1 = new Handler();
                        handler1.postDelayed(clockTask, 20000);
                    }
                }
            } catch (Exception e) {
            }
        }
    };


    /**
     * Fetches the series info and builds one SeasonInfo per key of the response's "episodes"
     * object. Seasons are numbered 1, 2, 3 in key iteration order, with that key's episode count
     * and the name "Season " plus the key. For example, keys "1" and "2" holding 10 and 8 episodes
     * give Season 1 with 10 and Season 2 with 8.
     */
    public final void loadSeasons(SeriesChannels series) {
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getSeriesInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, series.getSeriesId()).enqueue(new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx response has a null body in Retrofit, so the parse below fails.
                // Because seasons is cleared first, the list is then left empty.
                seriesJson = response.body();
                try {
                    seasons.clear();
                    JSONObject root = new JSONObject(seriesJson);
                    // The response must contain both "seasons" and "episodes". If either is
                    // missing, getJSONArray or getJSONObject throws, and no adapter is set.
                    JSONArray seasonsJsonArray = root.getJSONArray("seasons");
                    JSONObject episodesJsonObject = root.getJSONObject("episodes");

                    // After the clear above this check is always true, so the list is rebuilt from
                    // scratch on each response.
                    if (seasons.size() == 0) {
                        int actualTotalSeasons = 0;
                        Iterator<?> keys = episodesJsonObject.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            seasons.add(new SeasonInfo(++actualTotalSeasons, episodesJsonObject.getJSONArray(key).length(), "Season " + key));
                        }
                    }

                    SeasonAdapter adapter = new SeasonAdapter(seasons);
                    seasonsListView.setAdapter(adapter);
                    // The saved name must match the whole season name, with or without "Season ",
                    // so a saved "1" selects "Season 1" and not "Season 10".
                    for (int i = 0; i < seasons.size(); i++) {
                        if (!prefs.getSeasonName(series.getName()).isEmpty()) {
                            if (seasons.get(i).getSeasonName().equals(prefs.getSeasonName(series.getName()))
                                    || seasons.get(i).getSeasonName().equals("Season " + prefs.getSeasonName(series.getName()))) {
                                // If more than one season matches the saved name, the last match
                                // stays selected, because each match calls setSelection again.
                                seasonsListView.setSelection(i);
                            }
                        }
                    }
                    // The list object is shared globally, so later clears and refills by this
                    // activity also change what PortalUtils.seasonInfoList holds.
                    PortalUtils.seasonInfoList = seasons;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored. No seasons appear and nothing is logged.
            @Override
            public final void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Grid adapter over episodeNames. Each row shows the episode name with a progress bar and a
     * percentage read from RecentPlaybackStore. The saved last watched episode is coloured yellow.
     */
    public final class EpisodeAdapter extends ArrayAdapter<String> {
        public Context context;
        public ArrayList<String> names;
        public RecentPlaybackStore recentStore = null;

        /**
         * Holds one row's child views and is stored as the row's tag, so recycled rows skip
         * findViewById.
         */
        public final class ViewHolder {
            public RelativeLayout lastPlayedLayout, normalLayout;
            public ProgressBar progressBar;
            public TextView lastPlayedView, percentView, lastPlayedPercentView, episodeView;
        }

        public EpisodeAdapter(Context context, ArrayList<String> names) {
            super(context, R.layout.normal_series_episode_listitems, names);
            this.context = context;
            this.names = names;
            // The store is queried on every bind, so notifyDataSetChanged after playback shows the
            // updated progress.
            recentStore = new RecentPlaybackStore(context);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.normal_series_episode_listitems, parent, false);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ch_progressBar);
                    holder.percentView = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                    holder.episodeView = (TextView) convertView.findViewById(R.id.episode_tv);
                    holder.lastPlayedView = convertView.findViewById(R.id.last_played_episode_tv);
                    holder.lastPlayedPercentView = convertView.findViewById(R.id.last_played_episode_current_prog_percentage);
                    holder.normalLayout = (RelativeLayout) convertView.findViewById(R.id.normal_episodes_layout);
                    holder.lastPlayedLayout = (RelativeLayout) convertView.findViewById(R.id.last_played_episode_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Each bind shows the normal layout and hides the last-played layout, replacing
                // whatever a recycled row showed before.
                holder.normalLayout.setVisibility(View.GONE);
                holder.lastPlayedLayout.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.lastPlayedLayout.setVisibility(View.GONE);

                // Key under which the playback progress of this episode is stored
                String tempLastPlayedName = PortalUtils.portalUserId + series.getName() + seasonIndex + names.get(position);

                Log.e("channelsName", recentStore.getRecentNames().toString());
                // The bar is reset first so a recycled row does not keep another episode's
                // progress.
                holder.progressBar.setProgress(0);
                if (recentStore.getRecentNames().contains(tempLastPlayedName)) {
                    // The stored position and total time must both be numeric strings, or the
                    // parse throws and the row keeps its reset bar.
                    int percentage = PortalUtils.calculatePercentage(Long.parseLong(recentStore.getRecentTime(tempLastPlayedName)), Long.parseLong(recentStore.getRecentTotalTime(tempLastPlayedName)));
                    // The percentage is clamped for display: -5 shows 0, 150 shows 100 and 42
                    // shows 42, on both the bar and the two labels.
                    if (percentage <= 0) {
                        holder.progressBar.setProgress(0);
                        holder.percentView.setText("0");
                        holder.lastPlayedPercentView.setText("0");
                    } else if (percentage > 0 && percentage < 100) {
                        holder.progressBar.setProgress(percentage);
                        holder.percentView.setText("" + percentage);
                        holder.lastPlayedPercentView.setText("" + percentage);
                    } else if (percentage >= 100) {
                        holder.progressBar.setProgress(100);
                        holder.percentView.setText("100");
                        holder.lastPlayedPercentView.setText("100");
                    }
                } else {
                    holder.progressBar.setProgress(0);
                }


                holder.episodeView.setText(names.get(position));
                holder.lastPlayedView.setText(names.get(position));
                // The last watched episode of this series is shown in yellow
                if (prefs.hasSeries(series.getName())) {
                    // The saved season name is compared, without its "Season " prefix, against the
                    // episode's season number, so a saved "Season 2" matches season 2. Then the
                    // saved episode name must equal the episode number, ignoring case. episodes
                    // needs an entry at every position of names; otherwise the exception is caught
                    // and the row keeps its previous colour.
                    if (prefs.getSeasonName(series.getName()).replaceAll("Season ", "").equalsIgnoreCase(String.valueOf(episodes.get(position).getSeasonInfo().getSeasonNumber()))) {
                        if (prefs.getEpisodeName(series.getName()).equalsIgnoreCase(String.valueOf(episodes.get(position).getEpisodeNumber()))) {
                            holder.episodeView.setTextColor(context.getColor(R.color.yellow));
                        } else
                            holder.episodeView.setTextColor(context.getColor(R.color.white));

                    } else
                        holder.episodeView.setTextColor(context.getColor(R.color.white));

                } else
                    holder.episodeView.setTextColor(context.getColor(R.color.white));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        // LocaleHelper.applyLocale is given the incoming context before super.attachBaseContext
        // receives it.
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    @Override
    public final void onDestroy() {
        // The flag is set before teardown so the next clockTask run stops reposting. The receiver
        // registered in onCreate is released here.
        this.isDestroyed = true;
        super.onDestroy();
        receiver.unregister();
    }

    @Override
    public final void onResume() {
        // Redraws the episode rows so progress read from RecentPlaybackStore is current when the
        // screen comes back. The null check covers a bindViews failure in onCreate that left the
        // adapter unset.
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
        super.onResume();

    }


}
