/*
 * Shows the detail screen for one series from a Stalker-style portal. It fills header views from
 * the VodDatum passed in the launching intent, paints a background and a poster through Glide, and
 * lists PortalUtils.vodFiles in a grid. Tapping a season entry clears the grid and calls
 * loadEpisodes, which hands the portal response to SeriesDetailPageCallback; tapping any other
 * entry requests that file under the remembered season. currentFiles is the list the adapter
 * reads, atTopLevel and selectedSeasonIndex record where the user is, and the back key restores
 * the top-level list before the screen is left.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.VodFile;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.Utils;

import app.api.StalkerApi;
import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ViewHelpers;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SeriesDetailStalker extends AppCompatActivity {

    // Refreshes the clock views every 20 seconds until the activity is destroyed.
    public Runnable clockUpdater = new Runnable() {
        // Formats one Calendar snapshot three ways so the day, date and time views agree. A new
        // Handler binds to the looper of the calling thread, which is the main thread because the
        // first post comes from onCreate.
        @Override
        public final void run() {
            try {
                Calendar instance = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                dayView.setText(simpleDateFormat.format(instance.getTime()));
                dateView.setText(dateFormat.format(instance.getTime()));
                timeView.setText(timeFormat.format(instance.getTime()));

                // The next run is queued only while destroyed is false, so after onDestroy at most
                // one already-queued run still fires and then the chain stops.
                if (!SeriesDetailStalker.this.destroyed) {
                    Handler handler = new Handler();
                    handler.postDelayed(clockUpdater, 20000);
                }
            } catch (Exception e) {
                // The repost sits inside the try, so any exception here also ends the clock chain
                // for good.
                Log.d("Bala", "Exception in setTime");
            }
        }
    };
    public ImageView posterView;

    /**
     * Read from the "selectedMovieChannel" intent extra. When it is null, the whole header block
     * in onCreate is skipped and those views keep their layout defaults.
     */
    public VodDatum selectedDatum;
    public TextView categoryView;
    public TextView movieNameView;
    public TextView actorsView;
    public TextView genreView;
    public TextView directorView;
    public TextView ratingView;
    public TextView pubDateView;
    public TextView yearView;
    public TextView ageView;
    public TextView lengthView;
    public TextView descriptionView;
    public TextView dateView;
    public TextView dayView;
    public TextView timeView;
    public RelativeLayout topLayout;
    public GridView episodesGrid;
    public EpisodeAdapter gridAdapter;
    public RatingBar ratingBar;
    public Utils utils = new Utils();
    /**
     * Backing list for EpisodeAdapter. It starts as a copy of PortalUtils.vodFiles, is emptied on
     * a season tap, and is refilled from PortalUtils.vodFiles on back.
     */
    public ArrayList<VodFile> currentFiles = new ArrayList<>();
    /**
     * True after a season tap and false after an episode tap.
     */
    public boolean seasonMode = false;
    /**
     * Set only in onDestroy and read by clockUpdater to stop rescheduling.
     */
    public boolean destroyed = false;
    public ArrayList<VodDatum> vodDatums = new ArrayList<>();

    public VodFile selectedFile;
    public ArrayList<VodFile> selectedEpisodes = new ArrayList<>();
    /**
     * False once a season has been opened, which makes back return to the season list instead of
     * closing the screen.
     */
    public boolean atTopLevel = true;
    /**
     * Grid position of the opened season, used as an index into PortalUtils.vodFiles to get the
     * season id for episode requests.
     */
    public int selectedSeasonIndex = 0;


    // Requests the seasons or episodes of the selected series from the portal.
    public static void loadEpisodes(SeriesDetailStalker activity, int page, String vodId, String episodeId) {
        // The portal base URL with its last path segment removed becomes the Retrofit base. For
        // example, a base ending in /portal/load.php loses load.php. String.replace removes every
        // occurrence of that segment text, not only the last one.
        try {
            // The cookie carries the URL-encoded MAC, a serial built from that MAC, the language
            // and the default timezone ID. URLEncoder turns the slash in an ID such as
            // Europe/Paris into %2F.
            String COOKIE =
                    "PHPSESSID=null;"
                            + "mac="
                            + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8")
                            + ";"
                            + "sn="
                            + PortalUtils.buildSerialNumber(PortalUtils.deviceMac)
                            + ";"
                            + "stb_lang=English"
                            + " "
                            + "language=en;timezone="
                            + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8")
                            + ";";

            String API_KEY = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
            String stalkerSession = PortalUtils.stalkerBaseUrl;
            String stalkerBaseUrl = stalkerSession.replace(Uri.parse(stalkerSession).getLastPathSegment(), "");
            StalkerApi stalkerApi = PortalUtils.buildRetrofit(stalkerBaseUrl).create(StalkerApi.class);
            // The full request URL is the untrimmed base plus PortalUtils.vodListQuery, passed to
            // the call as a dynamic URL.
            String listUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodListQuery;
            VodDatum datum = activity.selectedDatum;
            stalkerApi.getSeriesFiles(listUrl,
                    vodId,
                    episodeId,
                    datum.categoryId,
                    page,
                    datum.getId(),
                    COOKIE,
                    API_KEY,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new SeriesDetailPageCallback(activity, page, vodId, episodeId));
        } catch (Exception e) {
            // Callers show the loading dialog before calling this method, so it is dismissed here
            // when building or sending the request throws; otherwise it would stay on screen.
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All views must be bound before the header and grid code below runs.
        setContentView(R.layout.activity_movies_viva_drama_detail);

        posterView = findViewById(R.id.poster);
        dateView = findViewById(R.id.radio_date);
        dayView = findViewById(R.id.radio_day);
        timeView = findViewById(R.id.radio_time);
        ratingView = findViewById(R.id.img_rating);
        pubDateView = findViewById(R.id.img_pub_date);
        movieNameView = findViewById(R.id.movie_name_is);
        ratingBar = findViewById(R.id.rating_bar);
        yearView = findViewById(R.id.year);
        ageView = findViewById(R.id.age);
        lengthView = findViewById(R.id.length);
        genreView = findViewById(R.id.genre);
        actorsView = findViewById(R.id.actors);
        directorView = findViewById(R.id.director);
        descriptionView = findViewById(R.id.description);
        episodesGrid = findViewById(R.id.episodes_gridview);
        categoryView = findViewById(R.id.current_category);
        gridAdapter = new EpisodeAdapter();
        selectedDatum = (VodDatum) getIntent().getSerializableExtra("selectedMovieChannel");
        if (selectedDatum != null) {
            try {
                topLayout = findViewById(R.id.top_relative_layout);
                // A null screenshot path leaves the layout's background. An empty path gets the
                // settings color, and any other path is loaded from the portal host.
                if (selectedDatum.getScreenshotUri() != null) {
                    if (selectedDatum.getScreenshotUri().isEmpty()) {
                        topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
                    } else {
                        String scheme = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme();
                        String host = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                        String absoluteUri = selectedDatum.getScreenshotUri();
                        String url = scheme + "://" + host + absoluteUri;

                        // The image is requested at the override size and center-cropped. The
                        // result goes to a layout background rather than an ImageView, so a
                        // CustomTarget receives it.
                        RequestBuilder request = (RequestBuilder)
                                ((RequestBuilder) Glide.with(this)
                                        .load(url).override(3, 5))
                                        .centerCrop();
                        request.into(new CustomTarget<Drawable>() {
                            @Override
                            public final void onLoadFailed(Drawable drawable) {
                                // On failure, and also while loading (see onLoadStarted), the top
                                // layout shows the settings color.
                                View view = topLayout;
                                view.setBackgroundColor(ContextCompat.getColor(SeriesDetailStalker.this,
                                        R.color.colorSettingBackground));
                            }

                            @Override
                            public final void onLoadStarted(Drawable drawable) {
                                View view = topLayout;
                                view.setBackgroundColor(ContextCompat.getColor(SeriesDetailStalker.this,
                                        R.color.colorSettingBackground));
                            }

                            @Override
                            public final void onResourceReady(Drawable loadedImage, Transition<? super Drawable> transition) {
                                topLayout.setBackground(loadedImage);
                            }

                            @Override
                            public final void onLoadCleared(Drawable drawable) {
                            }
                        });
                    }

                }
            } catch (Exception e) {
                // Any exception while building the background request falls back to the settings
                // color.
                topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
                e.printStackTrace();
            }
            // Shown when the added date is the literal text "null". Other branches overwrite this
            // value.
            String newDate = "January 1970";
            if (selectedDatum.getAdded().equals("null")) {
                pubDateView.setText(newDate);
            } else {
                // The publish date is compared with today's date formatted as d/M/yyyy, and it is
                // parsed with that same pattern further down, so both strings must follow it.
                String pubDate = utils.getPublishDate(selectedDatum.getAdded());
                try {
                    if (!pubDate.isEmpty()) {
                        Calendar cal = Calendar.getInstance();
                        DateFormat pubDf = new SimpleDateFormat("d/M/yyyy");
                        String dateInString = pubDf.format(cal.getTime());
                        String CurrentDate = dateInString;

                        // 0 days gives "Today" and 1 gives "Yesterday". Values 2 to 7 give "Last
                        // Week". Anything else, including a negative count for a future date,
                        // gives the month name and year, e.g. a 40-day gap shows the publish
                        // month.
                        long days = utils.getDaysBetweenDates(pubDate, CurrentDate);
                        if (days == 0) {
                            newDate = "Today";
                        } else if (days == 1) {
                            newDate = "Yesterday";
                        } else if (days == 2 || days == 3 || days == 4 || days == 5 || days == 6 || days == 7) {
                            newDate = "Last Week";
                        } else {
                            try {
                                SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
                                String d1 = pubDate;
                                SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("d/M/yyyy");
                                Date date1 = dayMonthYearFormat.parse(d1);
                                Calendar cal1 = Calendar.getInstance();
                                cal1.setTime(date1);
                                newDate = monthYearFormat.format(cal1.getTime());
                            } catch (ParseException parseException) {
                                parseException.printStackTrace();
                                // If the date cannot be parsed in the month-year branch, the label
                                // becomes the literal "month".
                                newDate = "month";
                            }
                        }
                    } else {
                        // An empty publish date, or any exception, leaves the label blank.
                        newDate = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    newDate = "";
                }
                pubDateView.setText(newDate);
            }
            ratingView.setText(selectedDatum.getRatingImdb());

            // With no age on the series, the age label comes from the category text passed in the
            // intent. The match is case-sensitive: "xxx" or "adult" gives PG - 18, and any other
            // category gives PG - 13.
            if (selectedDatum.getAge().isEmpty()) {
                if (getIntent().getStringExtra("current_category").contains("xxx")
                        || getIntent().getStringExtra("current_category").contains("adult")
                        || getIntent().getStringExtra("current_category").contains("adults")) {
                    ageView.setText("PG - 18");
                } else {
                    ageView.setText("PG - 13");
                }
            } else {
                ageView.setText("PG - " + selectedDatum.getAge());
            }
            directorView.setText("Director: " + selectedDatum.getDirector());
            actorsView.setText("Cast: " + selectedDatum.getActors());
            // The season count label is built from PortalUtils.vodFiles with the " Seasons"
            // suffix, not from currentFiles.
            ViewHelpers.appendListSize(PortalUtils.vodFiles, new StringBuilder(), " Seasons", lengthView);
            yearView.setText("Release Date: " + selectedDatum.getYear());
            genreView.setText(selectedDatum.getGenresStr());
            movieNameView.setText(selectedDatum.getName());
            descriptionView.setText(selectedDatum.getDescription());
            categoryView.setText(getIntent().getStringExtra("current_category"));

            RequestManager requestManager = Glide.with(this);
            StringBuilder posterUrl = new StringBuilder();
            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, posterUrl, "://");
            String StalkerHost = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            // The poster uses the same screenshot path as the background, prefixed with the portal
            // scheme and host. The blue placeholder shows until Glide delivers the image.
            String ImagePathSecondary = selectedDatum.getScreenshotUri();
            ((RequestBuilder) requestManager.load(posterUrl.append(StalkerHost).append(ImagePathSecondary).toString())
                    .placeholder(R.drawable.placeholderblue1)).into(posterView);
        }
        // addAll copies the elements, so later clears of currentFiles leave PortalUtils.vodFiles
        // intact for the back key to restore.
        currentFiles.addAll(PortalUtils.vodFiles);
        episodesGrid.setAdapter(gridAdapter);
        episodesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // At top level, currentFiles mirrors vodFiles, which is why the same position
                    // indexes PortalUtils.vodFiles for the season id.
                    if (SeriesDetailStalker.this.currentFiles.get(position).is_season) {
                        SeriesDetailStalker.this.seasonMode = true;
                        SeriesDetailStalker.this.atTopLevel = false;
                        // The list is emptied and the season position remembered before the
                        // request, so both are in place when the request's callback runs.
                        SeriesDetailStalker.this.currentFiles.clear();
                        SeriesDetailStalker.this.selectedSeasonIndex = position;
                        PortalUtils.showLoadingDialog(SeriesDetailStalker.this);
                        loadEpisodes(SeriesDetailStalker.this, 1, PortalUtils.vodFiles.get(position).id, "0");
                        return;
                    }
                    SeriesDetailStalker.this.seasonMode = false;
                    SeriesDetailStalker.this.selectedFile = SeriesDetailStalker.this.currentFiles.get(position);
                    SeriesDetailStalker.this.selectedEpisodes.clear();
                    PortalUtils.showLoadingDialog(SeriesDetailStalker.this);
                    // An episode request pairs the remembered season's id with the tapped file's
                    // id.
                    loadEpisodes(SeriesDetailStalker.this, 1, PortalUtils.vodFiles.get(SeriesDetailStalker.this.selectedSeasonIndex).id, SeriesDetailStalker.this.selectedFile.id);
                } catch (Exception e) {
                    // Exceptions such as an index past the end of the list are logged under
                    // "click_exp" and the tap is ignored.
                    AppHelpers.logException(e, "click_exp");
                }
            }
        });
        try {
            // Empty or "N/A" ratings are skipped. Text that is not a number makes parseFloat
            // throw, and the catch leaves the bar unchanged. "7.5" sets a rating of 7.5.
            if (!selectedDatum.getRatingImdb().isEmpty()
                    && !selectedDatum.getRatingImdb().equalsIgnoreCase("N/A")
                    && selectedDatum.getRatingImdb() != null) {
                ratingBar.setRating(Float.parseFloat(selectedDatum.getRatingImdb()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Draws the clock at once, so it is not blank for the 20 seconds before clockUpdater
            // first runs.
            dateView = findViewById(R.id.radio_date);
            dayView = findViewById(R.id.radio_day);
            timeView = findViewById(R.id.radio_time);
            Calendar cal = Calendar.getInstance();   //get current date and time
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MMMM yyyy");
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
            dayView.setText(simpleDateFormat.format(cal.getTime()));
            dateView.setText(dateFormatter.format(cal.getTime()));
            timeView.setText(timeFormatter.format(cal.getTime()));
            Handler handler = new Handler();
            // This first post starts the clockUpdater chain, which then reposts itself.
            handler.postDelayed(clockUpdater, 20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // Inside a season, back restores the top-level list and scrolls to the opened season
        // instead of closing the screen.
        if (!this.atTopLevel) {
            this.atTopLevel = true;
            this.currentFiles.clear();
            this.currentFiles.addAll(PortalUtils.vodFiles);
            this.gridAdapter.notifyDataSetChanged();
            this.episodesGrid.setSelection(this.selectedSeasonIndex);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Stops clockUpdater from scheduling further runs. A run already queued still executes
        // once.
        this.destroyed = true;
        super.onDestroy();
    }

    /**
     * Reads currentFiles live on every call, so code that changes the list must call
     * notifyDataSetChanged for the grid to redraw.
     */
    public final class EpisodeAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return SeriesDetailStalker.this.currentFiles.size();
        }

        @Override
        public final Object getItem(int position) {
            return SeriesDetailStalker.this.currentFiles.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The id is the position, so ids do not follow items when currentFiles is replaced.
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs once per
            // inflated row, not once per bind.
            if (view == null) {
                holder = new ViewHolder();
                view = ViewHelpers.inflateView(parent, R.layout.episodes_grid_items2, parent, false);
                holder.episodeText = view.findViewById(R.id.episode_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.episodeText.setText(SeriesDetailStalker.this.currentFiles.get(position).name);
            return view;
        }

        /**
         * Caches the row's text view across recycling.
         */
        public final class ViewHolder {
            public TextView episodeText;
        }
    }
}
