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

import cache.CacheStrategy;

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

import palette.Palette;
import target.ResourceTarget;

/**
 * Details screen for one VOD item. It shows an overview row with play, favourite, watch-later and
 * download actions, followed by Trailers, Directors, Cast and Media rows built from the movie's
 * info. Palette results restyle the overview row.
 */
public class MovieDetailsFragment2 extends androidx.leanback.app.f_2
        implements Palette.GenerateListener {
    public Movie movie;

    public static final int DEFAULT_INDEX = 0;
    public ArrayList<String> backdropUrls = new ArrayList<>();
    public androidx.leanback.widget.c_2 rowsAdapter;
    public androidx.leanback.widget.c_2 actionsAdapter;
    public androidx.leanback.widget.m_2 detailsOverview;
    public DetailsOverviewPresenter categoryRow;
    public String selectedName;

    public int selectedIndex;
    public String transitionName = "t_for_transition";

    public androidx.leanback.widget.c_2 castAdapter = new androidx.leanback.widget.c_2(new CastPresenter());
    public androidx.leanback.widget.c_2 crewAdapter = new androidx.leanback.widget.c_2(new CastPresenter());
    public androidx.leanback.widget.c_2 mediaAdapter = new androidx.leanback.widget.c_2(new ImageCardPresenter());
    public ArrayList<Cast> castList = new ArrayList<>();
    public ArrayList<Cast> crewList = new ArrayList<>();
    public androidx.leanback.widget.c_2 trailerAdapter = new androidx.leanback.widget.c_2(new TrailerPresenter3());
    public ArrayList<TmdbTrailers> trailerList = new ArrayList<>();

    public androidx.leanback.widget.a_2 playAction;
    public androidx.leanback.widget.a_2 favouriteAction;
    public androidx.leanback.widget.a_2 watchLaterAction;
    public androidx.leanback.widget.a_2 downloadAction;
    public FavMoviesDatabase favouriteStore;
    public WatchLaterDb watchLaterStore;

    public long timestamp;

    public Button primaryButton;
    public Button secondaryButton;
    public ProgressBar loadingBar;
    public TextView statusText;

    public VodDatum vodItem;

    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);

        favouriteStore = new FavMoviesDatabase(j());
        watchLaterStore = new WatchLaterDb(j());
        // Both extras are required. getSerializableExtra returns null for a missing key, and the
        // setName call below would then throw. The movie's name and icon are overwritten with the
        // VOD item's values.
        vodItem = (VodDatum) j().getIntent().getSerializableExtra("selectedMovieChannel");
        movie = (Movie) j().getIntent().getSerializableExtra("selectedMovie");
        movie.setName(vodItem.getName());
        movie.setStream_icon(vodItem.getScreenshotUri());

        // The click listener below picks its branch by comparing against 1L, 2L, 3L and 4L, so
        // these numbers and those checks must change together.
        playAction = new androidx.leanback.widget.a_2(1L, m().getString(R.string.play), m()
                .getDrawable(R.drawable.play_detail));
        downloadAction =
                new androidx.leanback.widget.a_2(2L, m().getString(R.string.download),
                        m().getDrawable(R.drawable.downloads_detail));

        // getId() must parse as an int, or NumberFormatException ends setup here. Both stores are
        // queried with the id and PortalUtils.cachedVersion together, so the same id under another
        // cachedVersion reads as not saved.
        if (favouriteStore.containsMovie(Integer.parseInt(vodItem.getId()), PortalUtils.cachedVersion))
            favouriteAction = new androidx.leanback.widget.a_2(3L, m()
                    .getString(R.string.fvrted), m().getDrawable(R.drawable.fav_detail));
        else
            favouriteAction =
                    new androidx.leanback.widget.a_2(3L, m().getString(R.string.favourite),
                            m().getDrawable(R.drawable.fav_detail));

        // Same rule as favourites: this label reflects the saved state at creation, and the click
        // handler changes it afterwards.
        if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(vodItem.getId())))
            watchLaterAction =
                    new androidx.leanback.widget.a_2(4L, m().getString(R.string.scheduled),
                            m().getDrawable(R.drawable.watch_later_detail));
        else
            watchLaterAction =
                    new androidx.leanback.widget.a_2(4L, m().getString(R.string.watch_later),
                            m().getDrawable(R.drawable.watch_later_detail));

        categoryRow =
                new DetailsOverviewPresenter(new MovieDetailsPresenter(j().getIntent().getStringExtra("selectedCategory")), new androidx.leanback.widget.l());

        androidx.leanback.widget.u selector = new androidx.leanback.widget.u();
        selector.a(j(), transitionName);

        categoryRow.l = selector;
        categoryRow.m = false;

        androidx.leanback.widget.k_2 presenterSelector = new androidx.leanback.widget.k_2();
        presenterSelector.c(androidx.leanback.widget.m_2.class, categoryRow);
        presenterSelector.c(androidx.leanback.widget.i0_2.class, new androidx.leanback.widget.j0_2(2));
        rowsAdapter = new androidx.leanback.widget.c_2(presenterSelector);
        l0(rowsAdapter);
        // Add the details first.

        actionsAdapter = new androidx.leanback.widget.c_2();
        actionsAdapter.e(playAction);
        actionsAdapter.e(favouriteAction);
        actionsAdapter.e(watchLaterAction);
        actionsAdapter.e(downloadAction);


        detailsOverview = new androidx.leanback.widget.m_2(movie);
        detailsOverview.a(actionsAdapter);
        // The overview row is the first row added. refreshRows still looks it up in rowsAdapter
        // instead of assuming its position.
        rowsAdapter.e(detailsOverview);

        // Load the poster image for the details row in the background.
        String imagePath = movie.getStream_icon();
        // backdropTarget is a field initialiser, so it already exists when this runs, even though
        // it is declared further down.
        com.bumptech.glide.b_2
                .f(j())
                .p(imagePath)
                .n(R.drawable.placeholderblue1)
                .f(CacheStrategy.POSTER).H(new BitmapLoadCallback(this))
                .F(backdropTarget);

        // YOUTUBE TRAILERS
        if (movie.getInfo().getYoutube_trailer() != null && !movie.getInfo().getYoutube_trailer().isEmpty()) {
            try {  // Explanation: YOUTUBE TRAILERS STARTS FROM HERE
                // The Trailers row is added before parsing, so it stays on screen even if parsing
                // throws.
                rowsAdapter.e(new androidx.leanback.widget.i0_2(new androidx.leanback.widget.a0_2("Trailers", 0), trailerAdapter));
                JSONArray tarray = new JSONArray(movie.getInfo().getYoutube_trailer());
                for (int i = 0; i < tarray.length(); i++) {
                    // Every entry must have a "key", and the thumbnail URL is built from that same
                    // key. A missing key throws, which leaves the earlier entries in trailerList
                    // but skips the trailerAdapter.f call.
                    trailerList.add(new TmdbTrailers(tarray.getJSONObject(i).getString("key"),
                            "https://i.ytimg.com/vi/" + tarray.getJSONObject(i).getString("key") + "/hqdefault.jpg"));
                }
                trailerAdapter.f(trailerList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // CAST AND CREW LIST (Cast List)
        try {  // Explanation: ACTOR SHIT STARTS FROM HERE
            // Directors is added before Cast, and both rows are added even when no credits parse.
            rowsAdapter.e(new androidx.leanback.widget.i0_2(new androidx.leanback.widget.a0_2("Directors", 0), crewAdapter));
            rowsAdapter.e(new androidx.leanback.widget.i0_2(new androidx.leanback.widget.a0_2("Cast", 0), castAdapter));
            // With no credits JSON at all, neither the plain cast string nor the director fallback
            // is used, so both rows stay empty.
            if (movie.getInfo().getCreditsJson() != null) {
                JSONObject creditsObj = new JSONObject(movie.getInfo().getCreditsJson());
                // adding array of cast
                if (creditsObj.has("cast")) {
                    JSONArray castArray = creditsObj.getJSONArray("cast");
                    if (castArray.length() > 0) {
                        for (int i = 0; i < castArray.length(); i++) {
                            // Each cast entry needs name, profile_path, known_for_department and
                            // cast_id. A single missing field throws and abandons the rest of this
                            // block, including the crew.
                            castList.add(new Cast(castArray.getJSONObject(i).getString("name"),
                                    PortalUtils.tmdbImageBaseUrl + castArray.getJSONObject(i).getString("profile_path"),
                                    castArray.getJSONObject(i).getString("known_for_department"),
                                    String.valueOf(castArray.getJSONObject(i).getInt("cast_id"))));
                        }
                        castAdapter.f(castList);
                    } else {
                        if (movie.getInfo().getCast() != null && !movie.getInfo().getCast().isEmpty()) {
                            // Splits on bare commas without trimming, so "A, B" gives "A" and "
                            // B".
                            String[] castSets = movie.getInfo().getCast().split(",");
                            if (castSets != null && castSets.length > 0) {
                                for (String castName : castSets) {
                                    castList.add(new Cast(castName, null, "Actor", null));
                                }
                                castAdapter.f(castList);
                            }
                        }
                    }
                } else {
                    if (movie.getInfo().getCast() != null && !movie.getInfo().getCast().isEmpty()) {
                        String[] castSets = movie.getInfo().getCast().split(",");
                        if (castSets != null && castSets.length > 0) {
                            for (String castName : castSets) {
                                castList.add(new Cast(castName, null, "Actor", null));
                            }
                            castAdapter.f(castList);
                        }
                    }
                }

                // adding array of crew (USERS WHO DID THIS)
                if (creditsObj.has("crew")) {
                    JSONArray crewArray = creditsObj.getJSONArray("crew");
                    // Unlike cast, every crew field is optional. Missing values fall back to
                    // "N/A", no image, "Director" and no id.
                    if (crewArray.length() > 0) {
                        for (int i = 0; i < crewArray.length(); i++)
                            crewList.add(new Cast(crewArray.getJSONObject(i).has("name") ? crewArray
                                    .getJSONObject(i).getString("name") : "N/A", crewArray
                                    .getJSONObject(i).has("profile_path") ? PortalUtils.tmdbImageBaseUrl + crewArray
                                    .getJSONObject(i).getString("profile_path") : null, crewArray
                                    .getJSONObject(i).has("known_for_department") ? crewArray
                                    .getJSONObject(i).getString("known_for_department") : "Director", crewArray
                                    .getJSONObject(i).has("cast_id") ? String.valueOf(crewArray
                                    .getJSONObject(i).getInt("cast_id")) : null));

                        // Only the crew list parsed from JSON goes through removeDuplicateCasts;
                        // the director fallback adds a single entry.
                        crewAdapter.f(PortalUtils.removeDuplicateCasts(crewList));
                    } else {
                        if (movie.getInfo().getDirector() != null && !movie.getInfo().getDirector().isEmpty()) {
                            crewList.add(new Cast(movie.getInfo().getDirector(), null, "Director", null));
                            crewAdapter.f(crewList);
                        }
                    }
                } else {
                    if (movie.getInfo().getDirector() != null && !movie.getInfo().getDirector().isEmpty()) {
                        crewList.add(new Cast(movie.getInfo().getDirector(), null, "Director", null));
                        crewAdapter.f(crewList);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try { // Explanation: SHIT MEDIA STARTS FROM HERE
            rowsAdapter.e(new androidx.leanback.widget.i0_2(new androidx.leanback.widget.a0_2("Media", 0), mediaAdapter));
            if (movie.getInfo().getMediaJson() != null) {
                JSONObject content = new JSONObject(movie.getInfo().getMediaJson());
                if (content.has("backdrops")) {
                    JSONArray backdrops = content.getJSONArray("backdrops");
                    // Index 0 is skipped. A single backdrop adds nothing, and four backdrops give
                    // three URLs.
                    if (backdrops.length() > 1) {
                        for (int i = 1; i < backdrops.length(); i++) {
                            backdropUrls.add(PortalUtils.tmdbImageBaseUrl + backdrops
                                    .getJSONObject(i).getString("file_path"));
                        }
                        mediaAdapter.f(backdropUrls);
                    }
                }
            } else if (movie.getInfo().getBackdrop_path() != null && movie.getInfo().getBackdrop_path().size() > 0) {
                mediaAdapter.f(movie.getInfo().getBackdrop_path());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Add an OnItemViewClickedListener to handle clicks on actions, cast and trailers.
        m0(new androidx.leanback.widget.q0_2() {
            @Override
            public final void a(Object item, androidx.leanback.widget.y0_2 row) {
                // Only the branches that set intent start an activity. Favourite, watch-later and
                // download act in place.
                Intent intent = null;
                if (item instanceof androidx.leanback.widget.a_2) {
                    androidx.leanback.widget.a_2 sparseArrayObjectAdapter = (androidx.leanback.widget.a_2) item;

                    if (sparseArrayObjectAdapter.a == 1L) {
                        StalkerChannelManager.setSelectedMovie(vodItem);
                        // start movie player activity
                        intent = new Intent(j(), ExoNewMoviesPlayer.class);
                        intent.putExtra("vodOrSeries", "vod");
                        intent.putExtra("logo", vodItem.getScreenshotUri());
                        intent.putExtra("orgName", vodItem.getName());
                        intent.putExtra("description", movie.getInfo().getPlot());
                        intent.putExtra("selectedCategory", j().getIntent().getStringExtra("selectedCategory"));
                        intent.putExtra("mYear", vodItem.getYear());
                        intent.putExtra("age", vodItem.getAge());
                        intent.putExtra("topMovies", (ArrayList) j().getIntent().getSerializableExtra("topMovies"));
                        // catIndex and mIndex are passed through unchanged, defaulting to 0 when
                        // absent.
                        intent.putExtra("catIndex", j().getIntent().getIntExtra("catIndex", 0));
                        intent.putExtra("mIndex", j().getIntent().getIntExtra("mIndex", 0));
                    } else if (sparseArrayObjectAdapter.a == 3L) {
                        // Toggles the saved state, then calls refreshRows so the changed label is
                        // drawn.
                        if (favouriteStore.containsMovie(Integer.parseInt(vodItem.getId()), PortalUtils.cachedVersion)) {
                            favouriteStore.deleteMovie(vodItem, PortalUtils.cachedVersion);
                            favouriteAction.c = "Favourite";
                        } else {
                            favouriteStore.insertMovie(vodItem, PortalUtils.cachedVersion);
                            favouriteAction.c = "Favourited";
                        }
                        refreshRows();
                    } else if (sparseArrayObjectAdapter.a == 4L) {
                        if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(vodItem.getId()))) {
                            watchLaterStore.deleteMovie(vodItem, PortalUtils.cachedVersion);
                            watchLaterAction.c = "Watch Later";
                        } else {
                            watchLaterStore.insertMovie(vodItem, PortalUtils.cachedVersion);
                            watchLaterAction.c = "Scheduled";
                        }
                        refreshRows();
                    } else if (sparseArrayObjectAdapter.a == 2L) {
                        VodDatum finalVodItem = vodItem;
                        try {
                            // Cookie values are URL-encoded. A MAC such as 00:1A becomes 00%3A1A,
                            // and the timezone Europe/Berlin becomes Europe%2FBerlin.
                            String cookie =
                                    "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac,
                                            "UTF-8") + ";" + "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=en;" + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

                            String session = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                            // The Retrofit base is stalkerBaseUrl with its last path segment's
                            // text removed. getLink still receives the full stalkerBaseUrl plus
                            // PortalUtils.vodSeriesLinkQuery.
                            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri
                                            .parse(PortalUtils.stalkerBaseUrl)
                                            .getLastPathSegment(), ""))
                                    .b(StalkerApi.class)
                                    .getLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery, finalVodItem
                                            .getCmd(), cookie, session, "http://" + Uri
                                            .parse(PortalUtils.stalkerBaseUrl)
                                            .getHost(), Uri
                                            .parse(PortalUtils.stalkerBaseUrl)
                                            .getHost())
                                    .a(new MovieDownloadCallback(MovieDetailsFragment2.this, finalVodItem));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (item instanceof Cast) {
                    // Launch Actor Details
                    intent = new Intent(j(), ActorDetailsPage.class);
                    intent.putExtra("selectedCast", (Cast) item);
                    intent.putExtra("catIndex", j().getIntent().getIntExtra("catIndex", 0));
                    intent.putExtra("mIndex", j().getIntent().getIntExtra("mIndex", 0));
                } else if (item instanceof TmdbTrailers) {
                    // open youtube player
                    TmdbTrailers trailer = (TmdbTrailers) item;
                    intent = new Intent(j(), YoutubeTrailerActivity.class);
                    intent.putExtra("trailer_id", trailer.getKey());
                }
                if (intent != null) {
                    Y(intent);
                }
            }
        });

        // for changing background image
        H0 = new androidx.leanback.widget.r0_2() {
            @Override
            public final void a(androidx.leanback.widget.v0_2.a_2 itemViewHolder, Object item,
                                androidx.leanback.widget.b1_2.b_2 rowViewHolder, Object row) {
                final androidx.leanback.widget.y0_2 rd = (androidx.leanback.widget.y0_2) row;
                // Only String items, such as the Media row's backdrop URLs, change the page
                // background. Focus on any other item leaves the background as it is.
                if (item instanceof String) {
                    // Fades in from fully transparent to opaque over 1000 ms, slowing toward the
                    // end.
                    final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(1000);
                    // j() must return an M3uMovieDetailsPage here, or the cast to reach
                    // backgroundImage throws ClassCastException.
                    com.bumptech.glide.b_2
                            .f(j())
                            .o(item)
                            .f(CacheStrategy.BACKDROP)
                            // height and width is also very important...
                            .m(1920, 1080)
                            .n(R.drawable.back_placeholder1)
                            .g(R.drawable.back_placeholder1)
                            .E(((M3uMovieDetailsPage) j()).backgroundImage);
                    ((M3uMovieDetailsPage) j()).backgroundImage.setAnimation(animation);
                }
            }
        };

        // Handling key events
        HomeKeyMonitor homeKeyMonitor = new HomeKeyMonitor(j());
        homeKeyMonitor.setListener(new RestartDialogCallback(MovieDetailsFragment2.this));
        homeKeyMonitor.register();
    }

    /**
     * Stores the palette's status-bar colour and R.color.colorDarkGreyMovie on categoryRow, then
     * calls refreshRows so the overview row is redrawn with them. movie can be null here, so it is
     * checked first.
     */
    @Override
    public final void onGenerated(Palette p) {
        // here we will apply dynamic coloring
        PaletteColors paletteColors = PaletteUtils.getPaletteColors(p);
        categoryRow.i = (paletteColors.getStatusBarColor());
        categoryRow.k = (true);
        categoryRow.h = m().getColor(R.color.colorDarkGreyMovie);
        categoryRow.j = (true);
        if (movie != null) {
            movie.setPaletteColors(paletteColors);
        }
        refreshRows();
    }

    public ResourceTarget<Drawable> backdropTarget =
            new ResourceTarget<Drawable>() {
                @Override
                public final void onResourceReady(Object object) {
                    // Receives the loaded image for the details row and hands it to
                    // detailsOverview.
                    Drawable resource = (Drawable) object;
                    detailsOverview.b(resource);
                }
            };

    /**
     * Re-sets movie on the overview row and redraws just that row. Its position is looked up each
     * time.
     */
    public final void refreshRows() {
        detailsOverview.c(movie);
        int position = rowsAdapter.h(detailsOverview);
        rowsAdapter.b(position, 1);
    }
}
