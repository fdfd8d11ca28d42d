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

import androidx.leanback.app.f_2;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.a0_2;
import androidx.leanback.widget.a_2;
import androidx.leanback.widget.b1_2;
import androidx.leanback.widget.c_2;
import androidx.leanback.widget.i0_2;
import androidx.leanback.widget.j0_2;
import androidx.leanback.widget.m_2;
import androidx.leanback.widget.q0_2;
import androidx.leanback.widget.r0_2;
import androidx.leanback.widget.u;
import androidx.leanback.widget.v0_2;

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

/**
 * Details screen for one movie: an overview row with four actions, then Trailers, Directors, Cast
 * and Media rows, plus backdrop and palette handling.
 */
public class MovieDetailsFragment3 extends f_2 implements e1.b_2.d{

    public androidx.leanback.widget.c_2 rowsAdapter;
    public Movie movie;
    public MovieChannels movieChannel;
    public m_2 overviewRow;
    public androidx.leanback.widget.c_2 actionsAdapter;
    public androidx.leanback.widget.a_2 playAction,favouriteAction,downloadAction,watchLaterAction;
    public DetailsOverviewPresenter overviewPresenter;
    public androidx.leanback.widget.c_2 castAdapter=new c_2(new CastPresenter());
    public androidx.leanback.widget.c_2 directorsAdapter=new c_2(new CastPresenter());
    public androidx.leanback.widget.c_2 mediaAdapter=new c_2(new ImageCardPresenter());
    public FavMoviesDatabase favouritesDb;
    public WatchLaterDb watchLaterDb;
    public  String transitionName= "t_for_transition";
    public ArrayList<Cast> castList=new ArrayList<>();
    public ArrayList<Cast> crewList=new ArrayList<>();
    public c_2 trailersAdapter=new c_2(new TrailerPresenter3());
    public ArrayList<TmdbTrailers> trailers=new ArrayList<TmdbTrailers>();
    public ArrayList<String> backdropUrls=new ArrayList<>();
    public Button okButton, cancelButton;
    public TextView downloadingHeadText;
    public ProgressBar downloadProgressBar;
    public String downloadPath;
    public long freeSpace;
    public int downloadId;
    public static final int NO_ACTION = 0;

    @Override
    public final void B(Bundle bundle) {
        super.B(bundle);
        favouritesDb=new FavMoviesDatabase(j());
        watchLaterDb=new WatchLaterDb(j());

        // Both extras must be present; a missing channel or movie throws a NullPointerException at
        // the next line.
        movieChannel=(MovieChannels)j().getIntent().getSerializableExtra("selectedMovieChannel");
        movie=((Movie)j().getIntent().getSerializableExtra("selectedMovie"));
        // The channel's name and icon replace the movie's own, so the overview and the backdrop
        // load use the channel values.
        movie.setName(movieChannel.getName());
        movie.setStream_icon(movieChannel.getStreamIcon());


        // Action ids 1 to 4 are what the click switch below matches on; changing an id means
        // changing its case too.
        this.playAction = new androidx.leanback.widget.a_2((long) 1, m().getString(R.string.play),
                m().getDrawable(R.drawable.play_detail));
        this.downloadAction=new androidx.leanback.widget.a_2((long)2,m().getString(R.string.download),
                m().getDrawable(R.drawable.downloads_detail));
        // The stream id must parse as an int here and in the favourite and watch-later clicks, or
        // NumberFormatException is thrown.
        final boolean alreadyFavoured = this.favouritesDb.containsMovie(Integer.parseInt(this.movieChannel.getStreamId()),PortalUtils.portalUserId);

        if (alreadyFavoured) {
            this.favouriteAction = new androidx.leanback.widget.a_2((long)3, m().getString(R.string.fvrted),
                    m().getDrawable(R.drawable.fav_detail));
        } else {
            this.favouriteAction = new androidx.leanback.widget.a_2((long)3, m().getString(R.string.favourite),
                    m().getDrawable(R.drawable.fav_detail));
        }

        final boolean alreadyScheduled = this.watchLaterDb.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(this.movieChannel.getStreamId()));

        if (alreadyScheduled) {
            this.watchLaterAction = new androidx.leanback.widget.a_2((long)4, m().getString(R.string.scheduled),
                    m().getDrawable(R.drawable.watch_later_detail));
        } else {
            this.watchLaterAction = new androidx.leanback.widget.a_2((long)4, m().getString(R.string.watch_later),
                    m().getDrawable(R.drawable.watch_later_detail));
        }

        overviewPresenter = new DetailsOverviewPresenter(
                new MovieDetailsPresenter(j().getIntent().
                        getStringExtra("selectedCategory")), new androidx.leanback.widget.l());
        u transitionHelper = new u();
        transitionHelper.a(j(), transitionName);
        overviewPresenter.l=transitionHelper;
        overviewPresenter.m=false;

        ClassPresenterSelector presenterSelector=new ClassPresenterSelector();
        presenterSelector.c(m_2.class,overviewPresenter);
        presenterSelector.c(i0_2.class, new j0_2(2));
        rowsAdapter=new c_2(presenterSelector);
        l0(rowsAdapter);

        // Insertion order is the order the buttons appear in.
        actionsAdapter=new c_2();
        actionsAdapter.e(playAction);
        actionsAdapter.e(favouriteAction);
        actionsAdapter.e(watchLaterAction);
        actionsAdapter.e(downloadAction);

        overviewRow=new m_2(movie);
        overviewRow.a(actionsAdapter);
        rowsAdapter.e(overviewRow);

        // The stream icon drives both the backdrop and the palette colours.
        final String backImageUrl = movie.getStream_icon();
        //do palette stuff
        Glide.f(j())
                .p(backImageUrl)
                .f(j2.l.b).H(new PaletteImageCallback(this))
                .F(backdropTarget);

        //trailers
        if(movie.getInfo().getYoutube_trailer()!=null && !movie.getInfo().getYoutube_trailer().isEmpty()){
            try {
                // The row is added before parsing, so a JSON error leaves an empty Trailers row;
                // trailers parsed before the error are never handed to the adapter.
                rowsAdapter.e(new i0_2(new a0_2("Trailers", NO_ACTION), trailersAdapter));
                JSONArray trailer_json = new JSONArray(movie.getInfo().getYoutube_trailer());
                for(int i=0;i<trailer_json.length();i++){
                    trailers.add(new TmdbTrailers(trailer_json.getJSONObject(i).getString("key"), "https://i.ytimg.com/vi/" + trailer_json.getJSONObject(i).getString("key") + "/hqdefault.jpg" ));
                }
                trailersAdapter.f(trailers);
            }catch (Exception e){

                e.printStackTrace();
            }
        }

        //cast
        try {
            // Directors and Cast rows are always added, Directors first, and stay empty when
            // nothing parses.
            rowsAdapter.e(new i0_2(new a0_2("Directors",NO_ACTION), directorsAdapter));
            rowsAdapter.e(new i0_2(new a0_2("Cast",NO_ACTION), castAdapter));

            // The local cast and director fallbacks below run only when a credits JSON exists.
            if(movie.getInfo().getCreditsJson()!=null){
                JSONObject credits = new JSONObject(movie.getInfo().getCreditsJson());
                //cast
                if(credits.has("cast")){
                    JSONArray cast_json = credits.getJSONArray("cast");
                    if(cast_json.length()>0){
                        for(int i=0;i<cast_json.length();i++){

                            // Every cast entry must have name, profile_path, known_for_department
                            // and cast_id; one missing field throws and skips the rest of cast and
                            // all of crew.
                            castList.add(new Cast( cast_json.getJSONObject(i).getString("name"), PortalUtils.tmdbImageBaseUrl+cast_json.getJSONObject(i).getString("profile_path"),
                                    cast_json.getJSONObject(i).getString("known_for_department"),String.valueOf(cast_json.getJSONObject(i).getInt("cast_id")) ));

                        }
                        castAdapter.f(castList);
                    }else{
                        //try parsing from local cast field
                        if(movie.getInfo().getCast()!=null && !movie.getInfo().getCast().isEmpty()){
                            // Names keep their spaces, e.g. "A, B" gives "A" and " B".
                            String[] casts = movie.getInfo().getCast().split(",");
                            if(casts!=null && casts.length>0){
                                for(String cast : casts){
                                    castList.add(new  Cast(cast, null, "Actor",null));
                                }
                                castAdapter.f(castList);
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
                            castAdapter.f(castList);
                        }
                    }
                }

                //crew
                if(credits.has("crew")){
                    JSONArray crew_json = credits.getJSONArray("crew");
                    if(crew_json.length()>0){
                        for(int i=0;i<crew_json.length();i++){
                            // Unlike cast, every crew field is optional: defaults are "N/A", no
                            // image, "Director" and no id.
                            crewList.add(new  Cast(crew_json.getJSONObject(i).has("name")?crew_json.getJSONObject(i).getString("name"):"N/A", crew_json.getJSONObject(i).has("profile_path")?PortalUtils.tmdbImageBaseUrl+crew_json.getJSONObject(i).getString("profile_path"):null,
                                    crew_json.getJSONObject(i).has("known_for_department")?crew_json.getJSONObject(i).getString("known_for_department"):"Director",crew_json.getJSONObject(i).has("cast_id")?String.valueOf(crew_json.getJSONObject(i).getInt("cast_id")):null));
                        }
                        // Duplicates are removed only for crew from the credits JSON; the local
                        // fallback adds a single director.
                        directorsAdapter.f(PortalUtils.removeDuplicateCasts(crewList));
                    }else {
                        //try parsing from local director field
                        if(movie.getInfo().getDirector()!=null && !movie.getInfo().getDirector().isEmpty()){
                            crewList.add(new Cast(movie.getInfo().getDirector(), null, "Director", null));
                            directorsAdapter.f(crewList);
                        }
                    }
                }else {
                    //try parsing from local director field
                    if(movie.getInfo().getDirector()!=null && !movie.getInfo().getDirector().isEmpty()){
                        crewList.add(new  Cast(movie.getInfo().getDirector(), null, "Director",null));
                        directorsAdapter.f(crewList);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //media
        try {
            // The Media row is always added, even when it stays empty.
            rowsAdapter.e(new i0_2(new a0_2("Media",NO_ACTION), mediaAdapter));

            if(movie.getInfo().getMediaJson()!=null){
                JSONObject media_json = new JSONObject(movie.getInfo().getMediaJson());
                if(media_json.has("backdrops")){
                    JSONArray backdrops = media_json.getJSONArray("backdrops");
                    // The first backdrop is skipped, so at least two are needed; e.g. 3 backdrops
                    // give 2 URLs.
                    if(backdrops.length()>1){
                        //skip the first backdrop
                        for(int i=1;i<backdrops.length();i++){
                            backdropUrls.add(PortalUtils.tmdbImageBaseUrl+backdrops.getJSONObject(i).getString("file_path"));
                        }

                        mediaAdapter.f(backdropUrls);
                    }
                }
            }else {
                //try to add backdrop from local
                if(movie.getInfo().getBackdrop_path() != null && movie.getInfo().getBackdrop_path().size() > 0) {
                    mediaAdapter.f(movie.getInfo().getBackdrop_path());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        m0(new q0_2() {
            @Override
            public final void a(Object action, androidx.leanback.widget.y0_2 row) {
                Intent intent;
                if(action instanceof a_2){
                    // Only the play case breaks out to start an activity; every other case
                    // returns, so intent is always set when Y(intent) runs.
                    switch((int) ((a_2) action).a){
                        case 1: // 1st Action (Play)
                            ConnectivityManager manager =
                                    (ConnectivityManager) j().getSystemService(Context.CONNECTIVITY_SERVICE);
                            boolean isConnected;
                            // No active network gives null, which counts as disconnected.
                            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                            isConnected = networkInfo != null &&
                                    networkInfo.isConnected();

                            if(!isConnected){
                                Toast.makeText(j(), "Make Sure your Device has Stable Internet Connection...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            M3uChannelManager.setMovieChannel(movieChannel);
                            // Stream URL layout: stalkerDeviceId + "movie/" + user id + "/" +
                            // serial + "/" + stream id + "." + extension, e.g.
                            // ".../movie/7/SER/42.mkv".
                            final String streamUrl = PortalUtils.stalkerDeviceId +"movie/" + PortalUtils.portalUserId + "/" +
                                    PortalUtils.stalkerSerial + "/"  + movieChannel.getStreamId() + "." + movieChannel.getContainer_extension();
                            intent = new Intent(j(), ExoNewMoviesPlayer.class);

                            intent.putExtra("selectedMovie", movie);
                            // The list is passed on from this screen's own intent and may be null.
                            intent.putExtra("topMovies",(ArrayList<Movie>)j().getIntent().getSerializableExtra("topMovies"));
                            intent.putExtra("selectedMovieChannel", movieChannel);
                            intent.putExtra("url", streamUrl);
                            intent.putExtra("isTv", "yes");
                            intent.putExtra("mYear",movie.getInfo().getReleasedate());
                            intent.putExtra("selectedCategory",j().getIntent().getStringExtra("selectedCategory"));
                            intent.putExtra("logo", movieChannel.getStreamIcon());
                            intent.putExtra("orgName", movieChannel.getName());
                            intent.putExtra("description",movie.getInfo().getPlot());
                            break;
                        case 2: // 2nd Action (Download)
                            try{
                                // Same URL as play, but with no connectivity check; any exception
                                // is only logged.
                                String downloadUrl = PortalUtils.stalkerDeviceId +"movie/" + PortalUtils.portalUserId + "/" +
                                        PortalUtils.stalkerSerial + "/"  + movieChannel.getStreamId() + "." + movieChannel.getContainer_extension();

                                startDownload(MovieDetailsFragment3.this,downloadUrl,movieChannel.getName());

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return;
                        case 3:
                            // State is re-read from the database, so the label follows what is
                            // stored rather than what is shown.
                            if(favouritesDb.containsMovie(Integer.parseInt(movieChannel.getStreamId()),PortalUtils.portalUserId)) {
                                favouritesDb.deleteChannel(movieChannel,PortalUtils.portalUserId);
                                favouriteAction.c="Favourite";
                            } else {
                                favouritesDb.insertChannel(movieChannel,PortalUtils.portalUserId);
                                favouriteAction.c="Favourited";
                            }
                            // Needed so the changed label is redrawn.
                            refreshOverview();
                            return;
                        case 4:
                            if(watchLaterDb.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(movieChannel.getStreamId()))) {
                                watchLaterDb.deleteChannel(movieChannel,PortalUtils.portalUserId);
                                watchLaterAction.c="Watch Later";
                            } else {
                                watchLaterDb.insertChannel(movieChannel,PortalUtils.portalUserId);
                                watchLaterAction.c="Scheduled";
                            }
                            refreshOverview();
                            return;
                        default:
                            return;
                    }

                    Y(intent);
                }else if(action instanceof Cast){
                    //open actor page
                    Intent actorIntent=new Intent(j(), ActorDetailsPage.class);
                    actorIntent.putExtra("selectedCast",(Cast)action);
                    Y(actorIntent);

                }else if(action instanceof TmdbTrailers){
                    //open trailer page
                    Intent trailerIntent = new Intent(j(), YoutubeTrailerActivity.class);
                    trailerIntent.putExtra("trailer_id",((TmdbTrailers)action).getKey());

                    Y(trailerIntent);
                }
            }
        });

        //backdrop section
        H0 = new r0_2() {
            @Override
            public final void a(v0_2.a_2 itemViewHolder, Object item, b1_2.b_2 rowViewHolder, Object row) {
                // Only media row items are Strings; cast and trailer items are ignored here.
                if (item instanceof String) {
                    //set animation
                    Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setInterpolator(new DecelerateInterpolator());
                    fadeIn.setDuration(1000);
                    //glide-loading
                    Glide.f(j())
                            .o(item)
                            .f(j2.l.d)
                            .m(1920,1080)
                            .n(R.drawable.back_placeholder1)
                            .g(R.drawable.back_placeholder1)
                            .E(((M3uMovieDetailsPage)j()).backgroundImage);
                    ((M3uMovieDetailsPage)j()).backgroundImage.setAnimation(fadeIn);

                }
            }
        };
        HomeKeyMonitor homeKeyMonitor=new HomeKeyMonitor(j());
        homeKeyMonitor.a(new DownloadDialogListener(MovieDetailsFragment3.this));
        homeKeyMonitor.b();

    }


    //for movie download
    public static void startDownload( MovieDetailsFragment3 movieDetailsFragment3,  String url,  String movieName) {
        try{
            boolean hasStorage = false;
            final File[] sdcardPathAll = y.a_2.b_2.b(movieDetailsFragment3.j(),null);
            if(sdcardPathAll.length > 1){
                //external present if not null, others internal
                final File externalPath = sdcardPathAll[1];
                if(sdcardPathAll[0] != null && externalPath != null){

                    movieDetailsFragment3.downloadPath=externalPath.getAbsolutePath();
                    // Free space is recorded but not checked against the file size here.
                    movieDetailsFragment3.freeSpace=sdcardPathAll[1].getFreeSpace();
                    hasStorage=true;
                    Log.e("path_is",movieDetailsFragment3.downloadPath);
                }else{
                    hasStorage=false;
                }
            }else{
                hasStorage=false;
            }

            if(hasStorage){

                //start download
                final String fileName = url;
                // No separator is added, e.g. "Movie" plus "42.mkv" gives "Movie42.mkv".
                final String path = movieName + Uri.parse(fileName).getLastPathSegment();

                Dialog DownloadDialog = new Dialog( movieDetailsFragment3.j(),android.R.style.Theme_Dialog);
                DownloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                DownloadDialog.setContentView(R.layout.download_dialog);
                try{
                    DownloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }catch (Exception e){
                    e.printStackTrace();
                }

                movieDetailsFragment3.okButton = DownloadDialog.findViewById(R.id.ok_button);
                movieDetailsFragment3.cancelButton = DownloadDialog.findViewById(R.id.cancel_button);
                movieDetailsFragment3.downloadingHeadText = DownloadDialog.findViewById(R.id.downloading_head_tv);
                movieDetailsFragment3.downloadProgressBar = DownloadDialog.findViewById(R.id.progressBarOnes);

                DownloadDialog.setCancelable(true);
                DownloadDialog.show();
                DownloadDialog.setOnDismissListener(new EmptyDismissListener2());


                b7.j_2.G();

                movieDetailsFragment3.okButton.setOnClickListener(new DownloadClickListener2(movieDetailsFragment3, fileName, path));

                // status 2: running, status 3: paused
                if (2 == b7.j_2.D(movieDetailsFragment3.downloadId)) {
                    b7.j_2.N(movieDetailsFragment3.downloadId);
                } else {
                    // The OK button stays disabled and the bar indeterminate until a callback
                    // updates them.
                    movieDetailsFragment3.okButton.setEnabled(false);
                    movieDetailsFragment3.downloadProgressBar.setIndeterminate(true);

                    if (3 == b7.j_2.D(movieDetailsFragment3.downloadId)) {
                        b7.j_2.O(movieDetailsFragment3.downloadId);
                    } else {

                        final m3.e_2 request = new m3.e_2(fileName, movieDetailsFragment3.downloadPath, path);
                        final m3.a_2 downloadTask = new m3.a_2(request);

                        downloadTask.m = new DownloadProgressCallback(movieDetailsFragment3);
                        downloadTask.n = new ResumeCallback(movieDetailsFragment3);
                        downloadTask.o = new DownloadDialogListener(movieDetailsFragment3);
                        downloadTask.k = new DownloadDialogListener(movieDetailsFragment3);



                        // The new id replaces the old one, so later status checks refer to this
                        // task.
                        movieDetailsFragment3.downloadId = downloadTask.d(new MovieDownloadCallback2(movieDetailsFragment3, path));

                        // The cancel listener is set only when a new task starts; for a running or
                        // paused task the button has none.
                        movieDetailsFragment3.cancelButton.setOnClickListener(new DismissDialogOnClickListener(movieDetailsFragment3, DownloadDialog));
                    }

                }

            }else{
                Toast.makeText(movieDetailsFragment3.j(),"Please attach an external storage device for download. ",Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){

            e.printStackTrace();
        }

    }



    /**
     * Palette result: status bar colour comes from the image, the background is a fixed dark grey.
     */
    @Override
    public final void b(e1.b_2 palette) {
        PaletteColors colors=PaletteUtils.getPaletteColors(palette);
        overviewPresenter.i=colors.getStatusBarColor();
        overviewPresenter.k=true;
        overviewPresenter.h=m().getColor(R.color.colorDarkGreyMovie);
        overviewPresenter.j=true;
        if(movie!=null){
            // Stored on the movie, which is the object later passed to the player.
            movie.setPaletteColors(colors);
        }
        refreshOverview();
    }

    //backdrop target
    public z2.g_2<Drawable> backdropTarget=new z2.g_2<Drawable>() {
        @Override
        public final void a(Drawable resource) {
            overviewRow.b(resource);
        }
    };

    /**
     * Called after an action label or palette colour changes so the overview row is redrawn;
     * overviewRow must already be in rowsAdapter.
     */
    public final void refreshOverview(){
        overviewRow.c(movie);
        int overviewRowIndex=rowsAdapter.h(overviewRow);
        rowsAdapter.b(overviewRowIndex,1);

    }

}
