/*
 * Retrofit callback for the movie genre list of a Stalker portal. On a non-empty successful
 * response it rebuilds categoryNames from the genres and custom categories, and reconciles the
 * names stored in genreDatabase with them. It then builds the genre RecyclerView and sets both
 * switches of MovieCategoriesFragment. Entries in movietable, keyed by cachedVersion plus a title,
 * mark titles that are kept out of categoryNames but also kept in storage. Failure shows the error
 * and hides the loading bar.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import java.util.List;
import java.util.Vector;

import app.category.GenreAdapter;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GenreListCallback implements Callback<Genres> {
    public final MovieCategoriesFragment host;

    public GenreListCallback(MovieCategoriesFragment host) {
        this.host = host;
    }

    @Override
    public final void onResponse(Call<Genres> call, Response<Genres> response) {
        if (response.isSuccessful() && response.body() != null) {
            // Only the name list is cleared; genreCategories and genres are appended to in this
            // method.
            host.categoryNames.clear();
            Vector<String> movies = host.stalkerDatabase.getEntries("movietable");
            // With an empty genre list nothing below runs, so loadingBar stays visible.
            if (response.body().getJs().size() > 0) {
                for (final GenresJ genresJ : response.body().getJs()) {
                    // The * entry is skipped, so it never counts toward genreCategories or the
                    // names.
                    if (!genresJ.id.equalsIgnoreCase("*")) {
                        host.genreCategories.add(genresJ);
                        // A title whose key, cachedVersion followed by the title, is in movietable
                        // is kept in genreCategories but left out of categoryNames.
                        if (!movies.contains(PortalUtils.cachedVersion + genresJ.getTitle())) {
                            host.categoryNames.add(genresJ.getTitle());
                        }
                    }
                }

                List<CustomCategories> customCatList = host.categoryRepository.getCustomCategories("VOD", PortalUtils.portalType, PortalUtils.cachedVersion);
                int index = 0;
                for (final CustomCategories cat : customCatList) {
                    // Custom categories go at the front in their own order: customs X, Y before
                    // fetched A, B give X, Y, A, B.
                    host.categoryNames.add(index, cat.getCat_name());
                    index++;
                }

                // Sync the stored category list with the fetched names; adult categories go last
                final Vector<String> names = host.categoryNames;
                try {
                    final Vector<String> adultNames = new Vector<>();
                    final Vector<String> storedNames = host.genreDatabase.getCategoryNames(PortalUtils.cachedVersion);
                    // First run for this cachedVersion: store the names exactly in fetched order.
                    if (storedNames.isEmpty()) {
                        host.genreDatabase.clearCategories(PortalUtils.cachedVersion);
                        for (final String name : names) {
                            host.genreDatabase.addCategory(name, PortalUtils.cachedVersion);
                        }
                    } else {
                        adultNames.clear();
                        for (final String name : storedNames) {
                            // A stored name is dropped only when it is neither fetched now nor
                            // listed in movietable.
                            if (!names.contains(name) && !host.stalkerDatabase.getEntries("movietable").contains(PortalUtils.cachedVersion + name)) {
                                host.genreDatabase.removeCategory(name, PortalUtils.cachedVersion);
                            }
                        }
                        storedNames.clear();
                        storedNames.addAll(host.genreDatabase.getCategoryNames(PortalUtils.cachedVersion));
                        // Storage is then cleared and rewritten: new non-adult names first, then
                        // surviving stored names in their old order, then new names containing
                        // adult. Stored A, B with fetched A, C, Adult X, B gives C, A, B, Adult X.
                        host.genreDatabase.clearCategories(PortalUtils.cachedVersion);
                        for (final String name : names) {
                            if (!storedNames.contains(name)) {
                                // The test is a lowercase substring match, so any name containing
                                // adult, such as Young Adult, is held back to the end.
                                if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                                    host.genreDatabase.addCategory(name, PortalUtils.cachedVersion);
                                    continue;
                                }
                                adultNames.add(name);
                            }
                        }
                        for (final String name : storedNames) {
                            host.genreDatabase.addCategory(name, PortalUtils.cachedVersion);
                        }
                        for (final String name : adultNames) {
                            host.genreDatabase.addCategory(name, PortalUtils.cachedVersion);
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                if (host.genreDatabase!=null) {
                    host.getActivity();
                    // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(host.getActivity(), 1, false);
                    host.categoryList.setLayoutManager(layoutManager);
                    host.categoryList.setHasFixedSize(true);
                    host.categoryList.setItemAnimator(null);
                    // Rows are read back from genreDatabase after the rewrite, so they follow the
                    // order stored above.
                    host.genres.addAll(host.genreDatabase.getGenres(PortalUtils.cachedVersion));
                    host.genreAdapter = new GenreAdapter(host.getActivity(), host.genres, host, layoutManager, host, host, host.categoryList);
                    host.genreAdapter.setHasStableIds(true);
                    host.categoryList.setAdapter(host.genreAdapter);
                    SharedPreferences settings = host.getContext()
                            .getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
                    // With smart grouping saved as on, the switch and icon show it and
                    // GroupCategoriesTask runs.
                    if (settings.getBoolean("is_movie_smart_grouping", false)) {
                        host.smartGroupSwitch.setChecked(IconSwitch.Checked.LEFT);
                        host.smartSwitchImage.setImageDrawable(host.getContext().getDrawable(R.drawable.group_on));
                        host.new GroupCategoriesTask().execute();
                    }
                }

                // On success the loading bar is hidden only here, after the adapter is set.
                host.loadingBar.setVisibility(View.GONE);
                try {
                    final CategoryDatabase categoryDB = new CategoryDatabase(host.getActivity());
                    // A fresh CategoryDatabase is read, and only movietable entries that start
                    // with cachedVersion are counted.
                    final Vector<String> tablesMiddle = categoryDB.getEntries("movietable");
                    final Vector<String> tablesMiddle2 = new Vector<String>();
                    for (final String table : tablesMiddle) {
                        if (table.startsWith(PortalUtils.cachedVersion)) {
                            tablesMiddle2.add(table);
                        }
                    }
                    // Equal counts, such as 12 prefixed entries for 12 genres, set the switch LEFT
                    // with the group_off icon; any other count sets RIGHT with group_on.
                    if (tablesMiddle2.size() == host.genreCategories.size()) {
                        host.tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                        host.tvSwitchImage.setImageDrawable(host.getContext().getDrawable(R.drawable.group_off));
                    } else {
                        host.tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                        host.tvSwitchImage.setImageDrawable(host.getContext().getDrawable(R.drawable.group_on));
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<Genres> call, Throwable t) {
        Toast.makeText(host.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
        host.loadingBar.setVisibility(View.GONE);
    }
}
