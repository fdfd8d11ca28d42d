/*
 * Handles the Stalker genre reply for the formal live TV screen. On success it rebuilds the shared
 * StalkerChannelManager category lists and reconciles them with the categories saved per portal
 * version in CategoryStore2. It then builds the visible categoryIds list with Favorite and History
 * on top and picks a category to load. It resumes the last played category when the screen is set
 * to start there and that category still exists. Otherwise it selects the first usable entry from
 * index 3 on and posts activity.loadRunnable 100 ms later.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;

import java.util.Vector;

import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore2;
import app.ui.adapters.CategoryListAdapter;
import app.util.ErrorLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GenresCallback2 implements Callback<Genres> {

    public final FormalLiveTvStalkerActivity activity;

    public GenresCallback2(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Genres> call, Response<Genres> response) {
        // Unsuccessful replies and empty bodies are ignored here; only onFailure cancels loading.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                // These lists are static and shared through StalkerChannelManager, so they are
                // emptied first so that no categories from an earlier reply are kept.
                StalkerChannelManager.LiveCategories.clear();
                StalkerChannelManager.numberMap.clear();
                StalkerChannelManager.getCategoriesNamesList().clear();
                int j = 0;
                // User-defined Live categories for this portal type and version come first, at
                // positions 0, 1, 2 and so on, as GenresJ entries that carry only a name.
                for (final CustomCategories channelss : activity.categoryRepository.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                    StalkerChannelManager.LiveCategories.add(j, new GenresJ(channelss.getCat_name()));
                    ++j;
                }
                // Server genres follow the custom ones, and each one is also indexed by its id in
                // numberMap.
                for (final GenresJ g : response.body().getJs()) {
                    StalkerChannelManager.numberMap.put(g.getId(), g);
                    StalkerChannelManager.LiveCategories.add(g);
                }

                try {
                    CategoryDatabase categoryDatabase = new CategoryDatabase(activity);
                    // A new store is attached to the activity each time. Its rows for the cached
                    // portal version are read back as the saved category list.
                    activity.categoryMenu = new CategoryStore2(activity);

                    Vector<String> categoriesDistinct = activity.categoryMenu.getCategories(PortalUtils.cachedVersion);

                    // When there are no saved rows yet, every current name is stored and shown in
                    // server order.
                    if (categoriesDistinct.isEmpty()) {
                        activity.categoryIds.clear();
                        activity.categoryMenu.deleteCategories(PortalUtils.cachedVersion);

                        for (String input : StalkerChannelManager.getCategoriesNamesList()) {
                            activity.categoryMenu.insertCategory(input, PortalUtils.cachedVersion);
                            activity.categoryIds.add(input);
                        }
                    } else {
                        // When saved rows exist, the saved order is kept, names the server no
                        // longer sends are dropped, and new names are appended.
                        activity.channelNames.clear();
                        activity.categoryIds.clear();
                        activity.categoryLabels.clear();
                        // A saved name missing from the current list is deleted, unless cattable
                        // holds it. In that case it stays in the store but is added to
                        // categoryLabels so it can be hidden later.
                        for (String resultCategory : categoriesDistinct) {
                            if (!StalkerChannelManager.getCategoriesNamesList().contains(resultCategory)) {

                                // Entries of the category table carry the portal version as prefix
                                if (!categoryDatabase.getTableValues("cattable").contains(PortalUtils.cachedVersion+resultCategory)) {
                                    activity.categoryMenu.deleteCategory(resultCategory, PortalUtils.cachedVersion);
                                } else {
                                    activity.categoryLabels.add(resultCategory);
                                }
                            }
                        }

                        // Re-reads the store after the deletions, then deletes every row and
                        // reinserts it in that same order.
                        categoriesDistinct.clear();
                        categoriesDistinct.addAll(activity.categoryMenu.getCategories(PortalUtils.cachedVersion));

                        activity.categoryMenu.deleteCategories(PortalUtils.cachedVersion);

                        for (String resultCategory : categoriesDistinct) {
                            activity.categoryMenu.insertCategory(resultCategory, PortalUtils.cachedVersion);
                        }

                        // New adult categories are stored after all others
                        for (String input : StalkerChannelManager.getCategoriesNamesList()) {
                            // Only names not yet saved are added. A name containing "adult" in any
                            // letter case is held back in channelNames, which was emptied above,
                            // and the next loop inserts it.
                            if (!categoriesDistinct.contains(input)) {
                                if (!input.toLowerCase().contains("adults") && !input.toLowerCase().contains("adult")) {
                                    activity.categoryMenu.insertCategory(input, PortalUtils.cachedVersion);
                                } else {
                                    activity.channelNames.add(input);
                                }
                            }
                        }

                        for (String categoryName : activity.channelNames) {
                            activity.categoryMenu.insertCategory(categoryName, PortalUtils.cachedVersion);
                        }

                        // The visible list is the store's final order, minus the hidden names
                        // removed next.
                        activity.categoryIds.addAll(activity.categoryMenu.getCategories(PortalUtils.cachedVersion));

                        // Removes the names that cattable kept in the store.
                        for (String resultCategory : activity.categoryLabels) {
                            activity.categoryIds.remove(resultCategory);
                        }

                        // Each cattable entry, with the cached version text removed, is also taken
                        // off the visible list, so any category listed in that table is hidden.
                        for (String resultCategory : categoryDatabase.getTableValues("cattable")) {
                            activity.categoryIds.remove(resultCategory.replaceAll(PortalUtils.cachedVersion, ""));
                        }
                    }

                    // The two fixed entries are prepended on both paths, which moves every
                    // category down by two positions.
                    activity.categoryIds.add(0, "Favorite");
                    activity.categoryIds.add(1, "History");
                } catch (Exception ex) {
                    // A storage failure is only printed. The adapter below is still built from
                    // whatever categoryIds holds at that point, which may not include Favorite and
                    // History.
                    ex.printStackTrace();
                }

                // The category list view shows categoryIds directly through a new adapter.
                activity.categoryAdapter = new CategoryListAdapter(activity.categoryIds);
                activity.channelList.setAdapter(activity.categoryAdapter);

                Handler handler4 = null;

                // Restoring only happens when the screen's start setting matches the last_playing
                // string.
                if (activity.selectedKey.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                    String category = activity.historyRecorder.getLastCategory();

                    if (category != null && !category.isEmpty()) {
                        if (activity.categoryIds.contains(category)) {
                            // These flags stay set even if the name cannot be resolved below and
                            // the fallback search runs instead.
                            activity.firstLoad = false;
                            activity.restorePending = true;
                            final GenresJ cat2 = StalkerChannelManager.getNamedCategory(category);

                            // A resolved category is selected by its position in categoryIds and
                            // loaded right away with loadGenreChannels(1, ...). Returning here
                            // skips the delayed load at the end.
                            if (cat2 != null) {
                                activity.currentCategory = cat2;
                                activity.selectedGenre = activity.currentCategory;
                                activity.channelList.setSelection(activity.categoryIds.indexOf(activity.currentCategory.title));
                                activity.loadGenreChannels(1, activity.selectedGenre);
                                return;
                            }

                            // This is the fallback search. It starts at index 3, so positions 0 to
                            // 2 are never picked, and takes the first name that isIgnoredGenre
                            // does not reject. For example, with [Favorite, History, A, B, C] and
                            // B not ignored, categoryIndex becomes 3 and B is selected.
                            for (int y = 3; y < activity.categoryIds.size(); y++) {
                                if (!activity.isIgnoredGenre(activity.categoryIds.get(y))) {
                                    activity.categoryIndex = y;
                                    activity.channelList.setSelection(y);
                                    activity.selectedGenre = StalkerChannelManager.getNamedCategory(activity.categoryIds.get(y));
                                    handler4 = new Handler();
                                    break;
                                }
                            }
                        } else {
                            // Runs the same fallback search when the recorded category is no
                            // longer in the list.
                            for (int y = 3; y < activity.categoryIds.size(); y++) {
                                if (!activity.isIgnoredGenre(activity.categoryIds.get(y))) {
                                    activity.categoryIndex = y;
                                    activity.channelList.setSelection(y);
                                    activity.selectedGenre = StalkerChannelManager.getNamedCategory(activity.categoryIds.get(y));
                                    handler4 = new Handler();
                                    break;
                                }
                            }
                        }
                    } else {
                        // Runs the same fallback search when no last category was recorded.
                        for (int y = 3; y < activity.categoryIds.size(); y++) {
                            if (!activity.isIgnoredGenre(activity.categoryIds.get(y))) {
                                activity.categoryIndex = y;
                                activity.channelList.setSelection(y);
                                activity.selectedGenre = StalkerChannelManager.getNamedCategory(activity.categoryIds.get(y));
                                handler4 = new Handler();
                                break;
                            }
                        }
                    }
                } else {
                    // Runs the same fallback search when the screen is not set to resume the last
                    // category.
                    for (int y = 3; y < activity.categoryIds.size(); y++) {
                        if (!activity.isIgnoredGenre(activity.categoryIds.get(y))) {
                            activity.categoryIndex = y;
                            activity.channelList.setSelection(y);
                            activity.selectedGenre = StalkerChannelManager.getNamedCategory(activity.categoryIds.get(y));
                            handler4 = new Handler();
                            break;
                        }
                    }
                }

                // Nothing is loaded when no selectable category was found
                if (handler4 != null) {
                    // The runnable is posted through a Handler bound to the current thread's
                    // looper and runs 100 ms later.
                    handler4.postDelayed(activity.loadRunnable, 100L);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Genres> call, Throwable t) {
        activity.cancelLoading();
        ErrorLogger.logError(t, new StringBuilder().append("error: "), "category_error");
    }
}
