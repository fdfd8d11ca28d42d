/*
 * Rebuilds the Stalker live category lists when the genres request returns. It fills
 * StalkerChannelManager's shared category list with the user's custom categories followed by the
 * server genres. It then reconciles the stored category names in CategoryStore2 with the names the
 * manager reports, and builds the activity's display list with Favorite and History on top. That
 * list is bound to the category view, and a starting category is chosen: either the last one
 * played, or the first unlisted one from index 3, which schedules pendingSwitchTask. A failed
 * request cancels loading and logs the error.
 */
package app.listeners;

import android.os.Handler;

import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore2;
import app.ui.adapters.CategoryIconAdapter;
import app.util.ErrorLogger;
import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GenresLoadCallback implements Callback<Genres> {
    public final LiveTvStalkerActivity activity;

    public GenresLoadCallback(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<Genres> call, Response<Genres> response) {
        GenresJ namedCategory;
        // Only a response passing isSuccessful() with a non-null body() is handled; otherwise every list keeps its
        // contents.
        if (response.isSuccessful() && response.body() != null) {
            // The three shared collections are cleared together so that a repeated load doesn't
            // append to the previous one.
            StalkerChannelManager.LiveCategories.clear();
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getCategoriesNamesList().clear();
            int index = 0;
            // Custom categories go in at positions 0, 1, 2 and so on, so they always come before
            // the server genres added next.
            for (CustomCategories category : activity.categoryStore.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                StalkerChannelManager.LiveCategories.add(index, new GenresJ(category.getCat_name()));
                index++;
            }
            // Only server genres are indexed by ID in numberMap; custom entries appear only in
            // LiveCategories.
            for (GenresJ genre : response.body().getJs()) {
                StalkerChannelManager.numberMap.put(genre.getId(), genre);
                StalkerChannelManager.LiveCategories.add(genre);
            }
            int index2;
            try {
                CategoryDatabase categoryDatabase = new CategoryDatabase(activity);
                activity.categoryManager = new CategoryStore2(activity);
                Vector<String> categories = activity.categoryManager.getCategoryNames(PortalUtils.cachedVersion);
                // An empty store is treated as a first load: every name the manager reports is
                // stored and shown, in the manager's order.
                if (categories.isEmpty()) {
                    activity.categoryNames2.clear();
                    activity.categoryManager.clearCategories(PortalUtils.cachedVersion);
                    Iterator<String> iterator = StalkerChannelManager.getCategoriesNamesList().iterator();
                    while (iterator.hasNext()) {
                        String categoryName = iterator.next();
                        activity.categoryManager.addCategory(categoryName, PortalUtils.cachedVersion);
                        activity.categoryNames2.add(categoryName);
                    }
                } else {
                    // Otherwise, each stored name the manager no longer reports is kept as a
                    // hidden ID when cattable holds it prefixed with cachedVersion, and is deleted
                    // from the store if cattable doesn't.
                    activity.genreNames.clear();
                    activity.categoryNames2.clear();
                    activity.categoryIds.clear();
                    Iterator<String> iterator3 = categories.iterator();
                    while (iterator3.hasNext()) {
                        String str = iterator3.next();
                        if (!StalkerChannelManager.getCategoriesNamesList().contains(str)) {
                            List<String> categoriesList = categoryDatabase.getCategories("cattable");
                            if (categoriesList.contains(PortalUtils.cachedVersion + str)) {
                                activity.categoryIds.add(str);
                            } else {
                                activity.categoryManager.deleteCategory(str, PortalUtils.cachedVersion);
                            }
                        }
                    }
                    // After pruning, the store is rewritten from its own remaining names so their
                    // saved order survives. New manager names are then appended.
                    categories.clear();
                    categories.addAll(activity.categoryManager.getCategoryNames(PortalUtils.cachedVersion));
                    activity.categoryManager.clearCategories(PortalUtils.cachedVersion);
                    Iterator<String> iterator5 = categories.iterator();
                    while (iterator5.hasNext()) {
                        activity.categoryManager.addCategory(iterator5.next(), PortalUtils.cachedVersion);
                    }
                    Iterator<String> iterator6 = StalkerChannelManager.getCategoriesNamesList().iterator();
                    while (iterator6.hasNext()) {
                        String name = iterator6.next();
                        if (!categories.contains(name)) {
                            // New names containing "adult", a test that also covers "adults", are
                            // held in genreNames and added after all other new names, so they end
                            // up last.
                            if (name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult")) {
                                activity.genreNames.add(name);
                            } else {
                                activity.categoryManager.addCategory(name, PortalUtils.cachedVersion);
                            }
                        }
                    }
                    for (String genreName : activity.genreNames) {
                        activity.categoryManager.addCategory(genreName, PortalUtils.cachedVersion);
                    }
                    // The display list is the stored order minus the hidden IDs, minus every
                    // cattable entry with cachedVersion stripped. With cachedVersion "v2", the
                    // entry "v2News" hides "News". replaceAll treats cachedVersion as a regular
                    // expression.
                    activity.categoryNames2.addAll(activity.categoryManager.getCategoryNames(PortalUtils.cachedVersion));
                    for (int i = 0; i < activity.categoryIds.size(); i++) {
                        activity.categoryNames2.remove(activity.categoryIds.get(i));
                    }
                    List<String> categoriesList2 = categoryDatabase.getCategories("cattable");
                    for (int j = 0; j < categoriesList2.size(); j++) {
                        activity.categoryNames2.remove(categoriesList2.get(j).replaceAll(PortalUtils.cachedVersion, ""));
                    }
                }
                // Favorite and History are prepended after filtering, which pushes every stored
                // name down by two.
                activity.categoryNames2.add(0, "Favorite");
                activity.categoryNames2.add(1, "History");
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.channelAdapter = new CategoryIconAdapter(activity.categoryNames2);
            activity.categoryListView2.setAdapter(activity.channelAdapter);
            // Only when the current title matches the last_playing string is the saved last
            // category restored, and only if it is still listed. In every other case the selection
            // falls to the first name from index 3 that isGenreListed rejects.
            if (activity.currentTitle.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                String lastCategory = activity.channelListController.getLastCategory();
                if (lastCategory == null || lastCategory.isEmpty() || !activity.categoryNames2.contains(lastCategory)) {
                    // With names [Favorite, History, A, B, C] and B listed, index 3 (B) is
                    // skipped, so index 4 (C) becomes viewMode and the selection.
                    index2 = 3;
                    while (index2 < activity.categoryNames2.size()) {
                        if (!activity.isGenreListed(activity.categoryNames2.get(index2))) {
                            activity.viewMode = index2;
                            activity.categoryListView2.setSelection(index2);
                            activity.currentGenre2 = StalkerChannelManager.getNamedCategory(activity.categoryNames2.get(index2));
                            // The switch task is posted 100 ms later on the calling thread's
                            // looper, after the selection and currentGenre2 are set.
                            new Handler().postDelayed(activity.pendingSwitchTask, 100L);
                            return;
                        }
                        index2++;
                    }
                    // If every name from index 3 onward is listed, nothing is selected and no
                    // switch is scheduled.
                    return;
                }
                // Restoring marks the load as not the first and sets paused before the stream for
                // the saved category is requested.
                activity.isFirstLoad = false;
                activity.paused = true;
                // getNamedCategory can return null for a listed name that the manager doesn't
                // know. In that case the same index-3 search as below is used.
                namedCategory = StalkerChannelManager.getNamedCategory(lastCategory);
                if (namedCategory != null) {
                    activity.currentGenre2 = namedCategory;
                    activity.currentGenre = namedCategory;
                    activity.categoryListView2.setSelection(activity.categoryNames2.indexOf(namedCategory.title));
                    activity.requestStreamUrl(1, namedCategory);
                    return;
                }
                int index3 = 3;
                while (index3 < activity.categoryNames2.size()) {
                    if (!activity.isGenreListed(activity.categoryNames2.get(index3))) {
                        activity.viewMode = index3;
                        activity.categoryListView2.setSelection(index3);
                        activity.currentGenre2 = StalkerChannelManager.getNamedCategory(activity.categoryNames2.get(index3));
                        new Handler().postDelayed(activity.pendingSwitchTask, 100L);
                        return;
                    }
                    index3++;
                }
                return;
            }
            index2 = 3;
            while (index2 < activity.categoryNames2.size()) {
                if (!activity.isGenreListed(activity.categoryNames2.get(index2))) {
                    activity.viewMode = index2;
                    activity.categoryListView2.setSelection(index2);
                    activity.currentGenre2 = StalkerChannelManager.getNamedCategory(activity.categoryNames2.get(index2));
                    new Handler().postDelayed(activity.pendingSwitchTask, 100L);
                    return;
                }
                index2++;
            }
        }
    }

    @Override
    public final void onFailure(Call<Genres> call, Throwable t) {
        // No list is touched on failure; loading is cancelled with "5" and the throwable is logged
        // under "category_error".
        activity.cancelLoading("5");
        ErrorLogger.logError(t, new StringBuilder().append("error: "), "category_error");
    }
}
