/*
 * Handles the server's reply listing series categories. It parses the body as a JSON array, adds
 * each entry to the fragment's pendingCategories and lists only the names the user has not hidden,
 * with custom categories placed first. It then saves and shows the list, hides the loading bar and
 * sets the group switch by comparing the hidden count with the reply count. A failed call hides
 * the bar and shows the error message as a toast.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import java.util.Vector;

import org.json.JSONArray;

import app.db.CategoryDatabase;
import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesCategoriesCallback2 implements Callback<String> {
    public final SeriesGroupFragment fragment;
    public final Context context;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            int count = 0;
            // Only the visible names are cleared before refilling; pendingCategories is added to
            // as it stands.
            this.fragment.categoryNames.clear();
            Vector<String> categories = this.fragment.ptableDb.getCategories("seriesptable");
            JSONArray categoriesArray = new JSONArray(response.body());
            for (int i = 0; i < categoriesArray.length(); i++) {
                this.fragment.pendingCategories.add(SeriesCategory.FROMJson(categoriesArray.getJSONObject(i)));
                // Hidden entries are stored as the portal user id followed by the category name.
                // With user id "u1", the category "Drama" is left out when "u1Drama" is in the
                // series table.
                if (!categories.contains(PortalUtils.portalUserId + categoriesArray.getJSONObject(i).getString("category_name"))) {
                    this.fragment.categoryNames.add(categoriesArray.getJSONObject(i).getString("category_name"));
                }
            }

            // Custom categories go to the top of the list
            for (CustomCategories category : this.fragment.categoryValidator.getCustomCategories("Series", PortalUtils.portalType, PortalUtils.portalUserId)) {
                // Inserting at count, which grows by one per entry, keeps custom categories in
                // their own order ahead of the server names. Customs A and B become [A, B,
                // ...server names].
                this.fragment.categoryNames.add(count, category.getCat_name());
                count++;
            }

            SeriesGroupFragment.saveCategories(this.fragment, this.fragment.categoryNames);
            SeriesGroupFragment.setupList(this.fragment);
            this.fragment.loadingBar.setVisibility(View.GONE);
            try {
                // A fresh read of the series table collects this user's hidden entries by matching
                // the user id as a prefix.
                Vector<String> groupDbNames = new CategoryDatabase(this.fragment.getActivity()).getCategories("seriesptable");
                Vector<String> userVectorNames = new Vector<>();
                for (String str : groupDbNames) {
                    if (str.startsWith(PortalUtils.portalUserId)) {
                        userVectorNames.add(str);
                    }
                }
                // Equal counts mean every category in the reply is hidden, so the switch goes LEFT
                // with the off image and the method returns. Otherwise it goes RIGHT with the on
                // image.
                if (userVectorNames.size() == this.fragment.pendingCategories.size()) {
                    this.fragment.tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                    this.fragment.tvSwitchImage.setImageDrawable(this.fragment.getContext().getDrawable(R.drawable.group_off));
                    return;
                }
                this.fragment.tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                this.fragment.tvSwitchImage.setImageDrawable(this.fragment.getContext().getDrawable(R.drawable.group_on));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (final Exception ex) {
            // A parse error, such as a body that is not a JSON array, still hides the loading bar
            // but shows no message.
            this.fragment.loadingBar.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // A failed network call hides the bar and shows the Throwable's message for a long toast.
        this.fragment.loadingBar.setVisibility(View.GONE);
        Toast.makeText(this.context, t.getMessage(), Toast.LENGTH_LONG).show();
    }

    public SeriesCategoriesCallback2(final SeriesGroupFragment fragment, final FragmentActivity context) {
        this.fragment = fragment;
        this.context = context;
    }
}
