/*
 * Item click handler for the normal series list. While nothing is pending or fetching, it stops
 * the trailer and opens the details screen with the current series, the clicked entry and its
 * name, the selected genre and the "normal" style.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.M3uSeriesDetailsActivity;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.NormalSeriesStalker;

public final class SeriesItemClickListener implements AdapterView.OnItemClickListener {
    private final NormalSeriesStalker stalker;

    public SeriesItemClickListener(NormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While isPending is set, clicks are dropped with no message; when only isFetching is set,
        // a loading toast is shown instead.
        if (!stalker.isPending) {
            if (!stalker.isFetching) {
                // position indexes seriesList directly, so that list must be the one backing the
                // clicked adapter.
                SeriesDatum datum = stalker.seriesList.get(position);
                stalker.getClass();

                // Nothing opens until currentSeries is set, so a click before it loads does
                // nothing.
                if (stalker.currentSeries != null) {
                    NormalSeriesStalker.stopTrailer(stalker);

                    Intent intent = new Intent(stalker, M3uSeriesDetailsActivity.class);

                    intent.putExtra("series_data", stalker.currentSeries);

                    intent.putExtra("series_name", stalker.seriesList.get(position).getName());

                    intent.putExtra("seriesCategory", stalker.selectedGenre);

                    intent.putExtra("selected_series", stalker.seriesList.get(position));

                    intent.putExtra("selected_style", "normal");

                    stalker.startActivity(intent);
                }
            } else {
                Toast.makeText(stalker, "Loading. Please Wait.", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
