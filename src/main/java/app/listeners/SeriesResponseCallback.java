/*
 * Retrofit callback that rebuilds the shared M3u series category list for NormalSeriesM3u.
 * User-defined custom categories come first, followed by categories parsed from the JSON array
 * body. It then lets the screen load its category names, installs a new CategoryAdapter,
 * preselects a category and posts contentUpdater after 100 ms. Any exception or request failure is
 * only logged.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import app.category.CategoryAdapter;
import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.NormalSeriesM3u;

import java.util.Iterator;

import org.json.JSONArray;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesResponseCallback implements Callback<String> {
    public final NormalSeriesM3u seriesScreen;

    public SeriesResponseCallback(NormalSeriesM3u normalSeriesM3u) {
        this.seriesScreen = normalSeriesM3u;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // seriesCategories is static, so it is cleared before refilling to avoid carrying
            // entries over from an earlier response.
            M3uChannelManager.seriesCategories.clear();
            Iterator<CustomCategories> it = this.seriesScreen.customCategoryStore.getCustomCategories("Series", PortalUtils.portalType, PortalUtils.portalUserId).iterator();
            int i = 0;
            while (it.hasNext()) {
                CustomCategories customCategories = it.next();
                // add(i, …) with i counting up from 0 on an empty list appends in store order,
                // placing custom categories ahead of portal ones.
                M3uChannelManager.seriesCategories.add(i, new SeriesCategory(customCategories.getCat_name()));
                i++;
            }
            // A body that is not a JSON array throws here. The catch only prints it, so the shared
            // list keeps just the custom categories and the screen is not updated.
            JSONArray jSONArray = new JSONArray(response.body());
            i = 0;
            while (i < jSONArray.length()) {
                SeriesCategory seriesCategory = SeriesCategory.FROMJson(jSONArray.getJSONObject(i));
                M3uChannelManager.seriesCategories.add(seriesCategory);
                i++;
            }
            NormalSeriesM3u.loadCategories(this.seriesScreen);
            NormalSeriesM3u normalSeriesM3u = this.seriesScreen;
            // The new adapter wraps categoryNames as it stands after loadCategories.
            normalSeriesM3u.categoryAdapter = new CategoryAdapter(normalSeriesM3u, normalSeriesM3u.categoryNames);
            normalSeriesM3u = this.seriesScreen;
            normalSeriesM3u.categoryList.setAdapter(normalSeriesM3u.categoryAdapter);
            // With more than five names, index 5 is preselected; for example, eight names select
            // the sixth. With five or fewer, index 0 is used, and an empty list throws at get(0)
            // into the catch.
            if (this.seriesScreen.categoryNames.size() > 5) {
                this.seriesScreen.categoryList.setSelection(5);
                normalSeriesM3u = this.seriesScreen;
                normalSeriesM3u.categoryNameText.setText(normalSeriesM3u.categoryNames.get(5));
            } else {
                this.seriesScreen.categoryList.setSelection(0);
                normalSeriesM3u = this.seriesScreen;
                normalSeriesM3u.categoryNameText.setText(normalSeriesM3u.categoryNames.get(0));
            }
            this.seriesScreen.upperInfoLayout.setVisibility(View.VISIBLE);
            // contentUpdater runs 100 ms later on the current thread's looper, after the list,
            // title and header layout are set.
            new Handler().postDelayed(this.seriesScreen.contentUpdater, 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // Network failures are logged with an "onFailure: " prefix; nothing is retried.
        ErrorLogger.logError(th, AppHelpers.newBuilder("onFailure: "), "exception");
    }
}
