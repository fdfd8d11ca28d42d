/*
 * Loads video-on-demand genres into the movies screen and tracks one of that screen's downloads. A
 * successful genre reply rebuilds the shared lists in StalkerChannelManager and reconciles them
 * with the category names saved in CategoryStore3. It then fills the activity's category list and
 * posts categoryLoader after 100 ms. The download callbacks drive the activity's loading bar, page
 * label and next/previous buttons. All state lives on the activity and in static lists; this
 * object only holds the activity.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.category.CategoryAdapter;
import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore3;
import app.util.ErrorLogger;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.R;

import java.util.Vector;

public final class MoviesStalkerLoadCallback
        implements Callback<Genres>, DownloadListener2, DownloadStartListener {

    private final NormalMoviesStalkerII activity;

    public MoviesStalkerLoadCallback(NormalMoviesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Genres> call, Response<Genres> response) {
        // Nothing is cleared unless the response passes isSuccessful() and holds at least one genre, so a bad
        // or empty reply keeps the previous lists.
        if (response.isSuccessful() && response.body() != null && response.body().getJs().size() > 0) {
            // All three shared collections are emptied before the rebuild, so a repeated reply
            // replaces their content instead of appending to it.
            StalkerChannelManager.VodCategories.clear();
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getVodCategoriesNamesList().clear();

            int index = 0;

            // Custom VOD categories for the current portal type and cached version go first, at
            // indexes 0, 1, … in store order, ahead of every portal genre.
            for (CustomCategories category : activity.categoryStore.getCustomCategories("VOD", PortalUtils.portalType,
                    PortalUtils.cachedVersion)) {
                StalkerChannelManager.VodCategories.add(index, new GenresJ(category.getCat_name()));
                index++;
            }

            for (GenresJ genre : response.body().getJs()) {
                // numberMap is keyed by genre id, so a repeated id keeps the last genre there,
                // while VodCategories appends every genre in reply order.
                StalkerChannelManager.numberMap.put(genre.getId(), genre);
                StalkerChannelManager.VodCategories.add(genre);
            }

            try {
                CategoryDatabase database = new CategoryDatabase(activity);
                activity.categoryStore3 = new CategoryStore3(activity);
                Vector<String> savedNames = activity.categoryStore3.getNames(PortalUtils.cachedVersion);
                // An empty saved list means this version has no stored order yet, so the portal
                // names are saved and shown in the order they come.
                if (savedNames.isEmpty()) {
                    activity.categoryNames.clear();
                    activity.categoryStore3.clearNames(PortalUtils.cachedVersion);

                    for (String name : StalkerChannelManager.getVodCategoriesNamesList()) {
                        activity.categoryStore3.addName(name, PortalUtils.cachedVersion);
                        activity.categoryNames.add(name);
                    }
                } else {
                    // These activity lists serve as scratch space here: tags collects saved names
                    // to hide, and titles collects new adult names to append last.
                    activity.titles.clear();
                    activity.categoryNames.clear();
                    activity.tags.clear();

                    // Saved names missing from the portal are removed unless the movie table still lists them
                    for (String name : savedNames) {
                        if (!StalkerChannelManager.getVodCategoriesNamesList().contains(name)) {
                            if (!database.getCategories("movietable").contains(PortalUtils.cachedVersion + name)) {
                                activity.categoryStore3.removeName(name, PortalUtils.cachedVersion);
                                continue;
                            }
                            activity.tags.add(name);
                        }
                    }

                    // After the removals the saved names are reread and written back, which leaves
                    // the store holding only the surviving names in their saved order.
                    savedNames.clear();
                    savedNames.addAll(activity.categoryStore3.getNames(PortalUtils.cachedVersion));
                    activity.categoryStore3.clearNames(PortalUtils.cachedVersion);

                    for (String name : savedNames) {
                        activity.categoryStore3.addName(name, PortalUtils.cachedVersion);
                    }

                    // New portal categories are appended, adult ones after all others
                    for (String name : StalkerChannelManager.getVodCategoriesNamesList()) {
                        if (!savedNames.contains(name)) {
                            if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                                activity.categoryStore3.addName(name, PortalUtils.cachedVersion);
                                continue;
                            }
                            activity.titles.add(name);
                        }
                    }

                    // Adult names are stored after all other new names, so saved [A, B] plus new C
                    // and Adults gives the stored order A, B, C, Adults.
                    for (String name : activity.titles) {
                        activity.categoryStore3.addName(name, PortalUtils.cachedVersion);
                    }

                    activity.categoryNames.addAll(activity.categoryStore3.getNames(PortalUtils.cachedVersion));

                    // Names kept only because the movie table lists them stay in the store but are
                    // taken out of the shown list.
                    for (String name : activity.tags) {
                        activity.categoryNames.remove(name);
                    }

                    // Movie table entries carry the cached version as a prefix, and removing it
                    // gives the plain name to hide from the shown list.
                    for (String name : database.getCategories("movietable")) {
                        activity.categoryNames.remove(name.replaceAll(PortalUtils.cachedVersion, ""));
                    }
                }

                // The four fixed entries go in front, so the first other name moves to index 4.
                activity.categoryNames.add(0, "Newly Added");
                activity.categoryNames.add(1, "Favorite");
                activity.categoryNames.add(2, "History");
                activity.categoryNames.add(3, "Watch Later");
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.categoryAdapter = new CategoryAdapter(activity, activity.categoryNames);
            activity.categoryList.setAdapter(activity.categoryAdapter);
            // With six or more names, index 5 is selected, which is the second entry after the
            // four fixed ones; otherwise index 0 is selected.
            if (activity.categoryNames.size() > 5) {
                activity.categoryList.setSelection(5);
                activity.categoryTitleView.setText(activity.categoryNames.get(5));
            } else {
                activity.categoryList.setSelection(0);
                activity.categoryTitleView.setText(activity.categoryNames.get(0));
            }

            // The info layout is shown, and categoryLoader is posted 100 ms later through a
            // Handler on the current thread's looper.
            activity.movieInfoLayout.setVisibility(View.VISIBLE);
            (new Handler()).postDelayed(activity.categoryLoader, 100L);
        }

    }

    @Override
    public void onFailure(Call<Genres> call, Throwable t) {
        // A failed request is only logged, and the shared lists and the screen keep their previous
        // content.
        ErrorLogger.logError(t, AppHelpers.newBuilder("onFailure: "), "exception");
    }

    /**
     * Both sizes are compared in whole megabytes, so 5,242,880 / 1,048,576 = 5 and values inside
     * the same megabyte count as equal. The percent is currentBytes * 100 / totalBytes, so 50 and 200 give 25.
     */
    @Override
    public void onProgress(DownloadProgress progress) {
        // Sizes are compared in MB
        if (progress.totalBytes / 1048576L > this.activity.downloadStartTime / 1048576L) {
            // The download is cancelled by the id held in lastSelection, and the progress bar
            // stays where it was.
            DownloadManager.cancel(this.activity.lastSelection);
            Toast.makeText(this.activity, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {
            long percent = progress.currentBytes * 100L / progress.totalBytes;
            this.activity.loadingBar.setProgress((int) percent);
            TextView view = this.activity.pageLabelView;
            StringBuilder builder = new StringBuilder().append(this.activity.getString(R.string.dialog_downloading));
            // The builder already starts with dialog_downloading, and appendProgressLine receives
            // it together with both byte counts and the label view.
            AppHelpers.appendProgressLine(progress.currentBytes, progress.totalBytes, builder, view);
            this.activity.loadingBar.setIndeterminate(false);
        }
    }

    @Override
    public void onStart() {
        // Once the download starts, the bar becomes determinate, the next button is enabled and
        // relabelled dialog_pause, and the previous button is enabled.
        this.activity.loadingBar.setIndeterminate(false);
        this.activity.nextButton.setEnabled(true);
        this.activity.nextButton.setText(this.activity.getString(R.string.dialog_pause));
        this.activity.prevButton.setEnabled(true);
    }

}
