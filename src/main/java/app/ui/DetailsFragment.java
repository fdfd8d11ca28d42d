/*
 * Builds a leanback list of rows for one movie or series item: trailers, cast, directors and
 * backdrop images. onCreate picks the data source from the host activity's class and reads JSON
 * text fields from the item: a trailer array, credits with cast and crew, and media with
 * backdrops. When credits JSON is present but lacks an entry, it falls back to plain
 * comma-separated fields. The four lists are static: every constructor replaces them with empty
 * lists and onCreate fills them, so the most recently constructed instance owns them. Selecting an
 * image URL loads it into the host activity's banner. Clicking a person opens an actor page and
 * clicking a trailer opens a trailer player.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import com.bumptech.glide.Glide;
import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.Models.Cast;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.TmdbTrailers;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.PremiumSeriesM3u;
import com.torrezo.client.PremiumSeriesStalker;
import com.torrezo.client.YoutubeTrailerActivity;

import app.cast.CastPresenter2;
import app.cast.TrailerPresenter;
import app.cast.TrailerPresenter2;
import app.settings.PortalUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class DetailsFragment extends RowsSupportFragment {
    /**
     * Shared by every instance. Each constructor swaps in a new empty list, and onCreate fills it
     * with backdrop image URLs for the Media row. The selection listener recognises these items
     * because they are plain Strings.
     */
    public static ArrayList<String> backdropUrls;
    /**
     * Shared entries for the Cast row. They come from credits JSON "cast" objects or from a
     * comma-split plain actor field, with "Actor" as the department.
     */
    public static ArrayList<Cast> castMembers;
    /**
     * Shared entries for the Directors row. Every object in the credits "crew" array is added with
     * no check on its job, so any crew member can land here.
     */
    public static ArrayList<Cast> directors;
    /**
     * Shared trailer entries, each built from a JSON "key" plus a thumbnail URL derived from that
     * key.
     */
    public static ArrayList<TmdbTrailers> trailers;
    /**
     * Set only by the Movie constructor or restored from the bundle. Read only when the host is
     * one of the six movie activities.
     */
    public Movie movie;
    /**
     * Holds a SeriesDatum under the series Stalker activities and a SeriesChannels under the
     * series M3u activities. The code casts it to whichever type the host activity's class calls
     * for.
     */
    public Object media;
    /**
     * Rows in display order. The click listener also uses it to find a clicked row's position.
     */
    public ArrayObjectAdapter rowsAdapter;

    /**
     * Builds every row once, when the fragment is created. The branch is chosen by the host
     * activity: the six movie activities read movie, the three series Stalker activities read
     * media as SeriesDatum, and the three series M3u activities read media as SeriesChannels. Any
     * other host adds no items, so no rows are shown.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Re-created by the system: the item shown before comes back from the saved state.
        if (bundle != null) {
            this.movie = (Movie) bundle.getSerializable("movie");
            this.media = bundle.getSerializable("media");
        }
        // Zoom factor 0 turns off the focus zoom. The next two calls also turn off dimming of
        // unselected rows and row shadows, so the rows sit flat over the activity's background.
        ListRowPresenter rowPresenter = new ListRowPresenter(0);
        rowPresenter.setSelectEffectEnabled(false);
        rowPresenter.setShadowEnabled(false);
        this.rowsAdapter = new ArrayObjectAdapter(rowPresenter);
        // Movie path. It requires movie to be set, since every line below calls movie.getInfo().
        if ((getActivity() instanceof ClassicMoviesM3u) || (getActivity() instanceof ClassicMoviesStalker) || (getActivity() instanceof FormalMoviesM3u) || (getActivity() instanceof FormalMoviesStalker) || (getActivity() instanceof PremiumMoviesStalker) || (getActivity() instanceof PremiumMoviesM3u)) {
            // The trailer text must parse as a JSON array of objects that each have "key". For
            // example, an element with key k1 becomes a TmdbTrailers holding k1 and a hqdefault
            // thumbnail address for k1.
            if (this.movie.getInfo().getYoutube_trailer() != null && !this.movie.getInfo().getYoutube_trailer().isEmpty()) {
                // One try wraps the whole loop, so a bad element stops parsing but keeps what was
                // added before it. For example, with three elements where the second lacks "key",
                // only the first trailer is kept.
                try {
                    JSONArray trailerArray = new JSONArray(this.movie.getInfo().getYoutube_trailer());
                    for (int i = 0; i < trailerArray.length(); i++) {
                        trailers.add(new TmdbTrailers(trailerArray.getJSONObject(i).getString("key"), "https://i.ytimg.com/vi/" + trailerArray.getJSONObject(i).getString("key") + "/hqdefault.jpg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The plain-text cast and director fallbacks run when credits JSON is missing, or
                // exists but lacks or empties the array.
                if (this.movie.getInfo().getCreditsJson() != null) {
                    // Cast and crew share one try. If any cast object lacks name, profile_path,
                    // known_for_department or cast_id, the getter throws, the remaining cast is
                    // skipped and crew parsing never runs.
                    JSONObject credits = new JSONObject(this.movie.getInfo().getCreditsJson());
                    if (credits.has("cast")) {
                        JSONArray castArray = credits.getJSONArray("cast");
                        if (castArray.length() > 0) {
                            for (int i = 0; i < castArray.length(); i++) {
                                // The profile path is prefixed with PortalUtils.tmdbImageBaseUrl,
                                // and the numeric cast_id is stored as its decimal string.
                                castMembers.add(new Cast(castArray.getJSONObject(i).getString("name"), PortalUtils.tmdbImageBaseUrl + castArray.getJSONObject(i).getString("profile_path"), castArray.getJSONObject(i).getString("known_for_department"), String.valueOf(castArray.getJSONObject(i).getInt("cast_id"))));
                            }
                        } else if (this.movie.getInfo().getCast() != null && !this.movie.getInfo().getCast().isEmpty()) {
                            // split does not trim, so "A, B" yields the names "A" and " B" with a
                            // leading space.
                            String[] names = this.movie.getInfo().getCast().split(",");
                            if (names != null && names.length > 0) {
                                for (String name : names) {
                                    castMembers.add(new Cast(name, null, "Actor", null));
                                }
                            }
                        }
                    } else if (this.movie.getInfo().getCast() != null && !this.movie.getInfo().getCast().isEmpty()) {
                        String[] names = this.movie.getInfo().getCast().split(",");
                        if (names != null && names.length > 0) {
                            for (String name : names) {
                                castMembers.add(new Cast(name, null, "Actor", null));
                            }
                        }
                    }
                    // Unlike cast, each crew field is checked with has. Missing values default to
                    // "N/A" for the name, no image, "Director" for the department and no id, so an
                    // incomplete crew object still adds an entry.
                    if (credits.has("crew")) {
                        JSONArray crewArray = credits.getJSONArray("crew");
                        if (crewArray.length() > 0) {
                            for (int i = 0; i < crewArray.length(); i++) {
                                directors.add(new Cast(crewArray.getJSONObject(i).has("name") ? crewArray.getJSONObject(i).getString("name") : "N/A", crewArray.getJSONObject(i).has("profile_path") ? PortalUtils.tmdbImageBaseUrl + crewArray.getJSONObject(i).getString("profile_path") : null, crewArray.getJSONObject(i).has("known_for_department") ? crewArray.getJSONObject(i).getString("known_for_department") : "Director", crewArray.getJSONObject(i).has("cast_id") ? String.valueOf(crewArray.getJSONObject(i).getInt("cast_id")) : null));
                            }
                        } else if (this.movie.getInfo().getDirector() != null && !this.movie.getInfo().getDirector().isEmpty()) {
                            directors.add(new Cast(this.movie.getInfo().getDirector(), null, "Director", null));
                        }
                    } else if (this.movie.getInfo().getDirector() != null && !this.movie.getInfo().getDirector().isEmpty()) {
                        directors.add(new Cast(this.movie.getInfo().getDirector(), null, "Director", null));
                    }
                } else {
                    if (this.movie.getInfo().getCast() != null && !this.movie.getInfo().getCast().isEmpty()) {
                        for (String name : this.movie.getInfo().getCast().split(",")) {
                            castMembers.add(new Cast(name, null, "Actor", null));
                        }
                    }
                    if (this.movie.getInfo().getDirector() != null && !this.movie.getInfo().getDirector().isEmpty()) {
                        directors.add(new Cast(this.movie.getInfo().getDirector(), null, "Director", null));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A separate try keeps a credits failure from blocking the backdrops.
            try {
                if (this.movie.getInfo().getMediaJson() != null) {
                    JSONObject mediaObject = new JSONObject(this.movie.getInfo().getMediaJson());
                    if (mediaObject.has("backdrops")) {
                        JSONArray backdropArray = mediaObject.getJSONArray("backdrops");
                        // Index 0 is skipped, so at least two backdrops are needed. For example,
                        // four backdrops give three URLs from indices 1 to 3, each a fixed w300
                        // image address plus the file_path.
                        if (backdropArray.length() > 1) {
                            for (int i = 1; i < backdropArray.length(); i++) {
                                backdropUrls.add("https://image.tmdb.org/t/p/w300" + backdropArray.getJSONObject(i).getString("file_path"));
                            }
                        }
                    }
                } else if (this.movie.getInfo().getBackdrop_path() != null && this.movie.getInfo().getBackdrop_path().size() > 0) {
                    backdropUrls.addAll(0, this.movie.getInfo().getBackdrop_path());
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (!(getActivity() instanceof ClassicSeriesStalker) && !(getActivity() instanceof FormalSeriesStalker) && !(getActivity() instanceof PremiumSeriesStalker)) {
            if ((getActivity() instanceof ClassicSeriesM3u) || (getActivity() instanceof FormalSeriesM3u) || (getActivity() instanceof PremiumSeriesM3u)) {
                // These three helpers cast media to SeriesChannels and fill the shared lists in
                // this order.
                addSeriesTrailers();
                addSeriesCredits();
                addSeriesBackdrops();
            }
        } else {
            // Logs whether media is null before the SeriesDatum casts below, which need it set.
            Log.e("series_channels_null", String.valueOf(this.media == null));
            if (((SeriesDatum) this.media).getYoutube_trailer() != null && !((SeriesDatum) this.media).getYoutube_trailer().isEmpty()) {
                try {
                    JSONArray trailerArray = new JSONArray(((SeriesDatum) this.media).getYoutube_trailer());
                    for (int i = 0; i < trailerArray.length(); i++) {
                        trailers.add(new TmdbTrailers(trailerArray.getJSONObject(i).getString("key"), "https://i.ytimg.com/vi/" + trailerArray.getJSONObject(i).getString("key") + "/hqdefault.jpg"));
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            try {
                // When credits JSON is null, this branch adds no cast or directors. Unlike the
                // movie path, it does not fall back to the plain actors and director fields.
                if (((SeriesDatum) this.media).getCreditsJson() != null) {
                    JSONObject credits = new JSONObject(((SeriesDatum) this.media).getCreditsJson());
                    if (credits.has("cast")) {
                        JSONArray castArray = credits.getJSONArray("cast");
                        if (castArray.length() > 0) {
                            for (int i = 0; i < castArray.length(); i++) {
                                // Here cast_id is optional. A missing id is stored as "" because
                                // String.valueOf receives the empty string; for example, an entry
                                // with cast_id 7 stores "7".
                                castMembers.add(new Cast(castArray.getJSONObject(i).getString("name"), PortalUtils.tmdbImageBaseUrl + castArray.getJSONObject(i).getString("profile_path"), castArray.getJSONObject(i).getString("known_for_department"), String.valueOf(castArray.getJSONObject(i).has("cast_id") ? Integer.valueOf(castArray.getJSONObject(i).getInt("cast_id")) : "")));
                            }
                        } else if (((SeriesDatum) this.media).getActors() != null && !((SeriesDatum) this.media).getActors().isEmpty()) {
                            String[] names = ((SeriesDatum) this.media).getActors().split(",");
                            if (names != null && names.length > 0) {
                                for (String name : names) {
                                    castMembers.add(new Cast(name, null, "Actor", null));
                                }
                            }
                        }
                    } else if (((SeriesDatum) this.media).getActors() != null && !((SeriesDatum) this.media).getActors().isEmpty()) {
                        String[] names = ((SeriesDatum) this.media).getActors().split(",");
                        if (names != null && names.length > 0) {
                            for (String name : names) {
                                castMembers.add(new Cast(name, null, "Actor", null));
                            }
                        }
                    }
                    if (credits.has("crew")) {
                        JSONArray crewArray = credits.getJSONArray("crew");
                        if (crewArray.length() > 0) {
                            for (int i = 0; i < crewArray.length(); i++) {
                                directors.add(new Cast(crewArray.getJSONObject(i).has("name") ? crewArray.getJSONObject(i).getString("name") : "N/A", crewArray.getJSONObject(i).has("profile_path") ? PortalUtils.tmdbImageBaseUrl + crewArray.getJSONObject(i).getString("profile_path") : null, crewArray.getJSONObject(i).has("known_for_department") ? crewArray.getJSONObject(i).getString("known_for_department") : "Director", crewArray.getJSONObject(i).has("cast_id") ? String.valueOf(crewArray.getJSONObject(i).getInt("cast_id")) : null));
                            }
                        } else if (((SeriesDatum) this.media).getDirector() != null && !((SeriesDatum) this.media).getDirector().isEmpty()) {
                            directors.add(new Cast(((SeriesDatum) this.media).getDirector(), null, "Director", null));
                        }
                    } else if (((SeriesDatum) this.media).getDirector() != null && !((SeriesDatum) this.media).getDirector().isEmpty()) {
                        directors.add(new Cast(((SeriesDatum) this.media).getDirector(), null, "Director", null));
                    }
                }
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            // Called outside the credits try, so backdrops are still read after a credits parse
            // failure.
            addMediaBackdrops();
        }
        // Rows are appended in the fixed order Trailers, Cast, Directors, Media, and only for
        // non-empty lists. Which rows exist therefore shifts the row indices the click listener
        // reports.
        if (trailers.size() > 0) {
            HeaderItem trailersHeader = new HeaderItem(0, "Trailers");
            TrailerPresenter2 trailerPresenterSeries = new TrailerPresenter2();
            ArrayObjectAdapter arrayObjectAdapter2 = new ArrayObjectAdapter(trailerPresenterSeries);
            // The list's current items are copied into the new row adapter at position 0. Changing
            // the static list later does not alter this row.
            arrayObjectAdapter2.addAll(0, trailers);
            ListRow trailersRow = new ListRow(trailersHeader, arrayObjectAdapter2);
            ArrayObjectAdapter rows = this.rowsAdapter;
            rows.add(trailersRow);
        }
        if (castMembers.size() > 0) {
            HeaderItem castHeader = new HeaderItem(0, "Cast");
            // The presenter is given the row label. The Directors row passes "Director" instead.
            CastPresenter2 castPresenter2 = new CastPresenter2("Cast");
            ArrayObjectAdapter arrayObjectAdapter3 = new ArrayObjectAdapter(castPresenter2);
            arrayObjectAdapter3.addAll(0, castMembers);
            ListRow castRow = new ListRow(castHeader, arrayObjectAdapter3);
            ArrayObjectAdapter rows2 = this.rowsAdapter;
            rows2.add(castRow);
        }
        if (directors.size() > 0) {
            HeaderItem directorsHeader = new HeaderItem(0, "Directors");
            CastPresenter2 castPresenter22 = new CastPresenter2("Director");
            ArrayObjectAdapter arrayObjectAdapter4 = new ArrayObjectAdapter(castPresenter22);
            arrayObjectAdapter4.addAll(0, directors);
            ListRow directorsRow = new ListRow(directorsHeader, arrayObjectAdapter4);
            ArrayObjectAdapter rows3 = this.rowsAdapter;
            rows3.add(directorsRow);
        }
        if (backdropUrls.size() > 0) {
            HeaderItem mediaHeader = new HeaderItem(0, "Media");
            // The Media row's items are URL Strings, shown by TrailerPresenter.
            TrailerPresenter trailerPresenter = new TrailerPresenter();
            ArrayObjectAdapter arrayObjectAdapter5 = new ArrayObjectAdapter(trailerPresenter);
            arrayObjectAdapter5.addAll(0, backdropUrls);
            ListRow mediaRow = new ListRow(mediaHeader, arrayObjectAdapter5);
            ArrayObjectAdapter rows4 = this.rowsAdapter;
            rows4.add(mediaRow);
        }
        // Set only after all rows are built, so the fragment binds the complete list on its first
        // pass.
        setAdapter(this.rowsAdapter);
        setOnItemViewSelectedListener(new LeanbackItemSelectedListener());
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public final void onItemSelected(Presenter.ViewHolder itemViewHolder, Object obj, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // A selected media item is shown as the host screen's background
                if (obj instanceof String) {
                    // A one-second fade from transparent to opaque with deceleration. It is
                    // attached only to the banner of the two Classic movie activities; the other
                    // hosts swap the image without it.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setInterpolator(new DecelerateInterpolator());
                    alphaAnimation.setDuration(1000);
                    if (DetailsFragment.this.getActivity() instanceof ClassicMoviesStalker) {
                        ((ClassicMoviesStalker) DetailsFragment.this.getActivity()).bannerImage.setAnimation(alphaAnimation);
                        // Glide loads the URL scaled to 1920 by 1080 and caches the decoded result
                        // on disk. It shows the same placeholder drawable while loading and on
                        // failure.
                        Glide.with(DetailsFragment.this.getActivity()).load(obj).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(1920, 1080).placeholder(com.torrezo.client.R.drawable.back_placeholder1).error(com.torrezo.client.R.drawable.back_placeholder1).into(((ClassicMoviesStalker) DetailsFragment.this.getActivity()).bannerImage);
                    } else if (DetailsFragment.this.getActivity() instanceof ClassicMoviesM3u) {
                        ((ClassicMoviesM3u) DetailsFragment.this.getActivity()).bannerImage.setAnimation(alphaAnimation);
                        Glide.with(DetailsFragment.this.getActivity()).load(obj).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(1920, 1080).placeholder(com.torrezo.client.R.drawable.back_placeholder1).error(com.torrezo.client.R.drawable.back_placeholder1).into(((ClassicMoviesM3u) DetailsFragment.this.getActivity()).bannerImage);
                    } else if (DetailsFragment.this.getActivity() instanceof ClassicSeriesM3u) {
                        // Each host exposes its background view under a different field name, so
                        // every activity type needs its own cast and field. A host not listed here
                        // leaves its background unchanged.
                        Glide.with(DetailsFragment.this.getActivity()).load(obj).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(1920, 1080).placeholder(com.torrezo.client.R.drawable.back_placeholder1).error(com.torrezo.client.R.drawable.back_placeholder1).into(((ClassicSeriesM3u) DetailsFragment.this.getActivity()).bannerImage);
                    } else if (DetailsFragment.this.getActivity() instanceof ClassicSeriesStalker) {
                        Glide.with(DetailsFragment.this.getActivity()).load(obj).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(1920, 1080).placeholder(com.torrezo.client.R.drawable.back_placeholder1).error(com.torrezo.client.R.drawable.back_placeholder1).into(((ClassicSeriesStalker) DetailsFragment.this.getActivity()).imageBanner);
                    } else if (DetailsFragment.this.getActivity() instanceof FormalMoviesStalker) {
                        Glide.with(DetailsFragment.this.getActivity()).load(obj).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(1920, 1080).placeholder(com.torrezo.client.R.drawable.back_placeholder1).error(com.torrezo.client.R.drawable.back_placeholder1).into(((FormalMoviesStalker) DetailsFragment.this.getActivity()).backdropView);
                    } else if (DetailsFragment.this.getActivity() instanceof FormalMoviesM3u) {
                        Glide.with(DetailsFragment.this.getActivity()).load(obj).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(1920, 1080).placeholder(com.torrezo.client.R.drawable.back_placeholder1).error(com.torrezo.client.R.drawable.back_placeholder1).into(((FormalMoviesM3u) DetailsFragment.this.getActivity()).backdropImage);
                    } else if (DetailsFragment.this.getActivity() instanceof FormalSeriesStalker) {
                        Glide.with(DetailsFragment.this.getActivity()).load(obj).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(1920, 1080).placeholder(com.torrezo.client.R.drawable.back_placeholder1).error(com.torrezo.client.R.drawable.back_placeholder1).into(((FormalSeriesStalker) DetailsFragment.this.getActivity()).backdropImage);
                    } else if (DetailsFragment.this.getActivity() instanceof FormalSeriesM3u) {
                        Glide.with(DetailsFragment.this.getActivity()).load(obj).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(1920, 1080).placeholder(com.torrezo.client.R.drawable.back_placeholder1).error(com.torrezo.client.R.drawable.back_placeholder1).into(((FormalSeriesM3u) DetailsFragment.this.getActivity()).movieBackdrop);
                    }
                }
            }
        });
        // Only Cast and TmdbTrailers items react to a click. A click on a Media URL does nothing.
        setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
            @Override
            public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object obj, RowPresenter.ViewHolder rowViewHolder, Object row) {
                Intent intent;
                try {
                    // Every row added above is a ListRow backed by an ArrayObjectAdapter, which
                    // makes these casts hold. Any exception is only logged.
                    ArrayObjectAdapter arrayObjectAdapter = (ArrayObjectAdapter) ((ListRow) row).getAdapter();
                    int itemIndex = arrayObjectAdapter.indexOf(obj);
                    if (obj instanceof Cast) {
                        Cast cast = (Cast) obj;
                        intent = new Intent(DetailsFragment.this.getActivity(), ActorDetailsPage.class);
                        intent.putExtra("selectedCast", cast);
                        // catIndex is the row's position in rowsAdapter. For example, the Cast row
                        // is 1 when a Trailers row exists and 0 when it does not. mIndex is the
                        // item's position within its row.
                        intent.putExtra("catIndex", DetailsFragment.this.rowsAdapter.indexOf(row));
                        intent.putExtra("mIndex", itemIndex);
                        DetailsFragment.this.startActivity(intent);
                    } else if (obj instanceof TmdbTrailers) {
                        TmdbTrailers tmdbTrailers = (TmdbTrailers) obj;
                        Intent intent2 = new Intent(DetailsFragment.this.getActivity(), YoutubeTrailerActivity.class);
                        // Only the trailer key is passed on. The thumbnail URL stays behind.
                        intent2.putExtra("trailer_id", tmdbTrailers.getKey());
                        DetailsFragment.this.startActivity(intent2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses SeriesChannels credits the same way the series Stalker branch parses SeriesDatum
     * credits: cast_id is optional and crew fields get defaults. When getCredits is null, nothing
     * is added, and the plain cast and director fields are not read either.
     */
    public final void addSeriesCredits() {
        try {
            if (((SeriesChannels) this.media).getCredits() != null) {
                JSONObject credits = new JSONObject(((SeriesChannels) this.media).getCredits());
                if (credits.has("cast")) {
                    JSONArray castArray = credits.getJSONArray("cast");
                    if (castArray.length() > 0) {
                        for (int i = 0; i < castArray.length(); i++) {
                            castMembers.add(new Cast(castArray.getJSONObject(i).getString("name"), PortalUtils.tmdbImageBaseUrl + castArray.getJSONObject(i).getString("profile_path"), castArray.getJSONObject(i).getString("known_for_department"), String.valueOf(castArray.getJSONObject(i).has("cast_id") ? Integer.valueOf(castArray.getJSONObject(i).getInt("cast_id")) : "")));
                        }
                    } else if (((SeriesChannels) this.media).getCast() != null && !((SeriesChannels) this.media).getCast().isEmpty()) {
                        String[] names = ((SeriesChannels) this.media).getCast().split(",");
                        if (names != null && names.length > 0) {
                            for (String name : names) {
                                castMembers.add(new Cast(name, null, "Actor", null));
                            }
                        }
                    }
                } else if (((SeriesChannels) this.media).getCast() != null && !((SeriesChannels) this.media).getCast().isEmpty()) {
                    String[] names = ((SeriesChannels) this.media).getCast().split(",");
                    if (names != null && names.length > 0) {
                        for (String name : names) {
                            castMembers.add(new Cast(name, null, "Actor", null));
                        }
                    }
                }
                if (credits.has("crew")) {
                    JSONArray crewArray = credits.getJSONArray("crew");
                    if (crewArray.length() > 0) {
                        for (int i = 0; i < crewArray.length(); i++) {
                            directors.add(new Cast(crewArray.getJSONObject(i).has("name") ? crewArray.getJSONObject(i).getString("name") : "N/A", crewArray.getJSONObject(i).has("profile_path") ? PortalUtils.tmdbImageBaseUrl + crewArray.getJSONObject(i).getString("profile_path") : null, crewArray.getJSONObject(i).has("known_for_department") ? crewArray.getJSONObject(i).getString("known_for_department") : "Director", crewArray.getJSONObject(i).has("cast_id") ? String.valueOf(crewArray.getJSONObject(i).getInt("cast_id")) : null));
                        }
                    } else if (((SeriesChannels) this.media).getDirector() != null && !((SeriesChannels) this.media).getDirector().isEmpty()) {
                        directors.add(new Cast(((SeriesChannels) this.media).getDirector(), null, "Director", null));
                    }
                } else if (((SeriesChannels) this.media).getDirector() != null && !((SeriesChannels) this.media).getDirector().isEmpty()) {
                    directors.add(new Cast(((SeriesChannels) this.media).getDirector(), null, "Director", null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills backdropUrls from SeriesChannels media JSON, skipping index 0 and prefixing each
     * file_path with PortalUtils.tmdbImageBaseUrl rather than the movie path's fixed w300 address.
     * It returns early when JSON is present without "backdrops" or with one or fewer entries. The
     * plain backdrop list is used only when the media JSON is null.
     */
    public final void addSeriesBackdrops() {
        try {
            if (((SeriesChannels) this.media).getMedia() != null) {
                JSONObject mediaObject = new JSONObject(((SeriesChannels) this.media).getMedia());
                if (!mediaObject.has("backdrops")) {
                    return;
                }
                JSONArray backdropArray = mediaObject.getJSONArray("backdrops");
                if (backdropArray.length() > 1) {
                    ArrayList arrayList = new ArrayList();
                    for (int i = 1; i < backdropArray.length(); i++) {
                        backdropUrls.add(PortalUtils.tmdbImageBaseUrl + backdropArray.getJSONObject(i).getString("file_path"));
                    }
                    return;
                }
                return;
            }
            // Reached only when media JSON is null. The plain paths go to the front of the list
            // unchanged.
            if (((SeriesChannels) this.media).getBackdrop_path() != null && ((SeriesChannels) this.media).getBackdrop_path().size() > 0) {
                backdropUrls.addAll(0, ((SeriesChannels) this.media).getBackdrop_path());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same backdrop rules as addSeriesBackdrops, reading the SeriesDatum fields that
     * the series Stalker branch uses.
     */
    public final void addMediaBackdrops() {
        try {
            if (((SeriesDatum) this.media).getMediaJson() != null) {
                JSONObject mediaObject = new JSONObject(((SeriesDatum) this.media).getMediaJson());
                if (!mediaObject.has("backdrops")) {
                    return;
                }
                JSONArray backdropArray = mediaObject.getJSONArray("backdrops");
                if (backdropArray.length() > 1) {
                    ArrayList arrayList = new ArrayList();
                    for (int i = 1; i < backdropArray.length(); i++) {
                        backdropUrls.add(PortalUtils.tmdbImageBaseUrl + backdropArray.getJSONObject(i).getString("file_path"));
                    }
                    return;
                }
                return;
            }
            if (((SeriesDatum) this.media).getBackdrop_path() != null && ((SeriesDatum) this.media).getBackdrop_path().size() > 0) {
                backdropUrls.addAll(0, ((SeriesDatum) this.media).getBackdrop_path());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the SeriesChannels trailer array the same way as the movie path. A parse error keeps
     * the trailers added before it, and null or empty text adds nothing.
     */
    public final void addSeriesTrailers() {
        if (((SeriesChannels) this.media).getYoutube_trailer() != null && !((SeriesChannels) this.media).getYoutube_trailer().isEmpty()) {
            try {
                JSONArray trailerArray = new JSONArray(((SeriesChannels) this.media).getYoutube_trailer());
                for (int i = 0; i < trailerArray.length(); i++) {
                    trailers.add(new TmdbTrailers(trailerArray.getJSONObject(i).getString("key"), "https://i.ytimg.com/vi/" + trailerArray.getJSONObject(i).getString("key") + "/hqdefault.jpg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves only the item. The static lists are not saved; on re-creation the no-argument
     * constructor empties them and onCreate rebuilds them from the restored item.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("movie", this.movie);
        // media is only ever assigned from a Serializable parameter or from the bundle, so this
        // cast holds.
        outState.putSerializable("media", (Serializable) this.media);
    }

    /**
     * The system re-creates the fragment with this constructor (a configuration change, or the
     * app restored after its process was stopped). onCreate then takes movie or media back from
     * the saved state.
     */
    public DetailsFragment() {
        // The cast selects the Serializable overload. The lists are therefore reset, and movie and
        // media start out null until onCreate reads the bundle.
        this((Serializable) null);
    }

    /**
     * Leaves media null, so this instance only shows content under a movie activity. Resetting the
     * static lists also clears them for any other live instance.
     */
    public DetailsFragment(Movie movie) {
        this.movie = movie;
        backdropUrls = new ArrayList<>();
        castMembers = new ArrayList<>();
        trailers = new ArrayList<>();
        directors = new ArrayList<>();
    }

    /**
     * Leaves movie null. The item is read as SeriesDatum or SeriesChannels depending on the host
     * activity.
     */
    public DetailsFragment(Serializable serializable) {
        this.media = serializable;
        backdropUrls = new ArrayList<>();
        castMembers = new ArrayList<>();
        trailers = new ArrayList<>();
        directors = new ArrayList<>();
    }
}
