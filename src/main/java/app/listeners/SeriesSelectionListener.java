/*
 * Updates the series detail panel each time the highlighted item changes. Every selection blanks
 * the detail fields, shows the name, and loads the cover as both header background and poster. It
 * also turns the rating into stars and shows a relative publish date. Then it either only records
 * the time, when contentSampleImage is already showing, or schedules seriesLoadTask after 300 ms
 * and shows that image. Any exception is printed and ends the update at that step.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.NormalSeriesM3uII;
import com.torrezo.client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class SeriesSelectionListener implements AdapterView.OnItemSelectedListener {

    private final NormalSeriesM3uII activity;

    public SeriesSelectionListener(NormalSeriesM3uII activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        try {
            activity.searchEdit.setEnabled(true);
            // The position indexes shownSeries, and the counter shows it 1-based, so position 0 of
            // 12 reads ( 1/12 ).
            activity.selectedSeries = activity.shownSeries.get(position);
            activity.channelsCount.setText("( " + String.valueOf(position + 1) + "/" + activity.shownSeries.size() + " )");
            // The trailer is paused before the new series replaces the details.
            NormalSeriesM3uII.pauseTrailer(activity);
            activity.previousItemIndex = position;
            if (activity.selectedSeries != null) {
                // The detail fields are blanked and both description views hidden, so nothing from
                // the previous series stays on screen.
                activity.description.setText("");
                activity.genre.setText("");
                activity.actors.setText("");
                activity.director.setText("");
                activity.year.setText("");
                activity.age.setText("");
                activity.length.setText("");
                activity.description.setVisibility(View.INVISIBLE);
                activity.rightDescriptionLayout.setVisibility(View.INVISIBLE);
                // A null or empty name is shown as N/A.
                activity.movieName.setText(activity.selectedSeries.getName() == null
                        || activity.selectedSeries.getName().isEmpty() ? "N/A" : activity.selectedSeries.getName());
                try {
                    // A null cover leaves the header background as it was, and an empty one sets
                    // the plain colorSettingBackground color.
                    if (activity.selectedSeries.getCover() != null) {
                        if (activity.selectedSeries.getCover().isEmpty()) {
                            activity.topRelativeLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
                        } else {
                            // The cover is requested at override size 3 by 5 and center-cropped
                            // for the header. While it loads or after a failure, the plain color
                            // is shown, and on success the drawable becomes the background.
                            final RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(activity)
                                    .load(activity.selectedSeries.getCover())
                                    .override(3, 5))
                                    .centerCrop();
                            requestBuilder.into(new CustomTarget<Drawable>() {
                                @Override
                                public final void onLoadFailed(Drawable placeholder) {
                                    activity.topRelativeLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
                                }

                                @Override
                                public final void onLoadStarted(Drawable errorDrawable) {
                                    activity.topRelativeLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
                                }

                                @Override
                                public final void onLoadCleared(Drawable placeholder) {
                                }

                                @Override
                                public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    Drawable bitmap = resource;
                                    activity.topRelativeLayout.setBackground(bitmap);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    activity.topRelativeLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
                    e.printStackTrace();
                }

                ((RequestBuilder) Glide.with(activity)
                        .load(activity.selectedSeries.getCover())
                        .placeholder(R.drawable.placeholderblue1))
                        .into(activity.poster);

                // The rating is read as a score out of 10 and mapped to 5 stars: 8.0 gives 8 / 10
                // * 100 = 80 percent, then 80 * 5 / 100 = 4 stars. A rating that does not parse
                // throws to the outer catch, which skips the date and load steps.
                if (activity.selectedSeries.getRating() != null
                        && !activity.selectedSeries.getRating().isEmpty()
                        && !activity.selectedSeries.getRating().equalsIgnoreCase("N/A")) {
                    activity.ratingText.setText(activity.selectedSeries.getRating());
                    float number = 100.0F;
                    float ratingNumber = 5.0F;
                    float percentageNum = Float.valueOf(activity.selectedSeries.getRating());
                    float overallPerc = percentageNum / 10.0F * number;
                    float starRatingPerc = overallPerc * ratingNumber / number;
                    activity.ratingBar.setRating(starRatingPerc);
                }

                SimpleDateFormat simpleDateFormat = null;
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
                // The date is formatted in the default locale as yyyy-MM-dd HH:mm:ss, and that
                // string is what utils.getPublishDate receives.
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // last_modified holds seconds, so it is multiplied by 1000 to get milliseconds. A
                // null or non-numeric value leaves the date unset but still lets the load run.
                try {
                    Date date = new Date(Long.parseLong(activity.selectedSeries.getLast_modified()) * 1000L);
                    String date_string = simpleDateFormat.format(date);
                    // Only a NumberFormatException is caught here, so other failures in
                    // getPublishDate or formatRelativeDate go to the outer catch.
                    activity.pubDate.setText(NormalSeriesM3uII.formatRelativeDate(activity, activity.utils.getPublishDate(date_string)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // While contentSampleImage is visible, only lastSearchTime moves. Otherwise
            // seriesLoaded is cleared, seriesLoadTask is posted 300 ms ahead and the image is
            // shown, so further selections before it is hidden again post nothing more.
            if (activity.contentSampleImage.getVisibility() == View.VISIBLE) {
                activity.lastSearchTime = SystemClock.uptimeMillis();
            } else {
                activity.seriesLoaded = false;
                (new Handler()).postDelayed(activity.seriesLoadTask, 300L);
                activity.lastSearchTime = SystemClock.uptimeMillis();
                activity.contentSampleImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
