/*
 * Retrofit callback that rebuilds the live-TV category list when the genre request returns. On a
 * successful response with a body, it refills the shared static collections in
 * StalkerChannelManager, merges the saved category order in CategoryStore2 with the new names, and
 * builds the activity's categoryNames3 with "Favorite" and "History" at the front. It then
 * installs a fresh CategoryAdapter, picks a starting category, and schedules loading its channels.
 * On failure it cancels the activity's loading state and logs the error.
 */
package app.listeners;

import android.os.Handler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore2;
import app.ui.adapters.CategoryAdapter;
import app.util.ErrorLogger;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

import java.util.Vector;

public final class GenresCallback implements Callback<Genres> {

    public final ModernLiveTvStalkerActivity activity;

    public GenresCallback(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Genres> call, Response<Genres> response) {
        int index;
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // All three shared collections are cleared before refilling, so a repeated
                // response does not append to entries left by an earlier one.
                StalkerChannelManager.LiveCategories.clear();
                StalkerChannelManager.numberMap.clear();
                StalkerChannelManager.getCategoriesNamesList().clear();

                // Custom categories go in at explicit positions 0, 1, 2 and so on, so they come
                // before every server genre. For example, two custom categories take slots 0 and
                // 1, and the first genre lands at 2.
                index = 0;
                for (CustomCategories category : activity.categoryHelper.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                    StalkerChannelManager.LiveCategories.add(index, new GenresJ(category.getCat_name()));
                    index++;
                }

                for (GenresJ genre : response.body().getJs()) {
                    StalkerChannelManager.numberMap.put(genre.getId(), genre);
                    StalkerChannelManager.LiveCategories.add(genre);
                }

                ModernLiveTvStalkerActivity activity = this.activity;
                try {
                    CategoryDatabase categoryDatabase = new CategoryDatabase(activity);
                    activity.favoritesRepository = new CategoryStore2(activity);
                    // The stored names for the current cachedVersion decide the branch. An empty
                    // store is seeded with the current names in the order the shared list returns
                    // them.
                    Vector<String> categories = activity.favoritesRepository.getCategoryNames(PortalUtils.cachedVersion);

                    if (categories.isEmpty()) {
                        activity.categoryNames3.clear();
                        activity.favoritesRepository.clearCategories(PortalUtils.cachedVersion);

                        for (String name : StalkerChannelManager.getCategoriesNamesList()) {
                            activity.favoritesRepository.addCategory(name, PortalUtils.cachedVersion);
                            activity.categoryNames3.add(name);
                        }
                    } else {
                        // With a stored order, that order is kept and the new names are merged
                        // into it. categoryNames2 gathers adult names to add last, and
                        // timeShiftKeys gathers stored names that the server no longer sends but
                        // that cattable still holds.
                        activity.categoryNames2.clear();
                        activity.categoryNames3.clear();
                        activity.timeShiftKeys.clear();

                        for (String name : categories) {
                            if (!StalkerChannelManager.getCategoriesNamesList().contains(name)) {
                                // A stored name missing from the new list is deleted, unless
                                // cattable contains it with the cachedVersion prefix. In that case
                                // it stays stored and is remembered in timeShiftKeys.
                                if (!categoryDatabase.getCategories("cattable").contains(PortalUtils.cachedVersion + name)) {
                                    activity.favoritesRepository.removeCategory(name, PortalUtils.cachedVersion);
                                } else {
                                    activity.timeShiftKeys.add(name);
                                }
                            }
                        }

                        // The store is cleared and rewritten from a fresh read, which keeps the
                        // surviving order after the removals above.
                        categories.clear();
                        categories.addAll(activity.favoritesRepository.getCategoryNames(PortalUtils.cachedVersion));
                        activity.favoritesRepository.clearCategories(PortalUtils.cachedVersion);

                        for (String name : categories) {
                            activity.favoritesRepository.addCategory(name, PortalUtils.cachedVersion);
                        }

                        // Adult categories are appended after all others
                        for (String name : StalkerChannelManager.getCategoriesNamesList()) {
                            // Only names not already stored are handled here. Any name containing
                            // "adult" in any case is held back in categoryNames2, and every other
                            // name is appended to the store at once.
                            if (!categories.contains(name)) {
                                if (name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult")) {
                                    activity.categoryNames2.add(name);
                                } else {
                                    activity.favoritesRepository.addCategory(name, PortalUtils.cachedVersion);
                                }
                            }
                        }

                        for (String name : activity.categoryNames2) {
                            activity.favoritesRepository.addCategory(name, PortalUtils.cachedVersion);
                        }

                        // The visible list takes the store's final order. Names kept only because
                        // of timeShiftKeys are then removed, as is every cattable entry after its
                        // cachedVersion prefix is stripped.
                        activity.categoryNames3.addAll(activity.favoritesRepository.getCategoryNames(PortalUtils.cachedVersion));

                        for (String key : activity.timeShiftKeys) {
                            activity.categoryNames3.remove(key);
                        }

                        for (String category : categoryDatabase.getCategories("cattable")) {
                            activity.categoryNames3.remove(category.replaceAll(PortalUtils.cachedVersion, ""));
                        }
                    }

                    // The two fixed entries are inserted after all merging, which moves every real
                    // category two places down.
                    activity.categoryNames3.add(0, "Favorite");
                    activity.categoryNames3.add(1, "History");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.categoryAdapter = new CategoryAdapter(activity.categoryNames3);
                activity.categoryList2.setAdapter(activity.categoryAdapter);
                // Fallback selection starts at position 3
                index = 3;
                // When the saved preference equals the last_playing string and channelStore2's
                // last category is still listed, that category is reopened. Every other case uses
                // the scan from index 3.
                if (activity.lastCategoryName.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                    String lastPlayed = activity.channelStore2.getLastCategory();
                    if (lastPlayed != null && !lastPlayed.isEmpty() && activity.categoryNames3.contains(lastPlayed)) {
                        activity.autoPlay = false;
                        activity.favoritesOnly = true;
                        GenresJ category = StalkerChannelManager.getNamedCategory(lastPlayed);
                        // If no genre matches the stored name, selection falls back to the same
                        // scan used by the other branches.
                        if (category != null) {
                            activity.currentGenre = category;
                            activity.currentCategory = category;
                            activity.categoryList2.setSelection(activity.categoryNames3.indexOf(category.title));
                            activity.loadChannelsForGenre(1, category);
                        } else {
                            // The scan skips each entry for which isLiveCategory is true. The
                            // first other entry becomes viewMode and the selection, and
                            // channelLoader2 runs 100 ms later. For example, in [Favorite,
                            // History, A, B, C] with B live, B at index 3 is skipped and C at
                            // index 4 is chosen. If the list has three or fewer items, or every
                            // remaining entry is skipped, nothing is selected.
                            while (index < activity.categoryNames3.size()) {
                                if (activity.isLiveCategory(activity.categoryNames3.get(index))) {
                                    index++;
                                    continue;
                                }
                                activity.viewMode = index;
                                activity.categoryList2.setSelection(index);
                                activity.currentCategory = StalkerChannelManager.getNamedCategory(activity.categoryNames3.get(index));
                                new Handler().postDelayed(activity.channelLoader2, 100);
                                break;
                            }
                        }
                    } else {
                        while (index < activity.categoryNames3.size()) {
                            if (activity.isLiveCategory(activity.categoryNames3.get(index))) {
                                index++;
                                continue;
                            }
                            activity.viewMode = index;
                            activity.categoryList2.setSelection(index);
                            activity.currentCategory = StalkerChannelManager.getNamedCategory(activity.categoryNames3.get(index));
                            new Handler().postDelayed(activity.channelLoader2, 100);
                            break;
                        }
                    }
                } else {
                    while (index < activity.categoryNames3.size()) {
                        if (activity.isLiveCategory(activity.categoryNames3.get(index))) {
                            index++;
                            continue;
                        }
                        activity.viewMode = index;
                        activity.categoryList2.setSelection(index);
                        activity.currentCategory = StalkerChannelManager.getNamedCategory(activity.categoryNames3.get(index));
                        new Handler().postDelayed(activity.channelLoader2, 100);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Genres> call, Throwable throwable) {
        // Clears the activity's loading state, then passes the throwable to ErrorLogger with an
        // "error: " prefix under the category_error tag.
        activity.cancelLoading();
        ErrorLogger.logError(throwable, new StringBuilder().append("error: "), "category_error");
    }
}
