/*
 * Reacts to a new category in FormalLiveTvActivity's category list. It empties the visible channel
 * list, resets channel selection to the first row, updates the category and favorites counters,
 * and schedules the activity's categoryLoader. Further selections while sampleImg is showing only
 * refresh lastCategoryClickTime and post no other loader.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.M3u.M3uChannelManager;

public final class FormalCategorySelectedListener implements AdapterView.OnItemSelectedListener {
    public final FormalLiveTvActivity activity;

    public FormalCategorySelectedListener(FormalLiveTvActivity formalLiveTvActivity) {
        this.activity = formalLiveTvActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // Position 0 hides the up arrow and position 8 shows it; other positions leave it as
            // it is.
            if (i == 0) {
                this.activity.arrowUp.setVisibility(View.GONE);
            } else {
                if (i == 8) {
                    this.activity.arrowUp.setVisibility(View.VISIBLE);
                }
            }
            if (this.activity.visibleChannels.size() > 0) {
                this.activity.visibleChannels.clear();
                if (this.activity.channelAdapter != null) {
                    this.activity.channelAdapter.notifyDataSetChanged();
                }
            }
            this.activity.autoPlay = true;
            this.activity.selectedChannelIndex = 0;
            this.activity.selectedCategoryIndex = i;
            // The counter is 1-based: position 2 of 10 categories shows "( 3/10 )".
            this.activity.catCounter.setText("( " + (i + 1) + "/" + this.activity.categoryNames.size() + " )");
            if (this.activity.selectedCategoryIndex == 0) {
                this.activity.channelsCount.setText("( 1 / " + M3uChannelManager.favChannelsNamesList.size() + " )");
            }
            // sampleImg is made visible when the loader is posted, so while it stays visible,
            // later selections only update the click time.
            if (this.activity.sampleImg.getVisibility() == View.VISIBLE) {
                this.activity.lastCategoryClickTime = SystemClock.uptimeMillis();
            } else {
                this.activity.isScrollingChannels = false;
                new Handler().postDelayed(this.activity.categoryLoader, 100L);
                this.activity.lastCategoryClickTime = SystemClock.uptimeMillis();
                this.activity.sampleImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception is swallowed, so a failure partway through leaves the earlier state
            // changes in place.
            e.getMessage();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
