/*
 * Retrofit callback that turns the portal's live genre list into the category screen of
 * CategoriesFragment. A successful response fills unusedGenres and newCategoryNames, puts custom
 * Live categories in front, syncs the stored order in stalkerGenreStore, then builds the
 * RecyclerView adapter from the genres read back from that store. It also applies the saved smart
 * grouping choice and sets tvSwitch from how many cattable entries carry the current cachedVersion
 * prefix. Entries in cattable are stored as cachedVersion followed by the category title.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.category.GenreCategoryAdapter;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import java.util.Vector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LiveGroupsCallback implements Callback<Genres> {

    public final CategoriesFragment fragment;

    @Override
    public void onResponse(Call<Genres> call, Response<Genres> response) {
        // newCategoryNames is rebuilt on every response, but unusedGenres and stalkerGenres are
        // appended to here without being cleared.
        this.fragment.newCategoryNames.clear();
        Vector<String> test = this.fragment.stalkerCategoryStore.getCategories("cattable");
        // Only a successful response with a body is handled; any other response returns without
        // touching the views.
        if (response.isSuccessful() && response.body() != null) {
            for (GenresJ j : ((Genres) response.body()).getJs()) {
                // Genres with id "*" are skipped entirely and counted in neither list.
                if (!j.id.equalsIgnoreCase("*")) {
                    this.fragment.unusedGenres.add(j);
                    // A title whose cachedVersion-prefixed form is in cattable stays in
                    // unusedGenres but is left out of newCategoryNames, so it does not reach the
                    // genre store sync below.
                    if (!test.contains(PortalUtils.cachedVersion + j.getTitle())) {
                        this.fragment.newCategoryNames.add(j.getTitle());
                    }
                }
            }
            int i = 0;
            for (CustomCategories cc : this.fragment.m3uCategoryDb.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                // Inserting at a growing index keeps custom categories at the front in stored
                // order: customs A and B ahead of portal name X give A, B, X.
                this.fragment.newCategoryNames.add(i, cc.getCat_name());
                i++;
            }
            // Sync the stored category order with the portal's names; new adult categories go last
            CategoriesFragment owner = this.fragment;
            Vector<String> names = owner.newCategoryNames;
            try {
                Vector<String> adultNames = new Vector<>();
                Vector<String> savedNames = owner.stalkerGenreStore.getCategoryNames(PortalUtils.cachedVersion);
                // With nothing saved yet, the current names are stored as they are, in order.
                if (savedNames.isEmpty()) {
                    owner.stalkerGenreStore.clearCategories(PortalUtils.cachedVersion);
                    for (String s : names) {
                        owner.stalkerGenreStore.addCategory(s, PortalUtils.cachedVersion);
                    }
                } else {
                    adultNames.clear();
                    // Saved names the portal no longer sends are dropped from the store, unless
                    // cattable holds them with the cachedVersion prefix.
                    for (String s : savedNames) {
                        if (!names.contains(s) && !owner.stalkerCategoryStore.getCategories("cattable").contains(PortalUtils.cachedVersion + s)) {
                            owner.stalkerGenreStore.removeCategory(s, PortalUtils.cachedVersion);
                        }
                    }
                    savedNames.clear();
                    savedNames.addAll(owner.stalkerGenreStore.getCategoryNames(PortalUtils.cachedVersion));
                    owner.stalkerGenreStore.clearCategories(PortalUtils.cachedVersion);
                    // The rebuilt order is new non-adult names, then the surviving saved order,
                    // then new names containing "adult". For saved B, A and names A, B, C, Adult
                    // TV, the store becomes C, B, A, Adult TV.
                    for (String s : names) {
                        if (!savedNames.contains(s)) {
                            if (!s.toLowerCase().contains("adults") && !s.toLowerCase().contains("adult")) {
                                owner.stalkerGenreStore.addCategory(s, PortalUtils.cachedVersion);
                                continue;
                            }
                            adultNames.add(s);
                        }
                    }
                    for (String s : savedNames) {
                        owner.stalkerGenreStore.addCategory(s, PortalUtils.cachedVersion);
                    }
                    for (String s : adultNames) {
                        owner.stalkerGenreStore.addCategory(s, PortalUtils.cachedVersion);
                    }
                }
            } catch (Exception e) {
                // A failure during the sync is only printed, and the adapter setup below still
                // runs.
                e.printStackTrace();
            }
            if (this.fragment.stalkerGenreStore != null) {
                FragmentActivity activity = this.fragment.getActivity();
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                this.fragment.categoryList.setLayoutManager(layoutManager);
                this.fragment.categoryList.setHasFixedSize(true);
                this.fragment.categoryList.setItemAnimator(null);
                // The adapter shows the genres read back from stalkerGenreStore, so the list
                // follows the synced order rather than the portal's order.
                this.fragment.stalkerGenres.addAll(this.fragment.stalkerGenreStore.loadGenres(PortalUtils.cachedVersion));
                this.fragment.genresAdapter = new GenreCategoryAdapter(activity, this.fragment.stalkerGenres, this.fragment, layoutManager, this.fragment, this.fragment, this.fragment.categoryList);
                this.fragment.genresAdapter.setHasStableIds(true);
                this.fragment.categoryList.setAdapter(this.fragment.genresAdapter);
                SharedPreferences smartGrouping = this.fragment.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
                // Smart grouping stays off unless is_live_smart_grouping is true; in that case the
                // switch is set to LEFT and SmartGroupingOnTask is started.
                if (smartGrouping.getBoolean("is_live_smart_grouping", false)) {
                    this.fragment.smartGroupSwitch.setChecked(IconSwitch.Checked.LEFT);
                    this.fragment.smartSwitchImage.setImageDrawable(this.fragment.getContext().getDrawable(R.drawable.group_on));
                    this.fragment.new SmartGroupingOnTask().execute();
                }
            }
            this.fragment.loadingBar.setVisibility(View.GONE);
            try {
                CategoryDatabase cdb2 = new CategoryDatabase(this.fragment.getActivity());
                Vector<String> vector = cdb2.getCategories("cattable");
                Vector<String> cats = new Vector<>();
                for (String str : vector) {
                    if (str.startsWith(PortalUtils.cachedVersion)) {
                        cats.add(str);
                    }
                }
                // Only the counts are compared. With 5 genres and 5 prefixed cattable entries,
                // tvSwitch goes LEFT with group_off; with 4 entries it goes RIGHT with group_on.
                if (cats.size() == this.fragment.unusedGenres.size()) {
                    this.fragment.tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                    this.fragment.tvSwitchImage.setImageDrawable(this.fragment.getContext().getDrawable(R.drawable.group_off));
                } else {
                    this.fragment.tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                    this.fragment.tvSwitchImage.setImageDrawable(this.fragment.getContext().getDrawable(R.drawable.group_on));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<Genres> call, Throwable t) {
        // On a network failure the error is logged and the loading bar is hidden, and the category
        // list is not built.
        Log.e("error", String.valueOf(t.getMessage()), t);
        this.fragment.loadingBar.setVisibility(View.GONE);
    }

    public LiveGroupsCallback(CategoriesFragment fragment) {
        this.fragment = fragment;
    }
}
