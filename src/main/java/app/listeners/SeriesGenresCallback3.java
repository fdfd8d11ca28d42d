/*
 * Rebuilds the series category list from a successful genre response. The shared
 * StalkerChannelManager lists are refilled with the user's custom categories first and the portal
 * genres after. The category names saved in CategoryStore under PortalUtils.cachedVersion are then
 * reconciled with them, and four fixed entries are put in front. The result feeds a new
 * CategoryAdapter on the activity's category list, the initial selection is set, and
 * categoryLoadTask is posted 100 ms later. A failed call does nothing.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalSeriesStalker;

import java.util.Iterator;
import java.util.Vector;

import app.category.CategoryAdapter;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesGenresCallback3 implements Callback<Genres> {
    public final NormalSeriesStalker stalkerActivity;

    @Override
    public final void onResponse(Call<Genres> call, Response<Genres> response) {
        // Nothing is rebuilt unless response.isSuccessful() is true and response.body() holds at least one genre;
        // otherwise the shared lists stay as they were.
        if (response.isSuccessful() && response.body() != null && response.body().getJs().size() > 0) {
            StalkerChannelManager.SeriesCategories.clear();
            // numberMap is refilled below keyed by genre id, so it holds only portal genres, not
            // custom ones.
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getSeriesCategoriesNamesList().clear();
            int i = 0;
            // Custom categories go first, ahead of the portal's genres
            Iterator<CustomCategories> it = this.stalkerActivity.categoryStore.getCategories("Series", PortalUtils.portalType, PortalUtils.cachedVersion).iterator();
            while (it.hasNext()) {
                // Inserting at i right after the clear keeps the custom categories in their stored
                // order at the front.
                StalkerChannelManager.SeriesCategories.add(i, new GenresJ(it.next().getCat_name()));
                i++;
            }
            for (GenresJ genresJ : response.body().getJs()) {
                StalkerChannelManager.numberMap.put(genresJ.getId(), genresJ);
                StalkerChannelManager.SeriesCategories.add(genresJ);
            }
            try {
                CategoryDatabase categoryDatabase = new CategoryDatabase(this.stalkerActivity);
                this.stalkerActivity.customCategoryDb = new CategoryStore(this.stalkerActivity);
                Vector<String> categories = this.stalkerActivity.customCategoryDb.getCategories(PortalUtils.cachedVersion);
                // With no saved order yet, the store is written fresh from the current names in
                // their current order.
                if (categories.isEmpty()) {
                    this.stalkerActivity.categoryNames.clear();
                    this.stalkerActivity.customCategoryDb.clearCategories(PortalUtils.cachedVersion);
                    for (String str : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        this.stalkerActivity.customCategoryDb.saveCategory(str, PortalUtils.cachedVersion);
                        this.stalkerActivity.categoryNames.add(str);
                    }
                } else {
                    this.stalkerActivity.favouriteNames.clear();
                    this.stalkerActivity.categoryNames.clear();
                    this.stalkerActivity.customCategoryNames.clear();
                    // A saved name the portal no longer lists is kept through addCategory, unless
                    // seriestable holds it prefixed with cachedVersion; such names go to
                    // customCategoryNames instead and are removed from the displayed list further
                    // down.
                    for (String savedName : categories) {
                        if (!StalkerChannelManager.getSeriesCategoriesNamesList().contains(savedName)) {
                            if (!categoryDatabase.getCategories("seriestable").contains(PortalUtils.cachedVersion + savedName)) {
                                this.stalkerActivity.customCategoryDb.addCategory(savedName, PortalUtils.cachedVersion);
                            } else {
                                this.stalkerActivity.customCategoryNames.add(savedName);
                            }
                        }
                    }
                    // The saved list is read again after those additions, then the store is
                    // cleared and rewritten in that order.
                    categories.clear();
                    categories.addAll(this.stalkerActivity.customCategoryDb.getCategories(PortalUtils.cachedVersion));
                    this.stalkerActivity.customCategoryDb.clearCategories(PortalUtils.cachedVersion);
                    for (String categoryName : categories) {
                        this.stalkerActivity.customCategoryDb.saveCategory(categoryName, PortalUtils.cachedVersion);
                    }
                    // New adult categories are saved after all others
                    for (String portalName : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        if (!categories.contains(portalName)) {
                            // Matching is case-insensitive, so "Adult Films" and "ADULTS" both
                            // wait in favouriteNames.
                            if (portalName.toLowerCase().contains("adults") || portalName.toLowerCase().contains("adult")) {
                                this.stalkerActivity.favouriteNames.add(portalName);
                            } else {
                                this.stalkerActivity.customCategoryDb.saveCategory(portalName, PortalUtils.cachedVersion);
                            }
                        }
                    }
                    Iterator<String> it2 = this.stalkerActivity.favouriteNames.iterator();
                    while (it2.hasNext()) {
                        this.stalkerActivity.customCategoryDb.saveCategory(it2.next(), PortalUtils.cachedVersion);
                    }
                    // The displayed names are read back from the store. Then the names in
                    // customCategoryNames, and every seriestable entry with cachedVersion
                    // stripped, are taken out.
                    this.stalkerActivity.categoryNames.addAll(this.stalkerActivity.customCategoryDb.getCategories(PortalUtils.cachedVersion));
                    Iterator<String> it3 = this.stalkerActivity.customCategoryNames.iterator();
                    while (it3.hasNext()) {
                        this.stalkerActivity.categoryNames.remove(it3.next());
                    }
                    for (String str5 : categoryDatabase.getCategories("seriestable")) {
                        this.stalkerActivity.categoryNames.remove(str5.replaceAll(PortalUtils.cachedVersion, ""));
                    }
                }
                // The four fixed entries take indices 0 to 3, pushing the stored categories to
                // index 4 and up.
                this.stalkerActivity.categoryNames.add(0, "Newly Added");
                this.stalkerActivity.categoryNames.add(1, "Favorite");
                this.stalkerActivity.categoryNames.add(2, "History");
                this.stalkerActivity.categoryNames.add(3, "Watch Later");
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.stalkerActivity.categoryListAdapter = new CategoryAdapter(this.stalkerActivity, this.stalkerActivity.categoryNames);
            this.stalkerActivity.categoryList.setAdapter(this.stalkerActivity.categoryListAdapter);
            // When the fixed entries are in place and there are more than five names, the list
            // starts at index 5, the second name after them; otherwise it starts at index 0.
            if (this.stalkerActivity.categoryNames.size() > 5) {
                this.stalkerActivity.categoryList.setSelection(5);
                this.stalkerActivity.categoryLabel.setText(this.stalkerActivity.categoryNames.get(5));
            } else {
                this.stalkerActivity.categoryList.setSelection(0);
                this.stalkerActivity.categoryLabel.setText(this.stalkerActivity.categoryNames.get(0));
            }
            this.stalkerActivity.upperInfoLayout.setVisibility(View.VISIBLE);
            // categoryLoadTask runs 100 ms later on the handler's looper, after the adapter has
            // been set.
            new Handler().postDelayed(this.stalkerActivity.categoryLoadTask, 100L);
        }
    }

    @Override
    public final void onFailure(Call<Genres> call, Throwable t) {
    }

    public SeriesGenresCallback3(NormalSeriesStalker normalSeriesStalker) {
        this.stalkerActivity = normalSeriesStalker;
    }
}
