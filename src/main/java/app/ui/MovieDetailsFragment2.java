/*
 * Builds a leanback details screen for one VOD movie, taking a VodDatum and a Movie from the host
 * activity's intent. A details overview row with play, favourite, watch later and download actions
 * comes first, followed by Trailers, Directors, Cast and Media rows filled from the movie's info.
 * Clicks dispatch on the item type: actions by id, cast cards to an actor page, trailer cards to a
 * trailer player. Favourite and watch-later state lives in two local stores keyed by the item id
 * and PortalUtils.cachedVersion. A HomeKeyMonitor is registered in onCreate and released in
 * onDestroy.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.StalkerApi;
import app.cast.CastPresenter;
import app.cast.DetailsOverviewPresenter;
import app.cast.ImageCardPresenter;
import app.cast.MovieDetailsPresenter;
import app.cast.TrailerPresenter3;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavMoviesDatabase;
import app.storage.WatchLaterDb;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.M3uMovieDetailsPage;
import com.torrezo.client.Models.Cast;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.PaletteColors;
import com.torrezo.client.Models.PaletteUtils;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.TmdbTrailers;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.R;
import com.torrezo.client.YoutubeTrailerActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.palette.graphics.Palette;
import com.bumptech.glide.request.target.SimpleTarget;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

public class MovieDetailsFragment2 extends DetailsSupportFragment
        implements Palette.PaletteAsyncListener {
    public Movie movie;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Media-row URLs built from the credits media JSON; their String type is what the selection
     * listener uses to swap the background.
     */
    public ArrayList<String> backdropUrls = new ArrayList<>();
    public ArrayObjectAdapter rowsAdapter;
    public ArrayObjectAdapter actionsAdapter;
    /**
     * The single overview row; refreshRows and the image target both write into it, so it must
     * exist before either runs.
     */
    public DetailsOverviewRow detailsOverview;
    /**
     * Presenter for the overview row; onGenerated recolours it from the poster palette.
     */
    public DetailsOverviewPresenter categoryRow;
    public String selectedName;

    public int selectedIndex;
    /**
     * Name the shared-element enter transition is matched on in onCreate.
     */
    public String transitionName = "t_for_transition";

    public ArrayObjectAdapter castAdapter = new ArrayObjectAdapter(new CastPresenter());
    public ArrayObjectAdapter crewAdapter = new ArrayObjectAdapter(new CastPresenter());
    public ArrayObjectAdapter mediaAdapter = new ArrayObjectAdapter(new ImageCardPresenter());
    public ArrayList<Cast> castList = new ArrayList<>();
    public ArrayList<Cast> crewList = new ArrayList<>();
    public ArrayObjectAdapter trailerAdapter = new ArrayObjectAdapter(new TrailerPresenter3());
    public ArrayList<TmdbTrailers> trailerList = new ArrayList<>();

    public Action playAction;
    public Action favouriteAction;
    public Action watchLaterAction;
    public Action downloadAction;
    public FavMoviesDatabase favouriteStore;
    public WatchLaterDb watchLaterStore;

    public long timestamp;

    public Button primaryButton;
    public Button secondaryButton;
    public ProgressBar loadingBar;
    public TextView statusText;

    public VodDatum vodItem;

    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        favouriteStore = new FavMoviesDatabase(getActivity());
        watchLaterStore = new WatchLaterDb(getActivity());
        // Both extras must be present: the VodDatum's name and screenshot then replace the
        // Movie's, so the overview shows the portal's values.
        vodItem = (VodDatum) getActivity().getIntent().getSerializableExtra("selectedMovieChannel");
        movie = (Movie) getActivity().getIntent().getSerializableExtra("selectedMovie");
        movie.setName(vodItem.getName());
        movie.setStream_icon(vodItem.getScreenshotUri());

        // Action ids matter: the click listener maps 1 to play, 2 to download, 3 to favourite and
        // 4 to watch later.
        playAction = new Action(1L, getContext().getString(R.string.play), null, getContext()
                .getDrawable(R.drawable.play_detail));
        downloadAction =
                new Action(2L, getContext().getString(R.string.download), null,
                        getContext().getDrawable(R.drawable.downloads_detail));

        // The starting label reflects whether the favourites store already holds this id. The id
        // must parse as an int, or onCreate throws.
        if (favouriteStore.containsMovie(Integer.parseInt(vodItem.getId()), PortalUtils.cachedVersion))
            favouriteAction = new Action(3L, getContext()
                    .getString(R.string.fvrted), null, getContext().getDrawable(R.drawable.fav_detail));
        else
            favouriteAction =
                    new Action(3L, getContext().getString(R.string.favourite), null,
                            getContext().getDrawable(R.drawable.fav_detail));

        // Same pattern for watch later, checked against the list of ids stored under the current
        // cachedVersion.
        if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(vodItem.getId())))
            watchLaterAction =
                    new Action(4L, getContext().getString(R.string.scheduled), null,
                            getContext().getDrawable(R.drawable.watch_later_detail));
        else
            watchLaterAction =
                    new Action(4L, getContext().getString(R.string.watch_later), null,
                            getContext().getDrawable(R.drawable.watch_later_detail));

        // The overview presenter receives the "selectedCategory" extra from the intent.
        categoryRow =
                new DetailsOverviewPresenter(new MovieDetailsPresenter(getActivity().getIntent().getStringExtra("selectedCategory")), new DetailsOverviewLogoPresenter());

        FullWidthDetailsOverviewSharedElementHelper selector = new FullWidthDetailsOverviewSharedElementHelper();
        // Links the overview row's image to the element shared under transitionName, so the enter
        // transition can animate into it.
        selector.setSharedElementEnterTransition(getActivity(), transitionName);

        categoryRow.setListener(selector);
        categoryRow.setParticipatingEntranceTransition(false);

        // Picks a presenter by row class: DetailsOverviewRow uses categoryRow and every ListRow
        // uses a ListRowPresenter whose argument is its focus zoom factor.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(DetailsOverviewRow.class, categoryRow);
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter(2));
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);
        setAdapter(rowsAdapter);
        // Add the details first.

        actionsAdapter = new ArrayObjectAdapter();
        // Insertion order sets the on-screen order of the action buttons.
        actionsAdapter.add(playAction);
        actionsAdapter.add(favouriteAction);
        actionsAdapter.add(watchLaterAction);
        actionsAdapter.add(downloadAction);


        detailsOverview = new DetailsOverviewRow(movie);
        detailsOverview.setActionsAdapter(actionsAdapter);
        rowsAdapter.add(detailsOverview);

        // Load the poster image for the details row in the background.
        String imagePath = movie.getStream_icon();
        // Loads the poster without disk caching. The drawable goes to backdropTarget, which puts
        // it into the overview row. backdropTarget is a field initialised at construction, so it
        // is ready by now.
        Glide
                .with(getActivity())
                .load(imagePath)
                .placeholder(R.drawable.placeholderblue1)
                .diskCacheStrategy(DiskCacheStrategy.NONE).listener(new BitmapLoadCallback(this))
                .into(backdropTarget);

        // YOUTUBE TRAILERS
        if (movie.getInfo().getYoutube_trailer() != null && !movie.getInfo().getYoutube_trailer().isEmpty()) {
            // The trailer field is parsed as a JSON array of objects with a "key". Each key
            // becomes a card with a thumbnail URL built from that key. On any parse error the
            // Trailers row stays, but empty, because trailerList is only added after the loop.
            try {  // Explanation: YOUTUBE TRAILERS STARTS FROM HERE
                rowsAdapter.add(new ListRow(new HeaderItem(0, "Trailers"), trailerAdapter));
                JSONArray tarray = new JSONArray(movie.getInfo().getYoutube_trailer());
                for (int i = 0; i < tarray.length(); i++) {
                    trailerList.add(new TmdbTrailers(tarray.getJSONObject(i).getString("key"),
                            "https://i.ytimg.com/vi/" + tarray.getJSONObject(i).getString("key") + "/hqdefault.jpg"));
                }
                trailerAdapter.addAll(0, trailerList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // CAST AND CREW LIST (Cast List)
        try {  // Explanation: ACTOR SHIT STARTS FROM HERE
            // Both rows are added before any data is read. They stay on screen empty when no
            // credits or fallback text are available.
            rowsAdapter.add(new ListRow(new HeaderItem(0, "Directors"), crewAdapter));
            rowsAdapter.add(new ListRow(new HeaderItem(0, "Cast"), castAdapter));
            // With no credits JSON at all, the plain cast string and the director are used.
            if (movie.getInfo().getCreditsJson() != null) {
                // A malformed credits string, or a cast entry missing name, profile_path,
                // known_for_department or cast_id, throws. That ends this whole block, leaving the
                // cast and crew rows unfilled.
                JSONObject creditsObj = new JSONObject(movie.getInfo().getCreditsJson());
                // adding array of cast
                if (creditsObj.has("cast")) {
                    JSONArray castArray = creditsObj.getJSONArray("cast");
                    if (castArray.length() > 0) {
                        for (int i = 0; i < castArray.length(); i++) {
                            castList.add(new Cast(castArray.getJSONObject(i).getString("name"),
                                    PortalUtils.tmdbImageBaseUrl + castArray.getJSONObject(i).getString("profile_path"),
                                    castArray.getJSONObject(i).getString("known_for_department"),
                                    String.valueOf(castArray.getJSONObject(i).getInt("cast_id"))));
                        }
                        // addAll at index 0 inserts the whole list in its parsed order.
                        castAdapter.addAll(0, castList);
                    } else {
                        if (movie.getInfo().getCast() != null && !movie.getInfo().getCast().isEmpty()) {
                            // Falls back to the plain cast text split on commas without trimming,
                            // so "A, B" gives "A" and " B". Each name becomes an Actor card with
                            // no image or id.
                            String[] castSets = movie.getInfo().getCast().split(",");
                            if (castSets != null && castSets.length > 0) {
                                for (String castName : castSets) {
                                    castList.add(new Cast(castName, null, "Actor", null));
                                }
                                castAdapter.addAll(0, castList);
                            }
                        }
                    }
                } else {
                    // Credits JSON without a "cast" key uses the same comma-split fallback.
                    if (movie.getInfo().getCast() != null && !movie.getInfo().getCast().isEmpty()) {
                        String[] castSets = movie.getInfo().getCast().split(",");
                        if (castSets != null && castSets.length > 0) {
                            for (String castName : castSets) {
                                castList.add(new Cast(castName, null, "Actor", null));
                            }
                            castAdapter.addAll(0, castList);
                        }
                    }
                }

                // adding array of crew (USERS WHO DID THIS)
                if (creditsObj.has("crew")) {
                    JSONArray crewArray = creditsObj.getJSONArray("crew");
                    if (crewArray.length() > 0) {
                        // Crew entries tolerate missing keys: name defaults to "N/A", image and id
                        // to null, and department to "Director". The image URL is the TMDB base
                        // plus profile_path.
                        for (int i = 0; i < crewArray.length(); i++)
                            crewList.add(new Cast(crewArray.getJSONObject(i).has("name") ? crewArray
                                    .getJSONObject(i).getString("name") : "N/A", crewArray
                                    .getJSONObject(i).has("profile_path") ? PortalUtils.tmdbImageBaseUrl + crewArray
                                    .getJSONObject(i).getString("profile_path") : null, crewArray
                                    .getJSONObject(i).has("known_for_department") ? crewArray
                                    .getJSONObject(i).getString("known_for_department") : "Director", crewArray
                                    .getJSONObject(i).has("cast_id") ? String.valueOf(crewArray
                                    .getJSONObject(i).getInt("cast_id")) : null));

                        // The crew list is passed through PortalUtils.removeDuplicateCasts before
                        // display; the cast list is not.
                        crewAdapter.addAll(0, PortalUtils.removeDuplicateCasts(crewList));
                    } else {
                        // With an empty crew array, the info's director string becomes the only
                        // card.
                        if (movie.getInfo().getDirector() != null && !movie.getInfo().getDirector().isEmpty()) {
                            crewList.add(new Cast(movie.getInfo().getDirector(), null, "Director", null));
                            crewAdapter.addAll(0, crewList);
                        }
                    }
                } else {
                    if (movie.getInfo().getDirector() != null && !movie.getInfo().getDirector().isEmpty()) {
                        crewList.add(new Cast(movie.getInfo().getDirector(), null, "Director", null));
                        crewAdapter.addAll(0, crewList);
                    }
                }
            } else {
                // With no credits JSON at all, both the cast text and the director string are used
                // directly.
                if (movie.getInfo().getCast() != null && !movie.getInfo().getCast().isEmpty()) {
                    for (String castName : movie.getInfo().getCast().split(",")) {
                        castList.add(new Cast(castName, null, "Actor", null));
                    }
                    castAdapter.addAll(0, castList);
                }
                if (movie.getInfo().getDirector() != null && !movie.getInfo().getDirector().isEmpty()) {
                    crewList.add(new Cast(movie.getInfo().getDirector(), null, "Director", null));
                    crewAdapter.addAll(0, crewList);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try { // Explanation: SHIT MEDIA STARTS FROM HERE
            // Media row is added up front and stays empty if nothing below fills it.
            rowsAdapter.add(new ListRow(new HeaderItem(0, "Media"), mediaAdapter));
            if (movie.getInfo().getMediaJson() != null) {
                JSONObject content = new JSONObject(movie.getInfo().getMediaJson());
                if (content.has("backdrops")) {
                    JSONArray backdrops = content.getJSONArray("backdrops");
                    // Index 0 of backdrops is skipped, so at least two are needed: with 3
                    // backdrops, entries 1 and 2 give two URLs.
                    if (backdrops.length() > 1) {
                        for (int i = 1; i < backdrops.length(); i++) {
                            backdropUrls.add(PortalUtils.tmdbImageBaseUrl + backdrops
                                    .getJSONObject(i).getString("file_path"));
                        }
                        mediaAdapter.addAll(0, backdropUrls);
                    }
                }
            } else if (movie.getInfo().getBackdrop_path() != null && movie.getInfo().getBackdrop_path().size() > 0) {
                mediaAdapter.addAll(0, movie.getInfo().getBackdrop_path());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Add an OnItemViewClickedListener to handle clicks on actions, cast and trailers.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // intent stays null for the favourite, watch-later and download actions, so no
                // activity starts for them.
                Intent intent = null;
                if (item instanceof Action) {
                    Action sparseArrayObjectAdapter = (Action) item;

                    if (sparseArrayObjectAdapter.getId() == 1L) {
                        // Play stores the item in StalkerChannelManager and forwards "topMovies",
                        // "catIndex" and "mIndex" from this screen's intent, with the indexes
                        // defaulting to 0.
                        StalkerChannelManager.setSelectedMovie(vodItem);
                        // start movie player activity
                        intent = new Intent(getActivity(), ExoNewMoviesPlayer.class);
                        intent.putExtra("vodOrSeries", "vod");
                        intent.putExtra("logo", vodItem.getScreenshotUri());
                        intent.putExtra("orgName", vodItem.getName());
                        intent.putExtra("description", movie.getInfo().getPlot());
                        intent.putExtra("selectedCategory", getActivity().getIntent().getStringExtra("selectedCategory"));
                        intent.putExtra("mYear", vodItem.getYear());
                        intent.putExtra("age", vodItem.getAge());
                        intent.putExtra("topMovies", (java.util.Vector) getActivity().getIntent().getSerializableExtra("topMovies"));
                        intent.putExtra("catIndex", getActivity().getIntent().getIntExtra("catIndex", 0));
                        intent.putExtra("mIndex", getActivity().getIntent().getIntExtra("mIndex", 0));
                    } else if (sparseArrayObjectAdapter.getId() == 3L) {
                        // Membership is checked in the store at click time, not from the label, so
                        // each click flips the stored state. refreshRows then redraws the overview
                        // row with the new label.
                        if (favouriteStore.containsMovie(Integer.parseInt(vodItem.getId()), PortalUtils.cachedVersion)) {
                            favouriteStore.deleteMovie(vodItem, PortalUtils.cachedVersion);
                            favouriteAction.setLabel1("Favourite");
                        } else {
                            favouriteStore.insertMovie(vodItem, PortalUtils.cachedVersion);
                            favouriteAction.setLabel1("Favourited");
                        }
                        refreshRows();
                    } else if (sparseArrayObjectAdapter.getId() == 4L) {
                        // Watch later toggles the same way against the stored id list.
                        if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(vodItem.getId()))) {
                            watchLaterStore.deleteMovie(vodItem, PortalUtils.cachedVersion);
                            watchLaterAction.setLabel1("Watch Later");
                        } else {
                            watchLaterStore.insertMovie(vodItem, PortalUtils.cachedVersion);
                            watchLaterAction.setLabel1("Scheduled");
                        }
                        refreshRows();
                    } else if (sparseArrayObjectAdapter.getId() == 2L) {
                        VodDatum finalVodItem = vodItem;
                        try {
                            // Builds the portal cookie from the URL-encoded device MAC, a serial
                            // derived from it, an English language flag and the default time zone
                            // id.
                            String cookie =
                                    "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac,
                                            "UTF-8") + ";" + "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=en;" + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

                            String session = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri
                                            .parse(PortalUtils.stalkerBaseUrl)
                                            .getLastPathSegment(), ""))
                                    .create(StalkerApi.class)
                                    .getLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery, finalVodItem
                                            .getCmd(), cookie, session, "http://" + Uri
                                            .parse(PortalUtils.stalkerBaseUrl)
                                            .getHost(), Uri
                                            .parse(PortalUtils.stalkerBaseUrl)
                                            .getHost())
                                    .enqueue(new MovieDownloadCallback(MovieDetailsFragment2.this, finalVodItem));
                        } catch (Exception e) {
                            // Encoding or request-building failures are printed and the click does
                            // nothing further.
                            e.printStackTrace();
                        }
                    }

                } else if (item instanceof Cast) {
                    // Launch Actor Details
                    intent = new Intent(getActivity(), ActorDetailsPage.class);
                    // Actor page receives the clicked Cast plus the forwarded category and movie
                    // indexes.
                    intent.putExtra("selectedCast", (Cast) item);
                    intent.putExtra("catIndex", getActivity().getIntent().getIntExtra("catIndex", 0));
                    intent.putExtra("mIndex", getActivity().getIntent().getIntExtra("mIndex", 0));
                } else if (item instanceof TmdbTrailers) {
                    // open youtube player
                    TmdbTrailers trailer = (TmdbTrailers) item;
                    intent = new Intent(getActivity(), YoutubeTrailerActivity.class);
                    // Trailer cards carry only the key, which is all the trailer activity
                    // receives.
                    intent.putExtra("trailer_id", trailer.getKey());
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        // for changing background image
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                RowPresenter.ViewHolder rowViewHolder, Row row) {
                final Row rd = (Row) row;
                // Only String items, the Media row's URLs, change the background; other selections
                // are ignored.
                if (item instanceof String) {
                    final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setInterpolator(new DecelerateInterpolator());
                    // The background fades in over 1000 ms, slowing toward the end.
                    animation.setDuration(1000);
                    // getActivity() must return an M3uMovieDetailsPage here, or the cast to reach
                    // backgroundImage throws ClassCastException.
                    Glide
                            .with(getActivity())
                            .load(item)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            // height and width is also very important...
                            .override(1920, 1080)
                            .placeholder(R.drawable.back_placeholder1)
                            .error(R.drawable.back_placeholder1)
                            .into(((M3uMovieDetailsPage) getActivity()).backgroundImage);
                    ((M3uMovieDetailsPage) getActivity()).backgroundImage.setAnimation(animation);
                }
            }
        });

        // Handling key events
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        // The monitor listens from creation until onDestroy; register and unregister must stay
        // paired.
        homeKeyMonitor.setListener(new RestartDialogCallback(MovieDetailsFragment2.this));
        homeKeyMonitor.register();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass teardown; homeKeyMonitor is set in onCreate, so this
        // assumes onCreate ran.
        homeKeyMonitor.unregister();
    }

    @Override
    public final void onGenerated(Palette p) {
        // here we will apply dynamic coloring
        PaletteColors paletteColors = PaletteUtils.getPaletteColors(p);
        // Actions take the palette's status-bar colour, while the row background is always the
        // fixed dark grey.
        categoryRow.setActionsBackgroundColor(paletteColors.getStatusBarColor());
        categoryRow.setBackgroundColor(getContext().getColor(R.color.colorDarkGreyMovie));
        if (movie != null) {
            // Colours are stored on the movie, so the presenters can read them when refreshRows
            // rebinds the overview.
            movie.setPaletteColors(paletteColors);
        }
        refreshRows();
    }

    public SimpleTarget<Drawable> backdropTarget =
            new SimpleTarget<Drawable>() {
                @Override
                public final void onResourceReady(Drawable object, Transition<? super Drawable> transition) {
                    Drawable resource = (Drawable) object;
                    // Puts the loaded poster into the overview row's image slot.
                    detailsOverview.setImageDrawable(resource);
                }
            };

    /**
     * Re-sets the movie on the overview row and notifies just that one position, so only the
     * overview row is rebound after label or colour changes.
     */
    public final void refreshRows() {
        detailsOverview.setItem(movie);
        int position = rowsAdapter.indexOf(detailsOverview);
        rowsAdapter.notifyArrayItemRangeChanged(position, 1);
    }
}
