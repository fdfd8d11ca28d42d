/*
 * Shows a person's profile from a search API and lists that person's films, with playback through
 * a separate player screen. onCreate binds the views and, when a network is active, calls
 * loadActorDetails, whose response fills the text fields, loads the profile, backdrop and gallery
 * images, and starts the film lookup. Non-Stalker portals send one cast-movies request; Stalker
 * portals send one delayed title search per credit through searchMovie. Those callbacks fill the
 * static vodData and movieChannels lists that setupMovieAdapter and playMovie read. A broadcast
 * receiver registered in onCreate and removed in onDestroy shows or dismisses a network dialog as
 * connectivity changes.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.Cast;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.M3u.MovieInfo;
import com.torrezo.client.Models.MoviesTmdb;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Players.ExoNewMoviesPlayer;

import app.adapters.ActorsAdapter;
import app.adapters.ActorsAdapter2;
import app.adapters.MoviesAdapter;
import app.api.ActorClickListener;
import app.api.ActorDetailsHost;
import app.api.DownKeyListener;
import app.api.UpKeyListener;
import app.api.ApiService;
import app.api.MovieFocusListener;
import app.api.ScrollDownListener;
import app.api.ScrollUpListener;
import app.api.StalkerApi;
import app.listeners.ActorBackdropTarget;
import app.listeners.ActorBackgroundCallback;
import app.listeners.ActorMoviesCallback;
import app.listeners.ActorDetailsKeyListener;
import app.listeners.ActorMovieClickListener;
import app.listeners.ActorVodCallback;
import app.listeners.DialogOkClickListener;
import app.listeners.ProcessExitListener;
import app.listeners.WifiSettingsClickListener3;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import com.torrezo.client.Players.TvItemClickHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActorDetailsPage extends AppCompatActivity implements ActorDetailsHost, ScrollDownListener, ScrollUpListener, MovieFocusListener, ActorClickListener, DownKeyListener, UpKeyListener {
    public ProgressBar topMoviesLoader, foundMoviesLoader;
    public HorizontalGridView topMoviesGrid, mediaGrid;
    public ImageView backgroundImage;
    public RelativeLayout backgroundLayout;
    /**
     * Gallery image URLs built from the profile images in loadActorDetails; setupMediaGrid hands
     * this list to the media grid, and loadBackground may use its second entry.
     */
    public Vector<String> imagePaths = new Vector<>();
    public TextView biographyText;
    public ImageView actorImageView;
    /**
     * Static, so every instance of the page shares it; loadActorDetails clears it, along with
     * movieChannels, each time a person response arrives.
     */
    public static Vector<VodDatum> vodData = new Vector<>();
    public ActorsAdapter2 gridAdapter;
    /**
     * Static film list read by setupMovieAdapter for non-Stalker portals and by playMovie to build
     * the follow-up list; each person response clears it.
     */
    public static Vector<MovieChannels> movieChannels = new Vector<>();
    public TextView bornOnText, bornInText, knownForText, actorName, genderText;
    public Vector<MoviesTmdb> tmdbMovies = new Vector<>();
    public ListView topMoviesList;
    public MoviesAdapter topMoviesAdapter;
    public ActorsAdapter mediaAdapter;
    public ImageView transImage;
    public ScrollView detailScrollView;
    public Vector<MovieChannels> channelList = new Vector<>();
    public Vector<MovieChannels> filteredChannels = new Vector<>();
    /**
     * Shared by both grids as their scroll listener; it reacts to no scroll state.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };
    public Dialog networkDialog;
    /**
     * Set when the first tagged image gives no usable backdrop, so the gallery step in
     * loadActorDetails falls back to a profile image as background.
     */
    public boolean backdropMissing = false;
    public HomeKeyMonitor monitor;
    /**
     * Fires for the Wi-Fi and connectivity actions registered in onCreate; its two checks are not
     * exclusive branches, so connectivity is queried again before the offline case.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Back online: remove the offline dialog if one is on screen.
            if (isNetworkConnected(ActorDetailsPage.this)) {
                if (networkDialog != null)
                    if (networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
            }

            if (!isNetworkConnected(ActorDetailsPage.this)) {
                try {
                    // Only one dialog at a time; while one is showing, later offline broadcasts
                    // leave it alone.
                    if (networkDialog == null || !networkDialog.isShowing()) {

                        networkDialog = new Dialog(ActorDetailsPage.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View convertView = inflater.inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(convertView);


                        try
                        {
                            // A transparent window background lets the layout's own shape show; a
                            // failure here is logged and the dialog is still shown.
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        Button networkSettings = (Button) convertView.findViewById(R.id.dialog_network);
                        Button btnCancel = (Button) convertView.findViewById(R.id.dialog_ok);

                        // Cancelable, so back dismisses it, and the next offline broadcast can
                        // build a new one.
                        networkDialog.setCancelable(true);
                        networkSettings.setOnClickListener(new WifiSettingsClickListener3(ActorDetailsPage.this));
                        btnCancel.setOnClickListener(new DialogOkClickListener(ActorDetailsPage.this));
                        try {
                            if (networkDialog != null) {
                                networkDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actors_detail_layout);

        try {
            // The person picked on the previous screen; if the extra is absent, cast.getName()
            // throws, the catch below logs it and the page stays without data.
            Cast cast = (Cast) getIntent().getSerializableExtra("selectedCast");

            actorName = (TextView) findViewById(R.id.actorName);
            knownForText = (TextView) findViewById(R.id.knownFor);
            topMoviesLoader = (ProgressBar) findViewById(R.id.top_movies_loader);
            foundMoviesLoader = (ProgressBar) findViewById(R.id.found_movies_loader);

            topMoviesGrid = (HorizontalGridView) findViewById(R.id.gridview);
            // Selected items are kept about 35% in from the left edge, with alignment applied at
            // both ends of the row.
            topMoviesGrid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_BOTH_EDGE);
            topMoviesGrid.setWindowAlignmentOffsetPercent(35);
            topMoviesGrid.setOnChildSelectedListener(new ChildSelectedListener());


            topMoviesGrid.setHasFixedSize(true);
            // No item animator, so items appear in place when the adapter is set.
            topMoviesGrid.setItemAnimator(null);
            genderText = (TextView) findViewById(R.id.gender);
            bornInText = (TextView) findViewById(R.id.bornIn);
            bornOnText = (TextView) findViewById(R.id.bornOn);
            actorImageView = (ImageView) findViewById(R.id.actorImage);
            biographyText = (TextView) findViewById(R.id.biography);
            backgroundImage = (ImageView) findViewById(R.id.actor_background_iv);
            backgroundLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
            transImage = (ImageView) findViewById(R.id.trans_image);
            detailScrollView = (ScrollView) findViewById(R.id.actor_detail_scrollview);

            transImage.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // D-pad down on this view scrolls the detail page by 550 pixels on key-down
                    // only, so each press moves the page once.
                    if((keyCode == KeyEvent.KEYCODE_DPAD_DOWN))
                    {
                        if(event.getAction() == KeyEvent.ACTION_DOWN)
                        {
                            try
                            {
                                detailScrollView.scrollBy(0,550);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Returning false leaves the key event to the normal focus handling as well.
                    return false;
                }
            });

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Uses the active network only; isNetworkConnected below instead scans every network
            // for a CONNECTED state.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (isConnected) {

                // Both portal types take the same call; the portal type only matters later, in the
                // movie_credits step.
                if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                    loadActorDetails(cast.getName());
                } else {
                    loadActorDetails(cast.getName());
                }
            } else {
                Toast.makeText(this, "Make Sure You have Stable Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered after the try block, so monitor and receiver are set up even when loading
        // fails; onDestroy unregisters both.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new ProcessExitListener(this));
        monitor.register();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * With a URL, two Glide requests run: a copy decoded at only 3×5 pixels becomes the layout's
     * background, and a copy of up to 500×720 is fitted into backgroundImage with no disk cache.
     * With null, only the placeholder drawable is put on the layout.
     */
    public void loadBackground(String urlStr) {
        try {
            if (urlStr != null) {


                RequestBuilder<Drawable> backgroundRequest = Glide.with(ActorDetailsPage.this).load(urlStr).override(3, 5);
                backgroundRequest.into(new CustomTarget<Drawable>() {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Failure and start both reset the layout to the plain settings colour, so
                        // an old image never stays while a new one loads or after it fails.
                        backgroundLayout.setBackgroundColor(ContextCompat.getColor(ActorDetailsPage.this, R.color.colorSettingBackground));
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        backgroundLayout.setBackgroundColor(ContextCompat.getColor(ActorDetailsPage.this, R.color.colorSettingBackground));
                    }

                    @Override
                    public void onResourceReady(Drawable o, Transition<? super Drawable> transition){
                        Drawable resource = o;
                        backgroundLayout.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

                RequestBuilder<Drawable> imageRequest = Glide.with(ActorDetailsPage.this).load(urlStr).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).override(500, 720);
                imageRequest.into(backgroundImage);


            } else {
                RequestBuilder<Drawable> placeholderRequest = Glide.with(ActorDetailsPage.this).load(R.drawable.back_placeholder1);
                placeholderRequest.into(new CustomTarget<Drawable>() {

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        backgroundLayout.setBackgroundColor(ContextCompat.getColor(ActorDetailsPage.this, R.color.colorSettingBackground));
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        backgroundLayout.setBackgroundColor(ContextCompat.getColor(ActorDetailsPage.this, R.color.colorSettingBackground));
                    }

                    @Override
                    public void onResourceReady(Drawable o, Transition<? super Drawable> transition){
                        Drawable resource = o;
                        backgroundLayout.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
            }
        } catch (Exception e) {
            // Any exception from the Glide setup leaves the plain colour background.
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(ActorDetailsPage.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
    }

    /**
     * Binds the list only when tmdbMovies holds at least one entry; otherwise the list view keeps
     * whatever adapter it had.
     */
    public static void setupTopMoviesList(ActorDetailsPage page) {
        try {
            if (page.tmdbMovies != null) {
                if (!page.tmdbMovies.isEmpty()) {
                    page.topMoviesList = (ListView) page.findViewById(R.id.actor_topmovies_listview);
                    page.topMoviesAdapter = new MoviesAdapter(page, page.tmdbMovies);
                    page.topMoviesList.setAdapter(page.topMoviesAdapter);
                    page.topMoviesList.setOnKeyListener(new ActorDetailsKeyListener(page));
                    page.topMoviesList.setOnItemClickListener(new ActorMovieClickListener(page));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setupMediaGrid(ActorDetailsPage page) {
        try {

            // The page is passed in four listener roles, so the adapter's focus, scroll and key
            // events come back to this activity.
            page.mediaAdapter = new ActorsAdapter(page.imagePaths, page, page, page, page);
            page.mediaGrid = (HorizontalGridView) page.findViewById(R.id.actor_media_gridview);
            page.mediaGrid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_BOTH_EDGE);
            page.mediaGrid.setWindowAlignmentOffsetPercent(35);
            page.mediaGrid.setOnChildSelectedListener(new TvItemClickHandler());

            page.mediaGrid.setHasFixedSize(true);
            page.mediaGrid.setItemAnimator(null);
            // Stable IDs let the grid keep item views and focus across data changes.
            page.mediaAdapter.setHasStableIds(true);
            page.mediaGrid.setAdapter(page.mediaAdapter);
            page.mediaGrid.setOnScrollListener(page.scrollListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the Stalker portal's VOD search for one TMDB title; ActorVodCallback gets the result
     * together with the title and the isPlay flag.
     */
    public static void searchMovie(ActorDetailsPage page, final MoviesTmdb mTmdb, final boolean isPlay) {
        try {
            Log.e("search_query", mTmdb.getTitle());
            String utf8 = "UTF-8";
            // Cookie header carries the URL-encoded MAC, a serial derived from it, a fixed
            // language and the URL-encoded default timezone ID; for example the ID Europe/Berlin
            // is sent as Europe%2FBerlin.
            String cookies = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, utf8) + ";" + "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=en;" + "timezone=" + URLEncoder.encode((TimeZone.getDefault()).getID(), utf8) + ";";
            // The Retrofit base is stalkerBaseUrl with its last path segment removed, while the
            // full stalkerBaseUrl plus vodRatingQuery is the request target; spaces in the title
            // become %20, so The Matrix is sent as The%20Matrix.
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace( Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(),"")).create(StalkerApi.class).searchVodTitles(PortalUtils.stalkerBaseUrl + PortalUtils.vodRatingQuery, mTmdb.getTitle().replaceAll(" ", "%20"), cookies, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new ActorVodCallback(page, mTmdb, isPlay));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the person record by name and drives everything that follows from its details
     * object; a failed call only shows the error message as a toast.
     */
    public void loadActorDetails(String name) {
        ApiService jsonApi = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class);
        Call<String> call = jsonApi.searchPerson(name);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    Log.e("search_actor_director", response.raw().request().url().toString());
                    // The shared lists are cleared on every response, even one that is
                    // unsuccessful or has no body.
                    vodData.clear();
                    movieChannels.clear();
                    tmdbMovies.clear();
                    JSONObject object;
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject actorJson = new JSONObject(response.body());
                        JSONObject details = actorJson.getJSONObject("details");

                        if (details.has("biography")) {
                            biographyText.setText(details.getString("biography"));
                        }


                        if (details.has("birthday")) {
                            bornOnText.setText(details.getString("birthday"));
                        }

                        if (details.has("place_of_birth")) {
                            bornInText.setText(details.getString("place_of_birth"));
                        }
                        if (details.has("gender")) {
                            // TMDB gender code 2 shows Male; any other present value, 0 and 1
                            // included, shows Female.
                            if (details.getInt("gender") == 2) {
                                genderText.setText("Male");
                            } else {
                                genderText.setText("Female");
                            }
                        }
                        if (details.has("name")) {
                            actorName.setText(details.getString("name"));
                        }
                        if (details.has("known_for_department")) {
                            knownForText.setText(details.getString("known_for_department"));
                        }

                        if (details.has("profile_path")) {
                            // The relative profile path is appended to a fixed original-size image
                            // base and loaded with Picasso, unlike the other images, which use
                            // Glide.
                            String profileImageUrl = "https://image.tmdb.org/t/p/original/" + details.getString("profile_path");
                            Picasso.get().load(profileImageUrl).into(actorImageView, null);

                        }

                        // Backdrop comes from the first tagged image's media, if any
                        JSONObject taggedImage = null;
                        if (details.has("tagged_images")) {
                            JSONObject taggedImagesJson = details.getJSONObject("tagged_images");

                            if (taggedImagesJson.has("results")) {
                                JSONArray array = taggedImagesJson.getJSONArray("results");
                                if (array.length() > 0) {
                                    if (array.getJSONObject(0).has("media")) {

                                        taggedImage = array.getJSONObject(0).getJSONObject("media");
                                    }

                                }
                            }
                        }
                        // The backdrop is used only when present and not the literal text null;
                        // otherwise backdropMissing is set and the gallery step below may supply
                        // one.
                        if (taggedImage != null && taggedImage.has("backdrop_path") && !taggedImage.getString("backdrop_path").equalsIgnoreCase("null")) {
                            String imagePath = PortalUtils.tmdbImageBaseUrl + taggedImage.getString("backdrop_path");
                            loadActorBackdrop(ActorDetailsPage.this, imagePath);
                        } else {
                            backdropMissing = true;
                        }


                        if (details.has("images")) {
                            JSONObject imgObj = details.getJSONObject("images");
                            Log.e("images_obj", String.valueOf(imgObj));
                            // Each profile's file_path is joined to tmdbImageBaseUrl; a details
                            // object with images but no profiles array throws here, so the rest of
                            // the response is skipped.
                            JSONArray profileImages = imgObj.getJSONArray("profiles");
                            for (int i = 0; i < profileImages.length(); i++) {
                                imagePaths.add(PortalUtils.tmdbImageBaseUrl + profileImages.getJSONObject(i).getString("file_path"));
                            }

                            // Fallback background uses the second profile image, index 1, so it
                            // needs at least two; with exactly one profile nothing is loaded and
                            // the layout keeps its colour.
                            if (backdropMissing) {
                                if (imagePaths.size() > 1) {
                                    loadBackground(imagePaths.get(1));
                                }
                            }

                            setupMediaGrid(ActorDetailsPage.this);
                        }

                        if (details.has("movie_credits")) {
                            object = details.getJSONObject("movie_credits");
                            JSONArray array = object.getJSONArray("cast");

                            // Non-Stalker portals hide the grid, show both loaders and send one
                            // request for cast movies. The credits array is handed to
                            // ActorMoviesCallback.
                            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                                // The grid stays hidden and both loaders spin until
                                // ActorMoviesCallback has results; that callback receives the raw
                                // credits array.
                                topMoviesGrid.setVisibility(View.INVISIBLE);
                                foundMoviesLoader.setVisibility(View.VISIBLE);
                                topMoviesLoader.setVisibility(View.VISIBLE);

                                try {
                                    PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getCastMovies(PortalUtils.portalUserId, PortalUtils.stalkerSerial).enqueue(new ActorMoviesCallback(ActorDetailsPage.this, array));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Stalker portals are searched title by title
                                for (int i = 0; i < array.length(); i++) {
                                    // At most the first 20 credits (indices 0 to 19) are searched,
                                    // and the loop also stops once movieChannels holds more than
                                    // 20 entries.
                                    if (i > 19) {
                                        break;
                                    }

                                    if (movieChannels.size() > 20)
                                        break;

                                    // A credit without original_title is skipped; a missing
                                    // release_date is read as empty.
                                    if (array.getJSONObject(i).isNull("original_title")) {
                                        continue;
                                    }
                                    // Titles come from original_title, and optString turns a
                                    // missing release_date into an empty string.
                                    MoviesTmdb movie = new MoviesTmdb(array.getJSONObject(i).getString("original_title"), array.getJSONObject(i).optString("release_date"));
                                    // Every search is posted with the same 500 ms delay from this
                                    // point, so they all run together about half a second later,
                                    // on the main thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            searchMovie(ActorDetailsPage.this, movie, false);
                                        }
                                    }, 500);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Log.e("search_person_url", response.raw().request().url().toString());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(ActorDetailsPage.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Loads a backdrop URL at up to 1280×720 with no disk cache into ActorBackdropTarget; a null,
     * empty or literal null URL loads the placeholder drawable through ActorBackgroundCallback
     * instead.
     */
    public static void loadActorBackdrop(ActorDetailsPage context, String url) {
        try {
            if (url != null && !url.equals("null") && !url.isEmpty()) {
                RequestBuilder<Drawable> backdropRequest = Glide.with(context).load(url).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).override(1280, 720);
                backdropRequest.into(new ActorBackdropTarget(context));
            } else {

                RequestBuilder<Drawable>fallbackRequest =  Glide.with(context).load(R.drawable.back_placeholder1);
                fallbackRequest.into(new ActorBackgroundCallback(context));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches VOD details for one stream ID, builds a Movie and the stream URL from them and from
     * the portal fields, and opens ExoNewMoviesPlayer; a failed call does nothing.
     */
    public void playMovie(int id, final MovieChannels channel) {
        ApiService jsonApi = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);
        Call<String> call = jsonApi.getVodInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, id);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    MovieInfo movieInfo = new MovieInfo();

                    // A null body makes the JSONObject constructor throw, so the catch below logs
                    // it and no player opens.
                    JSONObject responseJson = new JSONObject(response.body());
                    // Only a non-empty response with an info object starts playback; an empty
                    // array body starts nothing.
                    if (!response.body().equalsIgnoreCase("[]") && responseJson.has("info")) {
                        JSONObject object = responseJson.getJSONObject("info");
                        if (object.has("plot")) {
                            movieInfo.setPlot(object.getString("plot"));
                        }
                        if (object.has("backdrop_path")) {
                            // backdrop_path is used only when it is a non-empty array; a plain
                            // string value is ignored.
                            if (object.get("backdrop_path") instanceof JSONArray) {
                                JSONArray backdropPaths = (JSONArray) object.get("backdrop_path");
                                if (backdropPaths.length() > 0) {
                                    ArrayList<String> backdropList = new ArrayList<>();
                                    for (int i = 0; i < backdropPaths.length(); i++) {
                                        backdropList.add(backdropPaths.getString(i));
                                    }
                                    movieInfo.setBackdrop_path(backdropList);
                                }

                            }

                        }
                        if (object.has("duration")) {
                            movieInfo.setDuration(object.getString("duration"));
                        }
                        if (object.has("rating")) {
                            movieInfo.setRating(object.getString("rating"));
                        }
                        if (object.has("genre")) {
                            movieInfo.setGenre(object.getString("genre"));
                        }
                        if (object.has("releasedate")) {
                            movieInfo.setReleasedate(object.getString("releasedate"));
                        }
                        if (object.has("youtube_trailer")) {
                            movieInfo.setYoutube_trailer(object.getString("youtube_trailer"));
                        }
                        if (object.has("cast")) {
                            movieInfo.setCast(object.getString("cast"));
                        }
                        if (object.has("director")) {
                            movieInfo.setDirector(object.getString("director"));
                        }
                        if (object.has("tmdb_id")) {
                            // A tmdb_id that cannot be read as an int, or no tmdb_id at all, is
                            // stored as 0.
                            try {
                                movieInfo.setTmdbId(object.getInt("tmdb_id"));
                            } catch (Exception e) {
                                movieInfo.setTmdbId(0);
                            }
                        } else {
                            movieInfo.setTmdbId(0);
                        }
                        // A stream ID that is not a number throws here, and playback does not
                        // start.
                        Movie movie = new Movie(movieInfo, channel.getName(), Integer.parseInt(channel.getStreamId()), channel.getStreamIcon(), channel.getContainer_extension());
                        movie.setInfo(movieInfo);
                        // Stream URL is stalkerDeviceId followed by
                        // movie/userId/serial/streamId.extension; stream 123 with extension mkv
                        // ends in movie/userId/serial/123.mkv.
                        String url = PortalUtils.stalkerDeviceId + "movie" + "/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channel.getStreamId() + "." + channel.getContainer_extension();
                        final Vector<MovieChannels> topMovies = new Vector<>();
                        Intent intent = new Intent(ActorDetailsPage.this, ExoNewMoviesPlayer.class);
                        intent.putExtra("selectedMovie", movie);
                        intent.putExtra("selectedMovieChannel", channel);
                        intent.putExtra("url", url);
                        intent.putExtra("isTv", "yes");
                        intent.putExtra("mYear", movie.getInfo().getReleasedate());
                        intent.putExtra("mGenre", movie.getInfo().getGenre());
                        intent.putExtra("logo", channel.getStreamIcon());
                        intent.putExtra("orgName", channel.getName());
                        intent.putExtra("description", movie.getInfo().getPlot());
                        // Follow-up list: the movies after the selected one, or the first ones if it is the last
                        if (movieChannels.indexOf(channel) != movieChannels.size() - 1) {
                            // The copy starts right after the selected item and stops when more
                            // than five are held, so up to six follow; with 10 entries and the
                            // selection at index 2, indices 3 to 8 are taken. If the channel is
                            // not in the list, indexOf gives -1 and copying starts at index 0.
                            for (int i = movieChannels.indexOf(channel) + 1; i < movieChannels.size(); i++) {
                                if (topMovies.size() <= 5) {
                                    topMovies.add(movieChannels.get(i));
                                } else {
                                    break;
                                }
                            }
                        } else {
                            // The selection is last: with fewer than five entries all are copied
                            // minus the selection, so three entries with index 2 selected give
                            // indices 0 and 1; otherwise the first five are copied and the
                            // selection is removed if it is among them.
                            if (movieChannels.size() < 5) {
                                for (int i = 0; i < movieChannels.size(); i++) {
                                    topMovies.add(movieChannels.get(i));
                                }
                                topMovies.remove(channel);
                            } else {
                                for (int i = 0; i < 5; i++) {
                                    topMovies.add(movieChannels.get(i));
                                }
                                topMovies.remove(channel);
                            }
                        }
                        intent.putExtra("topMovies", topMovies);
                        intent.putExtra("selectedMovieChannel", channel);
                        intent.putExtra("selectedCategory", actorName.getText().toString() + "'s Movies");
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });


    }

    /**
     * Non-Stalker portals bind movieChannels and Stalker portals bind vodData, passing null for
     * the other list; the page fills the remaining listener roles.
     */
    public void setupMovieAdapter() {
        try {
            if (movieChannels != null) {
                if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                    gridAdapter = new ActorsAdapter2(movieChannels, this, ActorDetailsPage.this, this, this, this, null);
                } else {
                    gridAdapter = new ActorsAdapter2(null, this, ActorDetailsPage.this, this, this, this, vodData);
                }
                topMoviesGrid.setAdapter(gridAdapter);
                topMoviesGrid.setOnScrollListener(scrollListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before it is attached, so resources load in
        // the chosen language.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onDestroy() {
        // Unregistering assumes onCreate registered the receiver; monitor, also from onCreate, is
        // released after super.onDestroy().
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        monitor.unregister();
    }


    /**
     * True as soon as any network reported by the system is CONNECTED; with no service or no
     * networks it returns false.
     */
    public boolean isNetworkConnected(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    NetworkInfo ni = netInfo[i];

                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
