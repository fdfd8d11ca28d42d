/*
 * Serves both as a download listener for PremiumMoviesStalker and as the Retrofit callback for its
 * VOD genre list. A non-empty genre response refills the shared Stalker VOD category tables and
 * merges portal names with the saved order in CategoryStore3. It then inserts four fixed entries
 * at the top, installs a CategoryAdapter and restores the selected category. The download
 * callbacks enable the pause controls on start. On progress they either cancel a download larger
 * than unusedTimestamp in whole megabytes or update the progress bar and title.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import app.category.CategoryAdapter;
import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore3;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

import java.util.Iterator;
import java.util.Vector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

public final class VodLoadCallback implements DownloadListener2, DownloadStartListener, Callback<Genres> {
    public final PremiumMoviesStalker stalker;

    public VodLoadCallback(PremiumMoviesStalker premiumMoviesStalker) {
        this.stalker = premiumMoviesStalker;
    }

    @Override
    public void onStart() {
        // Start switches the bar to determinate mode, enables both extra buttons and labels the
        // first one with the pause text.
        this.stalker.loadingBar.setIndeterminate(false);
        this.stalker.extraButton.setEnabled(true);
        PremiumMoviesStalker premiumMoviesStalker = this.stalker;
        premiumMoviesStalker.extraButton.setText(premiumMoviesStalker.getString(R.string.dialog_pause));
        this.stalker.extraButtonSecondary.setEnabled(true);
    }

    @Override
    public void onResponse(Call<Genres> call, Response<Genres> response) {
        // An unsuccessful reply, a null body or an empty js list changes nothing. The earlier
        // categories stay, and watchDelayRunnable is not posted.
        if (response.isSuccessful() && response.body() != null && response.body().getJs().size() > 0) {
            // VodCategories, numberMap and the names list are static, so all three are cleared
            // together before refilling.
            StalkerChannelManager.VodCategories.clear();
            StalkerChannelManager.numberMap.clear();
            StalkerChannelManager.getVodCategoriesNamesList().clear();
            int i = 0;
            Iterator<CustomCategories> it = this.stalker.customCategoryDb.getCustomCategories("VOD", PortalUtils.portalType, PortalUtils.cachedVersion).iterator();
            while (it.hasNext()) {
                CustomCategories customCategories = it.next();
                // Custom categories go first, in stored order, as GenresJ built from the name
                // alone. They are never added to numberMap, which maps portal genre ids only.
                StalkerChannelManager.VodCategories.add(i, new GenresJ(customCategories.getCat_name()));
                i++;
            }
            for (GenresJ genresJ : response.body().getJs()) {
                // A repeated genre id overwrites the earlier map entry but still adds a second
                // entry to VodCategories.
                StalkerChannelManager.numberMap.put(genresJ.getId(), genresJ);
                StalkerChannelManager.VodCategories.add(genresJ);
            }
            PremiumMoviesStalker premiumMoviesStalker;
            try {
                // categoryDatabase supplies the "movietable" entries read below.
                // customCategoryStore is recreated on every response.
                CategoryDatabase categoryDatabase = new CategoryDatabase(this.stalker);
                premiumMoviesStalker = this.stalker;
                premiumMoviesStalker.customCategoryStore = new CategoryStore3(premiumMoviesStalker);
                Vector<String> categories = this.stalker.customCategoryStore.getCategories(PortalUtils.cachedVersion);
                // With nothing saved for this cachedVersion, the table is reset and the current
                // portal name order is stored and copied into categoryNames unchanged.
                if (categories.isEmpty()) {
                    this.stalker.categoryNames.clear();
                    this.stalker.customCategoryStore.clearTable(PortalUtils.cachedVersion);
                    Iterator<String> it2 = StalkerChannelManager.getVodCategoriesNamesList().iterator();
                    while (it2.hasNext()) {
                        String str = it2.next();
                        this.stalker.customCategoryStore.addCategory(str, PortalUtils.cachedVersion);
                        this.stalker.categoryNames.add(str);
                    }
                } else {
                    this.stalker.unusedNames.clear();
                    this.stalker.categoryNames.clear();
                    this.stalker.unusedNames2.clear();
                    // saved names that the portal no longer lists are dropped unless they are in the movie table
                    Iterator<String> it3 = categories.iterator();
                    while (it3.hasNext()) {
                        String savedName = it3.next();
                        if (!StalkerChannelManager.getVodCategoriesNamesList().contains(savedName)) {
                            // movietable entries are keyed as cachedVersion followed by the name,
                            // so the lookup builds the same concatenation.
                            if (categoryDatabase.getCategories("movietable").contains(PortalUtils.cachedVersion + savedName)) {
                                this.stalker.unusedNames2.add(savedName);
                            } else {
                                this.stalker.customCategoryStore.deleteCategory(savedName, PortalUtils.cachedVersion);
                            }
                        }
                    }
                    // The saved order is re-read after the deletions, then the table is cleared
                    // and rewritten in that order.
                    categories.clear();
                    categories.addAll(this.stalker.customCategoryStore.getCategories(PortalUtils.cachedVersion));
                    this.stalker.customCategoryStore.clearTable(PortalUtils.cachedVersion);
                    Iterator<String> it4 = categories.iterator();
                    while (it4.hasNext()) {
                        this.stalker.customCategoryStore.addCategory(it4.next(), PortalUtils.cachedVersion);
                    }
                    // new portal categories are appended, adult ones after all others
                    Iterator<String> it5 = StalkerChannelManager.getVodCategoriesNamesList().iterator();
                    while (it5.hasNext()) {
                        String portalName = it5.next();
                        if (!categories.contains(portalName)) {
                            // The match is a lower-case substring test. For example, "Adult
                            // Movies" or "ADULTS" goes to unusedNames and is stored only after all
                            // other new names.
                            if (portalName.toLowerCase().contains("adults") || portalName.toLowerCase().contains("adult")) {
                                this.stalker.unusedNames.add(portalName);
                            } else {
                                this.stalker.customCategoryStore.addCategory(portalName, PortalUtils.cachedVersion);
                            }
                        }
                    }
                    // Adult names are added last, so they follow every other newly appended portal
                    // category.
                    Iterator<String> it6 = this.stalker.unusedNames.iterator();
                    while (it6.hasNext()) {
                        this.stalker.customCategoryStore.addCategory(it6.next(), PortalUtils.cachedVersion);
                    }
                    // categoryNames is rebuilt from the store. It then drops the names kept for
                    // movietable (unusedNames2) and every movietable entry with cachedVersion
                    // removed from it.
                    this.stalker.categoryNames.addAll(this.stalker.customCategoryStore.getCategories(PortalUtils.cachedVersion));
                    for (String name : this.stalker.unusedNames2) {
                        this.stalker.categoryNames.remove(name);
                    }
                    Iterator<String> it7 = categoryDatabase.getCategories("movietable").iterator();
                    while (it7.hasNext()) {
                        this.stalker.categoryNames.remove(it7.next().replaceAll(PortalUtils.cachedVersion, ""));
                    }
                }
                // Both paths then insert the four fixed entries at indices 0 to 3, which moves
                // every category from the store to index 4 onward.
                this.stalker.categoryNames.add(0, "Newly Added");
                this.stalker.categoryNames.add(1, "Favorite");
                this.stalker.categoryNames.add(2, "History");
                this.stalker.categoryNames.add(3, "Watch Later");
            } catch (Exception e) {
                // A failure during the merge is only printed. The adapter below is still built
                // from whatever categoryNames holds at that point.
                e.printStackTrace();
            }
            premiumMoviesStalker = this.stalker;
            premiumMoviesStalker.categoryAdapter = new CategoryAdapter(premiumMoviesStalker, premiumMoviesStalker.categoryNames);
            premiumMoviesStalker = this.stalker;
            premiumMoviesStalker.categoryList.setAdapter(premiumMoviesStalker.categoryAdapter);
            premiumMoviesStalker = this.stalker;
            // A selectedCatPosition past the end of categoryNames shows the first entry instead.
            premiumMoviesStalker.categoryIndex = premiumMoviesStalker.selectedCatPosition;
            // The chosen index is logged under the "indexIs" tag at error level.
            Log.e("indexIs", String.valueOf(premiumMoviesStalker.categoryIndex));
            if (this.stalker.categoryNames.size() > this.stalker.categoryIndex) {
                this.stalker.categoryList.setSelection(this.stalker.categoryIndex);
                premiumMoviesStalker = this.stalker;
                premiumMoviesStalker.categoryNameText.setText(premiumMoviesStalker.categoryNames.get(premiumMoviesStalker.categoryIndex));
            } else {
                this.stalker.categoryList.setSelection(0);
                PremiumMoviesStalker premiumMoviesStalker2 = this.stalker;
                premiumMoviesStalker2.categoryNameText.setText(premiumMoviesStalker2.categoryNames.get(0));
            }
            // watchDelayRunnable runs 100 ms later on the current looper, after the list,
            // selection and title are set.
            new Handler().postDelayed(this.stalker.watchDelayRunnable, 100L);
        }
    }

    @Override
    public void onProgress(DownloadProgress downloadProgress) {
        // Sizes are compared in whole megabytes using integer division. For example, 700.5 MB
        // against 700.9 MB compares 700 with 700 and is allowed. A larger download is cancelled by
        // the unusedCounter id and the progress display is left as it was.
        if (downloadProgress.totalBytes / 1048576L > this.stalker.unusedTimestamp / 1048576L) {
            DownloadManager.cancel(this.stalker.unusedCounter);
            Toast.makeText(this.stalker, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Multiplying by 100 before dividing keeps the percentage exact to the integer. For
        // example, 30 MB of 120 MB gives 25.
        long j = (downloadProgress.currentBytes * 100L) / downloadProgress.totalBytes;
        this.stalker.loadingBar.setProgress((int) j);
        TextView titleView = this.stalker.titleText;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.stalker.getString(R.string.dialog_downloading));
        AppHelpers.appendProgressLine(downloadProgress.currentBytes, downloadProgress.totalBytes, stringBuilder, titleView);
        this.stalker.loadingBar.setIndeterminate(false);
    }

    @Override
    public void onFailure(Call<Genres> call, Throwable th) {
    }
}
