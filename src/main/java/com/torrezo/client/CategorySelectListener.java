/*
 * Resets the NormalSeriesM3u screen when a different series category is selected, then queues a
 * content refresh. All state lives on the owner screen, and this listener only reads and writes
 * the owner's fields. It resets the page and the counters, pauses the trailer, empties the shown
 * series, and blanks every detail field. The initialized flag makes the first selection callback
 * only mark the owner ready, without posting contentUpdater.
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

public final class CategorySelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Screen whose views and fields every selection resets; set once in the constructor.
     */
    public final NormalSeriesM3u owner;

    public CategorySelectListener(NormalSeriesM3u normalSeriesM3u) {
        this.owner = normalSeriesM3u;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // Index 0 hides the up arrow and index 10 shows it; any other index leaves the arrow
            // as it was.
            if (i == 0) {
                owner.arrowUp.setVisibility(View.INVISIBLE);
            } else if (i == 10) {
                owner.arrowUp.setVisibility(View.VISIBLE);
            }
            owner.currentPage = 0;
            // Shows a 1-based position over the number of category names, e.g. index 2 of 12 names
            // gives "( 3/12 )".
            owner.categoryCountText.setText("( " + (i + 1) + "/" + this.owner.categoryNames.size() + " )");
            NormalSeriesM3u.pauseTrailer(owner);
            // Rows are removed before the new category loads so stale series do not stay on
            // screen; notify is skipped if no adapter exists yet.
            if (owner.displayedSeries.size() > 0) {
                owner.displayedSeries.clear();
                if (owner.seriesAdapter != null) {
                    owner.seriesAdapter.notifyDataSetChanged();
                }
            }
            owner.selectedCategoryIndex = i;
            // Index 0 counts the favourite channel ids in StalkerChannelManager; other indexes
            // look up the category by name, and countText keeps its old text if no category is
            // found.
            if (i == 0) {
                owner.countText.setText("( 1 / " + StalkerChannelManager.favChannelsIdList.size() + " )");
            } else {
                SeriesCategory namedSeriesCategory = M3uChannelManager.getNamedSeriesCategory(owner.categoryNames.get(i));
                if (namedSeriesCategory != null) {
                    owner.countText.setText("( 1 / " + namedSeriesCategory.getChannels().size() + " )");
                }
            }
            owner.descriptionText.setText("");
            owner.genreText.setText("");
            owner.castText.setText("");
            owner.directorText.setText("");
            owner.yearText.setText("");
            owner.ageText.setText("");
            owner.durationText.setText("");
            owner.titleText.setText("");
            owner.posterView.setImageDrawable(null);
            owner.topLayout.setBackgroundColor(owner.getColor(R.color.colorSettingBackground));
            owner.ratingText.setText("");
            owner.ratingBar.setRating(0.0f);
            // On later selections, a visible sampleImage means only lastEventTime is updated and
            // no new contentUpdater is posted. Otherwise contentShown is cleared, contentUpdater
            // is posted 100 ms later, and sampleImage is shown.
            if (owner.initialized) {
                if (owner.sampleImage.getVisibility() == View.VISIBLE) {
                    owner.lastEventTime = SystemClock.uptimeMillis();
                } else {
                    owner.contentShown = false;
                    new Handler().postDelayed(owner.contentUpdater, 100L);
                    owner.lastEventTime = SystemClock.uptimeMillis();
                    owner.sampleImage.setVisibility(View.VISIBLE);
                }
            }
            owner.initialized = true;
        } catch (Exception e) {
            Log.e("exception", String.valueOf(e.getMessage()));
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
