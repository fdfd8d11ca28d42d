/*
 * Refreshes the movie screen when the list selection moves. It records the chosen channel and its
 * position in the activity, pauses any trailer, clears the metadata fields, then fills in the
 * name, top background, publish date, poster and watch progress. Fuller details are not loaded
 * here: while the snapshot image is hidden, the activity's detailsUpdater is posted 300 ms later,
 * and each selection stamps lastSearchTime with the uptime clock. Any exception is printed and
 * ends the rest of the update.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.settings.PortalUtils;

// Movie selection -> metadata view update
public final class MovieSelectionListener implements AdapterView.OnItemSelectedListener {
    public final NormalMoviesM3uII movieActivity;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            movieActivity.searchEdit.setEnabled(true);
            // displayedChannels is indexed by the adapter position, so it must match the list the
            // AdapterView shows; an out-of-range position throws and is swallowed by the outer
            // catch.
            movieActivity.selectedChannel = movieActivity.displayedChannels.get(position);

            NormalMoviesM3uII.pauseTrailer(movieActivity);

            movieActivity.channelPosition = position;
            // The counter is 1-based: position 0 in a list of 12 shows "( 1/12 )".
            movieActivity.countText.setText("( " + String.valueOf(movieActivity.channelPosition + 1) + "/" + movieActivity.displayedChannels.size() + " )");

            // Every field is blanked and the description hidden before new values arrive, so text
            // from the previous movie is not left on screen.
            if (movieActivity.selectedChannel != null) {
                movieActivity.durationText.setText("");
                movieActivity.directorText.setText("");
                movieActivity.castText.setText("");
                movieActivity.genreText.setText("");
                movieActivity.ageText.setText("");
                movieActivity.ratingText.setText("");
                movieActivity.yearText.setText("");
                movieActivity.ratingBar.setRating(0.0f);
                movieActivity.descriptionText.setText("");
                movieActivity.descriptionText.setVisibility(View.INVISIBLE);
                movieActivity.leftDescriptionLayout.setVisibility(View.INVISIBLE);
                // A null or empty name shows "N/A".
                movieActivity.movieNameText.setText((movieActivity.selectedChannel.getName() == null || movieActivity.selectedChannel.getName().isEmpty()) ? "N/A" : movieActivity.selectedChannel.getName());
                try {
                    // A null icon leaves the top background untouched; an empty one resets it to
                    // the settings colour.
                    if (movieActivity.selectedChannel.getStreamIcon() != null) {
                        if (movieActivity.selectedChannel.getStreamIcon().isEmpty()) {
                            View topView = movieActivity.topLayout;
                            topView.setBackgroundColor(ContextCompat.getColor(movieActivity, R.color.colorSettingBackground));
                        } else {
                            // The icon, loaded at a tiny size, becomes the top layout background
                            RequestBuilder<Drawable> requestBuilderOverride = Glide.with(movieActivity).load(movieActivity.selectedChannel.getStreamIcon()).override(3, 5).centerCrop();
                            // Apart from onResourceReady, which sets the loaded drawable, each callback that
                            // acts resets the background to the settings colour, as the catch
                            // below does.
                            requestBuilderOverride.into(new CustomTarget<Drawable>() {
                                @Override
                                public final void onLoadFailed(Drawable placeholder) {
                                    View topView = movieActivity.topLayout;
                                    topView.setBackgroundColor(ContextCompat.getColor(movieActivity, R.color.colorSettingBackground));
                                }

                                @Override
                                public final void onLoadStarted(Drawable errorDrawable) {
                                    View topView = movieActivity.topLayout;
                                    topView.setBackgroundColor(ContextCompat.getColor(movieActivity, R.color.colorSettingBackground));
                                }

                                @Override
                                public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    movieActivity.topLayout.setBackground(resource);
                                }

                                @Override
                                public final void onLoadCleared(Drawable placeholder) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure while starting the load falls back to the settings colour.
                    View topView = movieActivity.topLayout;
                    topView.setBackgroundColor(ContextCompat.getColor(movieActivity, R.color.colorSettingBackground));
                    e.printStackTrace();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // getAdded() holds epoch seconds as text: "1700000000" becomes 1700000000000 ms. A
                // non-numeric value leaves the publish date blank.
                try {
                    Date date = new Date(Long.parseLong(movieActivity.selectedChannel.getAdded()) * 1000);
                    // The formatted date string goes through the activity's dateUtils, and
                    // getRelativeDateLabel turns the result into the label text.
                    movieActivity.publishDateText.setText(NormalMoviesM3uII.getRelativeDateLabel(movieActivity, movieActivity.dateUtils.getPublishDate(simpleDateFormat.format(date))));
                } catch (NumberFormatException e) {
                    movieActivity.publishDateText.setText("");
                }
                // The category name is lowercased first, so "Adult Films" or "ADULTS" gets the
                // bundled adult card instead of the movie icon; a null category always loads the
                // icon.
                if (movieActivity.currentCategory != null && (movieActivity.currentCategory.getCatName().toLowerCase().contains("adult") || movieActivity.currentCategory.getCatName().toLowerCase().contains("adults"))) {
                    Glide.with(movieActivity).load(Integer.valueOf(R.drawable.adult_card)).placeholder(R.drawable.placeholderblue1).into(movieActivity.posterImage);
                } else {
                    Glide.with(movieActivity).load(movieActivity.selectedChannel.getStreamIcon()).placeholder(R.drawable.placeholderblue1).into(movieActivity.posterImage);
                }
                // Progress is keyed by PortalUtils.portalUserId joined with the channel name, so a
                // different portalUserId gives a separate entry for the same title.
                if (movieActivity.progressStore != null && movieActivity.progressStore.getRecentNames().contains(PortalUtils.portalUserId + movieActivity.selectedChannel.getName())) {
                    // Saved time and total time are text parsed as longs. A non-numeric value
                    // throws, and the outer catch ends the update, leaving the progress widgets as
                    // they were.
                    int percentage = PortalUtils.calculatePercentage(Long.parseLong(movieActivity.progressStore.getRecentTime(PortalUtils.portalUserId + movieActivity.selectedChannel.getName())), Long.parseLong(movieActivity.progressStore.getRecentTotalTime(PortalUtils.portalUserId + movieActivity.selectedChannel.getName())));
                    movieActivity.progressText.setText("" + percentage);
                    movieActivity.mProgressCircle.setProgress(percentage);
                    NormalMoviesM3uII.setProgressColors(movieActivity, movieActivity.mProgressCircle, percentage);
                } else {
                    movieActivity.progressText.setText("");
                    movieActivity.mProgressCircle.setProgress(0);
                }
            }
            // While the snapshot image is visible, only the timestamp is refreshed. Otherwise
            // detailsShown is reset, detailsUpdater is scheduled and the image is shown, so a run
            // of quick selections schedules it once until the image is hidden again.
            if (movieActivity.snapshotImage.getVisibility() == View.VISIBLE) {
                movieActivity.lastSearchTime = SystemClock.uptimeMillis();
            } else {
                movieActivity.detailsShown = false;
                // new Handler() binds to the looper of the calling thread, here the UI thread
                // delivering the selection event.
                new Handler().postDelayed(movieActivity.detailsUpdater, 300L);
                movieActivity.lastSearchTime = SystemClock.uptimeMillis();
                movieActivity.snapshotImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    public MovieSelectionListener(NormalMoviesM3uII movieActivity) {
        this.movieActivity = movieActivity;
    }
}
