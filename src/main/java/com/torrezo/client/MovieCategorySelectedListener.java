/*
 * Reacts to a new movie category selection in NormalMoviesM3uII. It pauses the trailer, empties
 * the movie list and the detail panel, and updates the category and item counters. Once
 * sharedPreferencesRequire is set, it also posts panelUpdater after 100 ms, unless sampleImage is
 * already showing.
 */
package com.torrezo.client;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;

public final class MovieCategorySelectedListener implements AdapterView.OnItemSelectedListener {

    public final NormalMoviesM3uII movies;

    public MovieCategorySelectedListener(NormalMoviesM3uII movies) {
        this.movies = movies;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // The up arrow is hidden at the first category and shown at index 10. Other positions
            // leave it as it is.
            if (position == 0) {
                movies.arrowUpImage.setVisibility(View.INVISIBLE);
            } else if (position == 10) {
                movies.arrowUpImage.setVisibility(View.VISIBLE);
            }
            movies.channelPosition = 0;
            // Counts are 1-based, so position 2 of 15 categories shows "( 3/15 )".
            movies.categoryCountTextView.setText("( " + (position + 1) + "/" + movies.categoryNames.size() + " )");
            NormalMoviesM3uII.pauseTrailer(movies);
            if (movies.displayedChannels.size() > 0) {
                movies.displayedChannels.clear();
                if (movies.channelAdapter != null) {
                    movies.channelAdapter.notifyDataSetChanged();
                }
            }
            movies.selectedTabIndex = position;
            if (position == 0) {
                // displayedChannels is empty at this point, so this reads "( 1 / 0 )".
                movies.countText.setText("( 1 / " + movies.displayedChannels.size() + " )");
            } else {
                MovieCategory namedVodCategory = M3uChannelManager.getNamedVodCategory(movies.categoryNames.get(position));
                // A category name that is not found leaves the previous count text in place.
                if (namedVodCategory != null) {
                    movies.countText.setText("( 1 / " + namedVodCategory.getChannels().size() + " )");
                }
            }
            movies.durationText.setText("");
            movies.directorText.setText("");
            movies.castText.setText("");
            movies.genreText.setText("");
            movies.ageText.setText("");
            movies.ratingText.setText("");
            movies.yearText.setText("");
            movies.ratingBar.setRating(0.0f);
            movies.movieNameText.setText("");
            movies.publishDateText.setText("");
            movies.progressText.setText("");
            movies.mProgressCircle.setProgress(0);
            movies.posterImage.setImageDrawable(null);
            movies.topLayout.setBackgroundColor(movies.getColor(R.color.colorSettingBackground));
            // A pass with sharedPreferencesRequire false only sets the flag below. Later
            // selections take this path.
            if (movies.sharedPreferencesRequire) {
                // While sampleImage is visible, only lastTouchTime is refreshed, so panelUpdater
                // is not posted again.
                if (movies.sampleImage.getVisibility() == View.VISIBLE) {
                    movies.lastTouchTime = SystemClock.uptimeMillis();
                } else {
                    // Otherwise listReady is cleared and panelUpdater is posted 100 ms ahead.
                    // lastTouchTime is stamped and sampleImage shown, so the next selection takes
                    // the branch above.
                    movies.listReady = false;
                    new Handler().postDelayed(movies.panelUpdater, 100L);
                    movies.lastTouchTime = SystemClock.uptimeMillis();
                    movies.sampleImage.setVisibility(View.VISIBLE);
                }
            }
            movies.sharedPreferencesRequire = true;
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
