/*
 * Resets the NormalMoviesM3u movie screen each time a new category is picked in its selector. On
 * every selection it stops any trailer and empties the displayed list. It then records the new tab
 * index, updates the category and channel counters and blanks the whole detail panel. On later
 * selections it may also show a loading image and schedule posterPollRunnable. All state it reads
 * and writes lives on the NormalMoviesM3u instance it was built with.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;

public final class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
    public final NormalMoviesM3u moviesM3u;

    public CategorySelectedListener(NormalMoviesM3u normalMoviesM3u) {
        this.moviesM3u = normalMoviesM3u;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // Position 0 hides the up arrow and position 10 shows it; other positions leave it as
            // it was, so going from 10 back to 9 keeps the arrow visible.
            if (i == 0) {
                this.moviesM3u.arrowUpView.setVisibility(View.INVISIBLE);
            } else if (i == 10) {
                this.moviesM3u.arrowUpView.setVisibility(View.VISIBLE);
            }
            this.moviesM3u.focusIndex = 0;
            // The counter is one-based: position 2 with 12 tab names shows "( 3/12 )".
            this.moviesM3u.categoryCountView.setText("( " + (i + 1) + "/" + this.moviesM3u.tabNames.size() + " )");
            NormalMoviesM3u.stopTrailer(this.moviesM3u);
            // The list is emptied before tabIndex changes, so the old category's channels are not
            // shown under the new tab; the notify is skipped when the list was already empty or no
            // adapter exists yet.
            if (this.moviesM3u.displayedChannels.size() > 0) {
                this.moviesM3u.displayedChannels.clear();
                BaseAdapter baseAdapter = this.moviesM3u.channelAdapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
            }
            NormalMoviesM3u normalMoviesM3u = this.moviesM3u;
            normalMoviesM3u.tabIndex = i;
            if (i == 0) {
                // displayedChannels is empty at this point, whether it was just cleared or already
                // empty, so this reads "( 1 / 0 )".
                normalMoviesM3u.channelsCountView.setText("( 1 / " + this.moviesM3u.displayedChannels.size() + " )");
            } else {
                NormalMoviesM3u normalMoviesM3u2 = this.moviesM3u;
                // Other tabs look the category up by tab name; a null lookup leaves the channel
                // counter with its previous text.
                MovieCategory namedVodCategory = M3uChannelManager.getNamedVodCategory(normalMoviesM3u2.tabNames.get(normalMoviesM3u2.tabIndex));
                if (namedVodCategory != null) {
                    this.moviesM3u.channelsCountView.setText("( 1 / " + namedVodCategory.getChannels().size() + " )");
                }
            }
            // Every detail field is blanked, so no metadata from the previously focused movie
            // stays on screen while the new category loads.
            this.moviesM3u.lengthView.setText("");
            this.moviesM3u.directorView.setText("");
            this.moviesM3u.actorsView.setText("");
            this.moviesM3u.genreView.setText("");
            this.moviesM3u.ageView.setText("");
            this.moviesM3u.ratingView.setText("");
            this.moviesM3u.yearView.setText("");
            this.moviesM3u.ratingBar.setRating(0.0f);
            this.moviesM3u.movieNameView.setText("");
            this.moviesM3u.pubDateView.setText("");
            this.moviesM3u.percentageView.setText("");
            this.moviesM3u.percentageIndicator.setProgress(0);
            this.moviesM3u.posterView.setImageDrawable(null);
            NormalMoviesM3u normalMoviesM3u3 = this.moviesM3u;
            normalMoviesM3u3.topLayout.setBackgroundColor(normalMoviesM3u3.getColor(R.color.colorSettingBackground));
            // If a loading image is already showing, only the timestamp is refreshed and no second
            // poll is posted; otherwise the list is marked not ready, a poll is scheduled 100 ms
            // out and the image is shown.
            if (this.moviesM3u.isCategoryLoading) {
                if (this.moviesM3u.sampleImageView.getVisibility() == View.VISIBLE) {
                    this.moviesM3u.lastTouchTime = SystemClock.uptimeMillis();
                } else {
                    this.moviesM3u.isListReady = false;
                    new Handler().postDelayed(this.moviesM3u.posterPollRunnable, 100L);
                    this.moviesM3u.lastTouchTime = SystemClock.uptimeMillis();
                    this.moviesM3u.sampleImageView.setVisibility(View.VISIBLE);
                }
            }
            // The flag is set only after the branch above, so a call that finds it false skips
            // both the poll and the loading image.
            this.moviesM3u.isCategoryLoading = true;
        } catch (Exception e) {
            // Any exception skips the rest of the reset and is only logged under the tag
            // "exception".
            Log.e("exception", e.getMessage());
        }
    }
}
