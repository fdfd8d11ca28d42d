/*
 * Feeds a ListView with the episodes of one series. Each row gets a name, plot, cover, duration, a
 * number taken from the row position and a release day. The name takes the playing color when
 * SeriesInfoDatabase holds the series and its stored season and episode match the row; otherwise
 * it takes the normal color. A progress bar shows the watched share read from RecentPlaybackStore,
 * keyed by user id, series name, season number and episode number joined without separators. Row
 * views are recycled through a holder kept in each view's tag.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.R;

import app.db.RecentPlaybackStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.settings.PortalUtils;
import app.storage.SeriesInfoDatabase;
import app.util.ViewHelpers;

import java.util.ArrayList;

public final class EpisodesAdapter extends BaseAdapter
{

    /**
     * Caches the row's child views, so a recycled row skips findViewById.
     */
    public final class EpisodeViewHolder {
        public TextView nameView;
        public TextView descriptionView;
        public TextView durationView;
        public TextView dateView;
        public ImageView coverImage;
        public TextView episodeNumberView;
        public ProgressBar progressBar;
    }

    public Context context;
    public ArrayList<Episodes> episodes;
    /**
     * Recent playback times, read for each row to set the progress bar.
     */
    public RecentPlaybackStore progressStore;
    public SeriesChannels series;
    /**
     * Holds the series' current season and episode names, used for the playing highlight.
     */
    public SeriesInfoDatabase playingStore;
    public Utils utils = new Utils();

    public int getCount()
    {
        return episodes.size();
    }

    public Object getItem(int i)
    {
        return episodes.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    public EpisodesAdapter(ArrayList<Episodes> channels, Context context, SeriesChannels series)
    {
        this.episodes = channels;
        this.context = context;
        this.progressStore = new RecentPlaybackStore(context);
        this.series = series;
        this.playingStore = new SeriesInfoDatabase(context);
    }

    public View getView(int index, View convertView, ViewGroup parent)
    {
        EpisodesAdapter.EpisodeViewHolder holder;

        // A new row is inflated, and its holder stored in the tag, only when ListView has no view
        // to reuse; a reused view brings its holder back through getTag.
        if (convertView == null) {
            convertView = ViewHelpers.inflateView(parent, R.layout.episodes_list_layout, parent, false);

            holder = new EpisodesAdapter.EpisodeViewHolder();
            holder.nameView = convertView.findViewById(R.id.ep_name);
            holder.coverImage = convertView.findViewById(R.id.episode_cover);
            holder.descriptionView = convertView.findViewById(R.id.epiode_description);
            holder.dateView = convertView.findViewById(R.id.added_date);
            holder.durationView = convertView.findViewById(R.id.duration);
            holder.progressBar = convertView.findViewById(R.id.ep_progress);
            holder.episodeNumberView = convertView.findViewById(R.id.ep_number_tv);

            convertView.setTag(holder);
        } else {
            holder = (EpisodesAdapter.EpisodeViewHolder) convertView.getTag();
        }

        try {

            holder.nameView.setText(episodes.get(index).getName());
            holder.descriptionView.setText(episodes.get(index).getPlot());

            // A null or blank cover becomes null, because Picasso rejects an empty path while a
            // null path leaves the placeholder showing.
            RequestCreator request = Picasso.get().load(episodes.get(index).getCover() == null || episodes.get(index).getCover().trim().isEmpty() ? null : episodes.get(index).getCover());
            // Covers are decoded at 1920 by 1080 before display.
            request.resize(1920, 1080);
            request.placeholder(R.drawable.pseries_placeholder);
            request.error(R.drawable.pseries_placeholder);
            request.into(holder.coverImage, null);

            holder.durationView.setText("| "+episodes.get(index).getDuration());
            // The shown number is the position plus one, so the first row reads 1 whatever
            // getEpisodeNumber returns.
            holder.episodeNumberView.setText(String.valueOf(index+1));


            if (playingStore.hasSeries(series.getName())) {

                // The stored season name loses "Season " and is compared with the season number,
                // and the stored episode name is compared with the episode number, both ignoring
                // case. Stored "Season 2" and "5" match only the row with season 2, episode 5.
                if (playingStore.getSeasonName(series.getName()).replaceAll("Season ", "").equalsIgnoreCase(String.valueOf(episodes.get(index).getSeasonInfo().getSeasonNumber()))
                        && playingStore.getEpisodeName(series.getName()).equalsIgnoreCase(String.valueOf(episodes.get(index).getEpisodeNumber()))) {

                    holder.nameView.setTextColor(context.getResources().getColorStateList(R.color.playing_channel_color));
                } else {

                    holder.nameView.setTextColor(context.getResources().getColorStateList(R.color.chan_new_color_premium));
                }
            } else {

                holder.nameView.setTextColor(context.getResources().getColorStateList(R.color.chan_new_color_premium));
            }

            holder.dateView.setText(utils.getPublishDay(utils.getPublishDate(episodes.get(index).getReleaseDate())));

            // The key joins its parts with no separator: user id "u1", series "Lost", season 1 and
            // episode 3 give "u1Lost13".
            if (progressStore.getRecentKeys().contains(PortalUtils.portalUserId + series.getName() + episodes.get(index).getSeasonInfo().getSeasonNumber() + episodes.get(index).getEpisodeNumber())) {

                // A non-numeric stored value throws NumberFormatException. The bar is reset to 0
                // first, so it does not keep the progress of another row.
                holder.progressBar.setProgress(0);
                long time = Long.parseLong(progressStore.getRecentTime(PortalUtils.portalUserId + series.getName() + episodes.get(index).getSeasonInfo().getSeasonNumber() + episodes.get(index).getEpisodeNumber()));
                long totalTime = Long.parseLong(progressStore.getRecentTotalTime(PortalUtils.portalUserId + series.getName() + episodes.get(index).getSeasonInfo().getSeasonNumber() + episodes.get(index).getEpisodeNumber()));

                int percentage = PortalUtils.calculatePercentage(time, totalTime);

                if (holder.progressBar == null) {
                    return convertView;
                }

                try {
                    holder.progressBar.setProgress(percentage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.progressBar.setProgress(0);

                if (holder.progressBar == null) {
                    return convertView;
                } else {
                    try {
                        holder.progressBar.setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
