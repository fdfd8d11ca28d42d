/*
 * Rebuilds the shared live category list for the classic live TV screen and selects a starting
 * category. The static lists in M3uChannelManager are cleared, custom categories from categoryDao
 * for the current portal come first, and every category parsed from the response array is
 * appended. After loadCategories builds the names and adapter, a last-playing screen reopens the
 * recent category if it still exists. Otherwise the code picks the first non-custom name from
 * index 3 on and posts channelLoader after 100 ms.
 */
package app.listeners;

import android.os.Handler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.ui.adapters.CategoryIconAdapter;
import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.R;

import java.util.Iterator;

import org.json.JSONArray;

public final class LiveCategoriesResponseHandler implements Callback<String> {
   public final ClassicLiveTvActivity activity;

   public @Override
   final void onResponse(Call<String> call, Response<String> response) {
      try {
         // Both static lists are cleared first, so that a repeated response does not append
         // duplicates.
         M3uChannelManager.orgLiveCats.clear();
         M3uChannelManager.liveCategories.clear();
         Iterator<CustomCategories> iterator = this.activity.categoryDao.getCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId).iterator();
         int index = 0;

         int position;
         // Custom categories fill positions 0 to n-1 in DAO order; position starts from index,
         // which is still 0 and is reused below as the JSON index.
         for(position = index; iterator.hasNext(); ++position) {
            CustomCategories customCategory = iterator.next();
            M3uChannelManager.liveCategories.add(position, new LiveCategory(customCategory.getCat_name()));
         }

         // A parse failure is caught below, leaving only the custom categories in the list and the
         // screen unchanged.
         JSONArray array = new JSONArray(response.body());

         while(index < array.length()) {
            LiveCategory liveCategory = LiveCategory.FROMJson(array.getJSONObject(index));
            M3uChannelManager.liveCategories.add(liveCategory);
            ++index;
         }

         ClassicLiveTvActivity.loadCategories(this.activity);
         // Index 1 of categoryNames is shown as the first heading, so the list needs at least two
         // entries; otherwise the get throws and the catch ends processing.
         this.activity.categoryNameText.setText(this.activity.categoryNames.get(1));
         this.activity.categoryAdapter = new CategoryIconAdapter(this.activity.categoryNames);
         this.activity.categoryList2.setAdapter(this.activity.categoryAdapter);
         // Select the first category from index 3 on that is not a custom one
         if (this.activity.currentCategoryName.equalsIgnoreCase(this.activity.getResources().getString(R.string.last_playing))) {
            index = 3;
            String lastCategoryName = this.activity.analytics.getRecentCategoryName();
            // The recent category is reopened only when it is still listed and M3uChannelManager
            // finds it by name; its channels then load at once rather than through the delayed
            // loader.
            if (lastCategoryName != null && this.activity.categoryNames.contains(lastCategoryName)) {
               LiveCategory namedCategory = M3uChannelManager.getNamedCategory(lastCategoryName);
               if (namedCategory != null) {
                  this.activity.categoryNameText.setText(namedCategory.getCatName());
                  ClassicLiveTvActivity current = this.activity;
                  current.selectedCategoryIndex = current.categoryNames.indexOf(namedCategory.getCatName());
                  this.activity.categoryList2.setSelection(this.activity.categoryNames.indexOf(namedCategory.getCatName()));
                  this.activity.selectedCategory = namedCategory;
                  ClassicLiveTvActivity.loadChannels(this.activity, namedCategory);
                  return;
               }

               // If the name is listed but not found by getNamedCategory, the code falls back to
               // the same scan used for other cases.
               while(index < this.activity.categoryNames.size()) {
                  // categoryDao is queried on every step of the scan; a name counts as custom when
                  // it appears among the DAO's Live names for the current portal and user.
                  if (this.activity.categoryDao.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(this.activity.categoryNames.get(index))) {
                     ++index;
                  } else {
                     this.activity.selectedCategoryIndex = index;
                     this.activity.categoryList2.setSelection(index);
                     (new Handler()).postDelayed(this.activity.channelLoader, 100L);
                     return;
                  }
               }
            } else {
               while(index < this.activity.categoryNames.size()) {
                  if (this.activity.categoryDao.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(this.activity.categoryNames.get(index))) {
                     ++index;
                  } else {
                     this.activity.selectedCategoryIndex = index;
                     this.activity.categoryList2.setSelection(index);
                     (new Handler()).postDelayed(this.activity.channelLoader, 100L);
                     return;
                  }
               }
            }

            // When the scan finds nothing, no category is selected and no channels load.
            return;
         }

         // Screens not opened on last playing use the same scan without checking the recent
         // category. For example, with names [A, B, C, Custom1, News] and Custom1 in the DAO, the
         // scan selects index 4.
         for(index = 3; index < this.activity.categoryNames.size(); ++index) {
            if (!this.activity.categoryDao.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(this.activity.categoryNames.get(index))) {
               this.activity.selectedCategoryIndex = index;
               this.activity.categoryList2.setSelection(index);
               (new Handler()).postDelayed(this.activity.channelLoader, 100L);
               break;
            }
         }
      } catch (Exception e) {
      }

   }

   public @Override
   final void onFailure(Call<String> call, Throwable error) {
      // Network failure hands off to the activity's cancelLoading without touching the category
      // lists.
      this.activity.cancelLoading("4");
   }


   public LiveCategoriesResponseHandler(ClassicLiveTvActivity activity) {
      this.activity = activity;
   }
}
