/*
 * Handles the VOD genre response for the Stalker movies screen. It rebuilds the shared category
 * lists in StalkerChannelManager from custom categories and then server genres. It merges those
 * names with the stored list for the current portal version and fills the screen's spinner,
 * putting four fixed entries in front and selecting a default. reloadRunnable is then posted 100
 * ms later. The same object also serves as a download cancel listener that resets the screen's
 * download controls.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import app.download.DownloadCancelListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.category.CategoryAdapter;
import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore3;
import app.util.ErrorLogger;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;

import java.util.Vector;

public final class CategoryLoadCallback implements DownloadCancelListener, Callback {

    public final FormalMoviesStalker stalker;

    @Override
    public void onResponse(Call call, Response response) {
        Genres body;
        // Only a successful response with a non-null body and at least one genre changes anything;
        // otherwise the screen keeps its old lists.
        if (response.isSuccessful() && (body = (Genres) response.body()) != null && body.getJs().size() > 0) {
            FormalMoviesStalker screen = stalker;
            // These static lists are cleared first so a repeated response does not add duplicate
            // entries.
            StalkerChannelManager.VodCategories.clear();
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getVodCategoriesNamesList().clear();

            int index = 0;
            // Custom categories go in first, in stored order, so they come before server genres in
            // VodCategories.
            for (CustomCategories custom : stalker.categoryManager.loadCategories("VOD", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                StalkerChannelManager.VodCategories.add(index, new GenresJ(custom.getCat_name()));
                index++;
            }
            for (GenresJ genre : body.getJs()) {
                // numberMap is keyed by genre id, so a repeated id keeps the later genre.
                StalkerChannelManager.numberMap.put(genre.getId(), genre);
                StalkerChannelManager.VodCategories.add(genre);
            }

            try {
                CategoryDatabase vc = new CategoryDatabase(screen);
                screen.categoryStore = new CategoryStore3(screen);
                Vector<String> old = screen.categoryStore.getCategories(PortalUtils.cachedVersion);
                // With no stored names for this version, the current names are saved in the order
                // they arrive and shown as they are.
                if (old.isEmpty()) {
                    screen.categoryNames.clear();
                    screen.categoryStore.clearCategories(PortalUtils.cachedVersion);
                    for (String name : StalkerChannelManager.getVodCategoriesNamesList()) {
                        screen.categoryStore.saveCategory(name, PortalUtils.cachedVersion);
                        screen.categoryNames.add(name);
                    }
                } else {
                    screen.adultCategories.clear();
                    screen.categoryNames.clear();
                    screen.keptCategories.clear();
                    // A stored name no longer in the server list is added back to the store,
                    // unless movietable holds a version-prefixed entry for it. In that case it is
                    // set aside in keptCategories and hidden later.
                    for (String name : old) {
                        if (!StalkerChannelManager.getVodCategoriesNamesList().contains(name)) {
                            if (!vc.getCategories("movietable").contains(PortalUtils.cachedVersion + name)) {
                                screen.categoryStore.addCategory(name, PortalUtils.cachedVersion);
                            } else {
                                screen.keptCategories.add(name);
                            }
                        }
                    }
                    // old is reloaded from the store and the store is rewritten in that order, so
                    // stored names keep their positions.
                    old.clear();
                    old.addAll(screen.categoryStore.getCategories(PortalUtils.cachedVersion));
                    screen.categoryStore.clearCategories(PortalUtils.cachedVersion);
                    for (String name : old) {
                        screen.categoryStore.saveCategory(name, PortalUtils.cachedVersion);
                    }
                    // New names follow the stored ones. Names containing "adult", which also
                    // covers "adults", are held back and saved after all others, so they end up
                    // last.
                    for (String name : StalkerChannelManager.getVodCategoriesNamesList()) {
                        if (!old.contains(name)) {
                            if (name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult")) {
                                screen.adultCategories.add(name);
                            } else {
                                screen.categoryStore.saveCategory(name, PortalUtils.cachedVersion);
                            }
                        }
                    }
                    for (String name : screen.adultCategories) {
                        screen.categoryStore.saveCategory(name, PortalUtils.cachedVersion);
                    }
                    // keptCategories, and every movietable entry with the version text removed by
                    // replaceAll, are taken off the visible list.
                    screen.categoryNames.addAll(screen.categoryStore.getCategories(PortalUtils.cachedVersion));
                    for (String name : screen.keptCategories) {
                        screen.categoryNames.remove(name);
                    }
                    for (String tableCat : vc.getCategories("movietable")) {
                        screen.categoryNames.remove(tableCat.replaceAll(PortalUtils.cachedVersion, ""));
                    }
                }
                // Four fixed entries take indexes 0 to 3, ahead of all stored names.
                screen.categoryNames.add(0, "Newly Added");
                screen.categoryNames.add(1, "Favorite");
                screen.categoryNames.add(2, "History");
                screen.categoryNames.add(3, "Watch Later");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("customcats", stalker.categoryNames.toString());
            stalker.categoryAdapter = new CategoryAdapter(screen, stalker.categoryNames);
            stalker.categorySpinner.setAdapter(stalker.categoryAdapter);
            // With more than five names, index 5 is selected; for example, seven names select the
            // sixth. Otherwise index 0, "Newly Added", is selected.
            if (stalker.categoryNames.size() > 5) {
                stalker.categorySpinner.setSelection(5);
                stalker.selectedCategoryText.setText(stalker.categoryNames.get(5));
            } else {
                stalker.categorySpinner.setSelection(0);
                stalker.selectedCategoryText.setText(stalker.categoryNames.get(0));
            }
            // new Handler() binds to the calling thread's looper, and the reload runs 100 ms
            // later.
            new Handler().postDelayed(stalker.reloadRunnable, 100L);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Network failures are only logged; the screen's lists are untouched.
        ErrorLogger.logError(t, AppHelpers.newBuilder("onFailure: "), "exception");
    }

    public CategoryLoadCallback(FormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onCancel() {
        // Cancelling a download puts the start label back, zeroes progress, empties the status
        // text and sets downloadId to 0.
        stalker.okButton.setText(stalker.getString(R.string.dialog_start));
        stalker.downloadProgress.setProgress(0);
        stalker.statusView.setText("");
        stalker.downloadId = 0;
        stalker.downloadProgress.setIndeterminate(false);
    }
}
