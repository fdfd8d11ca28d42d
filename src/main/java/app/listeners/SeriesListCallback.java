/*
 * Rebuilds the shared series category list from a server reply: the user's custom series
 * categories for the current portal come first, then each category parsed from the JSON array
 * body. It then builds the activity's category names, attaches a new adapter, preselects a
 * starting category and posts categoryCheck after 100 ms. Failures are only logged or printed.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;

import app.category.CategoryAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;

import java.util.Iterator;

import org.json.JSONArray;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesListCallback implements Callback<String> {
    public final FormalSeriesM3u activity;

    public SeriesListCallback(FormalSeriesM3u formalSeriesM3u) {
        activity = formalSeriesM3u;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // seriesCategories is static and shared, so it is cleared first; otherwise a second
            // reply would duplicate every category.
            M3uChannelManager.seriesCategories.clear();
            Iterator it = activity.customCategoryStore.getCategories("Series", PortalUtils.portalType, PortalUtils.portalUserId).iterator();
            int i = 0;
            while (it.hasNext()) {
                CustomCategories customCategories = (CustomCategories) it.next();
                SeriesCategory seriesCategory = new SeriesCategory(customCategories.getCat_name());
                // Custom categories are inserted at positions 0, 1, 2 and so on, keeping their
                // stored order ahead of the server ones.
                M3uChannelManager.seriesCategories.add(i, seriesCategory);
                i++;
            }
            // A null or non-array body throws here and is printed, leaving only the custom
            // categories in the list and the screen unchanged.
            JSONArray jSONArray = new JSONArray((String) response.body());
            for (int j = 0; j < jSONArray.length(); j++) {
                SeriesCategory fRomJson = SeriesCategory.FROMJson(jSONArray.getJSONObject(j));
                M3uChannelManager.seriesCategories.add(fRomJson);
            }
            FormalSeriesM3u.buildCategories(activity);
            activity.categoryAdapter = new CategoryAdapter(activity, activity.categoryNames);
            activity.categoryList.setAdapter(activity.categoryAdapter);
            // With more than five names the sixth one (index 5) is preselected, otherwise the
            // first; an empty name list makes get(0) throw, which skips the delayed check.
            if (activity.categoryNames.size() > 5) {
                activity.categoryList.setSelection(5);
                activity.categoryName.setText(activity.categoryNames.get(5));
            } else {
                activity.categoryList.setSelection(0);
                activity.categoryName.setText(activity.categoryNames.get(0));
            }
            new Handler().postDelayed(activity.categoryCheck, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        StringBuilder sb = new StringBuilder();
        sb.append("onFailure: ");
        sb.append(th);
        String str = "exception";
        Log.w(str, sb.toString());
    }
}
