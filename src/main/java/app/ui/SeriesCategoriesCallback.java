/*
 * Retrofit callback that builds the series category rows of ClassicSeriesFragment from the
 * portal's genre list. A non-empty response refills the static StalkerChannelManager lists, with
 * custom Series categories first and portal genres after. It then syncs the stored order in a new
 * CategoryStore and builds seriesIds from that order, minus hidden and seriestable names, behind
 * four fixed rows. Finally it queues the fixed rows and the first category in genreQueue, puts the
 * rest in pendingGenres, and starts loading the first queued genre.
 */
package app.ui;

import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore;
import app.util.ErrorLogger;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

import java.util.Vector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesCategoriesCallback implements Callback<Genres> {

    public final ClassicSeriesFragment fragment;

    @Override
    public void onResponse(Call<Genres> call, Response<Genres> response) {
        // An empty genre list is handled like a failed call: nothing is cleared or rebuilt.
        if (response.isSuccessful() && response.body() != null && response.body().getJs().size() > 0) {
            StalkerChannelManager.SeriesCategories.clear();
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getSeriesCategoriesNamesList().clear();
            int i = 0;
            for (CustomCategories cc : this.fragment.customCategories.getCustomCategories("Series", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                // Custom categories become title-only GenresJ entries inserted at the front in
                // stored order, and only portal genres go into numberMap by id.
                StalkerChannelManager.SeriesCategories.add(i, new GenresJ(cc.getCat_name()));
                i++;
            }
            for (GenresJ genre : response.body().getJs()) {
                StalkerChannelManager.numberMap.put(genre.getId(), genre);
                StalkerChannelManager.SeriesCategories.add(genre);
            }
            // Sync the stored series category order with the portal's names; hidden ones are left out, new adult ones go last
            ClassicSeriesFragment owner = this.fragment;
            try {
                CategoryDatabase categoryDatabase = new CategoryDatabase(owner.getActivity());
                // A fresh CategoryStore replaces owner.categoryStore on each response, and its
                // saved names for this cachedVersion decide the branch below.
                Vector<String> savedNames = (owner.categoryStore = new CategoryStore(owner.getActivity())).getCategoryNames(PortalUtils.cachedVersion);
                if (savedNames.isEmpty()) {
                    owner.seriesIds.clear();
                    owner.categoryStore.clearCategories(PortalUtils.cachedVersion);
                    for (String s : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        owner.categoryStore.addCategory(s, PortalUtils.cachedVersion);
                        owner.seriesIds.add(s);
                    }
                } else {
                    owner.adultCategories.clear();
                    owner.seriesIds.clear();
                    owner.hiddenCategories.clear();
                    for (String s : savedNames) {
                        // A saved name missing from the portal list is kept and recorded as hidden
                        // when seriestable holds it with the cachedVersion prefix; otherwise it is
                        // removed.
                        if (!StalkerChannelManager.getSeriesCategoriesNamesList().contains(s)) {
                            if (!categoryDatabase.getCategories("seriestable").contains(PortalUtils.cachedVersion + s)) {
                                owner.categoryStore.removeCategory(s, PortalUtils.cachedVersion);
                                continue;
                            }
                            owner.hiddenCategories.add(s);
                        }
                    }
                    savedNames.clear();
                    savedNames.addAll(owner.categoryStore.getCategoryNames(PortalUtils.cachedVersion));
                    owner.categoryStore.clearCategories(PortalUtils.cachedVersion);
                    // The surviving saved names go back first, then new non-adult names, then new
                    // names containing "adult". Saved B, A with names A, B, C, Adult gives B, A,
                    // C, Adult.
                    for (String s : savedNames) {
                        owner.categoryStore.addCategory(s, PortalUtils.cachedVersion);
                    }
                    for (String s : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        if (!savedNames.contains(s)) {
                            if (!s.toLowerCase().contains("adults") && !s.toLowerCase().contains("adult")) {
                                owner.categoryStore.addCategory(s, PortalUtils.cachedVersion);
                                continue;
                            }
                            owner.adultCategories.add(s);
                        }
                    }
                    for (String s : owner.adultCategories) {
                        owner.categoryStore.addCategory(s, PortalUtils.cachedVersion);
                    }
                    // seriesIds is the stored order minus hidden names and minus every seriestable
                    // entry. replaceAll strips matches of cachedVersion, read as a regular
                    // expression, to get each bare name.
                    owner.seriesIds.addAll(owner.categoryStore.getCategoryNames(PortalUtils.cachedVersion));
                    for (String s : owner.hiddenCategories) {
                        owner.seriesIds.remove(s);
                    }
                    for (String s : categoryDatabase.getCategories("seriestable")) {
                        owner.seriesIds.remove(s.replaceAll(PortalUtils.cachedVersion, ""));
                    }
                }
                // The four fixed rows take indexes 0 to 3 in both branches, so real categories
                // start at index 4.
                owner.seriesIds.add(0, "Newly Added");
                owner.seriesIds.add(1, "Favourite");
                owner.seriesIds.add(2, "History");
                owner.seriesIds.add(3, "Watch Later");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            this.fragment.setAdapter(this.fragment.rowsAdapter);
            if (this.fragment.seriesIds.size() > 1) {
                // selectedTitles is appended to, so its indexes match seriesIds only when it
                // started out empty.
                this.fragment.selectedTitles.addAll(this.fragment.seriesIds);
                GenresJ mShowFavoriteGenre = new GenresJ();
                mShowFavoriteGenre.setTitle("Newly Added");
                mShowFavoriteGenre.censored = 0;
                // The four fixed genres are queued in this order with censored 0. The second one
                // carries the title "FAVORITE", not the "Favourite" stored in seriesIds.
                this.fragment.genreQueue.add(mShowFavoriteGenre);
                GenresJ newlyAdded = new GenresJ();
                newlyAdded.setTitle("FAVORITE");
                newlyAdded.censored = 0;
                this.fragment.genreQueue.add(newlyAdded);
                GenresJ history = new GenresJ();
                history.setTitle("History");
                history.censored = 0;
                this.fragment.genreQueue.add(history);
                GenresJ watchLater = new GenresJ();
                watchLater.setTitle("Watch Later");
                watchLater.censored = 0;
                this.fragment.genreQueue.add(watchLater);
                // The category at index 4 joins the queue and those from index 5 on wait in
                // pendingGenres. With 7 titles, index 4 is queued and indexes 5 and 6 are pending.
                if (this.fragment.selectedTitles.size() > 4) {
                    this.fragment.genreQueue.add(StalkerChannelManager.getNamedSeriesCategory(this.fragment.selectedTitles.get(4)));
                }
                if (this.fragment.selectedTitles.size() >= 5) {
                    for (int titleIndex = 5; titleIndex < this.fragment.selectedTitles.size(); titleIndex++) {
                        this.fragment.pendingGenres.add(StalkerChannelManager.getNamedSeriesCategory(this.fragment.selectedTitles.get(titleIndex)));
                    }
                }
                // When the head of the queue is "Newly Added", genreLoading is set, any running
                // series request and all portal requests are cancelled, and then page 1 of that
                // genre is loaded.
                GenresJ genre2 = (GenresJ) this.fragment.genreQueue.poll();
                if (genre2 != null && genre2.getTitle().equalsIgnoreCase("Newly Added")) {
                    this.fragment.genreLoading = true;
                    if (this.fragment.seriesRequest != null) {
                        this.fragment.seriesRequest.cancel();
                        PortalUtils.cancelAllRequests();
                    }
                    this.fragment.loadGenreSeries(1, genre2);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Genres> call, Throwable t) {
        // Failures are only logged, and the rows and queues are left as they were.
        ErrorLogger.logError(t, AppHelpers.newBuilder("onItemSelected: "), "exception");
    }

    public SeriesCategoriesCallback(ClassicSeriesFragment fragment) {
        this.fragment = fragment;
    }
}
