/*
 * Opens the details screen for the tapped series. Clicks are ignored while loadingFlag is set and
 * answered with a "please wait" toast while a request is pending. Otherwise the tapped item
 * becomes currentDatum. If currentSeries is loaded, the trailer stops and
 * SeriesNormalDetailsStalker starts with the series data, name, genre and item as extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.NormalSeriesStalkerII;
import com.torrezo.client.SeriesNormalDetailsStalker;

public final class SeriesItemClickListener4 implements AdapterView.OnItemClickListener {
    public final NormalSeriesStalkerII activity;

    public SeriesItemClickListener4(NormalSeriesStalkerII normalSeriesStalkerII) {
        this.activity = normalSeriesStalkerII;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.activity.loadingFlag) {
            return;
        }
        if (!this.activity.requestPending) {
            // currentDatum is updated even when currentSeries is null, in which case nothing else
            // happens.
            this.activity.currentDatum = this.activity.displayedSeries.get(i);
            if (this.activity.currentSeries != null) {
                NormalSeriesStalkerII.stopTrailer(this.activity);
                Intent intent = new Intent(this.activity, SeriesNormalDetailsStalker.class);
                intent.putExtra("series_data", this.activity.currentSeries);
                intent.putExtra("series_name", this.activity.currentDatum.getName());
                intent.putExtra("seriesCategory", this.activity.currentGenre);
                intent.putExtra("selected_series", this.activity.currentDatum);
                this.activity.startActivity(intent);
                return;
            }
            return;
        }
        Toast.makeText(this.activity, "Loading. Please Wait.", Toast.LENGTH_SHORT).show();
    }
}
