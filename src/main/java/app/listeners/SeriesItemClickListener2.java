/*
 * Tap handler for the NormalSeriesM3uII series grid. It does nothing while trailerPlaying is set
 * and shows a wait toast while detailRequested is set. Otherwise it pauses the trailer and opens
 * SeriesNormalDetailsM3u with the current category name and selectedSeries.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.NormalSeriesM3uII;
import com.torrezo.client.SeriesNormalDetailsM3u;

public final class SeriesItemClickListener2 implements AdapterView.OnItemClickListener {
    public final NormalSeriesM3uII page;

    public SeriesItemClickListener2(NormalSeriesM3uII page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        if (this.page.trailerPlaying)
            return;
        if (!this.page.detailRequested) {
            NormalSeriesM3uII.pauseTrailer(this.page);
            Intent intent = new Intent(this.page, SeriesNormalDetailsM3u.class);

            // The category name is read from categoryNames at categoryIndex, so categoryIndex must
            // be in range.
            intent.putExtra("selected_category", this.page.categoryNames.get(this.page.categoryIndex));
            // selectedSeries is sent rather than the tapped position, so it must already point to
            // the tapped item.
            intent.putExtra("selected_series", this.page.selectedSeries);
            this.page.startActivity(intent);

        } else {
            Toast.makeText(this.page, "Loading. Please Wait.", Toast.LENGTH_SHORT).show();
        }
    }
}
