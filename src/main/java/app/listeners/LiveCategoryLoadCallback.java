/*
 * Handles the Retrofit response that lists the live categories for FormalLiveTvActivity. It
 * rebuilds the shared M3uChannelManager lists, with the user's custom "Live" categories first and
 * then each category parsed from the JSON array body. It then has the activity load its category
 * names, puts an adapter over them and picks a category to open. A failed call only cancels the
 * loading state.
 */
package app.listeners;

import android.os.Handler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.ui.adapters.CategoryListAdapter;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.R;

import java.util.List;

import org.json.JSONArray;

public final class LiveCategoryLoadCallback implements Callback<String> {
    private final FormalLiveTvActivity activity;

    public LiveCategoryLoadCallback(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Both static lists are cleared first so a repeated load does not stack categories;
            // orgLiveCats is not refilled in this method.
            M3uChannelManager.orgLiveCats.clear();
            M3uChannelManager.liveCategories.clear();
            List<CustomCategories> customCategories = activity.customCategoryStore.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId);
            // The lists were just cleared, so inserting at increasing indexes keeps the stored
            // order of the custom categories and places them before the server's categories.
            int index = 0;
            for (CustomCategories categories : customCategories) {
                M3uChannelManager.liveCategories.add(index, new LiveCategory(categories.getCat_name()));
                index++;
            }

            // The body must be a JSON array of category objects. If parsing fails, the empty catch
            // below leaves the lists holding only the custom categories and the screen unchanged.
            JSONArray array = new JSONArray(response.body());
            for (int i = 0; i < array.length(); i++) {
                LiveCategory cat = LiveCategory.FROMJson(array.getJSONObject(i));
                M3uChannelManager.liveCategories.add(cat);
            }
            FormalLiveTvActivity.loadCategories(activity);
            // Index 1 of categoryNames becomes the heading before any choice is made. With fewer
            // than two names this throws and ends the method.
            activity.channelsCategory.setText(activity.categoryNames.get(1));
            activity.categoryAdapter = new CategoryListAdapter(activity.categoryNames);
            activity.catList.setAdapter(activity.categoryAdapter);
            // Automatic selection starts at index 3, so entries 0 to 2 of categoryNames are never
            // picked by the loops below.
            int selectedCategoryIndex = 3;
            if (activity.styleName.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                String lastCategory = activity.lastChannelStore.getLastCategory();
                if (lastCategory != null && activity.categoryNames.contains(lastCategory)) {
                    LiveCategory lastLiveCategory = M3uChannelManager.getNamedCategory(lastCategory);
                    if (lastLiveCategory != null) {
                        activity.channelsCategory.setText(lastLiveCategory.getCatName());
                        activity.selectedCategoryIndex = activity.categoryNames.indexOf(lastLiveCategory.getCatName());
                        activity.catList.setSelection(activity.categoryNames.indexOf(lastLiveCategory.getCatName()));
                        activity.currentCategory = lastLiveCategory;
                        // This path loads the channels at once and returns, without the delayed
                        // categoryLoader used by the other paths.
                        FormalLiveTvActivity.loadCategoryChannels(activity, lastLiveCategory);
                        return;
                    } else {
                        for (int i = selectedCategoryIndex; i < activity.categoryNames.size(); i++) {
                            // The non-favourite list is read again for each index, and names found
                            // in it are skipped. Example: if the names at 3 and 4 are
                            // non-favourite and 5 is not, 5 is selected. If every name is skipped,
                            // nothing is selected or loaded.
                            List<String> currentNonFavourites = activity.customCategoryStore.getNonFavouriteCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId);
                            if (currentNonFavourites.contains(activity.categoryNames.get(i))) continue;
                            activity.selectedCategoryIndex = i;
                            activity.catList.setSelection(i);
                            // The chosen category is loaded 100 ms later by
                            // activity.categoryLoader, posted to a Handler on the current thread's
                            // looper.
                            new Handler().postDelayed(activity.categoryLoader, 100);
                            break;

                        }

                    }
                } else {
                    // The same fallback applies when no last category is saved or it is no longer
                    // listed.
                    for (int i = selectedCategoryIndex; i < activity.categoryNames.size(); i++) {
                        List<String> currentNonFavourites = activity.customCategoryStore.getNonFavouriteCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId);
                        if (currentNonFavourites.contains(activity.categoryNames.get(i))) continue;
                        activity.selectedCategoryIndex = i;
                        activity.catList.setSelection(i);
                        new Handler().postDelayed(activity.categoryLoader, 100);
                        break;
                    }
                }
            } else {
                // The same fallback applies for any style other than last playing.
                for (int i = selectedCategoryIndex; i < activity.categoryNames.size(); i++) {
                    List<String> currentNonFavourites = activity.customCategoryStore.getNonFavouriteCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId);
                    if (currentNonFavourites.contains(activity.categoryNames.get(i))) continue;
                    activity.selectedCategoryIndex = i;
                    activity.catList.setSelection(i);
                    new Handler().postDelayed(activity.categoryLoader, 100);
                    break;
                }
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        activity.cancelLoading();
    }
}
