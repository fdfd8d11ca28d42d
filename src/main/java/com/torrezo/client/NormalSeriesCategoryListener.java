/*
 * Handles a category pick in NormalSeriesStalkerII. It resets search and scroll state, chooses the
 * genre for the position, empties the shown series, updates the counters and, after the first
 * call, posts categoryLoadTask with a 100 ms delay. Positions 0 to 3 are local lists (New Added,
 * Favorite, History, Watch Later), each built as a fresh GenresJ carrying only a title. From
 * position 4 on, the genre is looked up in StalkerChannelManager by the category title.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

public final class NormalSeriesCategoryListener implements AdapterView.OnItemSelectedListener {

    public final NormalSeriesStalkerII activity;

    public NormalSeriesCategoryListener(NormalSeriesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {

            // Only positions 0 and 10 change arrowUpImage; other positions keep its current
            // visibility.
            if (position == 0) {
                this.activity.arrowUpImage.setVisibility(View.INVISIBLE);
            } else if (position == 10) {
                this.activity.arrowUpImage.setVisibility(View.VISIBLE);
            }
            activity.lastSearchText = "";
            activity.totalSearchItems = 0;
            activity.scrollPosition = 0;
            // Position 4 of 12 titles shows "( 5/12 )".
            activity.categoryCount.setText("( " + (position + 1) + "/" + activity.categoryTitles.size() + " )");
            activity.selectedCategoryIndex = position;
            // The first four entries are fixed lists; the rest are portal genres
            if (position == 0) {
                activity.currentGenre = new GenresJ();
                activity.currentGenre.setTitle("New Added");
            } else if (position == 1) {
                activity.currentGenre = new GenresJ();
                activity.currentGenre.setTitle("Favorite");
            } else if (position == 2) {
                activity.currentGenre = new GenresJ();
                activity.currentGenre.setTitle("History");
            } else if (position == 3) {
                activity.currentGenre = new GenresJ();
                activity.currentGenre.setTitle("Watch Later");
            } else {
                activity.currentGenre = StalkerChannelManager.getNamedSeriesCategory(activity.categoryTitles.get(position));
            }
            // Any trailer from the previous selection is stopped before the list changes.
            NormalSeriesStalkerII.stopTrailer(activity);
            activity.categoryListLayout.setVisibility(View.GONE);
            activity.searchPage = 1;
            activity.isFirstLoad = true;
            // Favorite, History and Watch Later (indexes 1 to 3) are drawn through channelsAdapter
            // and the others through seriesAdapter, so the adapter for the new index is told the
            // list is now empty.
            if (activity.displayedSeries.size() > 0) {
                activity.displayedSeries.clear();
                if (activity.selectedCategoryIndex == 1 || activity.selectedCategoryIndex == 2 || activity.selectedCategoryIndex == 3) {
                    if (activity.channelsAdapter != null) {
                        activity.channelsAdapter.notifyDataSetChanged();
                    }
                } else if (activity.seriesAdapter != null) {
                    activity.seriesAdapter.notifyDataSetChanged();
                }

            }
            // totalSearchItems was just set to 0, so while the label reads "Search Results" this
            // shows "( 1 / 0 )".
            if (activity.categoryLabel.getText().toString().equalsIgnoreCase("Search Results")) {
                activity.channelsCount.setText("( 1 / " + activity.totalSearchItems + " )");
            } else if (activity.selectedCategoryIndex >= 4) {
                // A portal genre takes its total from the manager; if the lookup returns null, the
                // previous count text stays.
                GenresJ genreTemp = StalkerChannelManager.getNamedSeriesCategory(activity.categoryTitles.get(activity.selectedCategoryIndex));
                if (genreTemp != null) {
                    activity.channelsCount.setText("( 1 / " + genreTemp.getTotalItems() + " )");
                }
            } else {
                // For indexes 0 to 3, displayedSeries has just been emptied, so this shows "( 1 /
                // 0 )".
                activity.channelsCount.setText("( 1 / " + activity.displayedSeries.size() + " )");
            }

            if (activity.displayedSeries.size() > 0) {
                activity.displayedSeries.clear();
                if (activity.seriesAdapter != null) {
                    activity.seriesAdapter.notifyDataSetChanged();
                }
            }

            // isReady is false on the first call, which only sets state and labels. Later, a
            // visible sampleImage leads only to a lastInputTime update and no post. Otherwise
            // categoryLoaded is reset, sampleImage is shown and categoryLoadTask runs after 100
            // ms.
            if (activity.isReady) {
                if (activity.sampleImage.getVisibility() == View.VISIBLE) {
                    activity.lastInputTime = SystemClock.uptimeMillis();
                } else {
                    activity.categoryLoaded = false;
                    new Handler().postDelayed(activity.categoryLoadTask, 100);
                    activity.lastInputTime = SystemClock.uptimeMillis();
                    activity.sampleImage.setVisibility(View.VISIBLE);
                }
            }
            activity.isReady = true;
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
