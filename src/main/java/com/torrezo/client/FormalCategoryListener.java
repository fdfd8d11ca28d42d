/*
 * Resets FormalLiveTvStalkerActivity when a category is picked, then schedules loading that
 * category. It clears paging and retry state, empties the shown channels and the matching adapter,
 * and updates the counter labels. After the first call it posts loadRunnable with a 100 ms delay
 * and shows the loading icon. Because hasChannels is false on the first call, that call only
 * updates state and labels.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;

public final class FormalCategoryListener implements AdapterView.OnItemSelectedListener {

    public final FormalLiveTvStalkerActivity activity;

    public FormalCategoryListener(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Clearing pending loads and loadedPages makes paging start over for the new category.
            activity.hasPendingLoad = false;
            activity.loadedPages.clear();
            activity.isLoadingMore = false;

            // Only positions 0 and 8 change backgroundImage; at other positions it keeps its
            // current visibility.
            if (position == 0) {
                activity.backgroundImage.setVisibility(View.GONE);
            } else if (position == 8) {
                activity.backgroundImage.setVisibility(View.VISIBLE);
            }
            // Removing queued retries keeps a retry for the old category from running after the
            // switch.
            activity.retryHandler.removeCallbacksAndMessages(null);
            activity.pendingIndex = 0;
            activity.historyPending = true;
            activity.categoryIndex = position;
            activity.categoryTitleView.setText(activity.categoryIds.get(position));
            // This is a placeholder count until the total is known; at index 0 it is replaced
            // below by the favourites count.
            activity.epgTitleView.setText("( 1 / 0 )");

            if (activity.channels.size() > 0) {
                // Indexes above 1 are portal categories. Their cached channels in
                // StalkerChannelManager and the adapter's genre list and total are cleared so they
                // reload from scratch. Indexes 0 and 1 refresh channelAdapter2 instead.
                if (activity.categoryIndex > 1) {
                    StalkerChannelManager.getNamedCategory(activity.categoryIds.get(activity.categoryIndex)).getChannels().clear();
                    activity.channels.clear();
                    activity.history.clear();
                    if (activity.channelAdapter != null) {
                        activity.channelAdapter.genres.getChannels().clear();
                        activity.channelAdapter.genres.setTotalItems(0);
                        activity.channelAdapter.notifyDataSetChanged();
                    }
                } else {
                    activity.history.clear();
                    activity.channels.clear();
                    if (activity.channelAdapter2 != null) {
                        activity.channelAdapter2.notifyDataSetChanged();
                    }
                }
            }

            activity.retryHandler.removeCallbacksAndMessages(null);
            // Position 2 of 10 categories shows "( 3/10 )".
            activity.channelNameText.setText("( " + (position + 1) + "/" + activity.categoryIds.size() + " )");
            if (activity.categoryIndex == 0) {
                activity.epgTitleView.setText("( 1 / " + StalkerChannelManager.favChannelsIdList.size() + " )");
            }
            if (activity.hasChannels) {
                // A visible loading icon means a load was already posted. Only lastKeyTime is
                // updated, and no second load is queued.
                if (activity.loadingIconView.getVisibility() == View.VISIBLE) {
                    activity.lastKeyTime = SystemClock.uptimeMillis();
                } else {
                    activity.categoryLoaded = false;
                    // categoryLoaded is reset before loadRunnable runs 100 ms later on the current
                    // thread's looper.
                    new Handler().postDelayed(activity.loadRunnable, 100);
                    activity.lastKeyTime = SystemClock.uptimeMillis();
                    activity.loadingIconView.setVisibility(View.VISIBLE);
                }
            }
            activity.hasChannels = true;
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
