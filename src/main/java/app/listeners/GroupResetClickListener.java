/*
 * Resets the live, movie and series groups for the current portal back to the provider's own
 * category lists when clicked. Each content type gets one AsyncTask. On the worker thread it wipes
 * that type's stored category rows and per-category tables for the portal, re-inserts the names
 * held by the matching holder on the activity, and reloads the holder's name list from the
 * database. Its onPostExecute then refreshes the matching adapter on the UI thread. M3U portals
 * are keyed by PortalUtils.portalUserId and other portals by PortalUtils.cachedVersion. The series
 * task also shows the toast, turns smart grouping off and closes the loading dialog.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.SettingActivity;

public final class GroupResetClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public GroupResetClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        // The loading dialog opened here is closed only by the series task below. execute() runs
        // AsyncTasks one at a time on the shared serial executor, so that task's work starts after
        // the live and movie tasks finish, and the dialog stays up until all three resets are
        // done.
        try {
            PortalUtils.showLoadingDialog(activity);
            // The portal type test ignores case, so "M3U" and "m3u" both take this branch. Each of
            // the three blocks repeats the test on its own.
            if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // pendingRefresh is raised at the start of each task's background work and
                        // lowered in its onPostExecute, so it reads true while a reset is in
                        // flight.
                        activity.pendingRefresh = true;
                        // Rebuilding starts from an empty set of stored live categories for this
                        // portal key.
                        activity.liveCategoryDb.clearCategories(PortalUtils.portalUserId);
                        // Per-category table names are matched by prefix. For example, with a key
                        // of u1 a table named u1News is removed while u2News, which belongs to
                        // another portal key, is left.
                        for (String table : activity.categoryDb.getCategories("catptable")) {
                            if (table.startsWith(PortalUtils.portalUserId)) {
                                activity.categoryDb.removeCategory(table, "catptable");
                            }
                        }
                        // The in-memory name list is emptied before the re-insert and refilled
                        // from the database afterwards, so it shows what was actually stored.
                        activity.radioHolder.newCategoryNames.clear();
                        for (LiveCategory category : activity.radioHolder.m3uCategories) {
                            activity.liveCategoryDb.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                        }
                        activity.radioHolder.newCategoryNames.addAll(activity.liveCategoryDb.getCategoryNames(PortalUtils.portalUserId));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Runs on the UI thread after the background work ends, so changing the
                        // adapter here is allowed.
                        activity.pendingRefresh = false;
                        super.onPostExecute(aVoid);
                        activity.radioHolder.categoryAdapter.notifyDataSetChanged();
                    }
                }.execute();
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        // Non-M3U portals use cachedVersion as both the row key and the table-name
                        // prefix, and rebuild from the genre titles held on the holder.
                        activity.categoryStore2.clearCategories(PortalUtils.cachedVersion);
                        for (String table : activity.categoryDatabase.getCategories("cattable")) {
                            if (table.startsWith(PortalUtils.cachedVersion)) {
                                activity.categoryDatabase.deleteCategory(table, "cattable");
                            }
                        }
                        for (GenresJ genresJ : activity.radioHolder.stalkerGenres) {
                            activity.categoryStore2.insertCategory(genresJ.getTitle(), PortalUtils.cachedVersion);
                        }
                        // Here the name list is cleared after the inserts rather than before.
                        // Either way it is refilled only from the database read on the next line.
                        activity.radioHolder.newCategoryNames.clear();
                        activity.radioHolder.newCategoryNames.addAll(activity.categoryStore2.getCategories(PortalUtils.cachedVersion));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.radioHolder.genresAdapter.notifyDataSetChanged();
                    }
                }.execute();
            }
        } catch (Exception e) {
            // Only exceptions thrown while building or submitting a task reach this catch, such as
            // a null portal type. Anything thrown inside doInBackground happens on the worker
            // thread and is not caught here.
            e.printStackTrace();
        }
        // Movie groups follow the same steps as the live block, using the movie category stores,
        // the movieptable or movietable table list, and the vpnHolder names and adapters.
        try {
            if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        activity.movieCategoryDb.clearCategories(PortalUtils.portalUserId);
                        for (String table : activity.categoryDb.getCategories("movieptable")) {
                            if (table.startsWith(PortalUtils.portalUserId)) {
                                activity.categoryDb.removeCategory(table, "movieptable");
                            }
                        }
                        activity.vpnHolder.categoryNames.clear();
                        for (MovieCategory category : activity.vpnHolder.movieCategories) {
                            activity.movieCategoryDb.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                        }
                        activity.vpnHolder.categoryNames.addAll(activity.movieCategoryDb.getCategoryNames(PortalUtils.portalUserId));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.vpnHolder.categoryAdapter.notifyDataSetChanged();
                    }
                }.execute();
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        activity.categoryStore3.clearCategories(PortalUtils.cachedVersion);
                        for (String table : activity.categoryDatabase.getCategories("movietable")) {
                            if (table.startsWith(PortalUtils.cachedVersion)) {
                                activity.categoryDatabase.deleteCategory(table, "movietable");
                            }
                        }
                        for (GenresJ genresJ : activity.vpnHolder.genres) {
                            activity.categoryStore3.insertCategory(genresJ.getTitle(), PortalUtils.cachedVersion);
                        }
                        activity.vpnHolder.categoryNames.clear();
                        activity.vpnHolder.categoryNames.addAll(activity.categoryStore3.getCategories(PortalUtils.cachedVersion));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.vpnHolder.genreAdapter.notifyDataSetChanged();
                    }
                }.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Series groups are queued last. Because of the serial executor, this task's onPostExecute
        // is the point where the whole reset is reported as finished.
        try {
            if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        activity.seriesCategoryDb.clearCategories(PortalUtils.portalUserId);
                        for (String table : activity.categoryDb.getCategories("seriesptable")) {
                            if (table.startsWith(PortalUtils.portalUserId)) {
                                activity.categoryDb.removeCategory(table, "seriesptable");
                            }
                        }
                        activity.updateHolder.categoryNames.clear();
                        for (SeriesCategory category : activity.updateHolder.categories) {
                            activity.seriesCategoryDb.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                        }
                        activity.updateHolder.categoryNames.addAll(activity.seriesCategoryDb.getCategoryNames(PortalUtils.portalUserId));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.updateHolder.seriesAdapter.notifyDataSetChanged();
                        // The toast, the three smart-grouping switches and the dialog dismissal
                        // are repeated identically in the non-M3U branch below.
                        Toast.makeText(activity, "All Groups Reset...", Toast.LENGTH_SHORT).show();
                        // Smart grouping is turned off for live, series and movies once their
                        // groups have been reset.
                        SettingsStore.setLiveSmartGrouping(activity, false);
                        SettingsStore.setSeriesSmartGrouping(activity, false);
                        SettingsStore.setMovieSmartGrouping(activity, false);
                        PortalUtils.dismissLoadingDialog();
                    }
                }.execute();
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        activity.categoryStore.clearCategories(PortalUtils.cachedVersion);
                        for (String table : activity.categoryDatabase.getCategories("seriestable")) {
                            if (table.startsWith(PortalUtils.cachedVersion)) {
                                activity.categoryDatabase.deleteCategory(table, "seriestable");
                            }
                        }
                        for (GenresJ genresJ : activity.updateHolder.genres) {
                            activity.categoryStore.insertCategory(genresJ.getTitle(), PortalUtils.cachedVersion);
                        }
                        activity.updateHolder.categoryNames.clear();
                        activity.updateHolder.categoryNames.addAll(activity.categoryStore.getCategories(PortalUtils.cachedVersion));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.updateHolder.genreAdapter.notifyDataSetChanged();
                        Toast.makeText(activity, "All Groups Reset...", Toast.LENGTH_SHORT).show();
                        SettingsStore.setLiveSmartGrouping(activity, false);
                        SettingsStore.setSeriesSmartGrouping(activity, false);
                        SettingsStore.setMovieSmartGrouping(activity, false);
                        PortalUtils.dismissLoadingDialog();
                    }
                }.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
