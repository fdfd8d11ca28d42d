/*
 * Handles one page of VOD items for a genre. It fills the genre's items, builds a leanback row for
 * the genre and appends it to the fragment's rows adapter, then takes the next genre from the
 * fragment's queue and starts loading it. Rows are therefore added one at a time in queue order,
 * with each response triggering the next load, until the queue is empty and the activity hides its
 * loading indicator. The fixed Favorite, History and Watch Later rows are filled from local stores
 * instead of the network, and a failed call requests the same genre again.
 */
package app.ui;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import app.cast.MoviePresenter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.settings.PortalUtils;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.Stalker.vod.VodDatum;

import java.util.Vector;

public final class VodLoadCallback implements Callback<Vod> {
    public final ClassicMoviesFragment fragment;
    public final GenresJ genre;
    public final int index;

    public VodLoadCallback(ClassicMoviesFragment fragment, GenresJ genre, int index) {
        this.fragment = fragment;
        this.genre = genre;
        this.index = index;
    }

    @Override
    public void onResponse(@NonNull Call<Vod> call, @NonNull Response<Vod> response) {
        GenresJ tempGenre; try {
            // loading is cleared on every response and set again just before the next loadGenre
            // call.
            fragment.loading = false;
            Vod vod = response.body();
            // The reported totals are stored on the genre before its items are added.
            genre.setTotalItems(vod.js.totalItems);
            genre.setMaxPageItems(vod.js.maxPageItems);
            if (!vod.js.getData().isEmpty()) {
                for (int i = 0; i < vod.js.getData().size(); i++) {

                    // For the "Newly Added" genre, only items whose relative-date text contains
                    // today, yesterday or last week are kept, and those are also collected in
                    // fragment.vodList; every other genre keeps all items.
                    if (genre.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {

                        // The relative date is formatted up to three times per item, once per word
                        // tested, and the first match skips the rest.
                        if (ClassicMoviesFragment.formatRelativeDate(this.fragment, fragment.utils.getPublishDate(((VodDatum) vod.js.getData().get(i)).getAdded())).toLowerCase().contains("today") ||
                                ClassicMoviesFragment.formatRelativeDate(this.fragment, fragment.utils.getPublishDate(((VodDatum) vod.js.getData().get(i)).getAdded())).toLowerCase().contains("yesterday") ||
                                ClassicMoviesFragment.formatRelativeDate(this.fragment, fragment.utils.getPublishDate(((VodDatum) vod.js.getData().get(i)).getAdded())).toLowerCase().contains("last week")) {
                            genre.addVodChannel((VodDatum) vod.js.getData().get(i));
                            fragment.vodList.add((VodDatum) vod.js.getData().get(i));

                        }

                    } else {
                        genre.addVodChannel((VodDatum) vod.js.getData().get(i));
                    }

                }
            }
            //Create row adapter for this genre.
            MoviePresenter cardPresenter = new MoviePresenter("ClassicMovies", genre.censored == 1, genre.title.equalsIgnoreCase("Newly Added"));
            // The presenter marks censored rows when genre.censored is 1 and flags the Newly Added
            // row; the fragment handles long clicks and actions on its cards.
            cardPresenter.longClickListener = fragment;
            cardPresenter.actionHandler = fragment;
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
            for (VodDatum cc : genre.getVodChannels()) {
                listRowAdapter.add(cc);
            }
            if (!genre.getTitle().toLowerCase().equalsIgnoreCase("Newly Added")) {
                // A tile with id "more" is appended when the server reports more than 14 items.
                // For example, a totalItems of 20 adds it and 14 does not; Newly Added never gets
                // one.
                if (vod.js.totalItems > 14) {
                    //Add button to show more Vod items
                    VodDatum more = new VodDatum();
                    more.setName("more_movies");
                    more.setId("more");
                    listRowAdapter.add(more);
                }
            }
            HeaderItem header = new HeaderItem(genre.getTitle());
            ListRow row = new ListRow(header, listRowAdapter);
            fragment.rowsAdapter.add(row);
            // One genre is taken from the queue per response, so the next row is requested only
            // after this one has been added.
            tempGenre = (GenresJ) fragment.genreQueue.poll();
            if (tempGenre != null) {
                // Each fixed row is built only when the next polled title matches, in this order.
                // A non-matching genre polled here is loaded as a portal genre.
                if (tempGenre.getTitle().equalsIgnoreCase("Favorite")) {

                    // Fixed rows use presenters with no censorship or newly-added marking, and
                    // their items come from the matching store for PortalUtils.cachedVersion.
                    cardPresenter = new MoviePresenter("ClassicMovies", false, false);
                    cardPresenter.longClickListener = fragment;
                    cardPresenter.actionHandler = fragment;
                    listRowAdapter = new ArrayObjectAdapter(cardPresenter);

                    Vector<VodDatum> tempDatum = fragment.favoriteStore
                            .getItems(PortalUtils.cachedVersion);
                    for (VodDatum cc : tempDatum) {
                        listRowAdapter.add(cc);
                    }

                    header = new HeaderItem("Favorite");

                    row = new ListRow(header, listRowAdapter);
                    fragment.rowsAdapter.add(row);

                    tempGenre = (GenresJ) fragment.genreQueue.poll();
                    if (tempGenre != null) {

                        if (tempGenre.getTitle().equalsIgnoreCase("History")) {

                            cardPresenter = new MoviePresenter("ClassicMovies", false, false);
                            cardPresenter.longClickListener = fragment;
                            cardPresenter.actionHandler = fragment;
                            listRowAdapter = new ArrayObjectAdapter(cardPresenter);

                            tempDatum = fragment.historyStore.getItems(PortalUtils.cachedVersion);
                            for (VodDatum cc : tempDatum) {
                                listRowAdapter.add(cc);
                            }

                            header = new HeaderItem("History");

                            row = new ListRow(header, listRowAdapter);
                            fragment.rowsAdapter.add(row);

                            tempGenre = (GenresJ) fragment.genreQueue.poll();
                            if (tempGenre.getTitle().equalsIgnoreCase("Watch Later")) {

                                cardPresenter = new MoviePresenter("ClassicMovies", false, false);
                                cardPresenter.longClickListener = fragment;
                                cardPresenter.actionHandler = fragment;
                                listRowAdapter = new ArrayObjectAdapter(cardPresenter);

                                Vector<VodDatum> wlTempDatum = fragment.watchLaterStore.getItems(PortalUtils.cachedVersion);
                                for (VodDatum cc : wlTempDatum) {
                                    listRowAdapter.add(cc);
                                }

                                header = new HeaderItem("Watch Later");

                                row = new ListRow(header, listRowAdapter);
                                fragment.rowsAdapter.add(row);
                                // After the Watch Later row is added, reloadFavorites is called
                                // before the next genre is polled.
                                fragment.reloadFavorites();

                                tempGenre = (GenresJ) fragment.genreQueue.poll();
                                // A title the fragment already has as a category loads through
                                // GenresLoadTask. Otherwise page 1 is requested from the portal
                                // after any outstanding genre call and all portal requests are
                                // cancelled.
                                if (fragment.hasCategory(tempGenre.getTitle())) {
                                    fragment.new GenresLoadTask(tempGenre).execute();
                                } else {
                                    fragment.loading = true;
                                    if (fragment.genreCall != null) {
                                        fragment.genreCall.cancel();
                                        PortalUtils.cancelAllRequests();
                                    }
                                    fragment.loadGenre(1, tempGenre);
                                }
                            }
                        }
                    }
                } else if (fragment.hasCategory(tempGenre.getTitle())) {
                    // Outside the fixed-row chain the same choice is made, but outstanding
                    // requests are not cancelled.
                    fragment.new GenresLoadTask(tempGenre).execute();
                } else {
                    fragment.loading = true;
                    fragment.loadGenre(1, tempGenre);
                }
            } else {
                ((ClassicMoviesStalker) fragment.getActivity()).hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception stops the chain, and the loading indicator is hidden only while the
            // fragment still has an activity.
            if (fragment.getActivity() != null) {
                ((ClassicMoviesStalker) fragment.getActivity()).hideLoading();
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<Vod> call, @NonNull Throwable t) {
        // Retries the same index and genre a second later, or at once for a call that the screen
        // cancelled itself, while the fragment is added.
        fragment.loading = false;
        // There is no retry count, so the isAdded check when the post runs is the only thing that
        // stops repeated retries.
        new Handler().postDelayed(() -> {
            if (fragment.isAdded()) {
                fragment.loadGenre(index, genre);
            }
        }, call.isCanceled() ? 0 : 1000L);
    }
}
