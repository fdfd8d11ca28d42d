/*
 * Rebuilds ModernLiveTvActivity's live category list from a retrofit String response and chooses
 * which category to show first. Custom categories from the activity's database go to the front of
 * the shared M3uChannelManager list, followed by the categories parsed from the JSON array body.
 * The activity then rebuilds its name list, title and adapter. Under the "last playing" setting, a
 * recent category that is still present has its channels loaded at once; otherwise the first name
 * from index 3 that is not hidden is selected and categoryLoader runs 100 ms later. Both network
 * and processing failures end in cancelLoading.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;
import app.ui.adapters.CategoryAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModernLiveTvCategoriesCallback implements Callback<String> {
    public final ModernLiveTvActivity activity;

    public ModernLiveTvCategoriesCallback(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // A network or conversion failure only calls cancelLoading, and the shared lists are not
        // touched.
        this.activity.cancelLoading();
    }

    /**
     * Clears both shared lists before rebuilding, so a failure partway leaves them half filled.
     * Exceptions are logged and end the loading state.
     */
    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            M3uChannelManager.orgLiveCats.clear();
            M3uChannelManager.liveCategories.clear();
            List<CustomCategories> categories = this.activity.customCategoryDb.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId);
            int customCatCount = 0;
            for(CustomCategories customCategories : categories){
                LiveCategory liveCategory = new LiveCategory(customCategories.getCat_name());
                // Inserting at customCatCount keeps custom entries first and in stored order; for
                // example, three stored categories fill slots 0, 1 and 2.
                M3uChannelManager.liveCategories.add(customCatCount, liveCategory);
                customCatCount++;
            }

            // A body that is not a JSON array throws JSONException, which is caught below after
            // the custom entries are already in place.
            JSONArray array = new JSONArray(response.body());

            for (int i = 0 ; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each server entry is built from one array element and appended after the custom
                // ones, in response order.
                LiveCategory liveCategory = LiveCategory.FROMJson(object);
                M3uChannelManager.liveCategories.add(liveCategory);
            }

            ModernLiveTvActivity.loadCategories(this.activity);
            // Throws when fewer than two names exist, and the catch below logs it.
            this.activity.categoryTitleText.setText(this.activity.categoryNames.get(1));
            // The adapter is recreated on every response, and any selection below is applied only
            // after setAdapter.
            this.activity.categoryAdapter =  new CategoryAdapter(this.activity.categoryNames);
            this.activity.categoryList.setAdapter(this.activity.categoryAdapter);

            // The stored setting is compared case-insensitively with the last_playing string
            // resource.
            if (this.activity.currentSetting.equalsIgnoreCase(this.activity.getResources().getString(R.string.last_playing))) {
                final String lastChannel = this.activity.categoryStore.getRecentCategoryName();
                // A recent name that no longer appears in categoryNames falls through to the
                // default scan.
                if (lastChannel != null && this.activity.categoryNames.contains(lastChannel)) {
                    LiveCategory newCategory = M3uChannelManager.getNamedCategory(lastChannel);
                    if (newCategory != null) {
                        this.activity.categoryTitleText.setText(newCategory.getCatName());
                        this.activity.selectedCategoryIndex = this.activity.categoryNames.indexOf(newCategory.getCatName());
                        this.activity.categoryList.setSelection(this.activity.categoryNames.indexOf(newCategory.getCatName()));
                        // categoryCall is set to the chosen category, and then its channels are
                        // loaded directly, with no delayed loader.
                        this.activity.categoryCall = newCategory;

                        ModernLiveTvActivity.loadChannels(this.activity, newCategory);
                    } else {
                        // Starting at index 3, hidden names are skipped; for example, if index 3
                        // is hidden and 4 is not, index 4 is selected, and if every name is hidden
                        // or the list is shorter than four, nothing is selected.
                        for (int lastCatIndex = 3; lastCatIndex < this.activity.categoryNames.size(); lastCatIndex++) {
                            // The hidden list is read from the database again on every pass.
                            if (this.activity.customCategoryDb.getHiddenCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(this.activity.categoryNames.get(lastCatIndex))){
                                continue;
                            }

                            this.activity.selectedCategoryIndex = lastCatIndex;
                            this.activity.categoryList.setSelection(lastCatIndex);
                            // new Handler() uses the calling thread's looper, so categoryLoader
                            // runs there 100 ms after the selection.
                            new Handler().postDelayed(this.activity.categoryLoader, 100);
                            break;
                        }
                    }
                } else {
                    for (int lastCatIndex = 3; lastCatIndex < this.activity.categoryNames.size(); lastCatIndex++) {
                        if (this.activity.customCategoryDb.getHiddenCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(this.activity.categoryNames.get(lastCatIndex))){
                            continue;
                        }

                        this.activity.selectedCategoryIndex = lastCatIndex;
                        this.activity.categoryList.setSelection(lastCatIndex);
                        new Handler().postDelayed(this.activity.categoryLoader, 100);
                        break;
                    }
                }
            } else {
                for (int s = 3; s < this.activity.categoryNames.size(); s++) {
                    if (this.activity.customCategoryDb.getHiddenCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(this.activity.categoryNames.get(s))){
                        continue;
                    }

                    this.activity.selectedCategoryIndex = s;
                    this.activity.categoryList.setSelection(s);
                    new Handler().postDelayed(this.activity.categoryLoader, 100);
                    break;
                }
            }
        } catch (Exception t ) {
            Log.e("ModernLiveTvCategories", "Failed to load categories", t);
            this.activity.cancelLoading();
        }
    }
}
