/*
 * Resets the Stalker VOD screen whenever a new category is selected in the category list. It
 * updates the category counter and stops the trailer. It also clears paging, search and selection
 * state, and empties the movie list while notifying the adapter that shows it. From the second
 * selection on, it also shows sampleImage and schedules renderRunnable. Any exception is logged
 * and shown as a toast.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

public final class StalkerCategorySelectListener implements AdapterView.OnItemSelectedListener {
    public final NormalMoviesStalker stalker;

    public StalkerCategorySelectListener(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int selectedIndex, long id) {
        try {
            // arrowUp is hidden at index 0 and shown at index 10. Other indexes leave its
            // visibility unchanged.
            if (selectedIndex == 0) {
                stalker.arrowUp.setVisibility(View.INVISIBLE);
            } else if (selectedIndex == 10){
                stalker.arrowUp.setVisibility(View.VISIBLE);
            }
            stalker.selectedIndex = 0;
            // Shows the 1-based position. For example, index 2 of 12 categories gives "( 3/12 )".
            stalker.categoryCount.setText("( " + (selectedIndex + 1) + "/" + stalker.categoryNames.size() + " )");
            stalker.stopTrailer();
            // Paging restarts at page 1 and the search text is cleared, so the new category loads
            // from its start.
            stalker.pageNumber = 1;
            stalker.selectedTab = selectedIndex;
            stalker.lastSearchText = "";
            stalker.totalSearchItems = 0;
            stalker.firstLoad = true;

            // sortedFlag is false before the first selection, so that selection skips this block.
            // When sampleImage is already visible, only lastTouchTime is refreshed; otherwise
            // renderRunnable is posted 100 ms later and sampleImage is shown.
            if (stalker.sortedFlag) {
                if (stalker.sampleImage.getVisibility() == View.VISIBLE) {
                    stalker.lastTouchTime = SystemClock.uptimeMillis();
                } else {
                    stalker.listLoaded = false;
                    new Handler().postDelayed(stalker.renderRunnable, 100);
                    stalker.lastTouchTime = SystemClock.uptimeMillis();
                    stalker.sampleImage.setVisibility(View.VISIBLE);
                }
            }

            if (!stalker.movies.isEmpty()) {
                stalker.movies.clear();
                int selectedTab = stalker.selectedTab;
                // Tabs 1 to 3 display through moviesAdapter and all others through gridAdapter.
                // Only the adapter for the new tab is notified, and a null adapter is skipped.
                if (selectedTab != 1 && selectedTab != 2 && selectedTab != 3) {
                    if (stalker.gridAdapter != null) {
                        stalker.gridAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (stalker.moviesAdapter != null) {
                        stalker.moviesAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Set after the check above, so every selection after the first takes the render path.
            stalker.sortedFlag = true;

            // For tabs below 4 the movie list has just been emptied, so this label always reads "(
            // 1 / 0 )".
            if (stalker.selectedTab < 4) {
                stalker.channelsCount.setText("( 1 / " + stalker.movies.size() + " )");
            } else {
                // Tabs from 4 up take their total from the VOD category found by name. If no
                // category is found, the label is left unchanged.
                GenresJ categories = StalkerChannelManager.getNamedVodCategory(stalker.categoryNames.get(stalker.selectedTab));
                if (categories != null) {
                    stalker.channelsCount.setText("( 1 / " + categories.getTotalItems() + " )");
                }
            }

        } catch (Exception e) {
            // Any failure in the reset is logged and shown to the user as a short toast.
            Log.e("exception",e.getMessage());
            Toast.makeText(stalker, e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
