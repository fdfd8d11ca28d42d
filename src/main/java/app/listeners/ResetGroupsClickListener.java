/*
 * Rebuilds the live category list of SettingActivity from the portal's own categories. For an M3U
 * portal it uses liveCategoryDb and the catptable keys under PortalUtils.portalUserId. For any
 * other portal type it uses categoryStore2 and the cattable keys under PortalUtils.cachedVersion.
 * Both paths do the store work in an AsyncTask and refill radioHolder.newCategoryNames. On the UI
 * thread they then refresh the matching adapter, turn live smart grouping off and close the
 * loading dialog. The activity's pendingRefresh flag marks a reset in progress.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.SettingActivity;

public final class ResetGroupsClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ResetGroupsClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View view) {
        SettingActivity settingActivity = this.activity;
        // A click while pendingRefresh is true only shows a toast; the flag becomes true inside
        // doInBackground and false in onPostExecute.
        if (!settingActivity.pendingRefresh) {
            // The loading dialog opened here is closed in onPostExecute of either task.
            PortalUtils.showLoadingDialog(settingActivity);
            try {
                // The type test ignores case, so "M3U" also takes this branch.
                if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... voidArr) {
                            SettingActivity settingActivity = ResetGroupsClickListener.this.activity;
                            settingActivity.pendingRefresh = true;
                            settingActivity.liveCategoryDb.clearCategories(PortalUtils.portalUserId);
                            // Only catptable keys that begin with the current user id are deleted;
                            // keys of other users stay.
                            for (String str : ResetGroupsClickListener.this.activity.categoryDb.getKeys("catptable")) {
                                if (str.startsWith(PortalUtils.portalUserId)) {
                                    ResetGroupsClickListener.this.activity.categoryDb.deleteKey(str, "catptable");
                                }
                            }
                            // The name list is emptied before the store is rebuilt, so it ends up
                            // holding exactly what getCategories returns.
                            ResetGroupsClickListener.this.activity.radioHolder.newCategoryNames.clear();
                            // Categories are re-added in the order of radioHolder.m3uCategories,
                            // by each category's name.
                            for (LiveCategory catName : ResetGroupsClickListener.this.activity.radioHolder.m3uCategories) {
                                ResetGroupsClickListener.this.activity.liveCategoryDb.addCategory(catName.getCatName(), PortalUtils.portalUserId);
                            }
                            SettingActivity settingActivity2 = ResetGroupsClickListener.this.activity;
                            settingActivity2.radioHolder.newCategoryNames.addAll(settingActivity2.liveCategoryDb.getCategories(PortalUtils.portalUserId));
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void voidR) {
                            SettingActivity settingActivity = ResetGroupsClickListener.this.activity;
                            settingActivity.pendingRefresh = false;
                            super.onPostExecute(voidR);
                            // This branch refreshes categoryAdapter; the other branch refreshes
                            // genresAdapter.
                            settingActivity.radioHolder.categoryAdapter.notifyDataSetChanged();
                            Toast.makeText(settingActivity, "Live Groups Reset...", Toast.LENGTH_SHORT).show();
                            // Resetting the groups also switches live smart grouping off.
                            SettingsStore.setLiveSmartGrouping(settingActivity, false);
                            PortalUtils.dismissLoadingDialog();
                        }
                    }.execute(new Void[0]);
                } else {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... voidArr) {
                            SettingActivity settingActivity = ResetGroupsClickListener.this.activity;
                            settingActivity.pendingRefresh = true;
                            // Same reset as the M3U branch, keyed by PortalUtils.cachedVersion
                            // instead of the user id.
                            settingActivity.categoryStore2.clearCategories(PortalUtils.cachedVersion);
                            for (String str : ResetGroupsClickListener.this.activity.categoryDatabase.getKeys("cattable")) {
                                if (str.startsWith(PortalUtils.cachedVersion)) {
                                    ResetGroupsClickListener.this.activity.categoryDatabase.deleteKey(str, "cattable");
                                }
                            }
                            // Each stalker genre title becomes a fresh category in categoryStore2.
                            for (GenresJ title : ResetGroupsClickListener.this.activity.radioHolder.stalkerGenres) {
                                ResetGroupsClickListener.this.activity.categoryStore2.addCategory(title.getTitle(), PortalUtils.cachedVersion);
                            }
                            // Here the name list is cleared after the store is refilled, just
                            // before it is repopulated from it.
                            ResetGroupsClickListener.this.activity.radioHolder.newCategoryNames.clear();
                            SettingActivity settingActivity2 = ResetGroupsClickListener.this.activity;
                            settingActivity2.radioHolder.newCategoryNames.addAll(settingActivity2.categoryStore2.getCategories(PortalUtils.cachedVersion));
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void voidR) {
                            super.onPostExecute(voidR);
                            SettingActivity settingActivity = ResetGroupsClickListener.this.activity;
                            settingActivity.pendingRefresh = false;
                            settingActivity.radioHolder.genresAdapter.notifyDataSetChanged();
                            Toast.makeText(settingActivity, "Live Groups Reset...", Toast.LENGTH_SHORT).show();
                            SettingsStore.setLiveSmartGrouping(settingActivity, false);
                            PortalUtils.dismissLoadingDialog();
                        }
                    }.execute(new Void[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(settingActivity, "Reset Operation already Running....", Toast.LENGTH_SHORT).show();
        }
    }
}
