/*
 * Rebuilds the shared live category list when the category request returns, then restores what the
 * screen last showed. Custom categories from the local DAO go first, followed by the categories
 * parsed from the JSON array in the body. After the category list view is filled, the saved recent
 * category decides the next step: favourites are rebuilt from the favourites store, a custom
 * category is loaded from the channel DAO, and a server category is requested through
 * loadCategoryChannels. With nothing saved, or no match, position 1 is selected and the screen's
 * categoryLoadRunnable is posted after 100 ms.
 */
package com.torrezo.client.MultiScreen;

import retrofit2.Callback;
import retrofit2.Call;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.settings.PortalUtils;
import app.ui.adapters.CategoryIconAdapter;

import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;

import retrofit2.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoriesLoadCallback implements Callback<String> {
    public final m3u_multiscreen screen;
    public final Context context;

    /**
     * The second argument is kept as the Context for the failure toast; its declared type is the
     * screen class itself.
     */
    public CategoriesLoadCallback(m3u_multiscreen screen, m3u_multiscreen context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Cleared first so that a repeated reply replaces the shared list instead of appending
            // to it.
            M3uChannelManager.liveCategories.clear();
            int count = 0;

            // count is incremented before each insert at count - 1, so custom categories fill
            // positions 0, 1, 2… in DAO order; with two of them, server categories start at index
            // 2.
            for (CustomCategories cat : screen.categoryDao.getCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId)) {
                ++count;
                LiveCategory localCategory = new LiveCategory(cat.getCat_name());
                M3uChannelManager.liveCategories.add(count - 1, localCategory);
            }

            // A null body or one that is not a JSON array throws here and ends in the catch,
            // leaving only the custom categories in the list.
            JSONArray js = new JSONArray(response.body());

            for (int i = 0; i < js.length(); i++) {
                JSONObject categoryObject = js.getJSONObject(i);
                LiveCategory category = LiveCategory.FROMJson(categoryObject);
                M3uChannelManager.liveCategories.add(category);
            }

            m3u_multiscreen.loadCategories(screen);
            // Shows the name at position 1, the same position selected below when nothing is
            // saved; a names list shorter than two throws and ends the method in the catch.
            screen.channelsCategoryText.setText(screen.categoryNames.get(1));
            screen.cacheManager = new CategoryIconAdapter(screen.categoryNames);
            screen.categoryList.setAdapter(screen.cacheManager);
            m3u_multiscreen.restoreCategorySelection(screen);

            String savedCategory = screen.liveStreamStore.getRecentCategoryId();
            if (savedCategory == null || savedCategory.isEmpty()) {
                screen.categoryList.setSelection(1);
                new Handler().postDelayed(screen.categoryLoadRunnable, 100);
                return;
            }

            Log.d("ExoPlayer", "onCreate: reload...");
            // streamUrl is read from the same recent category id as savedCategory. All three
            // recent values must be non-empty to restore anything; otherwise control drops to the
            // default selection at the end.
            String streamUrl = screen.liveStreamStore.getRecentCategoryId();
            String streamName = screen.liveStreamStore.getRecentCategoryName();
            String streamIcon = screen.liveStreamStore.getRecentChannelName();

            if (streamUrl != null && !streamUrl.isEmpty() &&
                    streamName != null && !streamName.isEmpty() &&
                    streamIcon != null && !streamIcon.isEmpty()) {

                Log.d("ExoPlayer", "onCreate: " + streamUrl);
                Log.d("ExoPlayer", "onCreate: " + streamName);
                Log.d("ExoPlayer", "onCreate: " + streamIcon);

                if (streamName.equalsIgnoreCase("FAVORITE")) {
                    screen.categoryList.setSelection(0);
                    screen.currentChannels.clear();
                    screen.channelsCategoryText.setText(streamName);
                    M3uChannelManager.favChannelsNamesList.clear();

                    // A favourite key is the portal user id followed by a channelMap key, so with
                    // user id "42" the key "42abc" looks up "abc". Keys with another prefix or no
                    // mapped channel are skipped.
                    for (String key : screen.favoritesStore.getFavourites()) {
                        try {
                            if (key.startsWith(PortalUtils.portalUserId) &&
                                    LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length())) != null) {

                                screen.currentChannels.add(
                                        LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length()))
                                );
                                M3uChannelManager.favChannelsNamesList.add(
                                        LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length())).getName()
                                );
                            }
                            // Runs once for every favourite key, skipped ones included. An
                            // exception for one key shows a toast and the loop moves on to the
                            // next key.
                            m3u_multiscreen.startSequentialPreview(screen);
                        }catch (Exception ex){
                            Toast.makeText(screen, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The adapter is created on first use and only notified afterwards, so the
                    // list view keeps a single adapter bound to currentChannels.
                    if (screen.channelAdapter == null) {
                        screen.channelAdapter = screen.new ChannelAdapter(screen.currentChannels, screen);
                        screen.channelList.setAdapter(screen.channelAdapter);
                    } else {
                        screen.channelAdapter.notifyDataSetChanged();
                    }
                    return;
                } else {
                    // A saved name that matches a custom category is served from the local DAO,
                    // and no network request is made.
                    if (screen.categoryDao.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(streamName)) {
                        screen.categoryList.setSelection(screen.categoryNames.indexOf(streamName));
                        screen.channelsCategoryText.setText(streamName);

                        List<CustomCategories> customCategories = screen.categoryDao.findCategories(streamName, "Live", PortalUtils.portalType, PortalUtils.portalUserId);
                        // Only the first category matching the name is used; its numeric id, as a
                        // string, selects the channels.
                        String catId = String.valueOf(customCategories.get(0).getId());

                        screen.currentChannels.addAll(screen.channelDao.getLiveChannels(PortalUtils.portalUserId, catId, "Live"));

                        if (screen.channelAdapter != null) {
                            screen.channelAdapter.notifyDataSetChanged();
                        } else {
                            screen.channelAdapter = screen.new ChannelAdapter(screen.currentChannels, screen);
                            screen.channelList.setAdapter(screen.channelAdapter);
                        }
                        m3u_multiscreen.startSequentialPreview(screen);
                        return;
                    }

                    LiveCategory selectedCategory = M3uChannelManager.getNamedCategory(streamName);
                    screen.channelsCategoryText.setText(streamName);

                    if (selectedCategory != null) {
                        screen.categoryList.setSelection(screen.categoryNames.indexOf(selectedCategory.getCatName()));

                        // Pending requests are cancelled so that no earlier channel request is
                        // still running when the new category is requested.
                        if (screen.activeRequest != null) {
                            screen.activeRequest.cancel();
                        }

                        PortalUtils.cancelAllRequests();
                        // Set before loadCategoryChannels so that the category check in
                        // CategoryChannelsCallback matches this request, with the index from which
                        // it and the channel list read the category's channels.
                        screen.selectedCategory = selectedCategory;
                        screen.selectedCategoryIndex = screen.categoryNames.indexOf(selectedCategory.getCatName());
                        // Emptied so that CategoryChannelsCallback's addAll starts from an empty
                        // list.
                        screen.currentChannels.clear();
                        m3u_multiscreen.loadCategoryChannels(screen, selectedCategory);
                    } else {
                        // The saved name is neither a custom category nor a known server category,
                        // so the default selection is used.
                        screen.categoryList.setSelection(1);
                        new Handler().postDelayed(screen.categoryLoadRunnable, 100);
                    }
                    return;
                }
            }

            // Reached when any of the three recent values is empty.
            screen.categoryList.setSelection(1);
            new Handler().postDelayed(screen.categoryLoadRunnable, 100);
        } catch (Exception e) {
            // Any exception is only printed, which can leave the screen partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
