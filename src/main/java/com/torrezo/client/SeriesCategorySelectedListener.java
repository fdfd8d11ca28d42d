/*
 * Reacts to a series category selection in NormalSeriesStalker. It resets search and paging state,
 * picks the genre to load, stops the trailer, hides channelGrid, empties seriesList and sets the
 * counters. Positions 0 to 3 map to fixed titled genres, and later positions map to portal
 * categories looked up by name. Once isInitialized is set, it posts categoryLoadTask after 100 ms
 * unless sampleImage is already showing.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

public final class SeriesCategorySelectedListener implements AdapterView.OnItemSelectedListener {

    public final NormalSeriesStalker stalker;

    public SeriesCategorySelectedListener(NormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // The up arrow is hidden at position 0 and shown at 10. Other positions leave it
            // unchanged.
            if (position == 0) {
                stalker.arrowUpImage.setVisibility(View.INVISIBLE);
            } else if (position == 10) {
                stalker.arrowUpImage.setVisibility(View.VISIBLE);
            }
            stalker.searchQuery = "";
            stalker.totalSearchResults = 0;
            stalker.selectedIndex = 0;
            // The count is 1-based, so position 4 of 20 categories reads "( 5/20 )".
            stalker.categoryCount.setText("( " + (position + 1) + "/" + stalker.categoryNames.size() + " )");
            stalker.categoryIndex = position;
            // The first four entries are built-in lists, the rest are portal categories
            if (position == 0) {
                stalker.selectedGenre = new GenresJ();
                stalker.selectedGenre.setTitle("New Added");
            } else if (position == 1) {
                stalker.selectedGenre = new GenresJ();
                stalker.selectedGenre.setTitle("Favorite");
            } else if (position == 2) {
                stalker.selectedGenre = new GenresJ();
                stalker.selectedGenre.setTitle("History");
            } else if (position != 3) {
                // A name missing from StalkerChannelManager leaves selectedGenre null.
                stalker.selectedGenre = StalkerChannelManager.getNamedSeriesCategory(stalker.categoryNames.get(position));
            } else {
                stalker.selectedGenre = new GenresJ();
                stalker.selectedGenre.setTitle("Watch Later");
            }
            NormalSeriesStalker.stopTrailer(stalker);
            stalker.channelGrid.setVisibility(View.GONE);
            // Paging restarts at page 1 and isFirstLoad is raised again for the new category.
            stalker.searchPage = 1;
            stalker.isFirstLoad = true;
            if (stalker.seriesList.size() > 0) {
                stalker.seriesList.clear();
                // Favorite, History and Watch Later (positions 1 to 3) use seriesAdapter. New
                // Added and the portal categories use categoryAdapter.
                if (stalker.categoryIndex == 1 || stalker.categoryIndex == 2 || stalker.categoryIndex == 3) {
                    if (stalker.seriesAdapter != null) {
                        stalker.seriesAdapter.notifyDataSetChanged();
                    }
                } else if (stalker.categoryAdapter != null) {
                    stalker.categoryAdapter.notifyDataSetChanged();
                }
            }
            // totalSearchResults was reset to 0 above, so a "Search Results" label shows "( 1 / 0
            // )".
            if (stalker.categoryLabel.getText().toString().equalsIgnoreCase("Search Results")) {
                stalker.channelsCount.setText("( 1 / " + stalker.totalSearchResults + " )");
            } else if (stalker.categoryIndex >= 4) {
                GenresJ seriesCategory = StalkerChannelManager.getNamedSeriesCategory(stalker.categoryNames.get(stalker.categoryIndex));
                if (seriesCategory != null) {
                    // Portal categories report their own total, so 250 items gives "( 1 / 250 )".
                    stalker.channelsCount.setText("( 1 / " + seriesCategory.getTotalItems() + " )");
                }
            } else {
                // Built-in lists count seriesList, which is empty by now, so this shows "( 1 / 0
                // )".
                stalker.channelsCount.setText("( 1 / " + stalker.seriesList.size() + " )");
            }
            if (stalker.seriesList.size() > 0) {
                stalker.seriesList.clear();
                if (stalker.categoryAdapter != null) {
                    stalker.categoryAdapter.notifyDataSetChanged();
                }
            }
            // A pass with isInitialized false only sets the flag. Later selections post
            // categoryLoadTask unless sampleImage is visible, and in that case only lastEventTime
            // is refreshed.
            if (stalker.isInitialized) {
                if (stalker.sampleImage.getVisibility() == View.VISIBLE) {
                    stalker.lastEventTime = SystemClock.uptimeMillis();
                } else {
                    // delayElapsed is cleared and lastEventTime stamped before sampleImage is
                    // shown, so a quick next selection takes the branch above.
                    stalker.delayElapsed = false;
                    new Handler().postDelayed(stalker.categoryLoadTask, 100L);
                    stalker.lastEventTime = SystemClock.uptimeMillis();
                    stalker.sampleImage.setVisibility(View.VISIBLE);
                }
            }
            stalker.isInitialized = true;
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
