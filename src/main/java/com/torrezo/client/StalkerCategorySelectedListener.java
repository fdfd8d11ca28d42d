/*
 * Resets ModernLiveTvStalkerActivity when a category is picked. Pending progress callbacks,
 * paging, the view mode, labels and counters are reset, and the channel list, the EPG history
 * queue and the matching adapter are emptied. If isFullscreen was already set on entry, it posts
 * channelLoader2 once, using liveIcon visibility to tell whether a load is pending. isFullscreen
 * is set to true at the end, so the first selection skips that step.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;

public final class StalkerCategorySelectedListener implements AdapterView.OnItemSelectedListener {
    public final ModernLiveTvStalkerActivity activity;

    public StalkerCategorySelectedListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            this.activity.wasPlayingBeforePin = false;
            this.activity.categoryIds.clear();
            this.activity.channelsLoaded = false;
            // Position 0 hides the up arrow and position 8 shows it; other positions keep its
            // current state.
            if (i == 0) {
                this.activity.arrowUp.setVisibility(View.GONE);
            } else {
                if (i == 8) {
                    this.activity.arrowUp.setVisibility(View.VISIBLE);
                }
            }
            this.activity.progressHandler.removeCallbacksAndMessages(null);
            this.activity.currentPage = 0;
            this.activity.queueEnabled = true;
            this.activity.viewMode = i;
            this.activity.categoryLabel.setText(this.activity.categoryNames3.get(i));
            // Shows a zero total until channels load; view 0 replaces it below with the favorites
            // count.
            this.activity.channelNameView.setText("( 1 / " + 0 + " )");
            if (this.activity.channels.size() > 0) {
                // Categories past the first two are paged from the portal, so their cache is dropped
                if (this.activity.viewMode > 1) {
                    StalkerChannelManager.getNamedCategory(this.activity.categoryNames3.get(this.activity.viewMode)).getChannels().clear();
                    this.activity.channels.clear();
                    // Emptying history stops ChannelEpgCallback from chaining EPG requests for
                    // channels of the old category.
                    this.activity.history.clear();
                    if (this.activity.channelAdapter2 != null) {
                        // The adapter's genre is emptied and its total reset to 0, so together
                        // with currentPage 0, paging for the new category starts from nothing.
                        this.activity.channelAdapter2.genres.getChannels().clear();
                        this.activity.channelAdapter2.genres.setTotalItems(0);
                        this.activity.channelAdapter2.notifyDataSetChanged();
                    }
                } else {
                    this.activity.history.clear();
                    this.activity.channels.clear();
                    if (this.activity.channelAdapter3 != null) {
                        this.activity.channelAdapter3.notifyDataSetChanged();
                    }
                }
            }
            this.activity.progressHandler.removeCallbacksAndMessages(null);
            // The counter is 1-based: position 0 of 12 categories shows "( 1/12 )".
            this.activity.catCounter.setText("( " + (i + 1) + "/" + this.activity.categoryNames3.size() + " )");
            if (this.activity.viewMode == 0) {
                this.activity.channelNameView.setText("( 1 / " + StalkerChannelManager.favChannelsIdList.size() + " )");
            }
            if (this.activity.isFullscreen) {
                // A visible liveIcon means a load was already posted, so only lastKeyTime2 is
                // refreshed.
                if (this.activity.liveIcon.getVisibility() == View.VISIBLE) {
                    this.activity.lastKeyTime2 = SystemClock.uptimeMillis();
                } else {
                    this.activity.infoShown = false;
                    new Handler().postDelayed(this.activity.channelLoader2, 100L);
                    this.activity.lastKeyTime2 = SystemClock.uptimeMillis();
                    this.activity.liveIcon.setVisibility(View.VISIBLE);
                }
            }
            this.activity.isFullscreen = true;
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
