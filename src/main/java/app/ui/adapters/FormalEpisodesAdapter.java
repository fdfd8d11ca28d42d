/*
 * Feeds a ListView with one series' episodes, filling each row with name, plot, cover, duration, a
 * number taken from the row position and a release day. Only the episode number is colored: yellow
 * when SeriesInfoDatabase's stored season and episode for the series match the row, white
 * otherwise. The progress bar shows the watched share from RecentPlaybackStore, keyed by user id,
 * series name, season number and episode number joined without separators. Each row's holder is
 * kept in the view tag, so recycled rows skip the lookups.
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

public final class FormalEpisodesAdapter extends BaseAdapter
{

    /**
     * Caches the row's child views, so a recycled row skips findViewById.
     */
    public final class FormalEpisodeViewHolder {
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
    public RecentPlaybackStore progressStore;
    public SeriesChannels series;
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

    public FormalEpisodesAdapter(ArrayList<Episodes> channels, Context context, SeriesChannels series)
    {
        this.episodes = channels;
        this.context = context;
        this.progressStore = new RecentPlaybackStore(context);
        this.series = series;
        this.playingStore = new SeriesInfoDatabase(context);
    }

    public View getView(int index, View convertView, ViewGroup parent)
    {
        FormalEpisodesAdapter.FormalEpisodeViewHolder holder;

        if (convertView == null) {
            // A row is inflated only when ListView offers no view to reuse; a reused view returns
            // its holder through getTag.
            convertView = ViewHelpers.inflateView(parent, R.layout.formal_episodes_list_layout, parent, false);

            holder = new FormalEpisodesAdapter.FormalEpisodeViewHolder();
            holder.nameView = convertView.findViewById(R.id.ep_name);
            holder.coverImage = convertView.findViewById(R.id.episode_cover);
            holder.descriptionView = convertView.findViewById(R.id.epiode_description);
            holder.dateView = convertView.findViewById(R.id.added_date);
            holder.durationView = convertView.findViewById(R.id.duration);
            holder.progressBar = convertView.findViewById(R.id.ep_progress);
            holder.episodeNumberView = convertView.findViewById(R.id.ep_number_tv);

            convertView.setTag(holder);
        } else {
            holder = (FormalEpisodesAdapter.FormalEpisodeViewHolder) convertView.getTag();
        }

        try {

            holder.nameView.setText(episodes.get(index).getName());
            holder.descriptionView.setText(episodes.get(index).getPlot());

            try {
                // The cover path is passed as it is. If building or starting the request throws,
                // the row's pending request is cancelled and the placeholder is set directly, so
                // the rest of the row still fills.
                RequestCreator request = Picasso.get().load(episodes.get(index).getCover());
                request.placeholder(R.drawable.pseries_placeholder);
                request.error(R.drawable.pseries_placeholder);
                request.resize(1920, 1080);
                request.into(holder.coverImage, null);
            } catch (Exception e) {
                Picasso.get().cancelRequest(holder.coverImage);
                holder.coverImage.setImageResource(R.drawable.pseries_placeholder);
                e.printStackTrace();
            }

            holder.durationView.setText("| "+episodes.get(index).getDuration());
            // The shown number is the position plus one, not getEpisodeNumber.
            holder.episodeNumberView.setText(String.valueOf(index+1));


            if (playingStore.hasSeries(series.getName())) {

                // The stored season name without "Season " must equal the season number, and the
                // stored episode name must equal the episode number, ignoring case; stored "Season
                // 1" and "4" mark only season 1, episode 4.
                if (playingStore.getSeasonName(series.getName()).replaceAll("Season ", "").equalsIgnoreCase(String.valueOf(episodes.get(index).getSeasonInfo().getSeasonNumber()))
                        && playingStore.getEpisodeName(series.getName()).equalsIgnoreCase(String.valueOf(episodes.get(index).getEpisodeNumber()))) {


                    holder.episodeNumberView.setTextColor(context.getColor(R.color.yellow));
                } else {
                    holder.episodeNumberView.setTextColor(context.getColor(R.color.white));
                }
            } else {
                holder.episodeNumberView.setTextColor(context.getColor(R.color.white));
            }

            holder.dateView.setText(utils.getPublishDay(utils.getPublishDate(episodes.get(index).getReleaseDate())));

            // The key has no separators: user id "u1", series "Lost", season 2 and episode 7 give
            // "u1Lost27".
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
