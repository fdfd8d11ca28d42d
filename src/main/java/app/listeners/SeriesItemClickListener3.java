/*
 * Opens the details screen for a clicked series in the M3U list, passing the series, its category
 * name and the "normal" style as extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.M3uSeriesDetailsActivity;
import com.torrezo.client.NormalSeriesM3u;

public final class SeriesItemClickListener3 implements AdapterView.OnItemClickListener {
    public final NormalSeriesM3u seriesActivity;

    public SeriesItemClickListener3(NormalSeriesM3u normalSeriesM3u) {
        this.seriesActivity = normalSeriesM3u;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        NormalSeriesM3u normalSeriesM3u = this.seriesActivity;
        // While isDirty is set, clicks are silently ignored.
        if (!normalSeriesM3u.isDirty) {
            // A pending detail request blocks opening and shows a wait toast instead.
            if (!normalSeriesM3u.detailRequested) {
                // The trailer is paused before the new screen starts.
                NormalSeriesM3u.pauseTrailer(normalSeriesM3u);
                Intent intent = new Intent(this.seriesActivity, M3uSeriesDetailsActivity.class);
                // Position i indexes displayedSeries, so the adapter must show that list in the
                // same order.
                intent.putExtra("selected_series", this.seriesActivity.displayedSeries.get(i));
                intent.putExtra("selected_category", this.seriesActivity.categoryNames.get(this.seriesActivity.selectedCategoryIndex));
                intent.putExtra("selected_style", "normal");
                this.seriesActivity.startActivity(intent);
                return;
            }
            Toast.makeText(normalSeriesM3u, "Loading. Please Wait.", Toast.LENGTH_SHORT).show();
        }
    }
}
