/*
 * Resets the movie groups on click, with the activity's pendingRefresh flag guarding against a
 * second reset while one runs. For non-m3u portals it clears categoryStore3 for the cached
 * version, deletes matching "movietable" names from categoryDatabase, reinserts every genre title
 * and reloads vpnHolder.categoryNames. For m3u portals it does the same with movieCategoryDb,
 * categoryDb's "movieptable" and the movie categories, keyed by portalUserId. Each background task
 * ends on the main thread by refreshing an adapter, turning movie smart grouping off, showing a
 * toast and closing the loading dialog.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.SettingActivity;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class ResetGroupsClickListener2 implements View.OnClickListener {
    public final SettingActivity activity;

    public ResetGroupsClickListener2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public final void onClick(View view) {
        // While a reset is marked as running, further clicks only show a toast and start nothing.
        if (!this.activity.pendingRefresh) {
            try {
                // The loading dialog is shown before either task starts and is dismissed only in
                // onPostExecute.
                PortalUtils.showLoadingDialog(this.activity);
                // The type is compared case-insensitively, and any type other than "m3u" takes the
                // genre path.
                if (!PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        public final void onPostExecute(Void unused) {
                            super.onPostExecute(unused);
                            ResetGroupsClickListener2.this.activity.pendingRefresh = false;
                            // The genre path notifies genreAdapter, while the m3u path below
                            // notifies categoryAdapter.
                            ResetGroupsClickListener2.this.activity.vpnHolder.genreAdapter.notifyDataSetChanged();
                            Toast.makeText(ResetGroupsClickListener2.this.activity, "VOD Groups Reset...", Toast.LENGTH_SHORT).show();
                            // Movie smart grouping is switched off after every reset, whichever
                            // path ran.
                            SettingsStore.setMovieSmartGrouping(ResetGroupsClickListener2.this.activity, false);
                            PortalUtils.dismissLoadingDialog();
                        }

                        @Override
                        public final Void doInBackground(Void... voidArr) {
                            ResetGroupsClickListener2.this.activity.pendingRefresh = true;
                            // Clears the stored categories for the cached version, then deletes
                            // each movietable name that starts with that value, as a prefix match.
                            ResetGroupsClickListener2.this.activity.categoryStore3.clearCategories(PortalUtils.cachedVersion);

                            for (String next : ResetGroupsClickListener2.this.activity.categoryDatabase.getCategories("movietable")) {
                                if (next.startsWith(PortalUtils.cachedVersion)) {
                                    ResetGroupsClickListener2.this.activity.categoryDatabase.deleteCategory(next, "movietable");
                                }
                            }

                            // The store is rebuilt from the in-memory genres, so the saved entries
                            // follow the order of vpnHolder.genres.
                            for (GenresJ next2 : ResetGroupsClickListener2.this.activity.vpnHolder.genres) {
                                ResetGroupsClickListener2.this.activity.categoryStore3.insertCategory(next2.getTitle(), PortalUtils.cachedVersion);
                            }

                            // categoryNames is refilled from the store after reinsertion, so it
                            // shows what was stored rather than the genre list itself. The list
                            // changes on the background thread before the adapter is notified.
                            ResetGroupsClickListener2.this.activity.vpnHolder.categoryNames.clear();
                            ResetGroupsClickListener2.this.activity.vpnHolder.categoryNames.addAll(ResetGroupsClickListener2.this.activity.categoryStore3.getCategories(PortalUtils.cachedVersion));
                            return null;
                        }
                    }.execute(new Void[0]);
                } else {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        public final void onPostExecute(Void unused) {
                            super.onPostExecute(unused);
                            ResetGroupsClickListener2.this.activity.pendingRefresh = false;
                            ResetGroupsClickListener2.this.activity.vpnHolder.categoryAdapter.notifyDataSetChanged();
                            Toast.makeText(ResetGroupsClickListener2.this.activity, "VOD Groups Reset...", Toast.LENGTH_SHORT).show();
                            SettingsStore.setMovieSmartGrouping(ResetGroupsClickListener2.this.activity, false);
                            PortalUtils.dismissLoadingDialog();
                        }

                        @Override
                        public final Void doInBackground(Void... voidArr) {
                            ResetGroupsClickListener2.this.activity.pendingRefresh = true;
                            // These are the same steps as the genre path, keyed by portalUserId
                            // and using the "movieptable" table.
                            ResetGroupsClickListener2.this.activity.movieCategoryDb.clearCategories(PortalUtils.portalUserId);

                            for (String next : ResetGroupsClickListener2.this.activity.categoryDb.getCategories("movieptable")) {
                                if (next.startsWith(PortalUtils.portalUserId)) {
                                    ResetGroupsClickListener2.this.activity.categoryDb.removeCategory(next, "movieptable");
                                }
                            }

                            // Here the name list is emptied before the inserts, but it is refilled
                            // only after all of them finish.
                            ResetGroupsClickListener2.this.activity.vpnHolder.categoryNames.clear();
                            for (MovieCategory next2 : ResetGroupsClickListener2.this.activity.vpnHolder.movieCategories) {
                                ResetGroupsClickListener2.this.activity.movieCategoryDb.insertCategory(next2.getCatName(), PortalUtils.portalUserId);
                            }
                            ResetGroupsClickListener2.this.activity.vpnHolder.categoryNames.addAll(ResetGroupsClickListener2.this.activity.movieCategoryDb.getCategoryNames(PortalUtils.portalUserId));

                            return null;
                        }
                    }.execute(new Void[0]);
                }
            } catch (Exception e) {
                // An exception while starting a task is printed, and pendingRefresh is left as it
                // was.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this.activity, "Reset Operation already Running....", Toast.LENGTH_SHORT).show();
        }
    }
}
