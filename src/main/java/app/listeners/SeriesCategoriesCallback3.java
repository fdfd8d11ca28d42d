/*
 * Retrofit callback that rebuilds the shared series category list from a JSON array response, then
 * fills the series screen's category list. Stored custom categories for the current portal type
 * and user come first, followed by each server category in array order. The activity then derives
 * its name list, and a new adapter is built from it.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.category.CategoryAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.NormalSeriesM3uII;

import java.util.List;

import org.json.JSONArray;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesCategoriesCallback3 implements Callback<String> {
    public final NormalSeriesM3uII activity;
    public SeriesCategoriesCallback3(NormalSeriesM3uII normalSeriesM3uII) {
        activity = normalSeriesM3uII;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // The shared list is cleared first, so a repeated response replaces the categories
            // rather than appending to them.
            M3uChannelManager.seriesCategories.clear();
            List<CustomCategories> storedCategories = activity.customCategoryStore.getCategories("Series", PortalUtils.portalType, PortalUtils.portalUserId);
            int i = 0;
            for (CustomCategories customCategories : storedCategories) {
                // Inserting at index i acts as an append here, because the list starts empty and i
                // grows by one per category.
                M3uChannelManager.seriesCategories.add(i, new SeriesCategory(customCategories.getCat_name()));
                i++;
            }
            JSONArray jSONArray = new JSONArray(response.body());
            for (int j = 0; j < jSONArray.length(); j++) {
                SeriesCategory seriesCategory = SeriesCategory.FROMJson(jSONArray.getJSONObject(j));
                M3uChannelManager.seriesCategories.add(seriesCategory);
            }

            NormalSeriesM3uII.loadCategories(activity);
            activity.categoryAdapter = new CategoryAdapter(activity, activity.categoryNames);
            activity.categoryList.setAdapter(activity.categoryAdapter);
            // With more than five names, the sixth entry (index 5) is selected and shown in the
            // label; otherwise the first entry is. If categoryNames is empty, get(0) throws and
            // the catch skips the remaining steps.
            if (activity.categoryNames.size() > 5) {
                activity.categoryList.setSelection(5);
                activity.categoryLabel.setText(activity.categoryNames.get(5));
            } else {
                activity.categoryList.setSelection(0);
                activity.categoryLabel.setText(activity.categoryNames.get(0));
            }

            activity.upperInfoLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(activity.categoryUpdater, 100);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("exception", "onFailure: " + t.getMessage());
    }

}
