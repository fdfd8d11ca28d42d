/*
 * Rebuilds LiveTvActivity's live category list from a retrofit response and picks the category to
 * open first. Custom categories from the activity's local store go to the front of the shared
 * M3uChannelManager list, followed by the categories parsed from the JSON array in the body, and
 * then the activity builds its name list and adapter. Under the "last playing" setting, a recent
 * category that is still present has its channels loaded at once. Otherwise the first name from
 * index 3 on that is not a custom category is selected, and a refresh runs 100 ms later.
 */
package app.listeners;

import android.os.Handler;
import android.os.Process;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ResultCallback;
import app.settings.PortalUtils;
import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.R;
import app.ui.adapters.CategoryIconAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LiveTvCategoriesCallback implements ResultCallback, Callback {
    public final LiveTvActivity activity;

    public LiveTvCategoriesCallback(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Process.killProcess(Process.myPid());
        activity.finishAffinity();
        System.exit(0);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A network failure hands the code "12" to the activity's cancelLoading, and the shared
        // lists are left untouched.
        activity.cancelLoading("12");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Both shared lists are static and are emptied before refilling, so categories from an
            // earlier response are not mixed with the new ones.
            M3uChannelManager.orgLiveCats.clear();
            M3uChannelManager.liveCategories.clear();
            List<CustomCategories> categories = activity.customCategoryStore.getCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId);
            int customCatCount = 0;
            for(CustomCategories customCategories : categories){
                LiveCategory liveCategory = new LiveCategory(customCategories.getCat_name());
                // Inserting at customCatCount keeps custom categories at the front in store order;
                // with two stored, they take indexes 0 and 1 before any server category.
                M3uChannelManager.liveCategories.add(customCatCount, liveCategory);
                customCatCount++;
            }

            // The raw body is cast to String and parsed as a JSON array; a body that is not an
            // array throws, and the lists then hold only the custom entries.
            JSONArray array = new JSONArray((String) response.body());

            for (int i = 0 ; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                LiveCategory liveCategory = LiveCategory.FROMJson(object);
                M3uChannelManager.liveCategories.add(liveCategory);
            }

            // After loadCategories the code reads activity.categoryNames, and get(1) throws,
            // caught below, when fewer than two names exist.
            LiveTvActivity.loadCategories(activity);
            activity.channelsCategory.setText(activity.categoryNames.get(1));
            activity.categoryAdapter =  new CategoryIconAdapter(activity.categoryNames);
            activity.categoryList.setAdapter(activity.categoryAdapter);
            if (activity.storedSetting.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                final String lastChannel = activity.watchHistory.getRecentCategoryName();
                // The recent name must be non-null and also appear in the current name list; for
                // example, a category dropped by the server falls through to the default pick.
                if (lastChannel != null && activity.categoryNames.contains(lastChannel)) {
                    LiveCategory newCategory = M3uChannelManager.getNamedCategory(lastChannel);
                    if (newCategory != null) {
                        activity.channelsCategory.setText(newCategory.getCatName());
                        activity.selectedCategoryIndex = activity.categoryNames.indexOf(newCategory.getCatName());
                        activity.categoryList.setSelection(activity.categoryNames.indexOf(newCategory.getCatName()));
                        activity.currentCategory = newCategory;
                        // Channels for the remembered category are loaded directly here, with no
                        // delayed refresher.
                        LiveTvActivity.loadChannelsForCategory(activity, newCategory);
                    } else {
                        // The scan starts at index 3 and skips custom-category names, so the first
                        // other name at or after index 3 is chosen; if none qualifies, nothing is
                        // selected and no refresh is posted.
                        for (int lastCatIndex = 3; lastCatIndex < activity.categoryNames.size(); lastCatIndex++) {
                            // The custom name list is fetched from the store again on each pass of
                            // the loop.
                            if (activity.customCategoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames.get(lastCatIndex))){
                                continue;
                            }
                            activity.selectedCategoryIndex = lastCatIndex;
                            activity.categoryList.setSelection(lastCatIndex);
                            // new Handler() binds to the calling thread's looper, so
                            // channelListRefresher runs on that thread 100 ms after the selection
                            // is set.
                            new Handler().postDelayed(activity.channelListRefresher, 100);
                            break;
                        }
                    }
                } else {
                    for (int lastCatIndex = 3; lastCatIndex < activity.categoryNames.size(); lastCatIndex++) {
                        if (activity.customCategoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames.get(lastCatIndex))){
                            continue;
                        }
                        activity.selectedCategoryIndex = lastCatIndex;
                        activity.categoryList.setSelection(lastCatIndex);
                        new Handler().postDelayed(activity.channelListRefresher, 100);
                        break;
                    }
                }
            } else {
                for (int s = 3; s < activity.categoryNames.size(); s++) {
                    if (activity.customCategoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames.get(s))){
                        continue;
                    }
                    activity.selectedCategoryIndex = s;
                    activity.categoryList.setSelection(s);
                    new Handler().postDelayed(activity.channelListRefresher, 100);
                    break;
                }
            }
        } catch (Exception t ) {
            // Any failure, from parsing to the UI updates, is only printed; unlike the network
            // failure path, cancelLoading is not called here.
            t.printStackTrace();
        }
    }
}
