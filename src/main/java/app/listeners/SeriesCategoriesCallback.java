/*
 * Builds the series category list from a JSON array reply. Custom series categories for the
 * current portal type and user id come first, then one SeriesCategory per array element, all kept
 * in the shared M3uChannelManager.seriesCategories. PremiumSeriesM3u.loadCategoryNames then fills
 * categoryNames. The callback binds a new CategoryAdapter, selects a category and posts
 * categoryTimerRunnable after 100 ms.
 */
package app.listeners;

import android.os.Handler;

import app.category.CategoryAdapter;
import app.settings.PortalUtils;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.PremiumSeriesM3u;

import org.json.JSONArray;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesCategoriesCallback implements Callback<String> {

    private final PremiumSeriesM3u activity;

    public SeriesCategoriesCallback(PremiumSeriesM3u activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Clearing first makes each reply replace the shared list instead of adding to it.
            M3uChannelManager.seriesCategories.clear();

            int cnt = 0;

            for (CustomCategories o : activity.customCategoryStore.getCustomCategories("Series", PortalUtils.portalType, PortalUtils.portalUserId)) {
                M3uChannelManager.seriesCategories.add(cnt, new SeriesCategory(o.getCat_name()));
                ++cnt;
            }

            // A body that does not parse as a JSON array throws into the catch below. By then the
            // list has already been cleared and holds only the custom categories, and the screen
            // is not updated.
            JSONArray jsonArray = new JSONArray(response.body());

            for (int i = 0; i < jsonArray.length(); ++i) {
                SeriesCategory category = SeriesCategory.FROMJson(jsonArray.getJSONObject(i));
                M3uChannelManager.seriesCategories.add(category);
            }

            PremiumSeriesM3u.loadCategoryNames(activity);
            activity.categoryAdapter = new CategoryAdapter(activity, activity.categoryNames);
            activity.catList.setAdapter(activity.categoryAdapter);
            // With useForMore set, the selection is looked up by selectedCatName; a name no longer
            // in the list gives -1, which falls back to 0.
            if (activity.useForMore) {
                activity.selectedCategory = activity.categoryNames.indexOf(activity.selectedCatName);
                if (activity.selectedCategory < 0) {
                    activity.selectedCategory = 0;
                }
            }

            // selectedCategory is used only when the list holds it, otherwise the first name is
            // shown.
            if (activity.categoryNames.size() > activity.selectedCategory) {
                activity.catList.setSelection(activity.selectedCategory);
                activity.catName.setText(activity.categoryNames.get(activity.selectedCategory));
            } else {
                activity.catList.setSelection(0);
                activity.catName.setText(activity.categoryNames.get(0));
            }

            (new Handler()).postDelayed(activity.categoryTimerRunnable, 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
    }
}
