/*
 * Turns the live-category reply into the CategoriesFragment's list. The JSON body becomes
 * LiveCategory objects, names not yet stored for the portal user are collected, custom categories
 * go ahead of them, and the result is passed on and shown before the loading bar hides. Stored
 * entries are then counted to set the group switch. Any failure hides the bar and shows the
 * message in a toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.db.CategoryDatabase;
import app.settings.PortalUtils;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import androidx.fragment.app.FragmentActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoriesCallback implements Callback<String> {

    public final CategoriesFragment page;
    public final Context context;

    public CategoriesCallback(CategoriesFragment page, FragmentActivity context) {
        this.page = page;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Cleared first so names from an earlier reply do not carry over into this one.
            page.newCategoryNames.clear();

            // Stored entries are the portal user id joined directly to the name, so user 7 with
            // category News is looked up as 7News.
            Vector<String> temp = page.liveCategoryStore.getCategories("catptable");

            // A body that is not a JSON array throws into the outer catch, which hides the
            // loading bar and shows the error message.
            JSONArray jsonArray = new JSONArray(response.body());
            for (int i = 0; i < jsonArray.length(); i++) {
                page.unusedCategories.add(LiveCategory.FROMJson(jsonArray.getJSONObject(i)));
                if (!temp.contains(PortalUtils.portalUserId + jsonArray.getJSONObject(i).getString("category_name"))) {
                    page.newCategoryNames.add(jsonArray.getJSONObject(i).getString("category_name"));
                }
            }

            // Custom categories go to the front of the list
            int index = 0;
            List<CustomCategories> list = page.m3uCategoryDb.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId);
            for (CustomCategories customCategories : list) {
                // A rising index keeps the database order at the front: custom A and B ahead of X
                // give A, B, X.
                page.newCategoryNames.add(index, customCategories.getCat_name());
                index++;
            }

            CategoriesFragment.saveCategories(page, page.newCategoryNames);

            CategoriesFragment.setupCategoryList(page);
            page.loadingBar.setVisibility(View.GONE);

            // Its own try keeps an error while setting the switch from reaching the outer catch,
            // so the list already shown stays and no toast appears.
            try {
                CategoryDatabase categoryDatabase;
                categoryDatabase = new CategoryDatabase(page.getActivity());
                Vector<String> cats = categoryDatabase.getCategories("catptable");
                Vector<String> fcats = new Vector<>();
                for (String category : cats) {
                    if (category.startsWith(PortalUtils.portalUserId)) {
                        fcats.add(category);
                    }
                }
                // Equal counts, such as 5 stored and 5 parsed, pick left with group_off; 3 stored
                // against 5 parsed picks right with group_on.
                if (fcats.size() == page.unusedCategories.size()) {
                    page.tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                    page.tvSwitchImage.setImageDrawable(page.getContext().getDrawable(R.drawable.group_off));
                } else {
                    page.tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                    page.tvSwitchImage.setImageDrawable(page.getContext().getDrawable(R.drawable.group_on));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            page.loadingBar.setVisibility(View.GONE);
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A network failure is handled the same way as a parse error.
        page.loadingBar.setVisibility(View.GONE);
        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
