/*
 * Fills the episode detail panel whenever the highlighted episode changes. The name, poster,
 * duration, formatted air date and plot are copied from the episode at the selected position,
 * alongside the series age rating and a position-based episode number.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.util.DateFormatter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;

public final class EpisodeSelectListener implements AdapterView.OnItemSelectedListener {
    public final SeriesNormalDetailsStalker stalker;

    public EpisodeSelectListener(SeriesNormalDetailsStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            stalker.episodeName.setText(stalker.episodes.get(position).getName());
            // Picasso loads the cover asynchronously. The series placeholder shows while loading
            // and also when the load fails.
            RequestCreator builder = Picasso.get().load(stalker.episodes.get(position).getCover());
            builder.placeholder(R.drawable.pseries_placeholder);
            builder.error(R.drawable.pseries_placeholder);
            builder.into(stalker.episodePosterImage, null);
            // The number comes from the list position, not the episode data, so position 0 shows
            // "Episode 1".
            stalker.episodeNumber.setText("Episode " + (position + 1));
            stalker.episodeAgeGroup.setText(stalker.seriesDatum.getAge());
            stalker.episodeDuration.setText(stalker.episodes.get(position).getDuration());
            stalker.episodeAirDate.setText(DateFormatter.formatDate(stalker.episodes.get(position).getReleaseDate()));
            // A null or empty plot falls back to the des_not_availble string resource.
            if (stalker.episodes.get(position).getPlot() == null || stalker.episodes.get(position).getPlot().isEmpty()) {
                stalker.episodeDescription.setText(stalker.getString(R.string.des_not_availble));
            } else {
                stalker.episodeDescription.setText(stalker.episodes.get(position).getPlot());
            }
        } catch (Exception e) {
            // Errors, such as a position outside the episodes list, are swallowed. The panel keeps
            // whatever fields were set before the failure.
            e.getMessage();
        }
    }
}
