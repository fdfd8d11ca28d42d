/*
 * Responds to a category being selected in the live TV screen's list by resetting that activity's
 * channel state and counters and starting a channel list refresh. The activity's fields are shared
 * state: the visible channel list is emptied, the channel index is reset to 0 and the category
 * index is set to the new position.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.M3u.M3uChannelManager;

public final class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {

    public final LiveTvActivity activity;

    public ChannelSelectionListener(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // The up arrow is hidden on the first row and shown on row 8; other positions leave
            // its visibility as it was.
            if (i == 0) {
                activity.arrowUp.setVisibility(View.GONE);
            } else if (i == 8) {
                activity.arrowUp.setVisibility(View.VISIBLE);
            }
            // Channels of the previous category are dropped and the adapter is told at once, so
            // the list never shows them under the new category.
            if (activity.visibleChannels.size() > 0) {
                activity.visibleChannels.clear();
                if (activity.channelAdapter != null) {
                    activity.channelAdapter.notifyDataSetChanged();
                }
            }

            activity.firstLoad = true;
            activity.selectedChannelIndex = 0;
            activity.selectedCategoryIndex = i;

            // The position is zero-based, so position 2 of 10 categories shows "( 3/10 )".
            activity.catCounter.setText("( "+((i + 1) + "/" + activity.categoryNames.size())+" )");

            // Category 0 takes its channel count from the favourites list rather than from the
            // category.
            if (activity.selectedCategoryIndex ==0)
                activity.channelsCount.setText("( 1 / " + M3uChannelManager.favChannelsNamesList.size() + " )");

            // While the image stays visible, further selections only move the switch time and post
            // no new refresher, so a run of quick switches posts one refresher 100 ms after the
            // first.
            if (activity.sampleImage.getVisibility()== View.VISIBLE){
                activity.categorySwitchTime = SystemClock.uptimeMillis();
            } else {
                activity.categoriesLoaded = false;
                new Handler().postDelayed(activity.channelListRefresher, 100);
                activity.categorySwitchTime = SystemClock.uptimeMillis();
                activity.sampleImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
