/*
 * Updates the episode detail panel of a series season screen whenever an episode is highlighted.
 * It reads the episode at that position from the screen's episodes list and the age rating from
 * selectedSeries. Any exception stops the update, and the fields not yet set keep their old
 * values.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.util.DateFormatter;
import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class SeriesEpisodeSelectListener implements AdapterView.OnItemSelectedListener {
    public final series_season_page_formal_stalker stalker;

    public SeriesEpisodeSelectListener(series_season_page_formal_stalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            this.stalker.episodeNameText.setText(this.stalker.episodes.get(position).getName());
            // Picasso loads the cover resized to 1920x1080 and shows the series placeholder while
            // loading and on error; no callback is passed.
            RequestCreator i = Picasso.get().load(this.stalker.episodes.get(position).getCover());
            i.placeholder(R.drawable.pseries_placeholder);
            i.error(R.drawable.pseries_placeholder);
            i.resize(1920, 1080);
            i.into(this.stalker.episodePoster, null);
            // Episode numbers are 1-based, so position 0 shows "Episode 1".
            this.stalker.episodeNumberText.setText("Episode " + (position + 1));
            this.stalker.episodeAgeGroupText.setText(this.stalker.selectedSeries.getAge());
            this.stalker.episodeDurationText.setText(this.stalker.episodes.get(position).getDuration());
            this.stalker.episodeAirDateText.setText(DateFormatter.formatDate(this.stalker.episodes.get(position).getReleaseDate()));
            // A null or empty plot shows the not-available string instead of leaving the text
            // blank.
            if (this.stalker.episodes.get(position).getPlot() == null || this.stalker.episodes.get(position).getPlot().isEmpty()) {
                this.stalker.episodeDescText.setText(this.stalker.getString(R.string.des_not_availble));
            } else {
                this.stalker.episodeDescText.setText(this.stalker.episodes.get(position).getPlot());
            }
        } catch (Exception msg) {
            // The exception's message is read and dropped; nothing is logged.
            msg.getMessage();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
