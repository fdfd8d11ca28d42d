/*
 * Handles the portal's VOD genre response for ClassicMoviesFragment. It rebuilds
 * StalkerChannelManager's shared lists, putting the fragment's custom VOD categories first and the
 * portal's genres after them. It then merges the names with the order saved in CategoryStore3 for
 * PortalUtils.cachedVersion and fills fragment.titles with four fixed rows followed by the visible
 * categories. Next it queues the fixed rows and the first real category on genreQueue, sends the
 * rest to pendingGenres, and starts fragment.loadGenre on the head of the queue. As a pause
 * listener, it also relabels playButton to resume.
 */
package app.ui;

import app.download.DownloadResumeListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore3;
import app.util.ErrorLogger;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;

import java.util.Vector;

public final class VodGenresLoader implements DownloadResumeListener, Callback {
    public final ClassicMoviesFragment fragment;

    @Override
    public void onResponse(Call call, Response response) {
        // An unsuccessful response, a missing body or an empty genre list returns early and leaves
        // every existing list unchanged.
        if (!response.isSuccessful() || response.body() == null || ((Genres) response.body()).getJs().size() <= 0) {
            return;
        }
        StalkerChannelManager.VodCategories.clear();
        StalkerChannelManager.numberMap.clear();
        StalkerChannelManager.getVodCategoriesNamesList().clear();
        int idx = 0;
        // On the just-cleared list, add(idx, …) appends in order, so the custom categories fill
        // indexes 0, 1, 2… before any portal genre.
        for (CustomCategories c : fragment.categoryStore.getCategories("VOD", PortalUtils.portalType, PortalUtils.cachedVersion)) {
            StalkerChannelManager.VodCategories.add(idx, new GenresJ(c.getCat_name()));
            idx++;
        }
        for (GenresJ g : ((Genres) response.body()).getJs()) {
            // Only portal genres are indexed by id in numberMap; custom categories go into
            // VodCategories alone.
            StalkerChannelManager.numberMap.put(g.getId(), g);
            StalkerChannelManager.VodCategories.add(g);
        }
        // Merge the saved category order with the categories the portal returned now
        try {
            CategoryDatabase database = new CategoryDatabase(fragment.getActivity());
            Vector<String> saved = (fragment.presenter = new CategoryStore3(fragment.getActivity())).getCategories(PortalUtils.cachedVersion);
            // With nothing saved for this cachedVersion, the current names are stored and shown in
            // their current order.
            if (saved.isEmpty()) {
                fragment.titles.clear();
                fragment.presenter.clearCategories(PortalUtils.cachedVersion);
                for (String name : StalkerChannelManager.getVodCategoriesNamesList()) {
                    fragment.presenter.addCategory(name, PortalUtils.cachedVersion);
                    fragment.titles.add(name);
                }
            } else {
                fragment.names.clear();
                fragment.titles.clear();
                fragment.ids.clear();
                for (String name : saved) {
                    // A saved name the portal no longer returns is removed from the store, unless
                    // "movietable" holds cachedVersion + name. Such a name stays stored and is put
                    // in ids, which later hides it from titles.
                    if (!StalkerChannelManager.getVodCategoriesNamesList().contains(name)) {
                        if (!database.getEntries("movietable").contains(PortalUtils.cachedVersion + name)) {
                            fragment.presenter.removeCategory(name, PortalUtils.cachedVersion);
                            continue;
                        }
                        fragment.ids.add(name);
                    }
                }
                // The order is reread after the removals and written back from scratch in that
                // same order.
                saved.clear();
                saved.addAll(fragment.presenter.getCategories(PortalUtils.cachedVersion));
                fragment.presenter.clearCategories(PortalUtils.cachedVersion);
                for (String name : saved) {
                    fragment.presenter.addCategory(name, PortalUtils.cachedVersion);
                }
                // New categories go to the end, adult ones after all others
                for (String name : StalkerChannelManager.getVodCategoriesNamesList()) {
                    if (!saved.contains(name)) {
                        // A new name whose lower case contains "adult", such as "Adult Movies", is
                        // held in names until all other new names are stored. A name like "Action"
                        // is stored at once.
                        if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                            fragment.presenter.addCategory(name, PortalUtils.cachedVersion);
                            continue;
                        }
                        fragment.names.add(name);
                    }
                }
                for (String name : fragment.names) {
                    fragment.presenter.addCategory(name, PortalUtils.cachedVersion);
                }
                // titles gets the final stored order, minus the hidden names in ids and minus each
                // movietable entry with cachedVersion stripped. For example, the entry "v2Drama"
                // with version "v2" hides "Drama". replaceAll treats cachedVersion as a regular
                // expression.
                fragment.titles.addAll(fragment.presenter.getCategories(PortalUtils.cachedVersion));
                for (String name : fragment.ids) {
                    fragment.titles.remove(name);
                }
                for (String entry : database.getEntries("movietable")) {
                    fragment.titles.remove(entry.replaceAll(PortalUtils.cachedVersion, ""));
                }
            }
            // These fixed rows are added inside the try, so they are present only when the merge
            // above finished without throwing.
            fragment.titles.add(0, "Newly Added");
            fragment.titles.add(1, "Favourite");
            fragment.titles.add(2, "History");
            fragment.titles.add(3, "Watch Later");
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.setAdapter(fragment.rowsAdapter);
        if (fragment.titles.size() > 1) {
            // When pendingUrls starts empty, indexes 0–3 are the fixed rows and index 4 onward are
            // real categories.
            fragment.pendingUrls.addAll(fragment.titles);
            GenresJ temp = new GenresJ();
            temp.setTitle("Newly Added");
            temp.censored = 0;
            fragment.genreQueue.add(temp);
            GenresJ temp2 = new GenresJ();
            temp2.setTitle("FAVORITE");
            temp.censored = 0;
            fragment.genreQueue.add(temp2);
            GenresJ temp3 = new GenresJ();
            temp3.setTitle("History");
            temp.censored = 0;
            fragment.genreQueue.add(temp3);
            GenresJ temp4 = new GenresJ();
            temp4.setTitle("Watch Later");
            temp.censored = 0;
            fragment.genreQueue.add(temp4);
            // Index 4 joins the fixed rows on genreQueue, and indexes 5 and up go to
            // pendingGenres. With 7 titles, for example, genreQueue gets 5 entries and
            // pendingGenres gets indexes 5 and 6.
            if (fragment.pendingUrls.size() > 4) {
                fragment.genreQueue.add(StalkerChannelManager.getNamedVodCategory(fragment.pendingUrls.get(4)));
            }
            if (fragment.pendingUrls.size() >= 5) {
                for (int i = 5; i < fragment.pendingUrls.size(); i++) {
                    fragment.pendingGenres.add(StalkerChannelManager.getNamedVodCategory(fragment.pendingUrls.get(i)));
                }
            }
            // Only the head of the queue is taken. Loading starts only if it is the "Newly Added"
            // entry, which holds when genreQueue was empty before this response.
            GenresJ genre = (GenresJ) fragment.genreQueue.poll();
            if (genre != null && genre.getTitle().equalsIgnoreCase("Newly Added")) {
                fragment.genresLoading = true;
                // An in-flight genreCall is cancelled, together with all portal requests, before
                // loadGenre is called with 1 and the new genre.
                if (fragment.genreCall != null) {
                    fragment.genreCall.cancel();
                    PortalUtils.cancelAllRequests();
                }
                fragment.loadGenre(1, genre);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A failed request is only logged, and the category lists keep their previous contents.
        ErrorLogger.logError(t, new StringBuilder().append("onItemSelected: "), "exception");
    }

    public VodGenresLoader(ClassicMoviesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onPause() {
        fragment.playButton.setText(fragment.getString(R.string.dialog_resume));
    }
}
