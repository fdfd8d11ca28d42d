/*
 * Reacts to a category being picked in NormalSeriesM3uII by updating the up arrow and the two
 * counters, pausing the trailer, emptying the shown series and blanking the detail panel. It can
 * then schedule the activity's categoryUpdater. All state lives in fields of the activity, and
 * exceptions are only logged.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;

public final class SeriesCategorySelectionListener implements AdapterView.OnItemSelectedListener {
    public final NormalSeriesM3uII activity;

    public SeriesCategorySelectionListener(NormalSeriesM3uII normalSeriesM3uII) {
        this.activity = normalSeriesM3uII;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        SeriesCategory namedSeriesCategory;
        try {
            // The up arrow is hidden at position 0 and shown at position 10; every other position
            // leaves it as it is.
            if (i == 0) {
                this.activity.arrowUp.setVisibility(View.INVISIBLE);
            } else if (i == 10) {
                this.activity.arrowUp.setVisibility(View.VISIBLE);
            }
            this.activity.previousItemIndex = 0;
            // Positions are zero-based, so picking position 3 out of 12 category names shows "(
            // 4/12 )".
            this.activity.categoryCount.setText("( " + (i + 1) + "/" + this.activity.categoryNames.size() + " )");
            NormalSeriesM3uII.pauseTrailer(this.activity);
            if (this.activity.shownSeries.size() > 0) {
                this.activity.shownSeries.clear();
                if (this.activity.adapter != null) {
                    this.activity.adapter.notifyDataSetChanged();
                }
            }
            this.activity.categoryIndex = i;
            // Position 0 counts the favourite ids held by StalkerChannelManager. Other positions
            // look the category up by name, and an unknown name leaves channelsCount unchanged.
            if (i == 0) {
                this.activity.channelsCount.setText("( 1 / " + StalkerChannelManager.favChannelsIdList.size() + " )");
            } else {
                namedSeriesCategory = M3uChannelManager.getNamedSeriesCategory(this.activity.categoryNames.get(i));
                if (namedSeriesCategory != null) {
                    this.activity.channelsCount.setText("( 1 / " + namedSeriesCategory.getChannels().size() + " )");
                }
            }
            this.activity.description.setText("");
            this.activity.genre.setText("");
            this.activity.actors.setText("");
            this.activity.director.setText("");
            this.activity.year.setText("");
            this.activity.age.setText("");
            this.activity.length.setText("");
            this.activity.movieName.setText("");
            this.activity.poster.setImageDrawable(null);
            this.activity.topRelativeLayout.setBackgroundColor(this.activity.getColor(R.color.colorSettingBackground));
            this.activity.ratingText.setText("");
            this.activity.ratingBar.setRating(0.0f);
            // Nothing is scheduled while contentReady is false, and it is set to true afterwards
            // so the next selection can schedule. If sampleImage is already showing, only
            // lastKeyTime is refreshed. Otherwise timeoutReached is reset, categoryUpdater is
            // posted to run after 100 ms and sampleImage is shown.
            if (this.activity.contentReady) {
                long uptimeMillis;
                if (this.activity.sampleImage.getVisibility() == View.VISIBLE) {
                    uptimeMillis = SystemClock.uptimeMillis();
                    this.activity.lastKeyTime = uptimeMillis;
                } else {
                    this.activity.timeoutReached = false;
                    new Handler().postDelayed(this.activity.categoryUpdater, 100);
                    uptimeMillis = SystemClock.uptimeMillis();
                    this.activity.lastKeyTime = uptimeMillis;
                    this.activity.sampleImage.setVisibility(View.VISIBLE);
                }
            }
            this.activity.contentReady = true;
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
