/*
 * Refreshes the M3U movie details pane each time a grid item gains selection. It first records the
 * selected channel and index, stops any trailer, updates the position counter and clears the
 * metadata views. It then fills the name, a background drawn from a tiny load of the stream icon,
 * the publish date, the poster and any saved watch progress. Finally, it posts the delayed
 * moviePollRunnable only if the sample view is not already visible, and it always stamps
 * lastMovieSelectTime. Every error is printed and swallowed, which skips the steps after it.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.settings.PortalUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class MovieSelectionItemListener implements AdapterView.OnItemSelectedListener {
    public final NormalMoviesM3u movies;

    public MovieSelectionItemListener(NormalMoviesM3u normalMoviesM3u) {
        this.movies = normalMoviesM3u;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            movies.searchEdit.setEnabled(true);
            movies.selectedChannel = movies.displayedChannels.get(position);
            NormalMoviesM3u.stopTrailer(movies);
            movies.focusIndex = position;
            // The counter is one-based: position 0 of 12 items shows "( 1/12 )".
            movies.channelsCountView.setText("( " + String.valueOf(position + 1) + "/" + movies.displayedChannels.size() + " )");
            if (movies.selectedChannel != null) {
                movies.lengthView.setText("");
                movies.directorView.setText("");
                movies.actorsView.setText("");
                movies.genreView.setText("");
                movies.ageView.setText("");
                movies.ratingView.setText("");
                movies.yearView.setText("");
                movies.ratingBar.setRating(0.0f);
                movies.descriptionView.setText("");
                movies.descriptionView.setVisibility(View.INVISIBLE);
                movies.descriptionLayout.setVisibility(View.INVISIBLE);
                // A null or empty name shows "N/A".
                movies.movieNameView.setText((movies.selectedChannel.getName() == null || movies.selectedChannel.getName().isEmpty()) ? "N/A" : movies.selectedChannel.getName());
                try {
                    // A null icon leaves the background as it was; only an empty icon resets it to
                    // the setting colour.
                    if (movies.selectedChannel.getStreamIcon() != null) {
                        if (movies.selectedChannel.getStreamIcon().isEmpty()) {
                            movies.topLayout.setBackgroundColor(ContextCompat.getColor(movies, R.color.colorSettingBackground));
                        } else {
                            // override(3, 5) asks Glide for a centre-cropped image only 3 by 5
                            // pixels in size, which the top layout then stretches to fill its
                            // background.
                            RequestBuilder<Drawable> request = (RequestBuilder) ((RequestBuilder) Glide.with(movies).load(movies.selectedChannel.getStreamIcon()).override(3, 5)).centerCrop();
                            // Both load start and load failure show the plain setting colour, so
                            // that colour stays until the image arrives or replaces it for good. A
                            // cleared load keeps whatever is shown.
                            request.into(new CustomTarget<Drawable>() {
                                @Override
                                public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    Drawable drawable = resource;
                                    MovieSelectionItemListener.this.movies.topLayout.setBackground(drawable);
                                }

                                @Override
                                public final void onLoadFailed(Drawable drawable) {
                                    NormalMoviesM3u movies = MovieSelectionItemListener.this.movies;
                                    movies.topLayout.setBackgroundColor(ContextCompat.getColor(movies, R.color.colorSettingBackground));
                                }

                                @Override
                                public final void onLoadStarted(Drawable drawable) {
                                    NormalMoviesM3u movies = MovieSelectionItemListener.this.movies;
                                    movies.topLayout.setBackgroundColor(ContextCompat.getColor(movies, R.color.colorSettingBackground));
                                }

                                @Override
                                public final void onLoadCleared(Drawable drawable) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    movies.topLayout.setBackgroundColor(ContextCompat.getColor(movies, R.color.colorSettingBackground));
                    e.printStackTrace();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                // The pattern uses the default locale and default time zone.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // getAdded is read as seconds since the epoch and multiplied by 1000 for Date;
                // "1600000000" becomes 1600000000000 ms. A value that is not numeric throws here,
                // and the rest of the update is skipped.
                java.util.Date date = new java.util.Date(Long.parseLong(movies.selectedChannel.getAdded()) * 1000);
                // The formatted string goes through dateUtils.getPublishDate, and the result is
                // turned into the shown label by getDateLabel.
                movies.pubDateView.setText(NormalMoviesM3u.getDateLabel(movies, movies.dateUtils.getPublishDate(simpleDateFormat.format(date))));
                RequestBuilder<Drawable> posterRequest;
                // Any category name containing "adult", which also matches "adults", gets the
                // bundled adult card instead of the stream icon.
                if (movies.currentCategory != null && (movies.currentCategory.getCatName().toLowerCase().contains("adult")
                        || movies.currentCategory.getCatName().toLowerCase().contains("adults"))) {
                    posterRequest = (RequestBuilder) Glide.with(movies).load(R.drawable.adult_card).placeholder(R.drawable.placeholderblue1);
                } else {
                    posterRequest = (RequestBuilder) Glide.with(movies).load(movies.selectedChannel.getStreamIcon()).placeholder(R.drawable.placeholderblue1);
                }
                posterRequest.into(movies.posterView);
                // Progress is stored under the portal user id joined directly to the movie name.
                // The stored position and total are strings parsed as longs for
                // calculatePercentage.
                if (movies.progressStore != null && movies.progressStore.getRecentNames().contains(PortalUtils.portalUserId + movies.selectedChannel.getName())) {
                    int percentage = PortalUtils.calculatePercentage(Long.parseLong(movies.progressStore.getRecentTime(PortalUtils.portalUserId + movies.selectedChannel.getName())), Long.parseLong(movies.progressStore.getRecentTotalTime(PortalUtils.portalUserId + movies.selectedChannel.getName())));
                    movies.percentageView.setText("" + percentage);
                    movies.percentageIndicator.setProgress(percentage);
                    NormalMoviesM3u.applyProgressColors(movies, movies.percentageIndicator, percentage);
                }
            }
            // When the sample view is already visible, no new poll is posted and only the
            // selection time is refreshed.
            if (movies.contentSampleView.getVisibility() == View.VISIBLE) {
                movies.lastMovieSelectTime = SystemClock.uptimeMillis();
                return;
            }
            movies.isMovieInfoLoaded = false;
            // isMovieInfoLoaded is reset before the poll is posted. The poll runs 300 ms later on
            // the looper of the calling thread.
            new Handler().postDelayed(movies.moviePollRunnable, 300);
            movies.lastMovieSelectTime = SystemClock.uptimeMillis();
            movies.contentSampleView.setVisibility(View.VISIBLE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
