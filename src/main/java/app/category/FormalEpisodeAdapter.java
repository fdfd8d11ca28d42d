/*
 * Fills rows of the formal_episodes_list_layout with episode title, plot, cover, duration, 1-based
 * row number, release day and watch progress. A ViewHolder kept as the view's tag spares repeated
 * lookups on recycled rows. The row-number text turns yellow when SeriesInfoDatabase stores a
 * season and episode for this series that match the row, and white otherwise. Progress is read
 * from RecentDatabase; any exception during binding is printed and swallowed.
 */
package app.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.settings.PortalUtils;
import app.storage.RecentDatabase;
import app.storage.SeriesInfoDatabase;
import app.util.ViewHelpers;
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Each getView call reads the episode list, the series and both stores afresh; only the ViewHolder
 * lives with the row.
 */
public final class FormalEpisodeAdapter extends BaseAdapter {

    /**
     * Read by position in getCount, getItem and getView; it must not be null and positions must
     * stay in range.
     */
    public ArrayList<Episodes> episodes;
    public Context context;
    public SeriesDatum seriesDatum;
    /**
     * Supplies the stored current and total playback times used for the progress bar.
     */
    public RecentDatabase watchProgressStore;
    /**
     * Per series name, stores the season name and episode name that select which row number is
     * shown in yellow.
     */
    public SeriesInfoDatabase seriesInfoStore;

    /**
     * The raw ArrayList is stored unchecked, so a wrong element type only surfaces as an exception
     * inside getView's catch.
     */
    public FormalEpisodeAdapter(series_season_page_formal_stalker context, ArrayList episodes, SeriesDatum seriesDatum) {

        this.episodes = episodes;
        this.seriesDatum = seriesDatum;

        this.context = context;
        watchProgressStore = new RecentDatabase(this.context);
        seriesInfoStore = new SeriesInfoDatabase(this.context);
    }

    public final int getCount() {
        return this.episodes.size();
    }

    public final Object getItem(int position) {
        return this.episodes.get(position);
    }

    /**
     * Ids equal positions and so shift whenever the list is reordered.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Formats each episode's release date into the added-date text in getView.
     */
    public Utils utils = new Utils();

    /**
     * Steps run in order from text to cover, duration, number, number color, added day and
     * progress; a failure skips every later step for the row.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // No recycled view is available, so a row is inflated and its children found once.
        if (view == null) {
            view = ViewHelpers.inflateView(parent, R.layout.formal_episodes_list_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = view.findViewById(R.id.ep_name);
            viewHolder.cover = view.findViewById(R.id.episode_cover);
            viewHolder.description = view.findViewById(R.id.epiode_description);
            viewHolder.addedDate = view.findViewById(R.id.added_date);
            viewHolder.duration = view.findViewById(R.id.duration);
            viewHolder.progressBar = view.findViewById(R.id.ep_progress);
            viewHolder.episodeNumber = view.findViewById(R.id.ep_number_tv);

            // Later calls with this recycled view read the holder back from the tag instead of
            // searching again.
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        try {

            viewHolder.name.setText(episodes.get(position).getName());
            viewHolder.description.setText(episodes.get(position).getPlot());

            // A null or blank cover path is turned into null, so Picasso makes no request and
            // shows the placeholder.
            RequestCreator imageRequest = Picasso.get().load(episodes.get(position).getCover() == null || episodes.get(position).getCover().trim().isEmpty() ? null : episodes.get(position).getCover());
            imageRequest.placeholder(R.drawable.pseries_placeholder);
            imageRequest.error(R.drawable.pseries_placeholder);
            // Every image is scaled to 1920 by 1080 regardless of its source size.
            imageRequest.resize(1920, 1080);
            imageRequest.into(viewHolder.cover, null);

            viewHolder.duration.setText("| " + episodes.get(position).getDuration());

            // Shows position plus one, so the first row reads 1 whatever the episode's own number
            // is.
            viewHolder.episodeNumber.setText(String.valueOf(position + 1));

            // Yellow is set only when a stored record exists and both season and episode match
            // this row; all other branches set white, clearing any yellow left on a recycled row.
            if (seriesInfoStore.hasSeries(seriesDatum.getName())) {
                // Both sides lose the literal "Season " prefix and are compared ignoring case, so
                // a stored "Season 3" equals a row season "3".
                if (seriesInfoStore.getSeasonName(seriesDatum.getName())
                        .replaceAll("Season ", "")
                        .equalsIgnoreCase(String.valueOf(episodes.get(position).getSeasonInfoStalker().getSeasonName().replaceAll("Season ", "")))
                ) {
                    // The stored episode name is matched against the episode number as text, e.g.
                    // "7" against 7.
                    if (seriesInfoStore.getEpisodeName(seriesDatum.getName()).equalsIgnoreCase(String.valueOf(episodes.get(position).getEpisodeNumber()))) {
                        viewHolder.episodeNumber.setTextColor(context.getColor(R.color.yellow));
                    } else {
                        viewHolder.episodeNumber.setTextColor(context.getColor(R.color.white));

                    }
                } else {
                    viewHolder.episodeNumber.setTextColor(context.getColor(R.color.white));

                }

            } else
                viewHolder.episodeNumber.setTextColor(context.getColor(R.color.white));


            // getPublishDate parses the release date and getPublishDay turns that into the shown
            // text.
            viewHolder.addedDate.setText(utils.getPublishDay(utils.getPublishDate(episodes.get(position).getReleaseDate())));

            // Watch progress is keyed by cached version, series name, season name and episode number
            if (watchProgressStore.getNames().contains(PortalUtils.cachedVersion + seriesDatum.getName()
                    + episodes.get(position).getSeasonInfoStalker().getSeasonName() +
                    episodes.get(position).getEpisodeNumber())) {

                // Times are stored as strings; a non-numeric value throws NumberFormatException,
                // which the outer catch absorbs and the bar keeps its previous value.
                long currentTime = Long.parseLong(watchProgressStore.getTime(PortalUtils.cachedVersion + seriesDatum.getName() +
                        episodes.get(position).getSeasonInfoStalker().getSeasonName() + episodes.get(position).getEpisodeNumber()));

                // For cachedVersion "v", series "Show", season "Season 2" and episode 4, this
                // reads the total time under "vShowSeason 24".
                long totalTime = Long.parseLong(watchProgressStore.getTotalTime(PortalUtils.cachedVersion + seriesDatum.getName() +
                        episodes.get(position).getSeasonInfoStalker().getSeasonName() + episodes.get(position).getEpisodeNumber()));

                // PortalUtils.calculatePercentage reduces the two times to the integer shown on
                // the bar.
                int progress = PortalUtils.calculatePercentage(currentTime, totalTime);

                // The bar may be missing from the layout, in which case findViewById gave null.
                if (viewHolder.progressBar != null) {
                    try {
                        viewHolder.progressBar.setProgress(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } else {
                // Rows with no saved progress are reset to 0 so a recycled view drops another
                // episode's bar.
                viewHolder.progressBar.setProgress(0);

                if (viewHolder.progressBar != null) {
                    try {
                        viewHolder.progressBar.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            // The view is returned below even after a failure, so the row still appears.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Caches the row's child views once per inflated row.
     */
    public final class ViewHolder {
        public TextView addedDate;
        public ImageView cover;
        public TextView description;
        public TextView duration;
        public TextView name;
        public TextView episodeNumber;
        public ProgressBar progressBar;
    }
}
