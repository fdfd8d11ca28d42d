/*
 * Reacts to a new VOD category chosen in NormalMoviesStalkerII. It stops any trailer and resets
 * the search, paging and counters, and it stores the position as categoryIndex. It then empties
 * vodList, refreshes the adapter that shows that category, and sets the item counter. Once
 * focusLocked is true, it shows sampleImage and posts categoryLoader after 100 ms; if sampleImage
 * is already visible, it only refreshes lastInputTime.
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

public final class NormalMoviesStalkerItemSelectedListener implements AdapterView.OnItemSelectedListener  {

    public final NormalMoviesStalkerII activity;

    public NormalMoviesStalkerItemSelectedListener(NormalMoviesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The arrow changes only at positions 0 and 10; every other position keeps its current
            // state.
            if (position == 0) {

                this.activity.arrowUpImage.setVisibility(View.INVISIBLE);
            } else if (position == 10) {
                this.activity.arrowUpImage.setVisibility(View.VISIBLE);
            }

            this.activity.scrollOffset = 0;

            // For example, position 4 out of 12 categories shows "( 5/12 )".
            this.activity.categoryCountView.setText("( " + (position + 1) + "/" + this.activity.categoryNames.size() + " )");

            this.activity.stopTrailer();

            this.activity.searchPage = 1;

            this.activity.categoryIndex = position;

            this.activity.searchQuery = "";

            this.activity.totalItems = 0;

            this.activity.visibleFlag = true;

            // focusLocked is set true further down, so this branch is skipped on any call where it
            // starts out false.
            if (this.activity.focusLocked) {
                if (this.activity.sampleImage.getVisibility() == View.VISIBLE) {
                    this.activity.lastInputTime = SystemClock.uptimeMillis();
                } else {
                    this.activity.categoryLoaded = false;
                    Handler handler = new Handler();
                    // This Handler is a new local instance that is never stored, so the posted
                    // categoryLoader is not cancelled elsewhere in this method.
                    handler.postDelayed(this.activity.categoryLoader, 100);
                    this.activity.lastInputTime = SystemClock.uptimeMillis();
                    this.activity.sampleImage.setVisibility(View.VISIBLE);
                }
            }

            // Positions 1 to 3 use vodGridAdapter and the rest use vodListAdapter, so only the
            // adapter in use is refreshed. An already empty list skips the refresh.
            if (this.activity.vodList.size() > 0) {
                this.activity.vodList.clear();
                if (this.activity.categoryIndex == 1 || this.activity.categoryIndex == 2 || this.activity.categoryIndex == 3) {
                    if (this.activity.vodGridAdapter != null) {
                        this.activity.vodGridAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (this.activity.vodListAdapter != null) {
                        this.activity.vodListAdapter.notifyDataSetChanged();
                    }
                }
            }

            this.activity.focusLocked = true;

            // Below position 4 the count is vodList.size(), which is 0 after the clear above. From
            // position 4 on, the total comes from the category that StalkerChannelManager finds by
            // name, and the text stays unchanged if no category is found.
            if(this.activity.categoryIndex < 4) {
                this.activity.channelsCountView.setText("( 1 / " + this.activity.vodList.size() + " )");
            }else{
                GenresJ category = StalkerChannelManager.getNamedVodCategory(this.activity.categoryNames.get(this.activity.categoryIndex));
                if(category != null) {
                    this.activity.channelsCountView.setText("( 1 / " + category.getTotalItems() + " )");
                }
            }

        } catch (Exception e) {
            // The error message is both logged and shown to the user as a short toast.
            Log.e("exception",e.getMessage());
            Toast.makeText(this.activity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}
