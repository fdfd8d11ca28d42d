/*
 * Binds a season's episodes to a RecyclerView for remote-control use, showing each episode's
 * number, cover, release date and watch progress. The last-watched episode comes from the series
 * history store and is drawn in yellow; progress comes from the recent playback store, looked up
 * by a key built from the portal settings, series key, season and episode number. D-pad presses
 * and clicks on a row are forwarded through four callback interfaces, so the hosting screen can
 * move focus off the list or play the chosen episode. The episodes list is read by position and
 * not copied here.
 */
package app.ui.adapters;

import android.view.ViewGroup;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.db.RecentPlaybackStore;
import app.settings.PortalUtils;
import app.storage.SeriesInfoDatabase;
import app.util.ErrorLogger;

import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class EpisodeAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    public Context context;
    public ArrayList<Episodes> episodes;
    /**
     * Identifies the series in both stores and forms part of each playback lookup key.
     */
    public String seriesKey;
    public SeriesInfoDatabase watchHistory;
    public RecentPlaybackStore database;
    /**
     * Any of the up, first-item and last-item listeners may be null; each is checked before it is
     * called.
     */
    public OnUpListener upListener;
    public OnLastItemListener lastItemListener;
    /**
     * Called on click without a null check; a failure there is caught and printed.
     */
    public OnEpisodeClickListener clickListener;
    public OnFirstItemListener firstItemListener;
    public Utils utils = new Utils();

    public EpisodeAdapter(ArrayList<Episodes> episodes, Context mContext, String seriesKey, OnEpisodeClickListener listener, OnUpListener listener1, OnFirstItemListener listener2, OnLastItemListener listener3) {
        this.episodes = episodes;
        this.context = mContext;
        database = new RecentPlaybackStore(context);
        this.seriesKey = seriesKey;
        this.upListener = listener1;
        this.lastItemListener = listener3;
        this.firstItemListener = listener2;
        this.clickListener = listener;
        this.watchHistory = new SeriesInfoDatabase(mContext);
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(ErrorLogger.inflate(parent, R.layout.series_player_episodes_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
        EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;
        try {
            holder.episodeNumberView.setText(String.valueOf(episodes.get(position).getEpisodeNumber()));

            // The last watched episode of this series is shown in yellow
            if (watchHistory.hasSeries(seriesKey)) {

                // "Season 3" becomes "3" before the case-insensitive comparison with the episode's
                // season number, and the episode name is then compared with the episode number as
                // text.
                if (watchHistory.getSeasonName(seriesKey).replaceAll("Season ", "").equalsIgnoreCase(String.valueOf(episodes.get(position).getSeasonInfo().getSeasonNumber()))) {

                    if (watchHistory.getEpisodeName(seriesKey).equalsIgnoreCase(String.valueOf(episodes.get(position).getEpisodeNumber()))) {
                        // Every branch sets a color because holders are recycled; without the
                        // white branches a reused row would keep an earlier yellow.
                        holder.episodeNumberView.setTextColor(context.getColor(R.color.yellow));
                    } else {
                        holder.episodeNumberView.setTextColor(context.getColor(R.color.white));
                    }

                } else {
                    holder.episodeNumberView.setTextColor(context.getColor(R.color.white));
                }
            } else {
                holder.episodeNumberView.setTextColor(context.getColor(R.color.white));
            }

            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(episodes.get(position).getCover()).placeholder(R.drawable.pseries_placeholder)).error(R.drawable.pseries_placeholder)).into(holder.logo);

            // The raw release date is parsed into a date first and then formatted as a publish
            // day.
            holder.releaseDateView.setText(utils.getPublishDay(utils.getPublishDate(episodes.get(position).getReleaseDate())));
            long currentTime;
            long totalDuration;
            int progress;
            // For m3u portals the key is portal user id + series key + season number + episode
            // number, e.g. "u1" + "show" + "2" + "5" gives "u1show25"; other portals use the
            // cached version and the season name instead.
            if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                if (database.getRecentNames().contains(PortalUtils.portalUserId + seriesKey + episodes.get(position).getSeasonInfo().getSeasonNumber() + episodes.get(position).getEpisodeNumber())) {
                    // Stored times are text and are parsed to long here; a non-numeric value
                    // throws and the catch below ends binding for this row.
                    currentTime = Long.parseLong(database.getRecentTime(PortalUtils.portalUserId + seriesKey + episodes.get(position).getSeasonInfo().getSeasonNumber() + episodes.get(position).getEpisodeNumber()));
                    totalDuration = Long.parseLong(database.getRecentTotalTime(PortalUtils.portalUserId + seriesKey + episodes.get(position).getSeasonInfo().getSeasonNumber() + episodes.get(position).getEpisodeNumber()));
                    // calculatePercentage turns the saved position and total duration into the
                    // bar's progress value.
                    progress = PortalUtils.calculatePercentage(currentTime, totalDuration);
                    holder.progressBar.setProgress(progress);
                } else {
                    // Reset to 0 so a recycled holder does not show another episode's progress.
                    holder.progressBar.setProgress(0);
                }
            } else {
                if (database.getRecentNames().contains(PortalUtils.cachedVersion + seriesKey + episodes.get(position).getSeasonInfo().getSeasonName() + episodes.get(position).getEpisodeNumber())) {
                    currentTime = Long.parseLong(database.getRecentTime(PortalUtils.cachedVersion + seriesKey + episodes.get(position).getSeasonInfo().getSeasonName() + episodes.get(position).getEpisodeNumber()));
                    totalDuration = Long.parseLong(database.getRecentTotalTime(PortalUtils.cachedVersion + seriesKey + episodes.get(position).getSeasonInfo().getSeasonName() + episodes.get(position).getEpisodeNumber()));
                    progress = PortalUtils.calculatePercentage(currentTime, totalDuration);
                    holder.progressBar.setProgress(progress);
                } else {
                    holder.progressBar.setProgress(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public final class EpisodeViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        public ImageView logo;
        public TextView episodeNumberView, releaseDateView;
        public ProgressBar progressBar;
        public ImageView focusBack;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.movie_logo);
            episodeNumberView = itemView.findViewById(R.id.ep_number_tv);
            releaseDateView = itemView.findViewById(R.id.release_date_tv);
            progressBar = itemView.findViewById(R.id.ep_progress);
            focusBack = itemView.findViewById(R.id.focus_back);
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent event) {
                    // Only ACTION_DOWN is handled, so a single press fires each callback once
                    // rather than again on key release.
                    if (i == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (upListener != null)
                            upListener.onUp();
                    } else if (i == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        int position = getAdapterPosition();
                        // -1 means the holder is not bound to an adapter position at that moment,
                        // so nothing is fired.
                        if (position != -1) {
                            // Left on the first row and right on the last row signal the list
                            // edge, letting the host move focus elsewhere.
                            if (position == 0) {
                                if (firstItemListener != null)
                                    firstItemListener.onFirstItem();
                            }
                        }
                    } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        int position = getAdapterPosition();
                        if (position != -1) {
                            PortalUtils.portalType.equalsIgnoreCase("Stalker");
                            if (position == episodes.size() - 1) {
                                if (lastItemListener != null)
                                    lastItemListener.onLastItem();
                            }
                        }
                    }
                    // Returning false lets the system still handle the key, so normal focus
                    // movement between rows continues.
                    return false;
                }
            });

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // The focus frame drawable is set only while the row has focus and cleared
                        // when it loses it.
                        focusBack.setBackground(ContextCompat.getDrawable(context, R.drawable.formal_eps_focus));
                    } else {
                        focusBack.setBackground(null);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int position = getAdapterPosition();
                        if (position != -1) {
                            // The position, not the episode object, is passed, so the listener
                            // must index into the same list.
                            clickListener.onEpisodeClick(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    public interface OnEpisodeClickListener {
        void onEpisodeClick(int postion);
    }

    public interface OnUpListener {
        void onUp();
    }

    public interface OnLastItemListener {
        void onLastItem();
    }

    public interface OnFirstItemListener {
        void onFirstItem();
    }

}
