/*
 * Updates the series detail screen whenever the focused row of the series list changes. It records
 * the selected item and its position, clears the detail fields, and sets the title. It loads the
 * cover both as the top background and as the poster, then fills in the rating and the publish
 * date. Finally it either keeps an already visible sample image with a fresh timestamp or posts
 * detailUpdater after 300 ms. Each step runs inside try blocks, so a failure leaves the screen
 * partly updated instead of crashing.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class SeriesItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final NormalSeriesM3u activity;

    public SeriesItemSelectedListener(NormalSeriesM3u series) {
        this.activity = series;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        try {
            this.activity.searchEdit.setEnabled(true);
            this.activity.selectedSeries = this.activity.displayedSeries.get(i);
            // Shows a one-based counter: for example, position 4 of 20 items reads "( 5/20 )".
            this.activity.countText.setText("( " + String.valueOf(i + 1) + "/" + this.activity.displayedSeries.size() + " )");
            // The trailer of the previous item is paused before the details switch to the new one.
            NormalSeriesM3u.pauseTrailer(this.activity);
            this.activity.currentPage = i;
            if (this.activity.selectedSeries != null) {
                this.activity.descriptionText.setText("");
                this.activity.genreText.setText("");
                this.activity.castText.setText("");
                this.activity.directorText.setText("");
                this.activity.yearText.setText("");
                this.activity.ageText.setText("");
                this.activity.durationText.setText("");
                // Clearing and hiding these fields keeps the previous series' details from showing
                // for the new one.
                this.activity.descriptionText.setVisibility(View.INVISIBLE);
                this.activity.rightDescriptionLayout.setVisibility(View.INVISIBLE);
                this.activity.titleText.setText(this.activity.selectedSeries.getName() != null && !this.activity.selectedSeries.getName().isEmpty() ? this.activity.selectedSeries.getName() : "N/A");
                try {
                    // A null cover leaves the top background unchanged, while an empty cover falls
                    // back to the settings background color.
                    if (this.activity.selectedSeries.getCover() != null) {
                        if (this.activity.selectedSeries.getCover().isEmpty()) {
                            this.activity.topLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorSettingBackground));
                        } else {
                            // The cover is loaded at 3 by 5 pixels and center-cropped, so the top
                            // layout gets a heavily scaled-up, blurred image.
                            RequestBuilder<Drawable> builder = (RequestBuilder<Drawable>) Glide.with(this.activity).load(this.activity.selectedSeries.getCover()).override(3, 5).centerCrop();
                            builder.into(new CustomTarget<Drawable>() {

                                @Override
                                public final void onLoadFailed(Drawable drawable) {
                                    NormalSeriesM3u series = SeriesItemSelectedListener.this.activity;
                                    series.topLayout.setBackgroundColor(ContextCompat.getColor(series, R.color.colorSettingBackground));
                                }

                                @Override
                                public final void onLoadStarted(Drawable drawable) {
                                    NormalSeriesM3u series = SeriesItemSelectedListener.this.activity;
                                    series.topLayout.setBackgroundColor(ContextCompat.getColor(series, R.color.colorSettingBackground));
                                }

                                @Override
                                public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    SeriesItemSelectedListener.this.activity.topLayout.setBackground(resource);
                                }

                                @Override
                                public final void onLoadCleared(Drawable drawable) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    this.activity.topLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorSettingBackground));
                    e.printStackTrace();
                }
                ((RequestBuilder<Drawable>) Glide.with(this.activity).load(this.activity.selectedSeries.getCover()).placeholder(R.drawable.placeholderblue1)).into(this.activity.posterView);
                // A rating that is missing, empty or "N/A" leaves the rating text and bar as they
                // were, since neither is cleared above.
                if (!(this.activity.selectedSeries.getRating() == null || this.activity.selectedSeries.getRating().isEmpty() || this.activity.selectedSeries.getRating().equalsIgnoreCase("N/A"))) {
                    this.activity.ratingText.setText(this.activity.selectedSeries.getRating());
                    // The arithmetic reduces to rating / 2, which maps a 0 to 10 score onto five
                    // stars: "7.4" gives 74, then 370, then 3.7. A value that is not a number
                    // throws to the outer catch and skips every later step.
                    this.activity.ratingBar.setRating(((Float.valueOf(this.activity.selectedSeries.getRating()).floatValue() / 10.0f) * 100.0f) * 5.0f / 100.0f);
                }
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(instance.getTimeInMillis()));
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    // getLast_modified() holds seconds, and multiplying by 1000 gives the
                    // milliseconds that Date expects (90 becomes 90000). A value that is not a
                    // number throws here and leaves pubDateText unchanged.
                    Date date = new Date(Long.parseLong(this.activity.selectedSeries.getLast_modified()) * 1000L);
                    this.activity.pubDateText.setText(NormalSeriesM3u.formatPublishDate(this.activity, this.activity.utils.getPublishDate(format.format(date))));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            // While the sample image is visible, only lastDetailTime moves forward. The first
            // selection after the image is hidden posts detailUpdater and shows the image, so fast
            // scrolling schedules one update rather than one per row.
            if (this.activity.contentSampleImage.getVisibility() == View.VISIBLE) {
                this.activity.lastDetailTime = SystemClock.uptimeMillis();
            } else {
                this.activity.detailLoaded = false;
                new Handler().postDelayed(this.activity.detailUpdater, 300);
                this.activity.lastDetailTime = SystemClock.uptimeMillis();
                this.activity.contentSampleImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
