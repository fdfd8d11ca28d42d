/*
 * Reacts to a category being highlighted in the live TV category list. It empties the visible
 * channel list, resets the channel selection to the first entry, updates the category and channel
 * counters, and schedules the activity's categoryLoader to fill channels for the new category.
 * While sampleImage is visible, a load is already queued, so only lastKeyTime is refreshed. Fast
 * scrolling through categories therefore posts one loader run instead of one per step.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.ModernLiveTvActivity;

public final class ChannelSelectedListener2 implements AdapterView.OnItemSelectedListener {
    private final ModernLiveTvActivity activity;

    public ChannelSelectedListener2(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The up arrow hides on the first category and reappears at position 8. Other
            // positions leave it as it is.
            if (position == 0) {
                activity.arrowUpImage.setVisibility(View.GONE);
            } else if (position == 8) {
                activity.arrowUpImage.setVisibility(View.VISIBLE);
            }
            if (activity.visibleChannels.size() > 0) {
                activity.visibleChannels.clear();
                if (activity.channelAdapter != null) {
                    activity.channelAdapter.notifyDataSetChanged();
                }
            }
            activity.categoryChanged = true;
            activity.selectedChannelIndex = 0;
            activity.selectedCategoryIndex = position;
            // Positions are zero-based, so position 2 of 12 categories shows "( 3/12 )".
            activity.categoryCounterText.setText("( " + (position + 1) + "/" + activity.categoryNames.size() + " )");
            if (activity.selectedCategoryIndex == 0) {
                activity.channelsCountText.setText("( 1 / " + M3uChannelManager.favChannelsNamesList.size() + " )");
            }
            if (activity.sampleImage.getVisibility() == View.VISIBLE) {
                activity.lastKeyTime = SystemClock.uptimeMillis();
            } else {
                activity.categoryLoadDone = false;
                new Handler().postDelayed(activity.categoryLoader, 100);
                activity.lastKeyTime = SystemClock.uptimeMillis();
                activity.sampleImage.setVisibility(View.VISIBLE);
            }
            activity.getClass();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
