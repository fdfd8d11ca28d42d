/*
 * Rebuilds the series category groups of the current portal when clicked. It shows a loading
 * dialog, then picks one of two stores by PortalUtils.portalType: for "m3u" it uses
 * seriesCategoryDb and categoryDb keyed by portalUserId, otherwise categoryStore and
 * categoryDatabase keyed by cachedVersion. An AsyncTask clears the groups in the background,
 * deletes that portal's keys from the series table, adds one group per loaded category and reloads
 * updateHolder.categoryNames. onPostExecute then refreshes the adapter, turns series smart
 * grouping off and hides the dialog, while the activity's pendingRefresh flag marks a reset in
 * progress.
 */
package app.listeners;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.SettingActivity;

public final class SeriesResetClickListener implements View.OnClickListener{

		public final SettingActivity settingActivity;

		public SeriesResetClickListener(SettingActivity settingActivity) {
			this.settingActivity = settingActivity;
		}

		@SuppressLint("StaticFieldLeak")
		@Override
		public final void onClick(View view) {
			// pendingRefresh is true from the start of doInBackground until onPostExecute, so a
			// click in that window only shows the "already Running" toast.
			if (!this.settingActivity.pendingRefresh) {
				try {
					PortalUtils.showLoadingDialog(this.settingActivity);
					// The portal type match ignores case, so "M3U" also takes this branch.
					if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
						                
                        AsyncTask<Void, Void, Void> DeleteSeriesGroups = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                settingActivity.pendingRefresh = true;
                                settingActivity.seriesCategoryDb.clearGroups(PortalUtils.portalUserId);
                                // Only keys in "seriesptable" that begin with portalUserId are
                                // deleted; keys of other portals are kept.
                                for (String liveTableName : settingActivity.categoryDb.getKeys("seriesptable")) {
                                    if (liveTableName.startsWith(PortalUtils.portalUserId)) {
                                        settingActivity.categoryDb.deleteKey(liveTableName, "seriesptable");
                                    }
                                }

                                // categoryNames is emptied and then refilled from the store, not
                                // straight from the categories list, so it ends up in the order
                                // getGroups returns.
                                settingActivity.updateHolder.categoryNames.clear();

                                for (SeriesCategory liveCategory : settingActivity.updateHolder.categories) {
                                    settingActivity.seriesCategoryDb.addGroup(liveCategory.getCatName(), PortalUtils.portalUserId);
                                }
                                settingActivity.updateHolder.categoryNames.addAll(settingActivity.seriesCategoryDb.getGroups(PortalUtils.portalUserId));
                                return null;
                            }
                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                settingActivity.pendingRefresh = false;
                                settingActivity.updateHolder.seriesAdapter.notifyDataSetChanged();
                                Toast.makeText(settingActivity, "Series Groups Reset...", Toast.LENGTH_SHORT).show();
                                SettingsStore.setSeriesSmartGrouping(settingActivity,false);
                                // The loading dialog is dismissed only here, after the background
                                // work and the adapter refresh.
                                PortalUtils.dismissLoadingDialog();
                            }
                        };
                        DeleteSeriesGroups.execute();
                    }else {

                        // Same steps as the m3u branch, keyed by cachedVersion and the
                        // "seriestable" table. Groups come from the titles of updateHolder.genres,
                        // and genreAdapter is the adapter refreshed.
                        AsyncTask<Void, Void, Void> Reset = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... voids) {
                                settingActivity.pendingRefresh = true;
                                settingActivity.categoryStore.clearGroups(PortalUtils.cachedVersion);
                                for (String liveTableName : settingActivity.categoryDatabase.getKeys("seriestable")) {
                                    if (liveTableName.startsWith(PortalUtils.cachedVersion)) {
                                        settingActivity.categoryDatabase.deleteKey(liveTableName, "seriestable");
                                    }
                                }

                            for (GenresJ genresJ : settingActivity.updateHolder.genres) {
                                settingActivity.categoryStore.addGroup(genresJ.getTitle(), PortalUtils.cachedVersion);
                            }
                            // Here the names list is cleared after the groups are added again, the
                            // reverse of the m3u branch; both end with the list matching the
                            // store.
                            settingActivity.updateHolder.categoryNames.clear();
                                settingActivity.updateHolder.categoryNames.addAll(settingActivity.categoryStore.getGroups(PortalUtils.cachedVersion));

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                settingActivity.pendingRefresh = false;
                                settingActivity.updateHolder.genreAdapter.notifyDataSetChanged();
                                Toast.makeText(settingActivity, "Series Groups Reset...", Toast.LENGTH_SHORT).show();
                                SettingsStore.setSeriesSmartGrouping(settingActivity,false);
                                PortalUtils.dismissLoadingDialog();
                            }
                        };
                        Reset.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

			}


			else {
				Toast.makeText(settingActivity, "Reset Operation already Running....", Toast.LENGTH_SHORT).show();
			}
		}
	}
