/*
 * Handles the channel list reply for one live category. If the screen's selected category changed
 * while the request ran, the reply is dropped and the selected category is requested instead.
 * Otherwise every channel object is parsed, the channels of the category named at
 * selectedCategoryIndex are appended to currentChannels, and the count and adapter are updated
 * before the preview sequence starts.
 */
package com.torrezo.client.MultiScreen;

import retrofit2.Callback;
import retrofit2.Call;
import android.util.Log;
import android.widget.TextView;

import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;

import retrofit2.Response;

import org.json.JSONArray;

public final class CategoryChannelsCallback implements Callback<String> {
    public final m3u_multiscreen screen;
    public final LiveCategory category;

    public CategoryChannelsCallback(m3u_multiscreen screen, LiveCategory category) {
        this.screen = screen;
        this.category = category;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Category ids are compared ignoring case; a stale reply is discarded rather than
            // mixed into the list.
            if (!category.getCatId().equalsIgnoreCase(screen.selectedCategory.getCatId())) {
                m3u_multiscreen.loadCategoryChannels(screen, screen.selectedCategory);
                return;
            }

            JSONArray js = new JSONArray(response.body());
            int i = 0;

            for(int length = js.length(); i < length; ++i) {
                // The parsed result is not kept here; the list below is read back from
                // M3uChannelManager by category name.
                LiveChannels.FROMJson(js.getJSONObject(i));
            }

            screen.currentChannels.addAll(M3uChannelManager.getNamedCategory(screen.categoryNames.get(screen.selectedCategoryIndex)).getChannels());
            TextView countText = screen.channelsCountText;
            // The counter always starts at the first channel; for 30 channels it reads "( 1 / 30
            // )".
            countText.setText("( 1 / " + M3uChannelManager.getNamedCategory(screen.categoryNames.get(screen.selectedCategoryIndex)).getChannels().size() + " )");
            if (screen.channelAdapter != null) {
                screen.channelAdapter.notifyDataSetChanged();
            } else {
                screen.channelAdapter = screen.new ChannelAdapter(screen.currentChannels, screen);
                screen.channelList.setAdapter(screen.channelAdapter);
            }

            // Start preview and EPG sequencing once the channels are ready
            m3u_multiscreen.startSequentialPreview(screen);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        // A failure is only logged, and the category is not requested again.
        Log.e("error", throwable.getMessage());
    }
}
