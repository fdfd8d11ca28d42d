/*
 * Builds the series category list of a FormalSeriesStalker screen from a Genres reply. Custom
 * categories from the screen's store come first, then every server genre, which is also indexed by
 * id in StalkerChannelManager.numberMap. The order kept in CategoryStore for the cached portal
 * version is then reconciled with the new names. Entries listed in CategoryDatabase's seriestable
 * are dropped from what is shown, and four fixed entries are put at the top. Finally the adapter
 * is set, a default row is selected and fetchItemRunnable is posted after 100 ms.
 */
package app.listeners;

import android.os.Handler;

import app.category.CategoryAdapter;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

import java.util.Vector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesCategoriesCallback2 implements Callback<Genres> {
    public final FormalSeriesStalker stalker;

    public SeriesCategoriesCallback2(FormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onResponse(Call<Genres> call, Response<Genres> response) {
        // An unsuccessful reply or an empty genre list leaves the previous categories untouched,
        // and onFailure does the same.
        if (response.isSuccessful() && response.body() != null && ((Genres) response.body()).getJs().size() > 0) {
            // The shared static lists are cleared first, so a repeated reply does not add
            // duplicates.
            StalkerChannelManager.SeriesCategories.clear();
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getSeriesCategoriesNamesList().clear();
            int index = 0;
            // Custom categories go in at indices 0, 1, 2 and so on, in store order, ahead of the
            // server genres. They carry only a name and are not put in numberMap.
            for (CustomCategories cc : stalker.customCategoriesStore.getCustomCategories("Series", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                StalkerChannelManager.SeriesCategories.add(index, new GenresJ(cc.getCat_name()));
                index++;
            }
            for (GenresJ genre : ((Genres) response.body()).getJs()) {
                StalkerChannelManager.numberMap.put(genre.getId(), genre);
                StalkerChannelManager.SeriesCategories.add(genre);
            }
            try {
                CategoryDatabase database = new CategoryDatabase(stalker);
                stalker.categoryStore = new CategoryStore(stalker);
                Vector<String> o = stalker.categoryStore.getOrderedCategories(PortalUtils.cachedVersion);
                // When no order is saved, the server's list order becomes the saved order and the
                // shown order.
                if (o.isEmpty()) {
                    stalker.categoryNames.clear();
                    stalker.categoryStore.clearCategories(PortalUtils.cachedVersion);
                    for (String item : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        stalker.categoryStore.addCategory(item, PortalUtils.cachedVersion);
                        stalker.categoryNames.add(item);
                    }
                } else {
                    stalker.categoryTitles.clear();
                    stalker.categoryNames.clear();
                    stalker.categoryIds.clear();
                    // A saved name the server no longer sends is kept in categoryIds if
                    // seriestable holds it under the cached version prefix. Otherwise it is
                    // removed from the store.
                    for (String item2 : o) {
                        if (!StalkerChannelManager.getSeriesCategoriesNamesList().contains(item2)) {
                            if (database.getCategories("seriestable").contains(PortalUtils.cachedVersion + item2)) {
                                stalker.categoryIds.add(item2);
                            } else {
                                stalker.categoryStore.removeCategory(item2, PortalUtils.cachedVersion);
                            }
                        }
                    }
                    o.clear();
                    o.addAll(stalker.categoryStore.getOrderedCategories(PortalUtils.cachedVersion));
                    // The store is cleared and refilled from o, rewriting the saved order with the
                    // names that survived.
                    stalker.categoryStore.clearCategories(PortalUtils.cachedVersion);
                    for (String item22 : o) {
                        stalker.categoryStore.addCategory(item22, PortalUtils.cachedVersion);
                    }
                    // New server names are added after the saved ones. Names containing "adult"
                    // are held in categoryTitles and added after all the others.
                    for (String item222 : StalkerChannelManager.getSeriesCategoriesNamesList()) {
                        if (!o.contains(item222)) {
                            if (item222.toLowerCase().contains("adults") || item222.toLowerCase().contains("adult")) {
                                stalker.categoryTitles.add(item222);
                            } else {
                                stalker.categoryStore.addCategory(item222, PortalUtils.cachedVersion);
                            }
                        }
                    }
                    for (String item2222 : stalker.categoryTitles) {
                        stalker.categoryStore.addCategory(item2222, PortalUtils.cachedVersion);
                    }
                    // The shown names are the stored order without the categoryIds entries and
                    // without the seriestable entries. Those entries are stored as the cached
                    // version followed by the name, so removing the version text recovers the
                    // name.
                    stalker.categoryNames.addAll(stalker.categoryStore.getOrderedCategories(PortalUtils.cachedVersion));
                    for (String name : stalker.categoryIds) {
                        stalker.categoryNames.remove(name);
                    }
                    for (String cat : database.getCategories("seriestable")) {
                        stalker.categoryNames.remove(cat.replaceAll(PortalUtils.cachedVersion, ""));
                    }
                }
                // The four fixed entries take indices 0 to 3, which moves real categories to index
                // 4 and up.
                stalker.categoryNames.add(0, "Newly Added");
                stalker.categoryNames.add(1, "Favorite");
                stalker.categoryNames.add(2, "History");
                stalker.categoryNames.add(3, "Watch Later");
            } catch (Exception e) {
                e.printStackTrace();
            }
            stalker.categoryAdapter = new CategoryAdapter(stalker, stalker.categoryNames);
            stalker.catList.setAdapter(stalker.categoryAdapter);
            // Row 5 is the second real category after the four fixed entries and is chosen when it
            // exists. For example, 4 fixed and 3 real entries give size 7, so row 5 is selected;
            // otherwise row 0 is used.
            if (stalker.categoryNames.size() > 5) {
                stalker.catList.setSelection(5);
                stalker.categoryName.setText(stalker.categoryNames.get(5));
            } else {
                stalker.catList.setSelection(0);
                stalker.categoryName.setText(stalker.categoryNames.get(0));
            }
            // fetchItemRunnable is posted 100 ms later on a handler of the current thread.
            new Handler().postDelayed(stalker.fetchItemRunnable, 100);
        }
    }

    @Override
    public final void onFailure(Call<Genres> call, Throwable t) {
    }
}
