/*
 * Loads movie categories for the M3u movies screen. On a reply, the shared movieCategories list is
 * refilled with custom VOD categories first and then each object of the JSON array in the body.
 * The category list then gets a new adapter and selection, and categoryUpdater runs 100 ms later.
 * As a DownloadResumeListener, onPause relabels the activity's OK button with the resume string,
 * and failed calls change nothing.
 */
package app.listeners;

import android.os.Handler;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.R;

import java.util.Iterator;

import org.json.JSONArray;

import app.category.CategoryAdapter;
import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadResumeListener;

public final class VodCategoriesCallback implements DownloadResumeListener, Callback {
    public final PremiumMoviesM3u activity;

    public VodCategoriesCallback(PremiumMoviesM3u premiumMoviesM3u) {
        this.activity = premiumMoviesM3u;
    }

    @Override
	public void onResponse(Call call, Response response) {
        try {
            M3uChannelManager.movieCategories.clear();
            // Custom VOD categories for this portal type and user id take indices 0, 1, 2 and so
            // on, ahead of the portal's own categories.
            Iterator<CustomCategories> it = this.activity.customCategoryDb.getCustomCategories("VOD", PortalUtils.portalType, PortalUtils.portalUserId).iterator();
            int index = 0;
            while (it.hasNext()) {
                M3uChannelManager.movieCategories.add(index, new MovieCategory((String) it.next().getCat_name()));
                index++;
            }
            // A null body or malformed JSON throws after movieCategories has been cleared, so no
            // new adapter or selection is set.
            JSONArray jSONArray = new JSONArray((String) response.body());
            for (int i = 0; i < jSONArray.length(); i++) {
                MovieCategory movieCategory = MovieCategory.FROMJson(jSONArray.getJSONObject(i));
                M3uChannelManager.movieCategories.add(movieCategory);
            }
            this.activity.categoryAdapter = new CategoryAdapter(this.activity,this.activity.categoryNames);
            PremiumMoviesM3u.loadCategoryList(this.activity);
            this.activity.catList.setAdapter(this.activity.categoryAdapter);
            PremiumMoviesM3u premiumMoviesM3u = this.activity;
            // In useForMoreMode the selection follows the remembered category name. A name that no
            // longer exists gives -1, which the range check below turns into index 0.
            if (premiumMoviesM3u.useForMoreMode) {
                premiumMoviesM3u.selectedCategoryIndex = premiumMoviesM3u.categoryNames.indexOf(premiumMoviesM3u.selectedCatName);
            }
            // An out-of-range selection resets to the first entry. An empty list throws, and
            // categoryUpdater is not posted.
            int selected = this.activity.selectedCategoryIndex;
            if (selected >= 0 && selected < this.activity.categoryNames.size()) {
                this.activity.catList.setSelection(selected);
                this.activity.catName.setText(this.activity.categoryNames.get(selected));
            } else {
                this.activity.selectedCategoryIndex = 0;
                this.activity.catList.setSelection(0);
                this.activity.catName.setText(this.activity.categoryNames.get(0));
            }
            new Handler().postDelayed(this.activity.categoryUpdater, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public void onPause() {
        PremiumMoviesM3u premiumMoviesM3u = this.activity;
        premiumMoviesM3u.okButton.setText(premiumMoviesM3u.getString(R.string.dialog_resume));
    }

    @Override
	public void onFailure(Call call, Throwable throwable) {
    }
}
