/*
 * Rebuilds the shared live category lists from a string response, then picks and loads a category
 * in NormalLiveTvActivity. Both static lists in M3uChannelManager are cleared first, the user's
 * custom "Live" categories are placed at the front, and the JSON array entries are appended after
 * them. After the activity rebuilds its names and list adapter, it either restores the last
 * category from localDataStore or selects the first usable name. A usable name sits at index 3 or
 * later and is not in the skipped list. Any exception in this path is swallowed, and a network
 * failure only hides the loading indicator.
 */
package app.listeners;

import android.os.Handler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.ui.adapters.CategoryIconAdapter;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.R;

import org.json.JSONArray;

public final class LiveCategoriesLoadCallback implements Callback<String> {
    public final NormalLiveTvActivity activity;

    public LiveCategoriesLoadCallback(NormalLiveTvActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Both lists are static and shared, so clearing them here drops what a previous load
            // left before the new entries go in.
            M3uChannelManager.orgLiveCats.clear();
            M3uChannelManager.liveCategories.clear();
            // Next insert position for custom categories; adding at 0, 1, 2… keeps them in stored
            // order ahead of the server categories.
            int start = 0;

            Iterable<CustomCategories> favCats = activity.favoriteStore.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId);

            // Custom categories go first, in their stored order
            for (CustomCategories category : favCats) {
                M3uChannelManager.liveCategories.add(start, new LiveCategory(category.getCat_name()));
                start++;
            }
            // If response.body() is not a JSON array, the silent catch leaves only the custom
            // categories in the lists.
            JSONArray categoryArray = new JSONArray(response.body());

            for (int i = 0; i < categoryArray.length(); ++i) {
                LiveCategory liveCategory = LiveCategory.FROMJson(categoryArray.getJSONObject(i));
                M3uChannelManager.liveCategories.add(liveCategory);
            }

            NormalLiveTvActivity.loadCategories(activity);
            // Index 1 must exist in categoryNames2, or the exception ends the whole selection step
            // silently.
            activity.categoryLabel.setText(activity.categoryNames2.get(1));
            activity.channelAdapter2 = new CategoryIconAdapter(activity.categoryNames2);
            activity.categoryList.setAdapter(activity.channelAdapter2);
            // Restoring the previous category is tried only when the current key equals the
            // last-playing label, compared without case.
            if (activity.currentCategoryKey.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {

                String previousActive = activity.localDataStore.getLastCategory();

                if (previousActive == null || !activity.categoryNames2.contains(previousActive)) {

                    // The scan starts at index 3, so the first three names are never
                    // auto-selected; the skipped list is fetched again on each pass.
                    for (int n = 3; n < activity.categoryNames2.size(); ++n) {
                        if (!activity.favoriteStore.getSkippedCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames2.get(n))) {
                            activity.selectedCategoryIndex = n;
                            activity.categoryList.setSelection(n);
                            (new Handler()).postDelayed(activity.categoryLoader, 100L);
                            break;
                        }
                    }
                    // Returns after the fallback scan; if no name qualifies, nothing is selected
                    // or loaded.
                    return;
                } else {
                    // The stored name is in categoryNames2, but the lookup can still miss in the
                    // category list; a null sends control to the same fallback scan.
                    LiveCategory category = M3uChannelManager.getNamedCategory(previousActive);
                    if (category != null) {
                        activity.categoryLabel.setText(category.getCatName());
                        // The index comes from the category's own name, so label, selection and
                        // index all point at the same entry.
                        activity.selectedCategoryIndex = activity.categoryNames2.indexOf(category.getCatName());
                        activity.categoryList.setSelection(activity.categoryNames2.indexOf(category.getCatName()));

                        activity.selectedCategory = category;
                        // Here channels load right away rather than through the delayed
                        // categoryLoader used by the other branches.
                        NormalLiveTvActivity.loadCategoryChannels(activity, category);
                    } else {
                        for (int n = 3; n < activity.categoryNames2.size(); ++n) {
                            if (!activity.favoriteStore.getSkippedCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames2.get(n))) {
                                activity.selectedCategoryIndex = n;
                                activity.categoryList.setSelection(n);
                                (new Handler()).postDelayed(activity.categoryLoader, 100L);
                                break;
                            }
                        }
                    }
                }
            } else {
                for (int i = 3; i < activity.categoryNames2.size(); ++i) {
                    if (!activity.favoriteStore.getSkippedCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames2.get(i))) {
                        activity.selectedCategoryIndex = i;
                        activity.categoryList.setSelection(i);
                        (new Handler()).postDelayed(activity.categoryLoader, 100L);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // The failure path only hides the loading indicator; the lists keep whatever state they
        // held before the call.
        activity.hideLoading();
    }
}
