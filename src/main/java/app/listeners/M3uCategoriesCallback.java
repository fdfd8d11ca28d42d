/*
 * A Retrofit callback that rebuilds the shared movie category list for the M3u movies screen and
 * then sets up its category list view. Custom VOD categories for the current portal type and user
 * go first; the categories parsed from the JSON array in the response body follow.
 * NormalMoviesM3u.loadCategoryNames is called after the new adapter is created and before it is
 * attached. The class also acts as a download cancel listener that resets the progress UI.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import app.download.DownloadCancelListener;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.category.CategoryAdapter;
import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

public final class M3uCategoriesCallback implements Callback, DownloadCancelListener {


    @Override
    public void onResponse(Call call, Response res) {
        try {
            // The list lives on M3uChannelManager and is shared, so clearing it first stops
            // repeated responses from stacking duplicates.
            M3uChannelManager.movieCategories.clear();

            // Custom categories go first, followed by the ones from the response
            List<CustomCategories> l = activity.customCategoryStore.getCategories("VOD", PortalUtils.portalType, PortalUtils.portalUserId);

            int a = 0;
            for (CustomCategories c : l) {
                Log.e("custom_cat_id", String.valueOf(c.getId()));
                Log.e("custom_cat_name", String.valueOf(c.getCat_name()));
                // Index a counts up from 0, so the custom categories keep their stored order at
                // the head of the list.
                M3uChannelManager.movieCategories.add(a, new MovieCategory(c.getCat_name()));
                a++;
            }

            // A body that is not a String fails the cast, and a body that is not an array fails
            // parsing. Both cases land in the catch, which leaves only the custom categories in
            // the list and the view untouched.
            JSONArray responseArray = new JSONArray((String) res.body());

            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject jsonObject = responseArray.getJSONObject(i);

                MovieCategory cat = MovieCategory.FROMJson(jsonObject);

                M3uChannelManager.movieCategories.add(cat);
            }

            activity.categoryAdapter = new CategoryAdapter(activity, activity.tabNames);
            NormalMoviesM3u.loadCategoryNames(activity);

            activity.categoryList.setAdapter(activity.categoryAdapter);
           // With more than five tab names the sixth entry (index 5) is preselected; otherwise the
           // first entry is. An empty tabNames makes get(0) throw, and the catch below handles it.
           if(activity.tabNames.size()>5) {
                activity.categoryList.setSelection(5);
                activity.categoryLabel.setText(activity.tabNames.get(5));
            } else {
                activity.categoryList.setSelection(0);
                activity.categoryLabel.setText(activity.tabNames.get(0));
            }
            activity.upperInfoLayout.setVisibility(View.VISIBLE);
            Handler mHandler = new Handler();
            // The poster poll runnable starts 100 ms later on a Handler tied to the looper of the
            // calling thread.
            mHandler.postDelayed(activity.posterPollRunnable, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the start button text, the progress bar and the title so a cancelled download leaves
     * the screen ready to start again. lastPosition returns to 0.
     */
    @Override
    public void onCancel() {
        activity.primaryButton.setText(activity.getString(R.string.dialog_start));
        activity.bottomProgressBar.setProgress(0);
        activity.titleView.setText("");
        activity.lastPosition = 0;
        activity.bottomProgressBar.setIndeterminate(false);

    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Failures are only logged; the category list keeps whatever it held before.
        ErrorLogger.logThrowable(t, AppHelpers.newBuilder("onFailure: "), "exception");
    }

    public M3uCategoriesCallback(NormalMoviesM3u activity) {
        this.activity = activity;
    }

    public final NormalMoviesM3u activity;
}
