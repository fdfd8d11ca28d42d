/*
 * Fills the activity's episode detail views whenever the selected position changes, using that
 * position as an index into activity.episodes. The cover loads through Picasso with one
 * placeholder used for both loading and error. The air date goes through DateFormatter, and an
 * absent or empty plot falls back to the des_not_availble string.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.util.DateFormatter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

public final class EpisodeSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final com.torrezo.client.SeriesNormalDetailsM3u activity;

    public EpisodeSelectedListener(final SeriesNormalDetailsM3u activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int index, long id) {
        // The position must be valid in activity.episodes. Otherwise the catch below stops the
        // update, and views already set keep their new values.
        try {
            this.activity.episodeNameView.setText(this.activity.episodes.get(index).getName());
            RequestCreator request = Picasso.get().load(this.activity.episodes.get(index).getCover());
            request.placeholder(R.drawable.pseries_placeholder);
            request.error(R.drawable.pseries_placeholder);
            // A null callback means no notice when loading ends or fails.
            request.into(this.activity.episodePosterView, null);
            // 1-based label, so index 0 shows "Episode 1".
            this.activity.episodeNumberView.setText((new StringBuilder()).append("Episode ").append(index + 1).toString());
            // Age group is always shown as "N/A" for episodes.
            this.activity.epAgeGroupView.setText("N/A");
            this.activity.epDurationView.setText(this.activity.episodes.get(index).getDuration());
            this.activity.epAirDateView.setText(DateFormatter.formatReleaseDate(this.activity.episodes.get(index).getReleaseDate()));
            // The plot is used only when it is non-null and non-empty.
            if (this.activity.episodes.get(index).getPlot() != null && !this.activity.episodes.get(index).getPlot().isEmpty()) {
                this.activity.epDescView.setText(this.activity.episodes.get(index).getPlot());
            } else {
                this.activity.epDescView.setText(this.activity.getString(R.string.des_not_availble));
            }
        } catch (Exception exception) {
            // Exceptions here are swallowed, so a bad position shows no error.
            exception.getMessage();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
