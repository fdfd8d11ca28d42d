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

/**
 * Rebuilds the saved live, movie and series group lists for the current portal from the categories
 * held in memory. The stored groups are dropped and written back.
 */
public final class GroupResetClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public GroupResetClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        // Each group type is started in its own try, so an exception while starting one still lets
        // the next start. These try blocks cover only starting the task. Errors inside
        // doInBackground are not caught here.
        try {
            // The loading dialog stays up until the series task finishes.
            PortalUtils.showLoadingDialog(activity);
            // m3u portals are keyed by portalUserId. Every other portal type is keyed by
            // cachedVersion.
            if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        activity.liveTvLoader.setPortal(PortalUtils.portalUserId);
                        // Matching is by prefix. With the key "12", tables named "12a" and "123"
                        // are both deleted.
                        for (String table : activity.radioLoader.listTables("catptable")) {
                            if (table.startsWith(PortalUtils.portalUserId)) {
                                activity.radioLoader.deleteRow(table, "catptable");
                            }
                        }
                        // The list is emptied before new rows are inserted. The non-m3u branches
                        // clear it after inserting, but both clear before reloading, so the list
                        // ends up the same.
                        activity.radioHolder.categoryItems.clear();
                        // Rows are inserted in the order of the in-memory categories, which
                        // becomes the reset order.
                        for (LiveCategory category : activity.radioHolder.categories) {
                            activity.liveTvLoader.insertRow(category.getCatName(), PortalUtils.portalUserId);
                        }
                        // The adapter is notified only in onPostExecute, which runs on the main
                        // thread.
                        activity.radioHolder.categoryItems.addAll(activity.liveTvLoader.loadRows(PortalUtils.portalUserId));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        activity.pendingRefresh = false;
                        super.onPostExecute(aVoid);
                        activity.radioHolder.categoryAdapter.notifyChanged();
                    }
                }.execute();
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        // Here the key is cachedVersion, for both the table prefix match and the
                        // inserted rows.
                        activity.xtreamPortalHelper.setPortal(PortalUtils.cachedVersion);
                        for (String table : activity.accountHelper.listTables("cattable")) {
                            if (table.startsWith(PortalUtils.cachedVersion)) {
                                activity.accountHelper.deleteRow(table, "cattable");
                            }
                        }
                        // Each genre title becomes one row, in list order. An empty genre list
                        // leaves no rows.
                        for (GenresJ genresJ : activity.radioHolder.genres) {
                            activity.xtreamPortalHelper.insertRow(genresJ.getTitle(), PortalUtils.cachedVersion);
                        }
                        activity.radioHolder.items.clear();
                        activity.radioHolder.items.addAll(activity.xtreamPortalHelper.loadRows(PortalUtils.cachedVersion));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.radioHolder.itemsAdapter.notifyChanged();
                    }
                }.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The movie groups are reset in the same way, using the movie tables and the movie holder.
        try {
            if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        activity.moviesLoader.setPortal(PortalUtils.portalUserId);
                        for (String table : activity.radioLoader.listTables("movieptable")) {
                            if (table.startsWith(PortalUtils.portalUserId)) {
                                activity.radioLoader.deleteRow(table, "movieptable");
                            }
                        }
                        activity.vpnHolder.categoryItems.clear();
                        for (MovieCategory category : activity.vpnHolder.categories) {
                            activity.moviesLoader.insertRow(category.getCatName(), PortalUtils.portalUserId);
                        }
                        activity.vpnHolder.categoryItems.addAll(activity.moviesLoader.loadRows(PortalUtils.portalUserId));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.vpnHolder.categoryAdapter.notifyChanged();
                    }
                }.execute();
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        activity.m3uPortalHelper.setPortal(PortalUtils.cachedVersion);
                        for (String table : activity.accountHelper.listTables("movietable")) {
                            if (table.startsWith(PortalUtils.cachedVersion)) {
                                activity.accountHelper.deleteRow(table, "movietable");
                            }
                        }
                        for (GenresJ genresJ : activity.vpnHolder.genres) {
                            activity.m3uPortalHelper.insertRow(genresJ.getTitle(), PortalUtils.cachedVersion);
                        }
                        activity.vpnHolder.items.clear();
                        activity.vpnHolder.items.addAll(activity.m3uPortalHelper.loadRows(PortalUtils.cachedVersion));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.vpnHolder.itemsAdapter.notifyChanged();
                    }
                }.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The series groups are reset last. Tasks started with execute() run one after another, so
        // this task's onPostExecute is the last to run.
        try {
            if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        activity.pendingRefresh = true;
                        activity.seriesLoader.setPortal(PortalUtils.portalUserId);
                        for (String table : activity.radioLoader.listTables("seriesptable")) {
                            if (table.startsWith(PortalUtils.portalUserId)) {
                                activity.radioLoader.deleteRow(table, "seriesptable");
                            }
                        }
                        activity.updateHolder.categoryItems.clear();
                        for (SeriesCategory category : activity.updateHolder.categories) {
                            activity.seriesLoader.insertRow(category.getCatName(), PortalUtils.portalUserId);
                        }
                        activity.updateHolder.categoryItems.addAll(activity.seriesLoader.loadRows(PortalUtils.portalUserId));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.updateHolder.categoryAdapter.notifyChanged();
                        // The confirmation toast and the turning off of smart grouping for all
                        // three types happen only here, after the final reset.
                        Toast.makeText(activity, "All Groups Reset...", Toast.LENGTH_SHORT).show();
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
                        activity.stalkerPortalHelper.setPortal(PortalUtils.cachedVersion);
                        for (String table : activity.accountHelper.listTables("seriestable")) {
                            if (table.startsWith(PortalUtils.cachedVersion)) {
                                activity.accountHelper.deleteRow(table, "seriestable");
                            }
                        }
                        for (GenresJ genresJ : activity.updateHolder.genres) {
                            activity.stalkerPortalHelper.insertRow(genresJ.getTitle(), PortalUtils.cachedVersion);
                        }
                        activity.updateHolder.items.clear();
                        activity.updateHolder.items.addAll(activity.stalkerPortalHelper.loadRows(PortalUtils.cachedVersion));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.pendingRefresh = false;
                        activity.updateHolder.itemsAdapter.notifyChanged();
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
