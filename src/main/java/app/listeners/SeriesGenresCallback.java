/*
 * Rebuilds the series category list once the portal returns genres. The shared SeriesCategories
 * list is refilled with the user's custom categories first and then the portal genres, and
 * numberMap is filled by genre id. The saved category order in CategoryStore is then reconciled
 * with these names, and the visible list is rebuilt with four fixed entries in front. Finally the
 * adapter is replaced, the earlier selection is restored or reset, and categoryDelayRunnable is
 * posted after 100 ms. Failed calls and empty genre lists change nothing.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.PremiumSeriesStalker;

import java.util.Iterator;
import java.util.Vector;

import app.category.CategoryAdapter;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesGenresCallback implements Callback<Genres> {
    public final PremiumSeriesStalker activity;

    public SeriesGenresCallback(PremiumSeriesStalker seriesStalker) {
        this.activity = seriesStalker;
    }

    @Override
    public final void onFailure(Call<Genres> call, Throwable throwable) {
    }

    @Override
    public final void onResponse(Call<Genres> call, Response<Genres> response) {
        if (response.isSuccessful() && response.body() != null && response.body().getJs().size() > 0) {
            StalkerChannelManager.SeriesCategories.clear();
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getSeriesCategoriesNamesList().clear();
            Iterator<CustomCategories> it = this.activity.customCategoryStore.getCustomCategories("Series", PortalUtils.portalType, PortalUtils.cachedVersion).iterator();
            int index = 0;
            while (it.hasNext()) {
                // Custom categories take positions 0, 1, 2 and so on, so they come before every
                // portal genre added next.
                StalkerChannelManager.SeriesCategories.add(index, new GenresJ(it.next().getCat_name()));
                index++;
            }
            for (GenresJ js : response.body().getJs()) {
                StalkerChannelManager.numberMap.put(js.getId(), js);
                StalkerChannelManager.SeriesCategories.add(js);
            }
            PremiumSeriesStalker seriesStalker = this.activity;
            try {
                CategoryDatabase database = new CategoryDatabase(seriesStalker);
                // categoryStore is replaced with a new instance on each reply. Every store read
                // and write is keyed by PortalUtils.cachedVersion, so each cached version keeps
                // its own saved order.
                Vector<String> savedCategories = (seriesStalker.categoryStore = new CategoryStore(seriesStalker)).getCategories(PortalUtils.cachedVersion);
                if (savedCategories.isEmpty()) {
                    // No saved order yet: store the portal's categories as they come
                    seriesStalker.categoryNames.clear();
                    seriesStalker.categoryStore.clearCategories(PortalUtils.cachedVersion);
                    for (String name : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        seriesStalker.categoryStore.addCategory(name, PortalUtils.cachedVersion);
                        seriesStalker.categoryNames.add(name);
                    }
                } else {
                    seriesStalker.categoryLabels.clear();
                    seriesStalker.categoryNames.clear();
                    seriesStalker.categoryIds.clear();
                    // Drop saved categories the portal no longer has, unless they are listed in the series table
                    for (String name : savedCategories) {
                        if (!StalkerChannelManager.getSeriesCategoriesNamesList().contains(name)) {
                            // A category that no longer exists but is listed in the series table
                            // stays in the store. It is recorded in categoryIds, which hides it
                            // from the visible names further down.
                            if (!database.getEntries("seriestable").contains(PortalUtils.cachedVersion + name)) {
                                seriesStalker.categoryStore.removeCategory(name, PortalUtils.cachedVersion);
                                continue;
                            }
                            seriesStalker.categoryIds.add(name);
                        }
                    }
                    // Reading the store again after the removals and writing it back in the same
                    // order keeps the saved order, minus the dropped names.
                    savedCategories.clear();
                    savedCategories.addAll(seriesStalker.categoryStore.getCategories(PortalUtils.cachedVersion));
                    seriesStalker.categoryStore.clearCategories(PortalUtils.cachedVersion);
                    for (String name : savedCategories) {
                        seriesStalker.categoryStore.addCategory(name, PortalUtils.cachedVersion);
                    }
                    // New categories are appended, adult ones after all others
                    for (String name : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        if (!savedCategories.contains(name)) {
                            // Any new name whose lower-case form contains "adult" is held in
                            // categoryLabels. These names are added to the store only after all
                            // other new names.
                            if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                                seriesStalker.categoryStore.addCategory(name, PortalUtils.cachedVersion);
                                continue;
                            }
                            seriesStalker.categoryLabels.add(name);
                        }
                    }
                    for (String name : seriesStalker.categoryLabels) {
                        seriesStalker.categoryStore.addCategory(name, PortalUtils.cachedVersion);
                    }
                    seriesStalker.categoryNames.addAll(seriesStalker.categoryStore.getCategories(PortalUtils.cachedVersion));
                    for (String name : seriesStalker.categoryIds) {
                        seriesStalker.categoryNames.remove(name);
                    }
                    // Series-table entries are stored as cachedVersion followed by the name, so
                    // stripping that prefix hides the name from the list. replaceAll treats
                    // cachedVersion as a regular expression.
                    for (String entry : database.getEntries("seriestable")) {
                        seriesStalker.categoryNames.remove(entry.replaceAll(PortalUtils.cachedVersion, ""));
                    }
                }
                // The four fixed entries are inserted after reconciliation, so they take indices 0
                // to 3 and are not written to the store.
                seriesStalker.categoryNames.add(0, "Newly Added");
                seriesStalker.categoryNames.add(1, "Favorite");
                seriesStalker.categoryNames.add(2, "History");
                seriesStalker.categoryNames.add(3, "Watch Later");
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.activity.categoryAdapter = new CategoryAdapter(this.activity, this.activity.categoryNames);
            this.activity.categoryList.setAdapter(this.activity.categoryAdapter);
            this.activity.selectedMode = this.activity.selectedCatPosition;
            // A selectedMode past the end of categoryNames resets the selection to index 0.
            if (this.activity.categoryNames.size() > this.activity.selectedMode) {
                this.activity.categoryList.setSelection(this.activity.selectedMode);
                this.activity.categoryNameText.setText(this.activity.categoryNames.get(this.activity.selectedMode));
            } else {
                this.activity.selectedMode = 0;
                this.activity.categoryList.setSelection(0);
                this.activity.categoryNameText.setText(this.activity.categoryNames.get(0));
            }
            new Handler().postDelayed(this.activity.categoryDelayRunnable, 100);
        }
    }
}
