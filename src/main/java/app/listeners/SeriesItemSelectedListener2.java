/*
 * Refreshes the series screen each time the selected row changes. It records the series, updates
 * the "( n/total )" counter, stops any trailer, shows the series details and schedules
 * detailLoadTask. Everything runs in one try, so an exception such as an out-of-range position
 * stops the remaining steps and is only printed.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.NormalSeriesStalkerII;

public final class SeriesItemSelectedListener2 implements AdapterView.OnItemSelectedListener {
    public final NormalSeriesStalkerII seriesActivity;

    public SeriesItemSelectedListener2(NormalSeriesStalkerII activity) {
        this.seriesActivity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            this.seriesActivity.searchEdit.setEnabled(true);
            NormalSeriesStalkerII activity = this.seriesActivity;
            activity.selectedSeries = activity.displayedSeries.get(position);
            NormalSeriesStalkerII activity2 = this.seriesActivity;
            // For a category index below 4, or a label equal to "Search Results" ignoring case,
            // the total is the number of loaded rows, so the fifth of 20 rows gives "( 5/20 )".
            // Other categories use the total StalkerChannelManager reports for the category title.
            // The fifth row of a category holding 350 items therefore reads "( 5/350 )" even when
            // fewer rows are loaded.
            if (activity2.selectedCategoryIndex < 4 || activity2.categoryLabel.getText().toString().equalsIgnoreCase("Search Results")) {
                TextView textView = this.seriesActivity.channelsCount;
                StringBuilder sb = new StringBuilder();
                sb.append("( ");
                sb.append(String.valueOf(position + 1));
                sb.append("/");
                sb.append(this.seriesActivity.displayedSeries.size());
                sb.append(" )");
                textView.setText(sb.toString());
            } else {
                TextView textView2 = this.seriesActivity.channelsCount;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("( ");
                sb2.append(String.valueOf(position + 1));
                sb2.append("/");
                NormalSeriesStalkerII activity3 = this.seriesActivity;
                sb2.append(StalkerChannelManager.getNamedSeriesCategory(activity3.categoryTitles.get(activity3.selectedCategoryIndex)).getTotalItems());
                sb2.append(" )");
                textView2.setText(sb2.toString());
            }
            NormalSeriesStalkerII.stopTrailer(this.seriesActivity);
            NormalSeriesStalkerII activity4 = this.seriesActivity;
            activity4.scrollPosition = position;
            activity4.lengthText.setText("");
            NormalSeriesStalkerII activity5 = this.seriesActivity;
            NormalSeriesStalkerII.showDetails(activity5, activity5.selectedSeries);
            // While contentSampleImage is visible, a selection only refreshes lastDetailTime and
            // posts no new detailLoadTask.
            if (this.seriesActivity.contentSampleImage.getVisibility() == View.VISIBLE) {
                this.seriesActivity.lastDetailTime = SystemClock.uptimeMillis();
                return;
            }
            this.seriesActivity.detailLoaded = false;
            // Otherwise detailLoaded is reset and detailLoadTask runs after 300 ms on this
            // thread's looper. The time is stamped and the image is shown, so the next selection
            // takes the branch above.
            new Handler().postDelayed(this.seriesActivity.detailLoadTask, 300);
            this.seriesActivity.lastDetailTime = SystemClock.uptimeMillis();
            this.seriesActivity.contentSampleImage.setVisibility(View.VISIBLE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
