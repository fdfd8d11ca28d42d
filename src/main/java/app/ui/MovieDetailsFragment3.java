/*
 * Leanback details screen for one M3u movie. onCreate reads the movie and its channel from the
 * host activity's intent and builds an overview row with four actions. It then appends a Trailers
 * row when trailer data exists, then Directors, Cast and Media rows, parsed from JSON held in the
 * movie's info with fallbacks to plain local fields. A click listener dispatches on the item's
 * type and action id to play, download, favourite and watch-later toggles, actor pages and
 * trailers, while a selection listener fades selected backdrop URLs into the activity background.
 * Favourite and watch-later state lives in two per-user stores keyed by the parsed stream id, and
 * label and colour changes reach the screen through refreshOverview. The static startDownload
 * stores dialog views, the target directory and the running download id back on the fragment, so a
 * later call can pause or resume the same download.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.Presenter;

import app.cast.CastPresenter;
import app.cast.DetailsOverviewPresenter;
import app.cast.ImageCardPresenter;
import app.cast.MovieDetailsPresenter;
import app.cast.TrailerPresenter3;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavMoviesDatabase;
import app.storage.WatchLaterDb;

import com.bumptech.glide.Glide;

import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.M3uMovieDetailsPage;
import com.torrezo.client.Models.Cast;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.PaletteColors;
import com.torrezo.client.Models.PaletteUtils;
import com.torrezo.client.Models.TmdbTrailers;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.R;
import com.torrezo.client.YoutubeTrailerActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.DetailsOverviewLogoPresenter;
import androidx.leanback.widget.Row;
import androidx.palette.graphics.Palette;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.download.DownloadManager;
import app.download.DownloadRequest;
import app.download.DownloadTask;

/**
 * Implements Palette.PaletteAsyncListener so onGenerated can recolour the overview row; this
 * fragment is handed to PaletteImageCallback when the stream icon is loaded.
 */
public class MovieDetailsFragment3 extends DetailsSupportFragment implements Palette.PaletteAsyncListener{

    /**
     * The overview row is added first, so it sits at index 0, followed by the optional Trailers
     * row and then the Directors, Cast and Media rows.
     */
    public ArrayObjectAdapter rowsAdapter;
    public Movie movie;
    public MovieChannels movieChannel;
    public DetailsOverviewRow overviewRow;
    public ArrayObjectAdapter actionsAdapter;
    /**
     * Ids 1 to 4 are assigned in onCreate as play, download, favourite and watch later, and the
     * click listener switches on exactly those ids.
     */
    public Action playAction,favouriteAction,downloadAction,watchLaterAction;
    public DetailsOverviewPresenter overviewPresenter;
    /**
     * Item adapters exist from construction, so their rows can be added to rowsAdapter before the
     * contents are parsed.
     */
    public ArrayObjectAdapter castAdapter=new ArrayObjectAdapter(new CastPresenter());
    public ArrayObjectAdapter directorsAdapter=new ArrayObjectAdapter(new CastPresenter());
    public ArrayObjectAdapter mediaAdapter=new ArrayObjectAdapter(new ImageCardPresenter());
    public FavMoviesDatabase favouritesDb;
    public WatchLaterDb watchLaterDb;
    /**
     * Name under which the shared-element enter transition is registered for the overview row.
     */
    public  String transitionName= "t_for_transition";
    public ArrayList<Cast> castList=new ArrayList<>();
    public ArrayList<Cast> crewList=new ArrayList<>();
    public ArrayObjectAdapter trailersAdapter=new ArrayObjectAdapter(new TrailerPresenter3());
    public ArrayList<TmdbTrailers> trailers=new ArrayList<TmdbTrailers>();
    public ArrayList<String> backdropUrls=new ArrayList<>();
    public Button okButton, cancelButton;
    public TextView downloadingHeadText;
    public ProgressBar downloadProgressBar;
    /**
     * Filled in by startDownload from the second external files directory; freeSpace holds that
     * volume's free bytes at that moment.
     */
    public String downloadPath;
    public long freeSpace;
    /**
     * Zero until startDownload stores the id returned by DownloadTask.start; later startDownload
     * calls query DownloadManager with it to pause or resume instead of starting again.
     */
    public int downloadId;
    private HomeKeyMonitor homeKeyMonitor;
    /**
     * Header id shared by every list row on this page.
     */
    public static final int NO_ACTION = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        favouritesDb=new FavMoviesDatabase(getActivity());
        watchLaterDb=new WatchLaterDb(getActivity());

        // The host activity's intent supplies both objects, and both are forwarded again in the
        // player intent built on Play.
        movieChannel=(MovieChannels)getActivity().getIntent().getSerializableExtra("selectedMovieChannel");
        movie=((Movie)getActivity().getIntent().getSerializableExtra("selectedMovie"));
        // The channel's name and icon overwrite the movie's, so the overview row and the player
        // show the channel values; a missing channel extra makes this line throw.
        movie.setName(movieChannel.getName());
        movie.setStream_icon(movieChannel.getStreamIcon());


        this.playAction = new Action((long) 1, getContext().getString(R.string.play), null,
                getContext().getDrawable(R.drawable.play_detail));
        this.downloadAction=new Action((long)2,getContext().getString(R.string.download), null,
                getContext().getDrawable(R.drawable.downloads_detail));
        // The stream id must parse as an int, because both stores are keyed by that number
        // together with the portal user id; the starting label reflects the stored state.
        final boolean alreadyFavoured = this.favouritesDb.containsMovie(Integer.parseInt(this.movieChannel.getStreamId()),PortalUtils.portalUserId);

        if (alreadyFavoured) {
            this.favouriteAction = new Action((long)3, getContext().getString(R.string.fvrted), null,
                    getContext().getDrawable(R.drawable.fav_detail));
        } else {
            this.favouriteAction = new Action((long)3, getContext().getString(R.string.favourite), null,
                    getContext().getDrawable(R.drawable.fav_detail));
        }

        // Watch-later membership is checked by loading every stored id for the user and searching
        // that list.
        final boolean alreadyScheduled = this.watchLaterDb.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(this.movieChannel.getStreamId()));

        if (alreadyScheduled) {
            this.watchLaterAction = new Action((long)4, getContext().getString(R.string.scheduled), null,
                    getContext().getDrawable(R.drawable.watch_later_detail));
        } else {
            this.watchLaterAction = new Action((long)4, getContext().getString(R.string.watch_later), null,
                    getContext().getDrawable(R.drawable.watch_later_detail));
        }

        // The category string from the intent goes to MovieDetailsPresenter, and the logo
        // presenter is Leanback's default one.
        overviewPresenter = new DetailsOverviewPresenter(
                new MovieDetailsPresenter(getActivity().getIntent().
                        getStringExtra("selectedCategory")), new DetailsOverviewLogoPresenter());
        FullWidthDetailsOverviewSharedElementHelper transitionHelper = new FullWidthDetailsOverviewSharedElementHelper();
        transitionHelper.setSharedElementEnterTransition(getActivity(), transitionName);
        overviewPresenter.setListener(transitionHelper);
        overviewPresenter.setParticipatingEntranceTransition(false);

        ClassPresenterSelector presenterSelector=new ClassPresenterSelector();
        presenterSelector.addClassPresenter(DetailsOverviewRow.class,overviewPresenter);
        // ListRowPresenter receives 2 as its focus zoom factor, Leanback's medium zoom.
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter(2));
        rowsAdapter=new ArrayObjectAdapter(presenterSelector);
        // The adapter is attached while still empty; rows added later appear without another
        // setAdapter call.
        setAdapter(rowsAdapter);

        // Display order is play, favourite, watch later, download, which differs from the id
        // order.
        actionsAdapter=new ArrayObjectAdapter();
        actionsAdapter.add(playAction);
        actionsAdapter.add(favouriteAction);
        actionsAdapter.add(watchLaterAction);
        actionsAdapter.add(downloadAction);

        // The movie becomes the overview row's item, and refreshOverview re-sets that same item to
        // force a rebind.
        overviewRow=new DetailsOverviewRow(movie);
        overviewRow.setActionsAdapter(actionsAdapter);
        rowsAdapter.add(overviewRow);

        // The stream icon is loaded without disk caching, and the image lands in backdropTarget as
        // the overview image.
        final String backImageUrl = movie.getStream_icon();
        //do palette stuff
        Glide.with(getActivity())
                .load(backImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE).listener(new PaletteImageCallback(this))
                .into(backdropTarget);

        //trailers
        if(movie.getInfo().getYoutube_trailer()!=null && !movie.getInfo().getYoutube_trailer().isEmpty()){
            // The Trailers row is added before parsing, so a JSON error leaves it on the page
            // empty; entries collect in the list and reach the adapter only after all parse, so a
            // bad third entry leaves the row empty.
            try {
                rowsAdapter.add(new ListRow(new HeaderItem(NO_ACTION, "Trailers"), trailersAdapter));
                JSONArray trailer_json = new JSONArray(movie.getInfo().getYoutube_trailer());
                for(int i=0;i<trailer_json.length();i++){
                    // Each entry needs a key string; the thumbnail URL is built from that key,
                    // which is also what a click passes on as trailer_id.
                    trailers.add(new TmdbTrailers(trailer_json.getJSONObject(i).getString("key"), "https://i.ytimg.com/vi/" + trailer_json.getJSONObject(i).getString("key") + "/hqdefault.jpg" ));
                }
                trailersAdapter.addAll(0, trailers);
            }catch (Exception e){

                e.printStackTrace();
            }
        }

        //cast
        try {
            // Directors comes before Cast, and both rows are added before any parsing, so they
            // stay on the page, possibly empty, whatever the credits hold.
            rowsAdapter.add(new ListRow(new HeaderItem(NO_ACTION, "Directors"), directorsAdapter));
            rowsAdapter.add(new ListRow(new HeaderItem(NO_ACTION, "Cast"), castAdapter));

            // The local cast and director fields below are used when credits are missing or empty.
            if(movie.getInfo().getCreditsJson()!=null){
                // A malformed credits string throws into the outer catch, so neither the cast nor
                // the directors row gets filled.
                JSONObject credits = new JSONObject(movie.getInfo().getCreditsJson());
                //cast
                if(credits.has("cast")){
                    JSONArray cast_json = credits.getJSONArray("cast");
                    if(cast_json.length()>0){
                        for(int i=0;i<cast_json.length();i++){

                            // Each cast entry must carry name, profile_path, known_for_department
                            // and cast_id; one missing key throws and aborts the rest of this
                            // block, crew included, before castAdapter receives anything.
                            castList.add(new Cast( cast_json.getJSONObject(i).getString("name"), PortalUtils.tmdbImageBaseUrl+cast_json.getJSONObject(i).getString("profile_path"),
                                    cast_json.getJSONObject(i).getString("known_for_department"),String.valueOf(cast_json.getJSONObject(i).getInt("cast_id")) ));

                        }
                        castAdapter.addAll(0, castList);
                    }else{
                        //try parsing from local cast field
                        if(movie.getInfo().getCast()!=null && !movie.getInfo().getCast().isEmpty()){
                            // Splitting on commas keeps surrounding spaces, so "A, B" yields "A"
                            // and " B"; local entries carry no image or id.
                            String[] casts = movie.getInfo().getCast().split(",");
                            if(casts!=null && casts.length>0){
                                for(String cast : casts){
                                    castList.add(new  Cast(cast, null, "Actor",null));
                                }
                                castAdapter.addAll(0, castList);
                            }
                        }
                    }
                }else{
                    //try parsing from local cast field
                    if(movie.getInfo().getCast()!=null && !movie.getInfo().getCast().isEmpty()){
                        String[] casts = movie.getInfo().getCast().split(",");
                        if(casts!=null && casts.length>0){
                            for(String cast : casts){
                                castList.add(new  Cast(cast, null, "Actor",null));
                            }
                            castAdapter.addAll(0, castList);
                        }
                    }
                }

                //crew
                if(credits.has("crew")){
                    JSONArray crew_json = credits.getJSONArray("crew");
                    if(crew_json.length()>0){
                        for(int i=0;i<crew_json.length();i++){
                            // Unlike cast, every crew key is optional: a missing name becomes
                            // "N/A" and a missing department "Director", while a missing image or
                            // cast_id stays null.
                            crewList.add(new  Cast(crew_json.getJSONObject(i).has("name")?crew_json.getJSONObject(i).getString("name"):"N/A", crew_json.getJSONObject(i).has("profile_path")?PortalUtils.tmdbImageBaseUrl+crew_json.getJSONObject(i).getString("profile_path"):null,
                                    crew_json.getJSONObject(i).has("known_for_department")?crew_json.getJSONObject(i).getString("known_for_department"):"Director",crew_json.getJSONObject(i).has("cast_id")?String.valueOf(crew_json.getJSONObject(i).getInt("cast_id")):null));
                        }
                        // Only the crew list passes through PortalUtils.removeDuplicateCasts
                        // before display.
                        directorsAdapter.addAll(0, PortalUtils.removeDuplicateCasts(crewList));
                    }else {
                        //try parsing from local director field
                        if(movie.getInfo().getDirector()!=null && !movie.getInfo().getDirector().isEmpty()){
                            // The local director field becomes one entry as a whole, without
                            // splitting.
                            crewList.add(new Cast(movie.getInfo().getDirector(), null, "Director", null));
                            directorsAdapter.addAll(0, crewList);
                        }
                    }
                }else {
                    //try parsing from local director field
                    if(movie.getInfo().getDirector()!=null && !movie.getInfo().getDirector().isEmpty()){
                        crewList.add(new  Cast(movie.getInfo().getDirector(), null, "Director",null));
                        directorsAdapter.addAll(0, crewList);
                    }
                }
            }else{
                //try parsing from local cast field
                if(movie.getInfo().getCast()!=null && !movie.getInfo().getCast().isEmpty()){
                    // Without credits JSON, the two local fields are tried independently, so a
                    // cast field alone still fills the Cast row.
                    for(String cast : movie.getInfo().getCast().split(",")){
                        castList.add(new  Cast(cast, null, "Actor",null));
                    }
                    castAdapter.addAll(0, castList);
                }
                //try parsing from local director field
                if(movie.getInfo().getDirector()!=null && !movie.getInfo().getDirector().isEmpty()){
                    crewList.add(new  Cast(movie.getInfo().getDirector(), null, "Director",null));
                    directorsAdapter.addAll(0, crewList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //media
        try {
            // Added before parsing like the other rows, so it shows even when no backdrops are
            // found.
            rowsAdapter.add(new ListRow(new HeaderItem(NO_ACTION, "Media"), mediaAdapter));

            if(movie.getInfo().getMediaJson()!=null){
                JSONObject media_json = new JSONObject(movie.getInfo().getMediaJson());
                if(media_json.has("backdrops")){
                    JSONArray backdrops = media_json.getJSONArray("backdrops");
                    // Needs at least two backdrops because index 0 is skipped: four backdrops give
                    // indices 1 to 3, so three URLs, and a single backdrop adds nothing.
                    if(backdrops.length()>1){
                        //skip the first backdrop
                        for(int i=1;i<backdrops.length();i++){
                            // Each file_path is prefixed with PortalUtils.tmdbImageBaseUrl; these
                            // String items are what the selection listener loads as the page
                            // background.
                            backdropUrls.add(PortalUtils.tmdbImageBaseUrl+backdrops.getJSONObject(i).getString("file_path"));
                        }

                        mediaAdapter.addAll(0, backdropUrls);
                    }
                }
            }else {
                //try to add backdrop from local
                if(movie.getInfo().getBackdrop_path() != null && movie.getInfo().getBackdrop_path().size() > 0) {
                    // Local backdrops are used only when the media JSON is absent, not when it
                    // exists without usable backdrops.
                    mediaAdapter.addAll(0, movie.getInfo().getBackdrop_path());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Dispatches by item type: Action ids come from the overview, Cast from the Directors and
        // Cast rows, and TmdbTrailers from the Trailers row; media strings and other items do
        // nothing on click.
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object action, RowPresenter.ViewHolder rowViewHolder, Row row) {
                Intent intent;
                if(action instanceof Action){
                    // Only Play breaks out of the switch to reach startActivity; every other case
                    // returns after its own work.
                    switch((int) ((Action) action).getId()){
                        case 1: // 1st Action (Play)
                            ConnectivityManager manager =
                                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                            boolean isConnected;
                            // getActiveNetworkInfo returns null when no network is active, which
                            // counts as offline here.
                            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                            isConnected = networkInfo != null &&
                                    networkInfo.isConnected();

                            if(!isConnected){
                                Toast.makeText(getActivity(), "Make Sure your Device has Stable Internet Connection...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The channel is also stored through M3uChannelManager.setMovieChannel
                            // before the player starts.
                            M3uChannelManager.setMovieChannel(movieChannel);
                            // The URL starts with PortalUtils.stalkerDeviceId and continues
                            // movie/<user>/<serial>/<streamId>.<extension>; for stream id 42 and
                            // extension mkv it ends in /42.mkv.
                            final String streamUrl = PortalUtils.stalkerDeviceId +"movie/" + PortalUtils.portalUserId + "/" +
                                    PortalUtils.stalkerSerial + "/"  + movieChannel.getStreamId() + "." + movieChannel.getContainer_extension();
                            intent = new Intent(getActivity(), ExoNewMoviesPlayer.class);

                            intent.putExtra("selectedMovie", movie);
                            // The topMovies list is forwarded as-is from this activity's intent.
                            intent.putExtra("topMovies",(java.util.Vector<Movie>)getActivity().getIntent().getSerializableExtra("topMovies"));
                            intent.putExtra("selectedMovieChannel", movieChannel);
                            intent.putExtra("url", streamUrl);
                            intent.putExtra("isTv", "yes");
                            intent.putExtra("mYear",movie.getInfo().getReleasedate());
                            intent.putExtra("selectedCategory",getActivity().getIntent().getStringExtra("selectedCategory"));
                            intent.putExtra("logo", movieChannel.getStreamIcon());
                            intent.putExtra("orgName", movieChannel.getName());
                            intent.putExtra("description",movie.getInfo().getPlot());
                            break;
                        case 2: // 2nd Action (Download)
                            try{
                                // Built the same way as the Play URL; any failure while preparing
                                // the download is only logged.
                                String downloadUrl = PortalUtils.stalkerDeviceId +"movie/" + PortalUtils.portalUserId + "/" +
                                        PortalUtils.stalkerSerial + "/"  + movieChannel.getStreamId() + "." + movieChannel.getContainer_extension();

                                startDownload(MovieDetailsFragment3.this,downloadUrl,movieChannel.getName());

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return;
                        case 3:
                            // Toggles using the stored state rather than the label, then relabels;
                            // refreshOverview makes the new label visible.
                            if(favouritesDb.containsMovie(Integer.parseInt(movieChannel.getStreamId()),PortalUtils.portalUserId)) {
                                favouritesDb.deleteChannel(movieChannel,PortalUtils.portalUserId);
                                favouriteAction.setLabel1("Favourite");
                            } else {
                                favouritesDb.insertChannel(movieChannel,PortalUtils.portalUserId);
                                favouriteAction.setLabel1("Favourited");
                            }
                            refreshOverview();
                            return;
                        case 4:
                            // Same toggle pattern as favourites, against the watch-later store.
                            if(watchLaterDb.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(movieChannel.getStreamId()))) {
                                watchLaterDb.deleteChannel(movieChannel,PortalUtils.portalUserId);
                                watchLaterAction.setLabel1("Watch Later");
                            } else {
                                watchLaterDb.insertChannel(movieChannel,PortalUtils.portalUserId);
                                watchLaterAction.setLabel1("Scheduled");
                            }
                            refreshOverview();
                            return;
                        default:
                            return;
                    }

                    // Reached only from the Play case, the one branch that assigns intent.
                    startActivity(intent);
                }else if(action instanceof Cast){
                    //open actor page
                    Intent actorIntent=new Intent(getActivity(), ActorDetailsPage.class);
                    actorIntent.putExtra("selectedCast",(Cast)action);
                    startActivity(actorIntent);

                }else if(action instanceof TmdbTrailers){
                    //open trailer page
                    Intent trailerIntent = new Intent(getActivity(), YoutubeTrailerActivity.class);
                    // Only the trailer's key is passed, under the name trailer_id.
                    trailerIntent.putExtra("trailer_id",((TmdbTrailers)action).getKey());

                    startActivity(trailerIntent);
                }
            }
        });

        //backdrop section
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Only Media row items are Strings on this page, so selecting a backdrop swaps the
                // activity background and other selections leave it alone.
                if (item instanceof String) {
                    //set animation
                    Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setInterpolator(new DecelerateInterpolator());
                    fadeIn.setDuration(1000);
                    //glide-loading
                    Glide.with(getActivity())
                            .load(item)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .override(1920,1080)
                            .placeholder(R.drawable.back_placeholder1)
                            .error(R.drawable.back_placeholder1)
                            .into(((M3uMovieDetailsPage)getActivity()).backgroundImage);
                    ((M3uMovieDetailsPage)getActivity()).backgroundImage.setAnimation(fadeIn);

                }
            }
        });
        // Registered here and unregistered in onDestroy, so the two calls must stay paired;
        // home-key events go to a DownloadDialogListener bound to this fragment.
        homeKeyMonitor=new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new DownloadDialogListener(MovieDetailsFragment3.this));
        homeKeyMonitor.register();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Balances the register call made in onCreate.
        homeKeyMonitor.unregister();
    }


    //for movie download
    public static void startDownload( MovieDetailsFragment3 movieDetailsFragment3,  String url,  String movieName) {
        try{
            boolean hasStorage = false;
            // Index 0 is the primary volume and later entries are secondary ones, null when
            // unavailable; a download needs both the primary and the first secondary directory and
            // writes to the secondary one.
            final File[] sdcardPathAll = ContextCompat.getExternalFilesDirs(movieDetailsFragment3.getActivity(),null);
            if(sdcardPathAll.length > 1){
                //external present if not null, others internal
                final File externalPath = sdcardPathAll[1];
                if(sdcardPathAll[0] != null && externalPath != null){

                    movieDetailsFragment3.downloadPath=externalPath.getAbsolutePath();
                    movieDetailsFragment3.freeSpace=sdcardPathAll[1].getFreeSpace();
                    hasStorage=true;
                    Log.e("path_is",movieDetailsFragment3.downloadPath);
                }else{
                    hasStorage=false;
                }
            }else{
                hasStorage=false;
            }

            // Without a usable secondary volume the user gets only a toast, and no dialog opens.
            if(hasStorage){

                //start download
                final String fileName = url;
                // The stored file name is the movie name joined to the URL's last segment, e.g.
                // name Heat and a URL ending 42.mkv give Heat42.mkv.
                final String path = movieName + Uri.parse(fileName).getLastPathSegment();

                Dialog DownloadDialog = new Dialog( movieDetailsFragment3.getActivity(),android.R.style.Theme_Dialog);
                DownloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DownloadDialog.setContentView(R.layout.download_dialog);
                try{
                    // The transparent background has its own catch, so a failure there still lets
                    // the dialog open.
                    DownloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Dialog views are kept on the fragment, and every listener created below is
                // constructed with the fragment.
                movieDetailsFragment3.okButton = DownloadDialog.findViewById(R.id.ok_button);
                movieDetailsFragment3.cancelButton = DownloadDialog.findViewById(R.id.cancel_button);
                movieDetailsFragment3.downloadingHeadText = DownloadDialog.findViewById(R.id.downloading_head_tv);
                movieDetailsFragment3.downloadProgressBar = DownloadDialog.findViewById(R.id.progressBarOnes);

                DownloadDialog.setCancelable(true);
                DownloadDialog.show();
                DownloadDialog.setOnDismissListener(new EmptyDismissListener2());


                // DownloadManager is initialised before its status is queried.
                DownloadManager.initialize();

                // The OK button receives the URL and the target file name whichever status branch
                // runs next.
                movieDetailsFragment3.okButton.setOnClickListener(new DownloadClickListener2(movieDetailsFragment3, fileName, path));

                // status 2: running, status 3: paused
                if (2 == DownloadManager.getStatus(movieDetailsFragment3.downloadId)) {
                    DownloadManager.pause(movieDetailsFragment3.downloadId);
                } else {
                    // For a resume or a new download, OK is disabled and the progress bar is set
                    // indeterminate.
                    movieDetailsFragment3.okButton.setEnabled(false);
                    movieDetailsFragment3.downloadProgressBar.setIndeterminate(true);

                    if (3 == DownloadManager.getStatus(movieDetailsFragment3.downloadId)) {
                        DownloadManager.resume(movieDetailsFragment3.downloadId);
                    } else {

                        // The request names the URL, the secondary-volume directory and the file
                        // name built above.
                        final DownloadRequest request = new DownloadRequest(fileName, movieDetailsFragment3.downloadPath, path);
                        final DownloadTask downloadTask = new DownloadTask(request);

                        // Start, pause, cancel and progress events each get a listener bound to
                        // this fragment; cancel and progress share the DownloadDialogListener
                        // class.
                        downloadTask.startListener = new DownloadProgressCallback(movieDetailsFragment3);
                        downloadTask.pauseListener = new ResumeCallback(movieDetailsFragment3);
                        downloadTask.cancelListener = new DownloadDialogListener(movieDetailsFragment3);
                        downloadTask.progressListener = new DownloadDialogListener(movieDetailsFragment3);



                        // The returned id is kept so a later call for this fragment finds this
                        // task's status.
                        movieDetailsFragment3.downloadId = downloadTask.start(new MovieDownloadCallback2(movieDetailsFragment3, path));

                        // Cancel is wired only on this fresh-download path, and its listener
                        // receives the dialog along with the fragment.
                        movieDetailsFragment3.cancelButton.setOnClickListener(new DismissDialogOnClickListener(movieDetailsFragment3, DownloadDialog));
                    }

                }

            }else{
                Toast.makeText(movieDetailsFragment3.getActivity(),"Please attach an external storage device for download. ",Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){

            // Any other failure is only logged; no message reaches the user.
            e.printStackTrace();
        }

    }



    @Override
    public final void onGenerated(Palette palette) {
        PaletteColors colors=PaletteUtils.getPaletteColors(palette);
        // The actions strip takes the palette's status-bar colour, while the overall background
        // stays the fixed dark grey.
        overviewPresenter.setActionsBackgroundColor(colors.getStatusBarColor());
        overviewPresenter.setBackgroundColor(getContext().getColor(R.color.colorDarkGreyMovie));
        // The colours are also stored on the movie, which is the overview row's item.
        if(movie!=null){
            movie.setPaletteColors(colors);
        }
        // Refreshes so the new colours show at once.
        refreshOverview();
    }

    //backdrop target
    public SimpleTarget<Drawable> backdropTarget=new SimpleTarget<Drawable>() {
        @Override
        public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            // overviewRow is assigned in onCreate before this load starts, so it already exists
            // when the image arrives.
            overviewRow.setImageDrawable(resource);
        }
    };

    public final void refreshOverview(){
        // Re-setting the same item and notifying a one-item change at the overview's index, 0
        // since it was added first, makes Leanback rebind the row with new labels and colours.
        overviewRow.setItem(movie);
        int overviewRowIndex=rowsAdapter.indexOf(overviewRow);
        rowsAdapter.notifyArrayItemRangeChanged(overviewRowIndex,1);

    }

}
