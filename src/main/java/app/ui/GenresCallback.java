/*
 * Retrofit callback that turns a fetched series genre list into the saved, ordered category list
 * and the on-screen genre list of a SeriesGroupFragment. On success it collects the visible genre
 * titles, puts custom categories in front, and merges the result into the order saved per portal
 * version in stalkerCategoryDb. It then builds the recycler adapter from the saved genres and sets
 * both switches. On failure it shows the error text and hides the loading bar. The owner's
 * categoryNames, pendingGenres and genres are filled in place, so they must exist before the
 * response arrives.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryAdapter2;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import java.util.Vector;
import androidx.fragment.app.FragmentActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GenresCallback implements Callback<Genres> {
   public final SeriesGroupFragment owner;

   public GenresCallback(SeriesGroupFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onFailure(Call<Genres> call, Throwable error) {
      Toast.makeText(this.owner.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
      // The loading bar is hidden here too, so a failed fetch does not leave the spinner running.
      this.owner.loadingBar.setVisibility(View.GONE);
   }

   @Override
   public final void onResponse(Call<Genres> call, Response<Genres> response) {
      // LEFT is used for the smart-group switch when smart grouping is on, and for tvSwitch when
      // every genre is hidden.
      IconSwitch.Checked checkedLeft = IconSwitch.Checked.LEFT;
      // Only a successful response with a body and at least one genre goes further, and the
      // loading bar is hidden only on that path.
      if (response.isSuccessful() && response.body() != null) {
         this.owner.categoryNames.clear();
         // Hidden categories are keyed as cachedVersion followed by the title, so the lookup below
         // adds the same prefix; with prefix P, a hidden "Drama" is stored as "PDrama".
         Vector hiddenCategories = this.owner.stalkerGenreDb.getCategories("seriestable");
         if (response.body().getJs().size() > 0) {
            for (GenresJ genre : response.body().getJs()) {
               // The "*" entry is skipped. Every other genre is counted in pendingGenres whether
               // hidden or not, and only visible titles go into categoryNames.
               if (!genre.id.equalsIgnoreCase("*")) {
                  this.owner.pendingGenres.add(genre);
                  if (!hiddenCategories.contains(PortalUtils.cachedVersion + genre.getTitle())) {
                     this.owner.categoryNames.add(genre.getTitle());
                  }
               }
            }

            // Custom categories are inserted at positions counting up from 0, so they keep their
            // own order ahead of all portal genres: customs A, B with genres X, Y give A, B, X, Y.
            int position = 0;
            for (CustomCategories category : this.owner.categoryValidator.getCustomCategories("Series", PortalUtils.portalType, PortalUtils.cachedVersion)) {
               this.owner.categoryNames.add(position, category.getCat_name());
               ++position;
            }

            SeriesGroupFragment fragment = this.owner;
            Vector names = fragment.categoryNames;

            try {
               Vector adultCategories = new Vector<>();
               Vector<String> storedNames = fragment.stalkerCategoryDb.getCategoryNames(PortalUtils.cachedVersion);
               // When nothing is saved yet for this portal version, the fetched names are saved in
               // fetch order.
               if (storedNames.isEmpty()) {
                  fragment.stalkerCategoryDb.clearCategories(PortalUtils.cachedVersion);
                  for (String name : (Vector<String>) names) {
                     fragment.stalkerCategoryDb.insertCategory(name, PortalUtils.cachedVersion);
                  }
               } else {
                  adultCategories.clear();
                  Vector<String> staleCategories = new Vector<>();
                  for (String name : storedNames) {
                     // Saved names that are missing from the fetch and are not hidden are dropped
                     // from the saved order.
                     if (!names.contains(name) && !fragment.stalkerGenreDb.getCategories("seriestable").contains(PortalUtils.cachedVersion + name)) {
                        staleCategories.add(name);
                     }
                  }

                  // storedNames is reloaded from the database before the stale names are removed,
                  // which leaves the saved order without the names that vanished.
                  storedNames.clear();
                  storedNames.addAll(fragment.stalkerCategoryDb.getCategoryNames(PortalUtils.cachedVersion));
                  storedNames.removeAll(staleCategories);
                  fragment.stalkerCategoryDb.clearCategories(PortalUtils.cachedVersion);
                  // New categories go first, then the stored order, adult categories last
                  for (String name : (Vector<String>) names) {
                     if (!storedNames.contains(name)) {
                        // The case-insensitive "adult" test also covers "adults". For example, a
                        // new "Adult Comedy" is held back until last, while a new "Kids" is
                        // written at once.
                        if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                           fragment.stalkerCategoryDb.insertCategory(name, PortalUtils.cachedVersion);
                           continue;
                        }

                        adultCategories.add(name);
                     }
                  }

                  for (String name : storedNames) {
                     fragment.stalkerCategoryDb.insertCategory(name, PortalUtils.cachedVersion);
                  }

                  // Only newly seen adult names are added at the end here; adult names that were
                  // already saved keep their saved place from the loop above.
                  for (String name : (Vector<String>) adultCategories) {
                     fragment.stalkerCategoryDb.insertCategory(name, PortalUtils.cachedVersion);
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            SeriesGroupFragment listFragment = this.owner;
            if (listFragment.stalkerCategoryDb != null) {
               listFragment.getActivity();
               // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
               LinearLayoutManager manager = new LinearLayoutManager(listFragment.getActivity(), 1, false);
               listFragment.tvListRecycler.setLayoutManager(manager);
               listFragment.tvListRecycler.setHasFixedSize(true);
               listFragment.tvListRecycler.setItemAnimator(null);
               // The recycler is filled from stalkerCategoryDb.getGenres for this portal version,
               // not from the fetched list directly.
               listFragment.genres.addAll(listFragment.stalkerCategoryDb.getGenres(PortalUtils.cachedVersion));
               FragmentActivity activity = listFragment.getActivity();
               Vector<GenresJ> genres = listFragment.genres;
               RecyclerView recycler = listFragment.tvListRecycler;
               (listFragment.genreAdapter = new CategoryAdapter2(activity, genres, listFragment, manager, listFragment, listFragment, recycler)).setHasStableIds(true);
               listFragment.tvListRecycler.setAdapter(listFragment.genreAdapter);
               // When the saved smart-grouping flag is set, the switch and icon are put in their
               // on state and SmartGroupTask is started. When it is not set, they are left
               // unchanged.
               if (listFragment.getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_series_smart_grouping", false)) {
                  listFragment.smartGroupSwitch.setChecked(checkedLeft);
                  listFragment.smartSwitchImage.setImageDrawable(listFragment.getContext().getDrawable(R.drawable.group_on));
                  listFragment.new SmartGroupTask().execute();
               }
            }

            this.owner.loadingBar.setVisibility(View.GONE);

            try {
               FragmentActivity activity = this.owner.getActivity();
               Vector<String> allHidden = new CategoryDatabase(activity).getCategories("seriestable");
               // Hidden names are filtered by the cachedVersion prefix, so only this portal's
               // entries are counted.
               Vector hiddenForPortal = new Vector<>();
               for (String name : allHidden) {
                  if (name.startsWith(PortalUtils.cachedVersion)) {
                     hiddenForPortal.add(name);
                  }
               }

               ImageView switchImage;
               Drawable drawable;
               // If the number of hidden entries equals pendingGenres.size(), tvSwitch shows off
               // (LEFT, group_off); otherwise it shows on (RIGHT, group_on). For example, 5 genres
               // with 5 hidden gives off, and with 4 hidden gives on.
               if (hiddenForPortal.size() == this.owner.pendingGenres.size()) {
                  this.owner.tvSwitch.setChecked(checkedLeft);
                  SeriesGroupFragment switchFragment = this.owner;
                  switchImage = switchFragment.tvSwitchImage;
                  drawable = switchFragment.getContext().getDrawable(R.drawable.group_off);
               } else {
                  this.owner.tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                  SeriesGroupFragment switchFragment = this.owner;
                  switchImage = switchFragment.tvSwitchImage;
                  drawable = switchFragment.getContext().getDrawable(R.drawable.group_on);
               }

               switchImage.setImageDrawable(drawable);
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      }
   }
}
