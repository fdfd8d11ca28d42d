/*
 * Handles the series genres response for NormalSeriesStalkerII. It rebuilds the shared static
 * series category collections and then reconciles them with the category order stored for
 * PortalUtils.cachedVersion. When no order is stored yet, the current names are saved in list
 * order. Otherwise, stored names that are no longer offered are pruned or kept as filters, and new
 * names are appended, with any name containing "adult" placed last. Four fixed entries are put in
 * front, the adapter is rebound and a delayed load task is posted. Unsuccessful or empty responses
 * change nothing.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import app.category.CategoryAdapter;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalSeriesStalkerII;

import java.util.Vector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds the series category list of NormalSeriesStalkerII from the genres response and the saved category order.
 */
public final class SeriesGenresCallback2 implements Callback<Genres> {
    public final NormalSeriesStalkerII activity;

    public SeriesGenresCallback2(NormalSeriesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Genres> call, Response<Genres> response) {
        // A non-successful response returns at once. A body whose js list is empty also changes
        // nothing, so the previous categories stay shown.
        if (!response.isSuccessful()) return;
        if (response.body() != null && response.body().getJs().size() > 0) {
            StalkerChannelManager.SeriesCategories.clear();
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getSeriesCategoriesNamesList().clear();

            int idx = 0;
            // Custom categories are inserted at indexes 0, 1, 2 and so on, ahead of the server
            // genres appended in the next loop.
            for (CustomCategories c : activity.customCategoryDb.getCustomCategories("Series",
                    PortalUtils.portalType, PortalUtils.cachedVersion)) {
                StalkerChannelManager.SeriesCategories.add(idx, new GenresJ(c.getCat_name()));
                idx++;
            }
            for (GenresJ g : response.body().getJs()) {
                // numberMap keys each genre by its id. If an id repeats, the map keeps the last
                // genre with that id.
                StalkerChannelManager.numberMap.put(g.getId(), g);
                StalkerChannelManager.SeriesCategories.add(g);
            }
            try {
                CategoryDatabase catDb = new CategoryDatabase(activity);
                activity.customCategoryStore = new CategoryStore(activity);
                Vector<String> saved = activity.customCategoryStore.getCategories(PortalUtils.cachedVersion);
                // An empty stored order is treated as the first run for this cachedVersion. The
                // store is reset and filled with every name in list order, and the same names
                // become the titles.
                if (saved.isEmpty()) {
                    activity.categoryTitles.clear();
                    activity.customCategoryStore.clearCategories(PortalUtils.cachedVersion);
                    for (String name : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        activity.customCategoryStore.addCategory(name, PortalUtils.cachedVersion);
                        activity.categoryTitles.add(name);
                    }
                } else {
                    activity.removedCategories.clear();
                    activity.categoryTitles.clear();
                    activity.categoryFilters.clear();
                    for (String name : saved) {
                        // A stored name that the server no longer offers is removed from the
                        // store, unless seriestable holds it with the cachedVersion prefix. In
                        // that case the name stays stored but is queued in categoryFilters so it
                        // is left out of the titles.
                        if (!StalkerChannelManager.getSeriesCategoriesNamesList().contains(name)) {
                            if (!catDb.getCategories("seriestable").contains(PortalUtils.cachedVersion + name))
                                activity.customCategoryStore.removeCategory(name, PortalUtils.cachedVersion);
                            else
                                activity.categoryFilters.add(name);
                        }
                    }
                    // The order is reread after pruning and written back, so the store holds only
                    // the surviving names, in their saved order.
                    saved.clear();
                    saved.addAll(activity.customCategoryStore.getCategories(PortalUtils.cachedVersion));
                    activity.customCategoryStore.clearCategories(PortalUtils.cachedVersion);
                    for (String s : saved)
                        activity.customCategoryStore.addCategory(s, PortalUtils.cachedVersion);
                    for (String name : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        if (!saved.contains(name)) {
                            // Names new to this run go to the end. Any name containing "adult" is
                            // held back in removedCategories and appended after all other new
                            // names. For example, stored [A, B] and server [A, B, C, Adult D, E]
                            // give the stored order A, B, C, E, Adult D.
                            if (name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult"))
                                activity.removedCategories.add(name);
                            else
                                activity.customCategoryStore.addCategory(name, PortalUtils.cachedVersion);
                        }
                    }
                    for (String s : activity.removedCategories)
                        activity.customCategoryStore.addCategory(s, PortalUtils.cachedVersion);
                    // The titles come from the final stored order, minus the filtered names and
                    // minus each seriestable entry with the cachedVersion text removed. replaceAll
                    // treats cachedVersion as a regular expression.
                    activity.categoryTitles.addAll(activity.customCategoryStore.getCategories(PortalUtils.cachedVersion));
                    for (String f : activity.categoryFilters) activity.categoryTitles.remove(f);
                    for (String s : catDb.getCategories("seriestable"))
                        activity.categoryTitles.remove(s.replaceAll(PortalUtils.cachedVersion, ""));
                }
                // The four fixed entries take indexes 0 to 3, so the portal categories start at
                // index 4. These lines are inside the try, so an exception above skips them.
                activity.categoryTitles.add(0, "Newly Added");
                activity.categoryTitles.add(1, "Favorite");
                activity.categoryTitles.add(2, "History");
                activity.categoryTitles.add(3, "Watch Later");
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.categoryAdapter = new CategoryAdapter(activity, activity.categoryTitles);
            activity.categoryListView.setAdapter(activity.categoryAdapter);
            // Index 5 is the second category after the four fixed entries. With five or fewer
            // titles, index 0 is selected. An empty title list would make get(0) throw here,
            // outside any try.
            if (activity.categoryTitles.size() > 5) {
                activity.categoryListView.setSelection(5);
                activity.categoryLabel.setText(activity.categoryTitles.get(5));
            } else {
                activity.categoryListView.setSelection(0);
                activity.categoryLabel.setText(activity.categoryTitles.get(0));
            }
            activity.movieUpperInfo.setVisibility(View.VISIBLE);
            // The Handler uses the current thread's Looper, and categoryLoadTask runs after 100
            // ms.
            new Handler().postDelayed(activity.categoryLoadTask, 100L);
        }
    }

    /**
     * A failed call is ignored, so the category list and views stay as they were.
     */
    @Override
    public void onFailure(Call<Genres> call, Throwable t) {
    }
}
