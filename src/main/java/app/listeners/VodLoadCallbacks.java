/*
 * Serves NormalMoviesStalker both as a download listener and as the Retrofit callback for the VOD
 * category list. Download callbacks drive the screen's progress bar, info text and buttons, and
 * cancel a download whose size exceeds the pendingTime value. A successful category response
 * rebuilds the shared tables in StalkerChannelManager. It then reconciles the stored category list
 * for PortalUtils.cachedVersion with the server's names and the movie table, and fills
 * categoryNames behind four fixed entries. Finally it binds the category adapter, picks a start
 * category and schedules renderRunnable.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.category.CategoryAdapter;
import app.download.DownloadManager;
import app.log.AppHelpers;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore3;
import app.util.ErrorLogger;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.Genres;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;

import java.util.List;
import java.util.Vector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadListener2;
import app.download.DownloadProgress;
import app.download.DownloadStartListener;

public final class VodLoadCallbacks implements Callback, DownloadListener2, DownloadStartListener {
    public final NormalMoviesStalker stalker;



    @Override
    public void onProgress(DownloadProgress downloadProgress) {

        // Compare sizes in megabytes
        if (downloadProgress.totalBytes / (1024 * 1024) > stalker.pendingTime / (1024 * 1024)) {

            DownloadManager.cancel(stalker.pendingIndex);
            Toast.makeText(stalker, "Cannot download due to low space.", Toast.LENGTH_SHORT).show();
        } else {


            // The product is computed in long before the cast: 30 MB of 120 MB gives 25.
            stalker.progressBar.setProgress((int) (downloadProgress.currentBytes * 100 / downloadProgress.totalBytes));
            TextView statusView = stalker.infoText;
            AppHelpers.appendProgressLine(downloadProgress.currentBytes, downloadProgress.totalBytes, new StringBuilder().append(stalker.getString(R.string.dialog_downloading)), statusView);
            stalker.progressBar.setIndeterminate(false);
        }


    }

    public VodLoadCallbacks(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onStart() {

        // Once the download starts, both buttons are enabled and the left one is labelled as
        // pause.
        stalker.progressBar.setIndeterminate(false);
        stalker.leftButton.setEnabled(true);
        stalker.leftButton.setText(stalker.getString(R.string.dialog_pause));
        stalker.rightButton.setEnabled(true);;
    }

    @Override
    public void onResponse(Call c, Response response) {
        // A failed response or one with no body changes nothing and shows no message.
        if (response.isSuccessful() && response.body() != null) {


            // An empty category list also leaves the previous tables and UI untouched.
            if(((Genres) response.body()).getJs().size() > 0) {


                // These shared static tables are cleared together so they hold only this
                // response's categories.
                StalkerChannelManager.VodCategories.clear();
                StalkerChannelManager.numberMap.clear();
                StalkerChannelManager.getVodCategoriesNamesList().clear();




                int counter = 0;
                // Custom VOD categories come first, each as a GenresJ with just a name; since the
                // list was just cleared, inserting at counter appends them in order.
                final List<CustomCategories> customCategories = stalker.customCategoryStore.getCustomCategories("VOD", PortalUtils.portalType, PortalUtils.cachedVersion);

                for (  CustomCategories customCategory : customCategories)
                {
                    StalkerChannelManager.VodCategories.add(counter, new GenresJ(customCategory.getCat_name()));
                    counter++;
                }

                for (  GenresJ c1 : ((Genres) response.body()).getJs()) {

                     // Only server categories enter numberMap, keyed by id, so custom categories
                     // are never found through it.
                     StalkerChannelManager.numberMap.put(c1.getId(), c1);
                    StalkerChannelManager.VodCategories.add(c1);

                }




                try {
                    // Entries in the db's "movietable" are stored as cachedVersion followed by the
                    // category name.
                    CategoryDatabase db = new CategoryDatabase(stalker);
                    // A new CategoryStore3 replaces the screen's manager on every response.
                    stalker.customCategoryManager = new CategoryStore3(stalker);

                    final Vector<String> all = stalker.customCategoryManager.getCategoryNames(PortalUtils.cachedVersion);


                    // When no names are stored for this version, the current names list is stored
                    // and shown as it is.
                    if (all.isEmpty())
                    {
                        stalker.categoryNames.clear();

                        stalker.customCategoryManager.clearCategories(PortalUtils.cachedVersion);


                        for(String name : StalkerChannelManager.getVodCategoriesNamesList())
                        {
                            stalker.customCategoryManager.addCategory(name, PortalUtils.cachedVersion);
                            stalker.categoryNames.add(name);
                        }
                    } else {

                        stalker.pendingNames.clear();
                        stalker.categoryNames.clear();
                        stalker.allNames.clear();

                        // Stored names the server no longer lists are dropped from the store,
                        // unless the movie table still has them. Those names are kept in the store
                        // but remembered in allNames, so they are hidden later.
                        for(String name : all)
                        {


                            if (!StalkerChannelManager.getVodCategoriesNamesList().contains(name)) {

                                if(!db.getCategories("movietable").contains(PortalUtils.cachedVersion + name)) {

                                    stalker.customCategoryManager.removeCategory(name, PortalUtils.cachedVersion);
                                } else {

                                    stalker.allNames.add(name);

                                }


                            }
                        }

                        all.clear();
                        // Re-reading after the removals, then clearing and re-adding, rewrites the
                        // store with the surviving names in their stored order.
                        all.addAll(stalker.customCategoryManager.getCategoryNames(PortalUtils.cachedVersion));

                        stalker.customCategoryManager.clearCategories(PortalUtils.cachedVersion);

                        for ( String c1 : all)
                        {

                            stalker.customCategoryManager.addCategory(c1, PortalUtils.cachedVersion);

                        }


                        // Adult categories are appended after all others
                        for ( String name : StalkerChannelManager.getVodCategoriesNamesList()) {


                            // Server names not yet stored are appended, except names containing
                            // "adult" in any case, e.g. "ADULT Movies", which wait in
                            // pendingNames.
                            if(!all.contains(name))
                            {
                                  if (name.toLowerCase().contains("adults") || name.toLowerCase().contains("adult")) {
                                      stalker.pendingNames.add(name);
                                  }
                                  else
                                  {
                                      stalker.customCategoryManager.addCategory(name, PortalUtils.cachedVersion);
                                  }


                            }

                        }


                        // pendingNames was cleared at the start of this branch, so it holds only
                        // adult names from this response.
                        for ( String pending :  stalker.pendingNames) {


                                stalker.customCategoryManager.addCategory(pending, PortalUtils.cachedVersion);

                        }


                       stalker.categoryNames.addAll(stalker.customCategoryManager.getCategoryNames(PortalUtils.cachedVersion));



                        for (String name : stalker.allNames)
                        {
                            // Names kept only because of the movie table are taken off the display
                            // list.
                            stalker.categoryNames.remove(name);
                        }

                        for (String cat : db.getCategories("movietable"))
                        {
                            // replaceAll treats cachedVersion as a regular expression and strips
                            // it anywhere in the entry, e.g. "v2Action" with version "v2" becomes
                            // "Action".
                            cat = cat.replaceAll(PortalUtils.cachedVersion, "");




                            stalker.categoryNames.remove(cat);
                        }



                    }


                    // In both branches the four fixed entries take positions 0 to 3 and push every
                    // category name down by four.
                    stalker.categoryNames.add(0, "Newly Added");
                    stalker.categoryNames.add(1, "Favorite");
                    stalker.categoryNames.add(2, "History");
                    stalker.categoryNames.add(3, "Watch Later");


                } catch (Exception e) {

                    // An error in the block is only logged; the adapter below is still built from
                    // whatever categoryNames holds.
                    e.printStackTrace();
                }




                stalker.categoryAdapter = new CategoryAdapter(stalker, stalker.categoryNames);
                stalker.categoryList.setAdapter(stalker.categoryAdapter);


                // Index 5 is the second entry after the fixed four: with [Newly Added, Favorite,
                // History, Watch Later, A, B], B is selected. Shorter lists fall back to index 0.
                if (stalker.categoryNames.size() > 5) {
                    stalker.categoryList.setSelection(5);
                    stalker.categoryTitle.setText(stalker.categoryNames.get(5));

                } else {


                    stalker.categoryList.setSelection(0);
                    stalker.categoryTitle.setText(stalker.categoryNames.get(0));

                }

                stalker.upperInfoLayout.setVisibility(View.VISIBLE);

                // renderRunnable runs 100 ms later on the calling thread's looper.
                new Handler().postDelayed(stalker.renderRunnable, 100);





            }



        }
    }

    @Override
    public void onFailure(Call c,  Throwable t) {

        // A failed request is logged with an "onFailure: " prefix and leaves the screen as it was.
        ErrorLogger.printAndNewBuilder(t, AppHelpers.newBuilder("onFailure: "), "exception");








    }
}
