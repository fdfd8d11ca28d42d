/*
 * Handles the response to a movie-category request. It parses the JSON array body, fills the
 * fragment's category lists, puts the user's custom VOD categories in front, then passes the names
 * to the fragment to sync and build its list. Afterwards it sets the group switch and its image by
 * comparing how many stored categories belong to the current portal user with how many categories
 * arrived. The loading bar is hidden on success, on a parse failure and on a network failure.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.db.CategoryDatabase;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.settings.PortalUtils;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;

public final class MovieCategoriesCallback implements Callback<String> {
    public final MovieCategoriesFragment fragment;
    public final Context context;

    public MovieCategoriesCallback(MovieCategoriesFragment fragment, FragmentActivity context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        try {
            // Only the names list is reset before parsing.
            fragment.categoryNames.clear();
            // Stored entries are keys of portalUserId followed by a category name. For example,
            // with user "u1" a stored "u1Drama" keeps "Drama" out of the names list.
            Vector<String> categoryList = fragment.movieDatabase.getCategories("movieptable");
            JSONArray jSONArray = new JSONArray(response.body());
            int i = 0;
            while (i < jSONArray.length()) {
                // Every parsed category goes to smartGroupCategories whether or not its name is
                // filtered out below.
                fragment.smartGroupCategories.add(MovieCategory.FROMJson(jSONArray.getJSONObject(i)));
                if (!categoryList.contains(PortalUtils.portalUserId + jSONArray.getJSONObject(i).getString("category_name"))) {
                    fragment.categoryNames.add(jSONArray.getJSONObject(i).getString("category_name"));
                }
                i++;
            }
            List<CustomCategories> categories = fragment.categoryRepository.getCustomCategories("VOD", PortalUtils.portalType, PortalUtils.portalUserId);
            // Custom categories are inserted at indexes 0, 1, 2 and so on, so they keep their
            // repository order ahead of all remote names.
            i = 0;
            for (CustomCategories cat : categories) {
                fragment.categoryNames.add(i, cat.getCat_name());
                i++;
            }
            fragment.syncMovieCategories(fragment.categoryNames);
            fragment.setupCategoryList();
            fragment.loadingBar.setVisibility(View.GONE);
            // Switch setup has its own try, so a failure there is only logged and leaves the built
            // list and hidden loading bar as they are.
            try {
                CategoryDatabase db = new CategoryDatabase(fragment.getActivity());
                Vector<String> OTTSwitchCategories = db.getCategories("movieptable");
                Vector<String> categories2 = new Vector<>();
                for (String category : OTTSwitchCategories) {
                    if (category.startsWith(PortalUtils.portalUserId)) {
                        categories2.add(category);
                    }
                }
                // The switch is LEFT with the off image only when the counts are equal, for
                // example 12 stored keys for 12 received categories; any other count gives RIGHT
                // and the on image.
                if (categories2.size() == fragment.smartGroupCategories.size()) {
                    fragment.tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                    fragment.tvSwitchImage.setImageDrawable(fragment.getContext().getDrawable(R.drawable.group_off));
                } else {
                    fragment.tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                    fragment.tvSwitchImage.setImageDrawable(fragment.getContext().getDrawable(R.drawable.group_on));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            fragment.loadingBar.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        fragment.loadingBar.setVisibility(View.GONE);
        // Shows the failure message as a long toast after hiding the loading bar.
        Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
    }
}
