/*
 * Handles selection of a category on the Stalker multiscreen activity. It clears every pending
 * message on primaryHandlerAlt, resets the channel index, and updates the category and favourites
 * counters. While focusTracked is true, it schedules categoryPreviewTask after 100 ms unless
 * sampleImage is already visible, which marks a load as pending. focusTracked is set true at the
 * end, so a selection made while it is false only updates the counters.
 */
package app.multiscreen.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.MultiScreen.stalker_multiscreen;

public final class StalkerChannelSelectedListener implements AdapterView.OnItemSelectedListener {

    public final stalker_multiscreen activity;

    public StalkerChannelSelectedListener(stalker_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.primaryHandlerAlt.removeCallbacksAndMessages(null);
            activity.selectedChannelIndex = 0;
            activity.keyRepeatEnabled = true;

            activity.selectedCategoryIndex = position;
            activity.primaryHandlerAlt.removeCallbacksAndMessages(null);
            // One-based: position 0 of 4 categories displays ( 1/4 ).
            activity.categoryCounterText.setText("( " + (position + 1) + "/" + activity.categoryNames.size() + " )");

            if (activity.selectedCategoryIndex == 0) {
                activity.channelCountText.setText("( 1 / " + StalkerChannelManager.favChannelsIdList.size() + " )");
            }

            if (activity.focusTracked) {
                if (activity.sampleImage.getVisibility() == View.VISIBLE) {
                    // A load is already pending, so only the tap time is refreshed.
                    activity.lastCategoryTapTime = SystemClock.uptimeMillis();
                } else {
                    activity.categoryTapped = false;
                    new Handler().postDelayed(activity.categoryPreviewTask, 100L);
                    activity.lastCategoryTapTime = SystemClock.uptimeMillis();
                    activity.sampleImage.setVisibility(View.VISIBLE);
                }
            }

            activity.focusTracked = true;
        } catch (Exception exc) {
            Log.e("exception", exc.getMessage());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
