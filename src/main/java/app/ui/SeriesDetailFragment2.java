/*
 * Shows a details screen for one series passed in the host activity's intent. It has an overview
 * row with three actions, then trailer, director, cast and media rows. onCreate reads the stored
 * favorite and watch-later state to label the actions, then either requests portal episode info or
 * fetches TMDB details, which fill the series object before the static setup methods build the
 * rows. The setup methods share the fragment's adapters and lists, and setupDetailsPresenter must
 * run first because it creates the rowsAdapter the others append to. Clicks on actions open season
 * screens or toggle stored state, and clicks on cast or trailer items open their own screens.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.ClassicSeriesDetail;
import com.torrezo.client.M3uSeriesDetailsActivity;
import com.torrezo.client.Models.Cast;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.PaletteColors;
import com.torrezo.client.Models.PaletteUtils;
import com.torrezo.client.Models.TmdbTrailers;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;
import com.torrezo.client.YoutubeTrailerActivity;
import com.torrezo.client.series_season_activity;
import com.torrezo.client.series_season_formal_activity;
import app.api.ApiService;
import app.cast.CastPresenter;
import app.cast.DetailsOverviewPresenter;
import app.cast.ImageCardPresenter;
import app.cast.SeriesDetailPresenter;
import app.cast.TrailerPresenter3;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.WatchLaterDatabase;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.palette.graphics.Palette;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.request.transition.Transition;

/**
 * Implements the palette listener so onGenerated can color the overview from a generated palette.
 */
public class SeriesDetailFragment2 extends DetailsSupportFragment implements Palette.PaletteAsyncListener {
    public SeriesChannels series;
    public DetailsOverviewRow overviewRow;
    public ArrayObjectAdapter rowsAdapter, actionsAdapter;
    /**
     * Glide target that puts the loaded cover into the overview row. It dereferences overviewRow,
     * so a load may start only after the row exists; setupOverviewRow assigns the row before it
     * starts this load.
     */
    public SimpleTarget<Drawable> coverTarget = new SimpleTarget<Drawable>() {

        @Override
        public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            overviewRow.setImageDrawable(resource);
        }
    };
    public DetailsOverviewPresenter overviewPresenter;
    public Action favoriteAction, watchLaterAction;
    public FavSeriesDatabase favoritesManager;
    public WatchLaterDatabase watchLaterManager;
    /**
     * Forwarded to the premium and formal season screens.
     */
    public String seriesInfoJson;
    /**
     * Starts empty so the "seasons" extra sent to the season screens is never null when TMDB
     * details lack seasons or never arrive.
     */
    public String seasonsJson = "";
    /**
     * Name handed to the shared element helper for the overview's enter transition.
     */
    public String TRANSITION_NAME = "t_for_transition";
    public static final int INITIAL_ID = 0;
    /**
     * The four row adapters are built with the fragment, so the setup methods only append to them.
     * The lists below collect parsed items before each list is added to its adapter in one batch.
     */
    public ArrayObjectAdapter castAdapter= new ArrayObjectAdapter(new CastPresenter());
    public ArrayObjectAdapter directorsAdapter= new ArrayObjectAdapter(new CastPresenter());
    public ArrayObjectAdapter mediaAdapter= new ArrayObjectAdapter(new ImageCardPresenter());
    public ArrayObjectAdapter trailersAdapter= new ArrayObjectAdapter(new TrailerPresenter3());
    public ArrayList<TmdbTrailers> trailers= new ArrayList<>();
    public ArrayList<Cast> castList= new ArrayList<>();
    public ArrayList<Cast> crewList= new ArrayList<>();
    private HomeKeyMonitor monitor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The series comes from the host activity's intent, and every later step reads it, so this
        // extra must be present.
        series = (SeriesChannels) getActivity().getIntent().getSerializableExtra("selected_series");
        favoritesManager = new FavSeriesDatabase(getActivity());
        watchLaterManager = new WatchLaterDatabase(getActivity());

        // Stored state is checked here, before any rows exist, so the favorite action starts with
        // the right label. Id 2 is what the click listener matches.
        if (favoritesManager.containsSeries(String.valueOf(series.getSeriesId()),PortalUtils.portalUserId)) {
            favoriteAction =new Action(2L, getContext().getString(R.string.fvrted), null,
                    getContext().getDrawable(R.drawable.fav_detail));
        } else {
            favoriteAction =new Action(2L, getContext().getString(R.string.favourite), null,
                    getContext().getDrawable(R.drawable.fav_detail));
        }

        // Same for watch later, with id 3. Membership is tested as the series id in string form
        // among the ids stored for the current portal user.
        if (watchLaterManager.getVodIds(PortalUtils.portalUserId).contains(String.valueOf(series.getSeriesId()))) {
            watchLaterAction =new Action(3L, getContext().getString(R.string.scheduled), null,
                    getContext().getDrawable(R.drawable.watch_later_detail));
        } else {
            watchLaterAction =new Action(3L, getContext().getString(R.string.watch_later), null,
                    getContext().getDrawable(R.drawable.watch_later_detail));
        }

        // With no season count, portal episode info is requested and handled by
        // EpisodeInfoCallback. Otherwise TMDB details load now: by TMDB id when one is known, by
        // name otherwise, with the other argument left empty.
        if (series.getNumberOfSeasons() == null) {
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getEpisodeInfo(PortalUtils.portalUserId, PortalUtils.selectedMenuItem, String.valueOf(series.getSeriesId()))
                    .enqueue(new EpisodeInfoCallback(this));
        }else {
            if (series.getTmdbId() != null && !series.getTmdbId().isEmpty()) {
                loadDetailsFromTmdb("", series.getTmdbId());
            } else {
                loadDetailsFromTmdb(series.getName(), "");
            }
        }

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                           RowPresenter.ViewHolder rowViewHolder, Row row) {
                // a selected image URL fades in as the activity background
                if (item instanceof String) {
                    // Alpha runs from 0 to 1 over 1000 ms, slowing toward the end. The animation
                    // is set on the background view after the image load is started.
                    final Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setInterpolator(new DecelerateInterpolator());
                    anim.setDuration(1000);
                    // The image is decoded at 1920x1080 and its decoded resource kept in the disk
                    // cache. The same placeholder stands in while loading and on error.
                    Glide.with(getActivity())
                            .load(item)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .override(1920, 1080)
                            .placeholder(R.drawable.back_placeholder1)
                            .error(R.drawable.back_placeholder1)
                            .into(((M3uSeriesDetailsActivity) getActivity()).backgroundImage);
                    ((M3uSeriesDetailsActivity) getActivity()).backgroundImage.setAnimation(anim);
                }
            }
        });


        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                if (item instanceof Action) {
                    // Id 1 is the Seasons action built in setupOverviewRow. Connectivity is
                    // checked first: a null active network counts as offline and only shows a
                    // toast.
                    if (((Action)item).getId() == 1) {
                        ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                        if (isConnected) {
                            // The "selected_style" extra picks the season screen. Premium and
                            // formal get the series info json and "selected_category". Classic and
                            // normal instead get "selectedCategory" and this intent's
                            // "season_info" extra. All four pass the TMDB seasons string, and any
                            // other style opens nothing.
                            if (getActivity().getIntent().getStringExtra("selected_style").equalsIgnoreCase("premium")){
                                Intent intent = new Intent(getActivity(), series_season_activity.class);
                                intent.putExtra("selected_category", getActivity().getIntent().getStringExtra("selected_category"));
                                intent.putExtra("selected_series", series);
                                intent.putExtra("series_info_json", seriesInfoJson);
                                intent.putExtra("seasons", seasonsJson);
                                startActivity(intent);

                                Log.d("CAT_2", "onItemClicked: "+ getActivity().getIntent().getStringExtra("selected_category"));
                            }else if (getActivity().getIntent().getStringExtra("selected_style").equalsIgnoreCase("formal")){
                                Intent intent = new Intent(getActivity(), series_season_formal_activity.class);
                                intent.putExtra("selected_category", getActivity().getIntent().getStringExtra("selected_category"));
                                intent.putExtra("selected_series", series);
                                intent.putExtra("series_info_json", seriesInfoJson);
                                intent.putExtra("seasons", seasonsJson);
                                startActivity(intent);

                                Log.d("CAT_2", "onItemClicked: "+ getActivity().getIntent().getStringExtra("selected_category"));
                            }else if (getActivity().getIntent().getStringExtra("selected_style").equalsIgnoreCase("classic")){
                                Intent intent = new Intent(getActivity(), ClassicSeriesDetail.class);
                                intent.putExtra("selectedCategory", getActivity().getIntent().getStringExtra("selectedCategory"));
                                intent.putExtra("selected_series", series);
                                intent.putExtra("season_info", getActivity().getIntent().getSerializableExtra("season_info"));
                                intent.putExtra("seasons", seasonsJson);
                                startActivity(intent);

                                Log.d("CAT_2", "onItemClicked: "+ getActivity().getIntent().getStringExtra("selected_category"));
                            }else if (getActivity().getIntent().getStringExtra("selected_style").equalsIgnoreCase("normal")){
                                Intent intent = new Intent(getActivity(), SeriesNormalDetailsM3u.class);
                                intent.putExtra("selectedCategory", getActivity().getIntent().getStringExtra("selectedCategory"));
                                intent.putExtra("selected_series", series);
                                intent.putExtra("season_info", getActivity().getIntent().getSerializableExtra("season_info"));
                                intent.putExtra("seasons", seasonsJson);
                                startActivity(intent);

                                Log.d("CAT_2", "onItemClicked: "+ getActivity().getIntent().getStringExtra("selected_category"));
                            }
                        }else {
                            Toast.makeText(getActivity(), "Make Sure Your Device has Stable Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                    } else if (((Action)item).getId() == 2) {
                        try {
                            // State is read again from storage at click time, so the toggle
                            // follows what is stored rather than the label. The action is the same
                            // object held in actionsAdapter, so setting its label and then calling
                            // refreshRows rebinds the overview with the new text.
                            if (favoritesManager.containsSeries(String.valueOf(series.getSeriesId()),PortalUtils.portalUserId)) {
                                favoritesManager.deleteSeriesChannel(series,PortalUtils.portalUserId);
                                favoriteAction.setLabel1("Favorite");
                            } else {
                                favoritesManager.insertSeriesChannel(series,PortalUtils.portalUserId);
                                favoriteAction.setLabel1("Favorited");
                            }
                            refreshRows();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if (((Action)item).getId() == 3) {
                        try {
                            // Same toggle for watch later, matching the series id as a string
                            // among the user's stored ids.
                            if (watchLaterManager.getVodIds(PortalUtils.portalUserId).contains(String.valueOf(series.getSeriesId()))) {
                                watchLaterManager.removeChannel(series,PortalUtils.portalUserId);
                                watchLaterAction.setLabel1("Watch Later");
                            } else {
                                watchLaterManager.insertChannel(series,PortalUtils.portalUserId);
                                watchLaterAction.setLabel1("Scheduled");
                            }
                            refreshRows();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else if (item instanceof Cast){
                    // Cast items fill both the Directors and the Cast rows, so a click in either
                    // row opens the actor page with the selected item.
                    Cast cast= (Cast) item;
                    Intent intent = new Intent(getActivity(), ActorDetailsPage.class);
                    intent.putExtra("selectedCast", cast);
                    startActivity(intent);
                }else if (item instanceof TmdbTrailers){
                    TmdbTrailers trailr= (TmdbTrailers) item;
                    Intent intent = new Intent(getActivity(), YoutubeTrailerActivity.class);
                    // Only the YouTube key is passed on to the trailer screen.
                    intent.putExtra("trailer_id", trailr.getKey());
                    startActivity(intent);
                }
            }
        });

        // Registered here and unregistered in onDestroy, so each create and destroy pair adds and
        // then removes one listener.
        monitor = new HomeKeyMonitor(getActivity());
        monitor.setListener(new HomeKeyHandler(this));
        monitor.register();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        monitor.unregister();
    }

    /**
     * Shows the loading dialog and dismisses it on every path. Success, a parse exception and a
     * network failure all build the rows in the same order: presenter, overview, trailers, cast,
     * media. So the screen is always filled from whatever data the series holds at that point,
     * unless the user left it before the answer: then nothing is built.
     */
    public final void loadDetailsFromTmdb(String name, String id) {
        PortalUtils.showLoadingDialog(getActivity());
        // The request always uses type "tv". When called from onCreate, exactly one of name and id
        // is non-empty.
        PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).getTmdbDetails("tv", name, id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                try {
                    PortalUtils.dismissLoadingDialog();
                    // The dialog is dismissed before this check so it does not stay up after the
                    // fragment has been detached.
                    if (!isAdded()) return;
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject jo = new JSONObject(response.body());
                        Log.d("TMDB_DE", "onResponse: " + jo);
                        // The "details" object is required. If it is absent, getJSONObject throws
                        // and the catch builds the rows from the series as it stands.
                        JSONObject jsonObject = jo.getJSONObject("details");
                        // When loading by name, the response's chosen match supplies the TMDB id.
                        // It is stored only if the series had none.
                        if (series.getTmdbId() == null && jo.has("selected_array")) {
                            JSONObject selected_array = jo.getJSONObject("selected_array");
                            if (selected_array.has("id")) {
                                series.setTmdbId(String.valueOf(selected_array.getInt("id")));
                            }
                        }

                        if (jsonObject.has("seasons")) {
                            // Kept as raw JSON text and forwarded to the season screens.
                            seasonsJson = jsonObject.getJSONArray("seasons").toString();
                        }

                        // An empty overview keeps the existing plot.
                        if (jsonObject.has("overview") && !jsonObject.getString("overview").isEmpty()) {
                            series.setPlot(jsonObject.getString("overview"));
                        }


                        if (jsonObject.has("networks") && !jsonObject.get("networks").equals("[]")) {
                            series.setNetworks(jsonObject.getJSONArray("networks").toString());
                        }


                        // Genre names are joined through the list's string form with the brackets
                        // removed. For example, Drama and Crime give "[Drama, Crime]" and then
                        // "Drama, Crime".
                        if (jsonObject.has("genres")) {
                            ArrayList<String> genres = new ArrayList<>();
                            JSONArray genre = jsonObject.getJSONArray("genres");
                            for (int i = 0; i < genre.length(); i++) {
                                genres.add(genre.getJSONObject(i).getString("name"));
                            }
                            series.setGenre(String.valueOf(genres).replace("[", "").replace("]", ""));
                        }
                        if (jsonObject.has("images")) {
                            // The whole images object is stored for setupMediaRow. Only the first
                            // logo supplies the logo url, prefixed with the image base url.
                            series.setMedia(jsonObject.getJSONObject("images").toString());
                            if (jsonObject.getJSONObject("images").has("logos") && jsonObject.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                JSONObject logo = jsonObject.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                if (logo.has("file_path") && !logo.getString("file_path").isEmpty()) {
                                    series.setLogoUrl(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"));
                                }
                            }

                        }

                        if (jsonObject.has("credits")) {
                            series.setCredits(jsonObject.getJSONObject("credits").toString());
                        }

                        if (jsonObject.has("backdrop_path")) {
                            ArrayList<String> backdrop_path = new ArrayList<>();
                            // Stored as a one-item list holding the full image url. setupMediaRow
                            // shows this list only when no images object was stored.
                            backdrop_path.add(0, PortalUtils.tmdbImageBaseUrl + jsonObject.getString("backdrop_path"));
                            series.setBackdrop_path(backdrop_path);
                        }

                        if (jsonObject.has("videos")) {
                            // Trailer results are stored only when non-empty, so setupTrailersRow
                            // skips the row when none came back.
                            JSONArray trailers = jsonObject.getJSONObject("videos").getJSONArray("results");
                            if (trailers.length() > 0) {
                                series.setYoutube_trailer(trailers.toString());
                            }
                        }
                        // The background prefers the first backdrop, then the cover scaled with
                        // fitCenter, then the placeholder image.
                        if (series != null && series.getBackdrop_path() != null && !series.getBackdrop_path().isEmpty()) {
                            Glide.with(getActivity())
                                    .load((String) series.getBackdrop_path().get(0))
                                    .error(R.drawable.back_placeholder1)
                                    .into(((M3uSeriesDetailsActivity) getActivity()).backgroundImage);
                        } else {
                            if (series != null && series.getCover() != null && !series.getCover().isEmpty()) {
                                Glide.with(getActivity())
                                        .load(series.getCover())
                                        .fitCenter()
                                        .error(R.drawable.back_placeholder1)
                                        .into(((M3uSeriesDetailsActivity) getActivity()).backgroundImage);
                            } else {
                                ((M3uSeriesDetailsActivity) getActivity()).backgroundImage.setImageResource(R.drawable.back_placeholder1);
                            }

                        }
                    }

                    // Order matters: setupDetailsPresenter creates the rowsAdapter that the others
                    // add to, and the overview row must be added next so it sits at the top.
                    setupDetailsPresenter(SeriesDetailFragment2.this);
                    setupOverviewRow(SeriesDetailFragment2.this);
                    setupTrailersRow(SeriesDetailFragment2.this);
                    setupCastRow(SeriesDetailFragment2.this);
                    setupMediaRow(SeriesDetailFragment2.this);
                } catch (Exception e) {
                    // Fields set before the failing step stay on the series, so the rows then show
                    // a partial update.
                    e.printStackTrace();
                    setupDetailsPresenter(SeriesDetailFragment2.this);
                    setupOverviewRow(SeriesDetailFragment2.this);
                    setupTrailersRow(SeriesDetailFragment2.this);
                    setupCastRow(SeriesDetailFragment2.this);
                    setupMediaRow(SeriesDetailFragment2.this);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                PortalUtils.dismissLoadingDialog();
                if (!isAdded()) return;
                // On a network failure, the rows use whatever the series carried in from the
                // intent.
                setupDetailsPresenter(SeriesDetailFragment2.this);
                setupOverviewRow(SeriesDetailFragment2.this);
                setupTrailersRow(SeriesDetailFragment2.this);
                setupCastRow(SeriesDetailFragment2.this);
                setupMediaRow(SeriesDetailFragment2.this);
            }
        });
    }

    /**
     * Each call replaces overviewPresenter and rowsAdapter and installs the new adapter on the
     * fragment. The setup methods are static but take the fragment, so they read and write its
     * public fields. The category extra goes to the description presenter.
     */
    public static void setupDetailsPresenter(SeriesDetailFragment2 fragment) {
        String cat= fragment.getActivity().getIntent().getStringExtra("selected_category");
        fragment.overviewPresenter = new DetailsOverviewPresenter(
                new SeriesDetailPresenter(cat), new DetailsOverviewLogoPresenter());
        final FullWidthDetailsOverviewSharedElementHelper helper = new FullWidthDetailsOverviewSharedElementHelper();
        // The helper runs the activity's shared element enter transition under TRANSITION_NAME,
        // and the presenter is kept out of the entrance transition.
        helper.setSharedElementEnterTransition(fragment.getActivity(), fragment.TRANSITION_NAME);
        fragment.overviewPresenter.setListener(helper);
        fragment.overviewPresenter.setParticipatingEntranceTransition(false);
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        // Attach your media item details presenter to the row presenter:
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, fragment.overviewPresenter);
        // Overview rows (DetailsOverviewRow) go to overviewPresenter, and every titled list row (ListRow) goes to
        // ListRowPresenter.
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter(2));

        fragment.rowsAdapter = new ArrayObjectAdapter(presenterSelector);
        fragment.setAdapter(fragment.rowsAdapter);
    }

    public static void setupOverviewRow(SeriesDetailFragment2 fragment) {
        // Actions are added in id order 1, 2, 3 to match the click listener. The favorite and
        // watch-later actions are the ones built in onCreate, so their labels carry the stored
        // state.
        fragment.actionsAdapter = new ArrayObjectAdapter();

        fragment.actionsAdapter.add(new Action(1L,
                fragment.getContext().getString(R.string.seasons), null, fragment.getContext().getDrawable(R.drawable.season_detail)));
        fragment.actionsAdapter.add(fragment.favoriteAction);
        fragment.actionsAdapter.add(fragment.watchLaterAction);

        // The row wraps the series object, and refreshRows later sets it again so edits to the
        // series show up.
        fragment.overviewRow = new DetailsOverviewRow(fragment.series);
        fragment.overviewRow.setActionsAdapter(fragment.actionsAdapter);
        fragment.rowsAdapter.add(fragment.overviewRow);

        String imageUrl = fragment.series.getCover();
        Log.e("is_url_null", String.valueOf(imageUrl != null));

        // The cover loads into coverTarget without disk caching, with PosterLoadCallback attached
        // as the request listener.
        Glide.with(fragment.getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.placeholderblue1)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new PosterLoadCallback(fragment))
                .into(fragment.coverTarget);
    }


    @Override
    public final void onGenerated(Palette palette) {
        // The actions area takes the palette's status bar color, while the overview background is
        // a fixed dark grey. The colors are also stored on the series before the overview is
        // rebound.
        PaletteColors colors =
                PaletteUtils.getPaletteColors(palette);

        overviewPresenter.setActionsBackgroundColor(colors.getStatusBarColor());// Status bar color
        overviewPresenter.setBackgroundColor(getContext().getColor(R.color.colorDarkGreyMovie));

        if (series != null) {
            series.setPaletteColors(colors);
        }

        refreshRows();
    }

    /**
     * Sets the item again and reports a change of one item at the overview row's index, so that
     * row is bound again with the current series and actions. setupOverviewRow must have run
     * first, or overviewRow is null.
     */
    public final void refreshRows() {
        overviewRow.setItem(series);
        final int index = rowsAdapter.indexOf(overviewRow);
        rowsAdapter.notifyArrayItemRangeChanged(index, 1);
    }

    public static void setupTrailersRow(SeriesDetailFragment2 fragment){
        // Each result's "key" becomes a trailer item whose thumbnail url is built by putting that
        // key between a fixed prefix and suffix.
        if (fragment.series.getYoutube_trailer() == null || fragment.series.getYoutube_trailer().isEmpty()) {
            return;
        }
        try {

                // The row is added before parsing. A parse error leaves it in place but empty,
                // since items reach the adapter only after the whole loop.
                fragment.rowsAdapter.add(new ListRow(new HeaderItem(
                        0, "Trailers"), fragment.trailersAdapter));

            JSONArray trailers= new JSONArray(fragment.series.getYoutube_trailer());
            for (int i=0; i<trailers.length(); i++){
                TmdbTrailers trailer_t= new TmdbTrailers(trailers.getJSONObject(i).getString("key"),"https://i.ytimg.com/vi/"+trailers.getJSONObject(i).getString("key")+"/hqdefault.jpg");
                fragment.trailers.add(trailer_t);
            }
            fragment.trailersAdapter.addAll(0, fragment.trailers);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setupCastRow(SeriesDetailFragment2 fragment){
        try {

            // Both the Directors and the Cast rows are always added, Directors first, even when
            // they stay empty. They are filled only when credits JSON was stored.
            fragment.rowsAdapter.add(new ListRow(new HeaderItem(
                    0, "Directors"), fragment.directorsAdapter));
            fragment.rowsAdapter.add(new ListRow(new HeaderItem(
                    0, "Cast"), fragment.castAdapter));
            if (fragment.series.getCredits()!= null) {
                JSONObject jsonObject= new JSONObject(fragment.series.getCredits());
                if (jsonObject.has("cast")){
                    JSONArray cast= jsonObject.getJSONArray("cast");
                    if (cast.length() > 0) {
                        for (int i = 0; i < cast.length(); i++) {
                            // Each cast entry needs name, profile_path and known_for_department,
                            // or getString throws. Parsed entries then never reach the adapter,
                            // because the catch ends the method. cast_id becomes its string form,
                            // or "" when missing.
                            fragment.castList.add(new Cast(cast.getJSONObject(i).getString("name"), PortalUtils.tmdbImageBaseUrl+cast.getJSONObject(i).getString("profile_path"), cast.getJSONObject(i).getString("known_for_department"), String.valueOf(cast.getJSONObject(i).has("cast_id")?cast.getJSONObject(i).getInt("cast_id"):"")));
                        }
                        fragment.castAdapter.addAll(0, fragment.castList);
                    }else {
                        // With an empty cast array, or with no "cast" key below, the series'
                        // comma-separated cast string is used instead. Splitting keeps the spaces,
                        // so "A, B" gives "A" and " B", each an Actor with no image or id.
                        if (fragment.series.getCast() != null && !fragment.series.getCast().isEmpty()){
                            String[] cast_names= fragment.series.getCast().split(",");
                            if (cast_names != null && cast_names.length > 0) {
                                for (String cast_name : cast_names) {
                                    fragment.castList.add(new Cast(cast_name, null, "Actor", null));
                                }
                                fragment.castAdapter.addAll(0, fragment.castList);
                            }
                        }
                    }
                }else {
                    if (fragment.series.getCast() != null && !fragment.series.getCast().isEmpty()){
                        String[] cast_names= fragment.series.getCast().split(",");
                        if (cast_names != null && cast_names.length > 0) {
                            for (String cast_name : cast_names) {
                                fragment.castList.add(new Cast(cast_name, null, "Actor", null));
                            }
                            fragment.castAdapter.addAll(0, fragment.castList);
                        }
                    }
                }

                if (jsonObject.has("crew")){
                    JSONArray crew= jsonObject.getJSONArray("crew");
                    if (crew.length() > 0) {
                        for (int i = 0; i < crew.length(); i++) {
                            // Missing crew fields get defaults: name "N/A", image null, department
                            // "Director", id null. The list is passed through
                            // PortalUtils.removeDuplicateCasts before it reaches the adapter.
                            fragment.crewList.add(new Cast(crew.getJSONObject(i).has("name")?crew.getJSONObject(i).getString("name"):"N/A",
                                    crew.getJSONObject(i).has("profile_path")? PortalUtils.tmdbImageBaseUrl+crew.getJSONObject(i).getString("profile_path"):null,
                                    crew.getJSONObject(i).has("known_for_department")?crew.getJSONObject(i).getString("known_for_department"):"Director",
                                    crew.getJSONObject(i).has("cast_id")? String.valueOf(crew.getJSONObject(i).getInt("cast_id")) : null));
                        }
                        fragment.directorsAdapter.addAll(0, PortalUtils.removeDuplicateCasts(fragment.crewList));
                    }else {
                        // Without crew data, the series' director string becomes a single Director
                        // entry.
                        if (fragment.series.getDirector() != null && !fragment.series.getDirector().isEmpty()){
                            fragment.crewList.add(new Cast(fragment.series.getDirector(), null, "Director", null));
                            fragment.directorsAdapter.addAll(0, fragment.crewList);
                        }
                    }
                }else {
                    if (fragment.series.getDirector() != null && !fragment.series.getDirector().isEmpty()){
                        fragment.crewList.add(new Cast(fragment.series.getDirector(), null, "Director", null));
                        fragment.directorsAdapter.addAll(0, fragment.crewList);
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setupMediaRow(SeriesDetailFragment2 fragment){
        try {

            // The Media row is always added. Images from the stored images object take precedence
            // over the backdrop list.
            fragment.rowsAdapter.add(new ListRow(new HeaderItem(
                    0, "Media"), fragment.mediaAdapter));
            if (fragment.series.getMedia() != null){
                JSONObject images= new JSONObject(fragment.series.getMedia());
                if (images.has("backdrops")){
                    JSONArray backdrops= images.getJSONArray("backdrops");
                    // Backdrops are read from index 1, so the first one is left out. For example,
                    // four backdrops give three urls, and a single backdrop gives none.
                    if (backdrops.length() > 1){
                        ArrayList<String> urls= new ArrayList<>();
                        for (int b=1; b<backdrops.length(); b++){
                            urls.add(PortalUtils.tmdbImageBaseUrl+backdrops.getJSONObject(b).getString("file_path"));
                        }
                        fragment.mediaAdapter.addAll(0, urls);
                    }
                }
            }else {
                // Without an images object, the backdrop list built from backdrop_path is shown as
                // it is.
                if (fragment.series.getBackdrop_path() != null && fragment.series.getBackdrop_path().size() > 0) {
                    fragment.mediaAdapter.addAll(0, fragment.series.getBackdrop_path());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
