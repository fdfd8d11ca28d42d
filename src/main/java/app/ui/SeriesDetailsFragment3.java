/*
 * Builds a Leanback details page for one series taken from the hosting activity's intent. onCreate
 * reads the series and its category, prepares the favourite and watch-later actions from two local
 * stores, and starts loading details. When the series has no season count it first sends a seasons
 * request to the Stalker portal; otherwise it calls loadDetails directly. loadDetails copies
 * fields from the API response onto the shared SeriesDatum, and the static builders then create
 * the presenter selector, the overview row and the list rows from that object. Click and selection
 * listeners open season, actor and trailer screens or toggle stored flags and then redraw the
 * overview row in place.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;

import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.ClassicSeriesDetailStalker;
import com.torrezo.client.M3uSeriesDetailsActivity;
import com.torrezo.client.Models.Cast;
import com.torrezo.client.Models.PaletteColors;
import com.torrezo.client.Models.PaletteUtils;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.TmdbTrailers;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;
import com.torrezo.client.YoutubeTrailerActivity;
import com.torrezo.client.series_season_page_formal_stalker;
import com.torrezo.client.series_season_page_stalker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiService;
import app.api.StalkerApi;
import app.cast.CastPresenter;
import app.cast.DetailsOverviewPresenter;
import app.cast.ImageCardPresenter;
import app.cast.SeriesDetailPresenter;
import app.cast.TrailerPresenter3;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.WatchLaterDatabase;
import androidx.palette.graphics.Palette;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Details screen for one series. Rows are built only after the details request in loadDetails
 * ends, whether it succeeds or fails. onGenerated(Palette) below recolours the overview from the
 * palette of the screenshot.
 */
public class SeriesDetailsFragment3 extends DetailsSupportFragment implements Palette.PaletteAsyncListener {

    public static final int DEFAULT_STATE = 0;

    // Adapter essentials
    public ArrayObjectAdapter rootAdapter;

    /**
     * Shared model for the whole page: loadDetails writes description, genres, media, credits and
     * trailers into it, the row builders and overview row read them back, and it is passed on as
     * an extra to the seasons screen.
     */
    public SeriesDatum series;

    /**
     * Created only in setupPresenters. onGenerated uses it, which works because the palette is
     * requested from setupActions, and setupActions always runs after setupPresenters.
     */
    public DetailsOverviewPresenter overviewPresenter;

    /**
     * Built in onCreate from the category title in the intent and handed to
     * DetailsOverviewPresenter in setupPresenters.
     */
    public SeriesDetailPresenter titlePresenter;

    // Overview Row essentials
    public ArrayObjectAdapter actionsAdapter;

    /**
     * Set in setupActions; refreshOverview and backdropTarget both use it, so they depend on
     * setupActions having run.
     */
    public DetailsOverviewRow overviewRow;

    /**
     * Passed to the shared-element helper in setupPresenters; the screen that opens this one must
     * use the same name for the enter transition to match.
     */
    public String transitionName = "t_for_transition";

    /**
     * Cast and crew adapters share CastPresenter; addCast fills them either from the credits JSON
     * or from the plain actor and director strings.
     */
    public ArrayObjectAdapter castAdapter = new ArrayObjectAdapter(new CastPresenter());

    public ArrayObjectAdapter crewAdapter = new ArrayObjectAdapter(new CastPresenter());

    /**
     * Holds image URL strings, and those are the String items that the selection listener in
     * onCreate turns into the page background.
     */
    public ArrayObjectAdapter mediaAdapter = new ArrayObjectAdapter(new ImageCardPresenter());

    /**
     * Built up by addCast and then added to castAdapter in a single addAll call.
     */
    public ArrayList<Cast> castList = new ArrayList<>();

    public ArrayList<Cast> crewList = new ArrayList<>();

    /**
     * Filled by addTrailers from the trailer JSON stored on series; clicking an item opens
     * YoutubeTrailerActivity with its key.
     */
    public ArrayObjectAdapter trailersAdapter = new ArrayObjectAdapter(new TrailerPresenter3());

    public ArrayList<TmdbTrailers> trailersList = new ArrayList<>();

    /**
     * Favourite state is keyed by series id together with PortalUtils.cachedVersion, both here and
     * in the click handler.
     */
    public FavSeriesDatabase favouritesRepository;

    /**
     * Action id 2. On a toggle its label is changed in place, and refreshOverview redraws the row
     * so the new label shows.
     */
    public Action favouriteAction;

    /**
     * Seasons array from the details response, kept as a JSON string. It stays empty when the
     * response has no seasons or fails, and is sent as the "seasons" extra when action 1 is
     * clicked.
     */
    public String seasonsJson = "";
    /**
     * Action id 3, handled the same way as favouriteAction but backed by the watch-later store.
     */
    public Action watchLaterAction;
    public WatchLaterDatabase watchLaterRepository;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private HomeKeyMonitor homeKeyMonitor;

    /**
     * Reads the extras, prepares both toggle actions, starts the details load and installs the
     * listeners. The seriesCategory extra must be present, because its title is read with no null
     * check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Get the series instance from intent
        series = (SeriesDatum) getActivity().getIntent().getSerializableExtra("selected_series");

        // Opened before favouriteAction is built, since that action's label depends on the stored
        // favourite state.
        favouritesRepository = new FavSeriesDatabase(getActivity());

        GenresJ seriesCategory = (GenresJ) getActivity().getIntent().getSerializableExtra("seriesCategory");

        // Get the title
        titlePresenter = new SeriesDetailPresenter(seriesCategory.title);

        watchLaterRepository = new WatchLaterDatabase(getActivity());

        // Set up the favourite action
        favouriteAction = favouritesRepository.isFavourite(series.getId(), PortalUtils.cachedVersion)
                ? new Action(2, getContext().getString(R.string.fvrted), null, getContext().getDrawable(R.drawable.fav_detail)) : new Action(2, getContext().getString(R.string.favourite), null, getContext().getDrawable(R.drawable.fav_detail));

        // Id 3 is used whichever label is chosen, so the click handler can match on the id while
        // the label shows the stored state. Membership is tested against the list of ids stored
        // for the current cached version.
        watchLaterAction = watchLaterRepository.getVodIds(PortalUtils.cachedVersion).contains(series.getId()) ? new Action(3, getContext().getString(R.string.scheduled), null, getContext().getDrawable(R.drawable.watch_later_detail)) : new Action(3, getContext().getString(R.string.watch_later), null, getContext().getDrawable(R.drawable.watch_later_detail));


        // A null season count means the series came without season data, so seasons are requested
        // from the portal first and the response goes to SeriesCallback2 together with this
        // fragment. Otherwise details are loaded at once.
        if (series.getNumberOfSeasons() == null) {
            Log.e("status", "seasons_not_loaded");

            String seriesStalkerUid = series.id;

            try {
                // The MAC and the timezone id are URL-encoded because they go into a cookie
                // string; for example, the timezone id Europe/Paris becomes Europe%2FParis.
                String userMac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");

                String serialNumber = PortalUtils.generateSerialNumber(PortalUtils.deviceMac);

                String timezone = URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");

                // Cookie fields are joined with semicolons in a fixed order: session, mac, sn,
                // language and timezone.
                String authCookie = "PHPSESSID=null;mac=" + userMac + ";sn=" + serialNumber + ";stb_lang=en;timezone=" + timezone + ";";

                String stalkerSessionHeader = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                StalkerApi service = PortalUtils.buildStalkerRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class);

                service.getSeasons(PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery, 1, seriesStalkerUid, authCookie, stalkerSessionHeader, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new SeriesCallback2(this));
            } catch (Exception e) {
                // If the seasons request cannot be made, details are loaded by series name so that
                // the page is still built.
                loadDetails(series.getName(), "");

                e.printStackTrace();

            }
        } else {
            // A non-empty TMDB id is preferred over the name. loadDetails takes the title and the
            // id (in its castId argument) separately and leaves the unused one empty.
            if (this.series.tmdb_id != null && !series.tmdb_id.toString().isEmpty()) {
                loadDetails("", series.tmdb_id.toString());
            } else {
                loadDetails(this.series.name, "");
            }
        }

        // Only String items, which are the media image URLs, change the activity background: the
        // image is loaded at 1920x1080 and faded in over one second. The cast requires the host
        // activity to be an M3uSeriesDetailsActivity.
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {

            if (item instanceof String) {

                Animation transition = new AlphaAnimation(0, 1.0f);
                transition.setInterpolator(new DecelerateInterpolator());
                transition.setDuration(1000);

                Glide.with(getActivity()).load(item).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(1920, 1080).placeholder(R.drawable.back_placeholder1).error(R.drawable.back_placeholder1).into(((M3uSeriesDetailsActivity) getActivity()).backgroundImage);

                ((M3uSeriesDetailsActivity) getActivity()).backgroundImage.setAnimation(transition);

            }


        });

        // Dispatches on item type. Action ids 1 to 3 come from setupActions, a Cast opens the
        // actor page, and a TmdbTrailers opens the trailer player with its key.
        setOnItemViewClickedListener((OnItemViewClickedListener) (itemViewHolder, item, rowViewHolder, row) -> {

            if (item instanceof Action) {

                Action action = (Action) item;

                if (action.getId() == 1) {

                    // The seasons screen opens only while a network is active;
                    // getActiveNetworkInfo returns null when there is no network, and that counts
                    // as disconnected.
                    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                    if (isConnected) {

                        Intent intent;

                        // The selected_style extra picks the season screen and is compared without
                        // regard to case; any other value opens series_season_page_stalker. The
                        // extra must be non-null, because equalsIgnoreCase is called on it.
                        if (getActivity().getIntent().getStringExtra("selected_style").equalsIgnoreCase("classic")) {
                            intent = new Intent(this.getActivity(), ClassicSeriesDetailStalker.class);
                        } else if (getActivity().getIntent().getStringExtra("selected_style").equalsIgnoreCase("formal")) {
                            intent = new Intent(this.getActivity(), series_season_page_formal_stalker.class);
                        } else if (getActivity().getIntent().getStringExtra("selected_style").equalsIgnoreCase("normal")) {
                            intent = new Intent(this.getActivity(), SeriesNormalDetailsStalker.class);
                        } else {
                            intent = new Intent(this.getActivity(), series_season_page_stalker.class);
                        }
                        // The forwarded extras include seasonsJson, which is an empty string when
                        // the details response gave no seasons.
                        intent.putExtra("series_name", series.getName());
                        intent.putExtra("seriesCategory", getActivity().getIntent().getSerializableExtra("seriesCategory"));
                        intent.putExtra("selected_series", series);
                        intent.putExtra("series_data", getActivity().getIntent().getSerializableExtra("series_data"));
                        intent.putExtra("seasons", seasonsJson);

                        this.startActivity(intent);
                    } else {
                        Toast.makeText(this.getActivity(), "Make Sure Your Device has Stable Internet Connection..", Toast.LENGTH_SHORT).show();
                    }

                } else if (action.getId() == 2) {

                    try {

                        // State is read from storage again on every click instead of from the
                        // label, so each click flips whatever is actually stored.
                        if (favouritesRepository.isFavourite(series.getId(), PortalUtils.cachedVersion)) {
                            favouritesRepository.removeSeries(series, PortalUtils.cachedVersion);

                            favouriteAction.setLabel1("Favorite");
                        } else {
                            favouritesRepository.insertSeries(series, PortalUtils.cachedVersion);

                            favouriteAction.setLabel1("Favorited");
                        }
                        // Redraws the overview row so the changed action label appears.
                        refreshOverview();

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                } else if (action.getId() == 3) {

                    try {

                        // Uses the same id-list check that onCreate used to choose the initial
                        // label.
                        if (watchLaterRepository.getVodIds(PortalUtils.cachedVersion).contains(series.getId())) {
                            watchLaterRepository.removeSeries(series, PortalUtils.cachedVersion);

                            watchLaterAction.setLabel1("Watch Later");
                        } else {
                            watchLaterRepository.insertSeries(series, PortalUtils.cachedVersion);

                            watchLaterAction.setLabel1("Scheduled");
                        }

                        refreshOverview();

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }


            } else if (item instanceof Cast) {

                Cast cast = (Cast) item;

                // The Cast object itself is passed as the selectedCast extra.
                Intent intent = new Intent(this.getActivity(), ActorDetailsPage.class);
                intent.putExtra("selectedCast", cast);
                startActivity(intent);


            } else if (item instanceof TmdbTrailers) {

                TmdbTrailers tmdbTrailer = (TmdbTrailers) item;
                Intent intent = new Intent(this.getActivity(), YoutubeTrailerActivity.class);
                // The key is the same value addTrailers uses to build the YouTube thumbnail URL.
                intent.putExtra("trailer_id", tmdbTrailer.getKey());
                startActivity(intent);

            }
        });

        // Create a monitor for home key manager
        homeKeyMonitor = new HomeKeyMonitor(this.getActivity());
        // Set a listener
        homeKeyMonitor.setListener(new RestartAppListenerA(this));
        // Register to start listening
        homeKeyMonitor.register();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Balances the register call at the end of onCreate.
        homeKeyMonitor.unregister();
    }


    /**
     * Glide target used by setupActions. The loaded screenshot becomes the overview row's image,
     * not the page background, which is loaded separately in loadDetails.
     */
    public SimpleTarget<Drawable> backdropTarget = new SimpleTarget<Drawable>() {


        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

            overviewRow.setImageDrawable((Drawable) resource);

        }
    };


    /**
     * Shows a loading dialog and requests details for the series. On success, on failure and on a
     * parse exception the same five setup steps run, so the page is always built (unless the user
     * left it before the answer: then nothing is built). setupPresenters
     * must come first because it creates rootAdapter, which the others add to. The row order is
     * then overview, Trailers, Directors, Cast, Media.
     */
    public final void loadDetails(String title, String castId) {

        // The dialog is dismissed at the start of both callbacks.
        PortalUtils.showLoadingDialog(this.getActivity());

        ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class);
        // The first argument asks for TV details. onCreate normally fills only one of title and
        // castId.
        Call<String> apiCall = apiService.getTmdbDetails("tv", title, castId);
        apiCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // show series data on ui
                try {

                    // Dismissed before the isAdded check, so the dialog closes even when the
                    // fragment is already gone.
                    PortalUtils.dismissLoadingDialog();
                    // Returning early when the fragment is detached keeps getActivity() and
                    // getContext() from being used in the steps below, and no rows are built.
                    if (!isAdded()) return;

                    if (response.isSuccessful()) {
                        if (response.body() != null) {


                            JSONObject responseDetails = new JSONObject(response.body());

                            Log.d("TMDB_DE", "onResponse: " + responseDetails);

                            // "details" is required: if it is missing, getJSONObject throws, and
                            // the catch below still builds the page from what series already
                            // holds.
                            JSONObject details = responseDetails.getJSONObject("details");

                            // Only fills in a missing id; an id the series already has is never
                            // overwritten.
                            if (series.tmdb_id == null) {

                                if (responseDetails.has("selected_array")) {
                                    JSONObject selectedObj = responseDetails.getJSONObject("selected_array");
                                    if (selectedObj.has("id")) {
                                        series.tmdb_id = String.valueOf(selectedObj.getInt("id"));
                                    }
                                }
                            }
                            if (details.has("seasons")) {
                                JSONArray seasonsArray = details.getJSONArray("seasons");
                                seasonsJson = seasonsArray.toString();
                            }
                            // An empty overview keeps the existing description.
                            if (details.has("overview") && !details.getString("overview").isEmpty()) {
                                series.setDescription(details.getString("overview"));
                            }
                            if (details.has("networks") && !details.get("networks").equals("[]")) {
                                JSONArray networksArray = details.getJSONArray("networks");
                                series.setNetworks(networksArray.toString());
                            }

                            // Genre names are joined by List.toString with the brackets stripped;
                            // for example, [Drama, Crime] becomes "Drama, Crime".
                            if (details.has("genres")) {
                                ArrayList<String> genres = new ArrayList<>();

                                JSONArray genreArray = details.getJSONArray("genres");

                                for (int i = 0; i < genreArray.length(); i++) {

                                    JSONObject genreObj = genreArray.getJSONObject(i);
                                    genres.add(genreObj.getString("name"));

                                }

                                series.setGenresStr(String.valueOf(genres).replace("[", "").replace("]", ""));
                            }

                            // The whole images object is stored for addMedia. The first logo, if
                            // its file_path is non-empty, becomes the logo URL.
                            if (details.has("images")) {

                                series.setMediaJson(details.getJSONObject("images").toString());

                                if (details.getJSONObject("images").has("logos")) {

                                    JSONArray logosArray = details.getJSONObject("images").getJSONArray("logos");

                                    if (logosArray.length() > 0) {

                                        JSONObject logoObj = logosArray.getJSONObject(0);

                                        if (logoObj.has("file_path") && !logoObj.getString("file_path").isEmpty()) {

                                            series.setLogoUrl(PortalUtils.tmdbImageBaseUrl + logoObj.getString("file_path"));

                                        }

                                    }

                                }

                            }

                            // Stored as a string for addCast to parse later.
                            if (details.has("credits")) {

                                series.setCreditsJson(details.getJSONObject("credits").toString());

                            }

                            // Replaces the backdrop list with a single-element list. addMedia uses
                            // it only when no images JSON was stored.
                            if (details.has("backdrop_path")) {

                                ArrayList<String> mediaList = new ArrayList<>();
                                mediaList.add(0, PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path"));
                                series.setBackdrop_path(mediaList);

                            }

                            // Only a non-empty results array is stored, so otherwise addTrailers
                            // adds no row. A videos object without results makes getJSONArray
                            // throw, which sends control to the catch.
                            if (details.has("videos")) {

                                JSONArray videoArray = details.getJSONObject("videos").getJSONArray("results");

                                if (videoArray.length() > 0) {

                                    series.setYoutube_trailer(videoArray.toString());

                                }

                            }

                            // Background priority is the backdrop, then the screenshot, then the
                            // placeholder resource. This runs only for a successful response with
                            // a body.
                            if (series != null && series.getBackdrop_path() != null && !series.getBackdrop_path().isEmpty()) {

                                Glide.with(getActivity()).load((String) series.getBackdrop_path().get(0)).error(R.drawable.back_placeholder1).into(((M3uSeriesDetailsActivity) getActivity()).backgroundImage);

                            } else if (series != null && series.getScreenshotUri() != null && !series.getScreenshotUri().isEmpty()) {

                                Glide.with(getActivity()).load(series.getScreenshotUri()).fitCenter().error(R.drawable.back_placeholder1).into(((M3uSeriesDetailsActivity) getActivity()).backgroundImage);

                            } else {

                                ((M3uSeriesDetailsActivity) getActivity()).backgroundImage.setImageResource(R.drawable.back_placeholder1);

                            }

                        }

                    }

                    // Setup everything
                    setupPresenters(SeriesDetailsFragment3.this);
                    setupActions(SeriesDetailsFragment3.this);
                    addTrailers(SeriesDetailsFragment3.this);
                    addCast(SeriesDetailsFragment3.this);
                    addMedia(SeriesDetailsFragment3.this);


                } catch (Exception e) {

                    // A parse error partway through keeps the fields already copied onto series,
                    // and the same setup then builds the page from them.
                    e.printStackTrace();

                    // Setup everything
                    setupPresenters(SeriesDetailsFragment3.this);
                    setupActions(SeriesDetailsFragment3.this);
                    addTrailers(SeriesDetailsFragment3.this);
                    addCast(SeriesDetailsFragment3.this);
                    addMedia(SeriesDetailsFragment3.this);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                PortalUtils.dismissLoadingDialog();
                // With no response at all, the rows come only from the data the series already
                // carried.
                if (!isAdded()) return;

                // Setup everything
                setupPresenters(SeriesDetailsFragment3.this);
                setupActions(SeriesDetailsFragment3.this);
                addTrailers(SeriesDetailsFragment3.this);
                addCast(SeriesDetailsFragment3.this);
                addMedia(SeriesDetailsFragment3.this);

            }
        });

    }


    public static void addTrailers(SeriesDetailsFragment3 fragment) {

        if (fragment.series.getYoutube_trailer() != null && !fragment.series.getYoutube_trailer().isEmpty()) {

            try {
                fragment.rootAdapter.add(new ListRow(new HeaderItem(0, "Trailers"), fragment.trailersAdapter));

                JSONArray videoArray = new JSONArray(fragment.series.getYoutube_trailer());

                for (int i = 0; i < videoArray.length(); i++) {
                    fragment.trailersList.add(new TmdbTrailers(videoArray.getJSONObject(i).getString("key"), "https://i.ytimg.com/vi/" + videoArray.getJSONObject(i).getString("key") + "/hqdefault.jpg"));
                }

                // All parsed trailers are inserted together at index 0, after the loop finishes.
                fragment.trailersAdapter.addAll(0, fragment.trailersList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Resets the row item and notifies its position so the presenter rebinds the title,
     * description and actions. Requires setupPresenters and setupActions to have run.
     */
    public final void refreshOverview() {

        overviewRow.setItem(this.series);

        int pos = rootAdapter.indexOf(overviewRow);
        rootAdapter.notifyArrayItemRangeChanged(pos, 1);

    }


    /**
     * Always adds the Directors row and then the Cast row, even if they stay empty, and then fills
     * them. Without credits JSON neither fallback runs and both rows stay empty. An exception
     * while parsing ends the method through the outer catch, so no more items reach either
     * adapter.
     */
    public static void addCast(SeriesDetailsFragment3 fragment) {

        try {

            fragment.rootAdapter.add(new ListRow(new HeaderItem(0, "Directors"), fragment.crewAdapter));

            fragment.rootAdapter.add(new ListRow(new HeaderItem(0, "Cast"), fragment.castAdapter));

            if (fragment.series.getCreditsJson() != null) {

                JSONObject credits = new JSONObject(fragment.series.getCreditsJson());

                if (credits.has("cast")) {

                    JSONArray castArray = credits.getJSONArray("cast");

                    if (castArray.length() > 0) {

                        for (int i = 0; i < castArray.length(); i++) {
                            // name, profile_path and known_for_department are read with getString,
                            // which throws if the key is missing. cast_id becomes its number as a
                            // string, or an empty string when absent.
                            fragment.castList.add(new Cast(castArray.getJSONObject(i).getString("name"), PortalUtils.tmdbImageBaseUrl + castArray.getJSONObject(i).getString("profile_path"), castArray.getJSONObject(i).getString("known_for_department"), String.valueOf(castArray.getJSONObject(i).has("cast_id") ? castArray.getJSONObject(i).getInt("cast_id") : "")));
                        }

                        fragment.castAdapter.addAll(0, fragment.castList);
                    } else if (fragment.series.getActors() != null && !fragment.series.getActors().isEmpty()) {

                        // Names are split on commas exactly as given, so "A, B" yields "A" and "
                        // B" with the space kept. Each becomes an Actor with no image and no id.
                        String[] actors = fragment.series.getActors().split(",");

                        if (actors != null && actors.length > 0) {

                            for (String data : actors) {
                                fragment.castList.add(new Cast(data, null, "Actor", null));
                            }
                            fragment.castAdapter.addAll(0, fragment.castList);
                        }

                    }

                } else if (fragment.series.getActors() != null && !fragment.series.getActors().isEmpty()) {

                    String[] actors = fragment.series.getActors().split(",");

                    if (actors != null && actors.length > 0) {

                        for (String data : actors) {
                            fragment.castList.add(new Cast(data, null, "Actor", null));
                        }
                        fragment.castAdapter.addAll(0, fragment.castList);
                    }

                }


                if (credits.has("crew")) {

                    JSONArray crewArray = credits.getJSONArray("crew");

                    if (crewArray.length() > 0) {

                        for (int i = 0; i < crewArray.length(); i++) {
                            // Every crew field is optional, defaulting to N/A, no image, Director
                            // and no id. PortalUtils.removeDuplicateCasts filters the list before
                            // it is shown.
                            fragment.crewList.add(new Cast(crewArray.getJSONObject(i).has("name") ? crewArray.getJSONObject(i).getString("name") : "N/A", crewArray.getJSONObject(i).has("profile_path") ? PortalUtils.tmdbImageBaseUrl + crewArray.getJSONObject(i).getString("profile_path") : null, crewArray.getJSONObject(i).has("known_for_department") ? crewArray.getJSONObject(i).getString("known_for_department") : "Director", crewArray.getJSONObject(i).has("cast_id") ? String.valueOf(crewArray.getJSONObject(i).getInt("cast_id")) : null));
                        }

                        fragment.crewAdapter.addAll(0, PortalUtils.removeDuplicateCasts(fragment.crewList));

                    } else if (fragment.series.getDirector() == null || fragment.series.getDirector().isEmpty()) {
                        // This return only skips the director fallback; both rows have already
                        // been added.
                        return;
                    } else {

                        fragment.crewList.add(new Cast(fragment.series.getDirector(), null, "Director", null));
                        fragment.crewAdapter.addAll(0, fragment.crewList);

                    }

                } else if (fragment.series.getDirector() == null || fragment.series.getDirector().isEmpty()) {
                    return;
                } else {

                    fragment.crewList.add(new Cast(fragment.series.getDirector(), null, "Director", null));
                    fragment.crewAdapter.addAll(0, fragment.crewList);

                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Adds the Media row and then fills it from the images JSON with every backdrop after the
     * first; for example, three backdrops give two items. With one backdrop or none the row stays
     * empty. Without images JSON, the backdrop_path list is used instead.
     */
    public static void addMedia(SeriesDetailsFragment3 fragment) {
        try {

            fragment.rootAdapter.add(new ListRow(new HeaderItem(0, "Media"), fragment.mediaAdapter));

            if (fragment.series.getMediaJson() != null) {

                JSONObject mediaJson = new JSONObject(fragment.series.getMediaJson());

                if (mediaJson.has("backdrops")) {

                    JSONArray mediaArray = mediaJson.getJSONArray("backdrops");

                    if (mediaArray.length() > 1) {

                        ArrayList<String> mediaList = new ArrayList<>();

                        for (int i = 1; i < mediaArray.length(); i++) {

                            mediaList.add(PortalUtils.tmdbImageBaseUrl + mediaArray.getJSONObject(i).getString("file_path"));

                        }

                        fragment.mediaAdapter.addAll(0, mediaList);
                    } else {
                        return;
                    }

                } else {
                    return;
                }

            } else {
                if (fragment.series.getBackdrop_path() != null && fragment.series.getBackdrop_path().size() > 0) {

                    fragment.mediaAdapter.addAll(0, fragment.series.getBackdrop_path());

                }
            }


        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Creates a fresh rootAdapter and installs it, so every later builder adds to this adapter and
     * any earlier rows are dropped.
     */
    public static void setupPresenters(SeriesDetailsFragment3 fragment) {

        // Set details overview presenter
        fragment.overviewPresenter = new DetailsOverviewPresenter(fragment.titlePresenter, new DetailsOverviewLogoPresenter());
        FullWidthDetailsOverviewSharedElementHelper helper = new FullWidthDetailsOverviewSharedElementHelper();
        helper.setSharedElementEnterTransition(fragment.getActivity(), fragment.transitionName);
        fragment.overviewPresenter.setListener(helper);
        // Keeps the overview row out of the fragment's entrance transition.
        fragment.overviewPresenter.setParticipatingEntranceTransition(false);

        // Set rows presenter selector
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();

        presenterSelector.addClassPresenter(DetailsOverviewRow.class, fragment.overviewPresenter);
        // The argument is Leanback's focus zoom factor for the list rows.
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter(2));

        // Set row adapter
        fragment.rootAdapter = new ArrayObjectAdapter(presenterSelector);
        fragment.setAdapter(fragment.rootAdapter);

    }

    /**
     * Buttons appear in this order: Seasons (id 1), favourite (id 2), watch later (id 3). The
     * overview row is added right after setupPresenters, so it is first in rootAdapter, above
     * every list row.
     */
    public static void setupActions(SeriesDetailsFragment3 fragment) {

        // Set action adapter
        fragment.actionsAdapter = new ArrayObjectAdapter();
        fragment.actionsAdapter.add(new Action(1, fragment.getContext().getString(R.string.seasons), null, fragment.getContext().getDrawable(R.drawable.season_detail)));
        fragment.actionsAdapter.add(fragment.favouriteAction);
        fragment.actionsAdapter.add(fragment.watchLaterAction);

        // Set overview
        fragment.overviewRow = new DetailsOverviewRow(fragment.series);
        fragment.overviewRow.setActionsAdapter(fragment.actionsAdapter);
        fragment.rootAdapter.add(fragment.overviewRow);

        // Load the screenshot into the overview row
        String uri = fragment.series.getScreenshotUri();
        Log.e("is_url_null", String.valueOf(uri != null));

        // The screenshot is loaded without disk caching. PaletteImageCallback2 gets this fragment
        // as the Glide listener, and the image is delivered to backdropTarget.
        Glide.with(fragment.getActivity()).load(uri).placeholder(R.drawable.placeholderblue1).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new PaletteImageCallback2(fragment)).into(fragment.backdropTarget);

    }


    /**
     * The actions strip takes the palette's status-bar colour while the background stays a fixed
     * dark grey. The colours are also stored on series before the overview row is rebound.
     */
    @Override
    public final void onGenerated(Palette palette) {

        PaletteColors paletteColors = PaletteUtils.getPaletteColors(palette);
        overviewPresenter.setActionsBackgroundColor(paletteColors.getStatusBarColor());
        overviewPresenter.setBackgroundColor(getContext().getColor(R.color.colorDarkGreyMovie));

        if (series != null) {
            series.setPaletteColors(paletteColors);
        }

        refreshOverview();

    }


}
