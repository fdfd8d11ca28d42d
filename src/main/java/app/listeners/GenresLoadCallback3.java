/*
 * Handles the genres response for the Stalker live TV screen by rebuilding the shared live
 * category lists, building categoryNames from them and from the names categoryUpdater saved for
 * PortalUtils.cachedVersion, and then picking a category to open. User-defined categories come
 * first, then the portal's genres. Favorite and History are put at the front of the visible names.
 * The callback then either reopens the last played category or selects the first unblocked one
 * from index 3 and posts channelLoader.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore2;
import app.ui.adapters.CategoryIconAdapter;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.R;

import java.util.Vector;

public final class GenresLoadCallback3 implements Callback<Genres> {
    public final NormalLiveTvStalker stalker;
    @Override
    public final void onFailure(Call<Genres> call, Throwable error) {
        // The loading state is ended before logging, and String.valueOf turns a null message into
        // the text "null".
        stalker.stopLoading();
        Log.e("error", String.valueOf(error.getMessage()));
    }

    @Override
    public final void onResponse(Call<Genres> call, Response<Genres> response) {
        // A failed or empty response leaves every list and the UI unchanged.
        if (response.isSuccessful() && response.body() != null) {
            // The shared lists in StalkerChannelManager are emptied before refilling, so entries
            // from an earlier response are not kept alongside the new ones.
            StalkerChannelManager.LiveCategories.clear();
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getCategoriesNamesList().clear();
            // user-defined categories are placed first
            int position = 0;
            for (CustomCategories category : this.stalker.categoryStore.getCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                StalkerChannelManager.LiveCategories.add(position, new GenresJ(category.getCat_name()));
                position++;
            }

            // Each portal genre is indexed by id in numberMap and appended after the custom
            // categories.
            for (GenresJ genre : response.body().getJs()) {
                StalkerChannelManager.numberMap.put(genre.getId(), genre);
                StalkerChannelManager.LiveCategories.add(genre);
            }

            try {
                CategoryDatabase db = new CategoryDatabase(stalker);
                stalker.categoryUpdater = new CategoryStore2(stalker);
                // Whether names are stored for cachedVersion decides the path. With none stored,
                // the current category names are saved and shown as they are.
                Vector<String> savedNames = stalker.categoryUpdater.loadNames(PortalUtils.cachedVersion);
                if (savedNames.isEmpty()) {
                    stalker.categoryNames.clear();
                    stalker.categoryUpdater.clearCache(PortalUtils.cachedVersion);
                    for (String name : StalkerChannelManager.getCategoriesNamesList()) {
                        stalker.categoryUpdater.saveName(name, PortalUtils.cachedVersion);
                        stalker.categoryNames.add(name);
                    }
                } else {
                    stalker.genreNames.clear();
                    stalker.categoryNames.clear();
                    stalker.epgNames.clear();

                    // A saved name the portal no longer offers is passed to addName, unless db's
                    // cattable holds cachedVersion + name. In that case it goes to epgNames and is
                    // removed from the visible list below.
                    for (String name : savedNames) {
                        if (!StalkerChannelManager.getCategoriesNamesList().contains(name)) {
                            if (!db.getCategories("cattable").contains(PortalUtils.cachedVersion + name)) {
                                stalker.categoryUpdater.addName(name, PortalUtils.cachedVersion);
                                continue;
                            }

                            stalker.epgNames.add(name);
                        }
                    }

                    // The store is read again before clearCache, so these names survive the
                    // clearing and are written back with saveName.
                    savedNames.clear();
                    savedNames.addAll(stalker.categoryUpdater.loadNames(PortalUtils.cachedVersion));
                    stalker.categoryUpdater.clearCache(PortalUtils.cachedVersion);
                    for (String name : savedNames) {
                        stalker.categoryUpdater.saveName(name, PortalUtils.cachedVersion);
                    }

                    // New portal names are saved at once unless they contain "adult" in any letter
                    // case. Those are held in genreNames and saved after the loop.
                    for (String name : StalkerChannelManager.getCategoriesNamesList()) {
                        if (!savedNames.contains(name)) {
                            if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                                stalker.categoryUpdater.saveName(name, PortalUtils.cachedVersion);
                                continue;
                            }

                            stalker.genreNames.add(name);
                        }
                    }

                    for (String name : stalker.genreNames) {
                        stalker.categoryUpdater.saveName(name, PortalUtils.cachedVersion);
                    }

                    // The visible list is the store's names minus epgNames and minus each cattable
                    // entry with cachedVersion stripped. For example, with version P1 the entry
                    // P1Sports removes Sports.
                    stalker.categoryNames.addAll(stalker.categoryUpdater.loadNames(PortalUtils.cachedVersion));
                    for (String name : stalker.epgNames) {
                        stalker.categoryNames.remove(name);
                    }

                    for (String name : db.getCategories("cattable")) {
                        stalker.categoryNames.remove(name.replaceAll(PortalUtils.cachedVersion, ""));
                    }
                }

                // When the block completes, Favorite and History sit at indexes 0 and 1. An
                // exception earlier in the block is printed and skips both inserts.
                stalker.categoryNames.add(0, "Favorite");
                stalker.categoryNames.add(1, "History");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new adapter is built over categoryNames even if the block above failed.
            stalker.channelAdapter3 = new CategoryIconAdapter(stalker.categoryNames);
            stalker.categoryListView.setAdapter(stalker.channelAdapter3);
            // With the last_playing preference, the stored last category name is reopened only if
            // it is non-empty and still listed.
            if (stalker.savedValue.equalsIgnoreCase(stalker.getResources().getString(R.string.last_playing))) {
                String lastName = stalker.lastChannelStore.getLastName();
                if (lastName != null && !lastName.isEmpty() && stalker.categoryNames.contains(lastName)) {
                    stalker.isAutoPlay = false;
                    stalker.hasPendingSelection = true;
                    // isAutoPlay and hasPendingSelection are set before the lookup. A found
                    // category is selected by its title, and its channels are loaded with 1 passed
                    // to loadChannelsForGenre.
                    GenresJ namedCategory = StalkerChannelManager.getNamedCategory(lastName);
                    if (namedCategory != null) {
                        stalker.currentCategory = namedCategory;
                        stalker.currentGenre = namedCategory;
                        stalker.categoryListView.setSelection(stalker.categoryNames.indexOf(namedCategory.title));
                        stalker.loadChannelsForGenre(1, namedCategory);
                        return;
                    }

                    // If the name does not resolve to a category, this fallback scan is used
                    // instead.
                    for (int index = 3; index < stalker.categoryNames.size(); index++) {
                        if (!stalker.isBlockedCategory(stalker.categoryNames.get(index))) {
                            stalker.categoryIndex = index;
                            stalker.categoryListView.setSelection(index);
                            stalker.currentGenre = StalkerChannelManager.getNamedCategory(stalker.categoryNames.get(index));
                            (new Handler()).postDelayed(stalker.channelLoader, 100L);
                            return;
                        }
                    }

                    return;
                }

                // The same scan runs when no usable last name is stored.
                for (int index = 3; index < stalker.categoryNames.size(); index++) {
                    if (!stalker.isBlockedCategory(stalker.categoryNames.get(index))) {
                        stalker.categoryIndex = index;
                        stalker.categoryListView.setSelection(index);
                        stalker.currentGenre = StalkerChannelManager.getNamedCategory(stalker.categoryNames.get(index));
                        (new Handler()).postDelayed(stalker.channelLoader, 100L);
                        return;
                    }
                }

                return;
            }

            // Fallback: the first entry from index 3 on that isBlockedCategory does not reject is
            // chosen. For example, in [Favorite, History, X, Adult, News] with Adult blocked, News
            // at index 4 is chosen. channelLoader is posted 100 ms later, and with no unblocked
            // entry nothing is selected.
            for (int index = 3; index < stalker.categoryNames.size(); index++) {
                if (!stalker.isBlockedCategory(stalker.categoryNames.get(index))) {
                    stalker.categoryIndex = index;
                    stalker.categoryListView.setSelection(index);
                    stalker.currentGenre = StalkerChannelManager.getNamedCategory(stalker.categoryNames.get(index));
                    (new Handler()).postDelayed(stalker.channelLoader, 100L);
                    return;
                }
            }

        }
    }

    public GenresLoadCallback3(NormalLiveTvStalker stalker) {
        this.stalker = stalker;
    }
}
