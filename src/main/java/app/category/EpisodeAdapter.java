/*
 * Binds a list of series episodes into list rows, each showing title, plot, cover image, duration,
 * a 1-based row number, release day and a watch-progress bar. getView inflates a row once, keeps
 * its child views in a ViewHolder stored as the view's tag, and refills them for each position.
 * The title color depends on whether SeriesInfoDatabase holds a season and episode for this series
 * that match the row. Progress comes from RecentDatabase, and any exception while binding is
 * printed and swallowed.
 */
package app.category;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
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
import com.torrezo.client.series_season_page_stalker;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * The list, the series and both stores are read again on each getView call; only the per-row
 * ViewHolder is kept between calls.
 */
public final class EpisodeAdapter extends BaseAdapter {

    /**
     * Indexed directly by position in getCount, getItem and getView, so it must not be null and
     * positions must stay in range.
     */
    public ArrayList<Episodes> episodes;
    public Context context;
    public SeriesDatum seriesDatum;
    /**
     * Source of the current and total playback times behind each row's progress bar.
     */
    public RecentDatabase watchProgressStore;
    /**
     * Holds, per series name, a season name and an episode name that decide which row's title gets
     * the highlight color.
     */
    public SeriesInfoDatabase seriesInfoStore;

    /**
     * The list arrives as a raw ArrayList and is stored unchecked, so a non-Episodes element only
     * fails inside getView, where the catch absorbs it; both stores are opened once per adapter on
     * the given context.
     */
    public EpisodeAdapter(series_season_page_stalker context, ArrayList episodes, SeriesDatum seriesDatum) {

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
     * Ids are plain positions, so they change whenever the list order changes.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Used in getView to turn an episode's release date into its added-day text.
     */
    public Utils utils = new Utils();

    /**
     * Fields are filled in a fixed order: text, cover, duration, number, title color, added day,
     * then progress; an exception at any step skips every later step for that row.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null view means no recycled row is available, so a new one is inflated and its
        // children looked up once.
        if (view == null) {
            view = ViewHelpers.inflateView(parent, R.layout.episodes_list_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = view.findViewById(R.id.ep_name);
            viewHolder.cover = view.findViewById(R.id.episode_cover);
            viewHolder.description = view.findViewById(R.id.epiode_description);
            viewHolder.addedDate = view.findViewById(R.id.added_date);
            viewHolder.duration = view.findViewById(R.id.duration);
            viewHolder.progressBar = view.findViewById(R.id.ep_progress);
            viewHolder.episodeNumber = view.findViewById(R.id.ep_number_tv);

            // Storing the holder as the tag lets a recycled view skip the findViewById calls
            // through the else branch.
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        try {

            viewHolder.name.setText(episodes.get(position).getName());
            viewHolder.description.setText(episodes.get(position).getPlot());

            // A null or blank cover becomes a null path, for which Picasso makes no request and
            // shows the placeholder.
            RequestCreator imageRequest = Picasso.get().load(episodes.get(position).getCover() == null || episodes.get(position).getCover().trim().isEmpty() ? null : episodes.get(position).getCover());
            // Images are scaled to 1920 by 1080 before being set, whatever their source size.
            imageRequest.resize(1920, 1080);
            imageRequest.placeholder(R.drawable.pseries_placeholder);
            imageRequest.error(R.drawable.pseries_placeholder);
            imageRequest.into(viewHolder.cover, null);

            viewHolder.duration.setText("| " + episodes.get(position).getDuration());

            // The number shown is position plus one, so position 0 shows 1, independent of the
            // episode's own number.
            viewHolder.episodeNumber.setText(String.valueOf(position + 1));

            // The highlight color is used only when this series has a stored record and both its
            // season and episode match this row; every other branch sets the normal color, which
            // also clears a highlight left on a recycled row.
            if (seriesInfoStore.hasSeries(seriesDatum.getName())) {
                // The literal "Season " prefix is stripped from both sides before a
                // case-insensitive compare, so a stored "Season 2" matches a row season of "Season
                // 2" or "2".
                if (seriesInfoStore.getSeasonName(seriesDatum.getName())
                        .replaceAll("Season ", "")
                        .equalsIgnoreCase(String.valueOf(episodes.get(position).getSeasonInfoStalker().getSeasonName().replaceAll("Season ", "")))
                ) {
                    // The stored episode name is compared with the episode number as text, so a
                    // stored "5" matches episode number 5.
                    if (seriesInfoStore.getEpisodeName(seriesDatum.getName()).equalsIgnoreCase(String.valueOf(episodes.get(position).getEpisodeNumber()))) {
                        viewHolder.name.setTextColor(context.getResources().getColorStateList(R.color.playing_channel_color));
                    } else {
                        viewHolder.name.setTextColor(context.getResources().getColorStateList(R.color.chan_new_color_premium));

                    }
                } else {
                    viewHolder.name.setTextColor(context.getResources().getColorStateList(R.color.chan_new_color_premium));
                }

            } else
                viewHolder.name.setTextColor(context.getResources().getColorStateList(R.color.chan_new_color_premium));


            // getPublishDate parses the release date and getPublishDay formats that result into
            // the added-date text.
            viewHolder.addedDate.setText(utils.getPublishDay(utils.getPublishDate(episodes.get(position).getReleaseDate())));

            // Watch progress is keyed by cached version, series name, season name and episode number
            if (watchProgressStore.getNames().contains(PortalUtils.cachedVersion + seriesDatum.getName()
                    + episodes.get(position).getSeasonInfoStalker().getSeasonName() +
                    episodes.get(position).getEpisodeNumber())) {

                // Times are stored as strings; one that is not a plain long throws
                // NumberFormatException, which the outer catch absorbs, leaving the bar as it was.
                long currentTime = Long.parseLong(watchProgressStore.getTime(PortalUtils.cachedVersion + seriesDatum.getName() +
                        episodes.get(position).getSeasonInfoStalker().getSeasonName() + episodes.get(position).getEpisodeNumber()));

                // With cachedVersion "v", series "Show", season "Season 1" and episode 3, the key
                // read here is "vShowSeason 13".
                long totalTime = Long.parseLong(watchProgressStore.getTotalTime(PortalUtils.cachedVersion + seriesDatum.getName() +
                        episodes.get(position).getSeasonInfoStalker().getSeasonName() + episodes.get(position).getEpisodeNumber()));

                // PortalUtils.calculatePercentage turns the two times into the integer set on the
                // bar.
                int progress = PortalUtils.calculatePercentage(currentTime, totalTime);

                // findViewById returns null when the layout lacks R.id.ep_progress, hence the
                // check.
                if (viewHolder.progressBar != null) {
                    try {
                        viewHolder.progressBar.setProgress(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Logged under the PROGRESS_PLAYER tag for each bound row that has saved progress.
                Log.d("PROGRESS_PLAYER", "Progress:" + progress);
            } else {
                // Rows without saved progress go to 0 so a recycled view does not keep another
                // episode's bar.
                viewHolder.progressBar.setProgress(0);
                if (viewHolder.progressBar != null) {
                    try {
                        viewHolder.progressBar.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d("PROGRESS_PLAYER", "Progress: 0");

            }

        } catch (Exception e) {
            // The partly bound view is still returned below, so the list keeps drawing.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * One holder per inflated row, filled once in getView and reused whenever that view is
     * recycled.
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
