/*
 * Reacts to a category being picked on the M3U multiscreen activity. It resets the channel
 * position, updates the category counter and, for index 0, the favourites count. It then schedules
 * the activity's categoryLoadRunnable after 100 ms, unless sampleImage is already visible. The
 * visibility of sampleImage acts as a pending-load flag, so quick successive selections only
 * refresh lastTouchTime instead of queuing more loads.
 */
package app.multiscreen.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.MultiScreen.m3u_multiscreen;

public final class M3uItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final m3u_multiscreen activity;

    public M3uItemSelectedListener(m3u_multiscreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        try {

            activity.lastSelectedIndex = 0;
            activity.selectedCategoryIndex = position;
            // Shows a one-based position, e.g. position 2 of 5 categories gives ( 3/5 ).
            activity.categoryCounterText.setText("( " + (position + 1) + "/" + activity.categoryNames.size() + " )");

            if (activity.selectedCategoryIndex == 0) {
                activity.channelsCountText.setText("( 1 / " + M3uChannelManager.favChannelsNamesList.size() + " )");
            }

            if (activity.sampleImage.getVisibility() == View.VISIBLE) {
                activity.lastTouchTime = SystemClock.uptimeMillis();
            } else {
                activity.isCategoryLoaded = false;
                new Handler().postDelayed(activity.categoryLoadRunnable, 100L);
                activity.lastTouchTime = SystemClock.uptimeMillis();
                activity.sampleImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception exc) {
            Log.e("exp", exc.getMessage());
            Toast.makeText(activity, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parentView) {
    }
}
