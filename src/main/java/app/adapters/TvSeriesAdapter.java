/*
 * Binds a row of episode numbers to a RecyclerView, drawing each as either the played-episode
 * layout or the normal layout with its saved watch progress. Progress is read from a
 * RecentDatabase held in a static field shared by all instances. Its key joins the cached version,
 * the series id, the portal username and the episode number. Each holder sends D-pad up, left on
 * the first item and right on the last item to listener callbacks, zooms on focus and reports
 * clicks by adapter position.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.PortalUtils;
import app.storage.RecentDatabase;
import app.util.ErrorLogger;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.R;

import java.util.ArrayList;
import java.util.List;

public final class TvSeriesAdapter extends RecyclerView.Adapter<TvSeriesAdapter.SeriesViewHolder> {
    /**
     * Static, so the first constructor call creates it and later adapters reuse it, keeping the
     * first adapter's context.
     */
    public static RecentDatabase cacheStore;
    public List<String> items;
    public final OnItemClickListener clickListener;
    public final OnUpKeyListener keyListener;
    public Context context;
    /**
     * Position drawn with the played layout, but only when seriesType equals
     * PortalUtils.portalUsername.
     */
    public int selectedPosition;
    /**
     * seriesId is part of the progress key, so episodes with the same number in different series
     * are stored apart.
     */
    public String seriesType, seriesId;
    public OnFirstItemListener firstItemListener;
    public OnLastItemListener lastItemListener;

    // Inflates the row layout from xml when needed
    @Override
    public final SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = ErrorLogger.inflate(parent, R.layout.new_series_adapter, parent, false);

        return new SeriesViewHolder(view);
    }

    @Override
    public final int getItemViewType(int position) {
        // Gives every position its own view type, so RecyclerView only reuses a holder for the
        // same position.
        return position;
    }


    @Override
    public final void onBindViewHolder(SeriesViewHolder holder, final int position) {

        try {
            // Both layouts are hidden first, and the branches below then make exactly one of them
            // visible.
            holder.playedEpisodeLayout.setVisibility(View.GONE);
            holder.normalEpisodeLayout.setVisibility(View.GONE);

            // The number is written into both layouts so whichever one is visible shows it.
            holder.seriesNumberText.setText(items.get(position) + "");
            holder.playedSeriesNumberText.setText(items.get(position) + "");

            // The played layout needs both a matching seriesType and the selected position; every
            // other case shows the normal layout.
            if (seriesType.equals(PortalUtils.portalUsername)) {
                if (selectedPosition == position) {
                    holder.playedEpisodeLayout.setVisibility(View.VISIBLE);
                    holder.normalEpisodeLayout.setVisibility(View.GONE);
                } else {
                    holder.playedEpisodeLayout.setVisibility(View.GONE);
                    holder.normalEpisodeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.playedEpisodeLayout.setVisibility(View.GONE);
                holder.normalEpisodeLayout.setVisibility(View.VISIBLE);
            }

            // Key under which the playback position of this episode is stored
            String messageId = PortalUtils.cachedVersion + seriesId + PortalUtils.portalUsername + items.get(position);

            // Both values are parsed as long. A non-numeric value throws and is caught below,
            // leaving the progress views as they were.
            String save_time = cacheStore.getTimeOrZero(messageId);
            String total_time = cacheStore.getTotalTimeOrZero(messageId);
            long songtime = Long.parseLong(save_time);
            long totalSongTime = Long.parseLong(total_time);
            int percentage = PortalUtils.calculatePercentage(songtime, totalSongTime);

            // Clamps the display: up to 0 shows 0, 1 to 99 shows as is, and 100 or more shows 100.
            // For example, 135 displays 100 in green.
            if (percentage <= 0) {
                holder.progressIndicator.setProgress(0);
                holder.progressText.setText("0");
                updateProgressColor(holder.progressIndicator, 0);
            } else if (percentage > 0 && percentage < 100) {
                holder.progressIndicator.setProgress(percentage);
                holder.progressText.setText("" + percentage);
                updateProgressColor(holder.progressIndicator, percentage);
            } else if (percentage >= 100) {
                holder.progressIndicator.setProgress(100);
                holder.progressText.setText("100");
                updateProgressColor(holder.progressIndicator, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    // Method to update the progress color based on the percentage value
    public final void updateProgressColor(CircularProgressIndicator progressIndicator, int percentage) {
        // Same bands as the movie cards, except that 0 and below use colorSettingBackground for
        // both track and indicator.
        if (progressIndicator != null) {
            try {
                if (percentage <= 0) {
                    progressIndicator.setTrackColor(ContextCompat.getColor(context, R.color.colorSettingBackground));
                    progressIndicator.setIndicatorColor(ContextCompat.getColor(context, R.color.colorSettingBackground));
                } else if (percentage > 0 && percentage <= 30) {
                    progressIndicator.setTrackColor(ContextCompat.getColor(context, R.color.colorPercentageRed));
                    progressIndicator.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPercentageRedLight));
                } else if (percentage > 30 && percentage <= 70) {
                    progressIndicator.setTrackColor(ContextCompat.getColor(context, R.color.colorPercentageYellow));
                    progressIndicator.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPercentageYellowLight));
                } else {
                    progressIndicator.setTrackColor(ContextCompat.getColor(context, R.color.colorPercentageGreen));
                    progressIndicator.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPercentageGreenLight));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the row views and installs the key, focus and click listeners once per created view.
     * Each listener reads the adapter position when its event fires.
     */
    public final class SeriesViewHolder extends RecyclerView.ViewHolder {

        public TextView seriesNumberText;
        public TextView playedSeriesNumberText;
        public CircularProgressIndicator progressIndicator;
        public TextView progressText;
        public RelativeLayout playedEpisodeLayout;
        public RelativeLayout normalEpisodeLayout;

        public SeriesViewHolder(View view) {

            super(view);
            playedEpisodeLayout = view.findViewById(R.id.played_episode_layout);
            normalEpisodeLayout = view.findViewById(R.id.normal_episode_layout);
            progressIndicator = (CircularProgressIndicator) view.findViewById(R.id.ch_progressBar);
            progressText = (TextView) view.findViewById(R.id.current_prog_percentage);
            seriesNumberText = (TextView) view.findViewById(R.id.series_number);
            playedSeriesNumberText = (TextView) view.findViewById(R.id.played_series_number);
            ImageView playedEpisodeIcon = (ImageView) view.findViewById(R.id.played_episode_iv);


            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is checked, so each key press fires once. Returning false
                    // at the end lets normal focus movement continue.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Handle up key event
                        // This code is executed when the user presses the up arrow key
                        if (keyListener != null) {
                            keyListener.onUpKeyPressed();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Handle left key event
                        // This code is executed when the user presses the left arrow key
                        int position = getAdapterPosition();
                        // NO_POSITION is excluded so a row being removed does not report itself as
                        // the first one.
                        if (position != RecyclerView.NO_POSITION && position == 0) {
                            // Notify the listener that the first item was left
                            if (firstItemListener != null) {
                                firstItemListener.onFirstItemLeft2();
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Handle right key event
                        // This code is executed when the user presses the right arrow key
                        int position = getAdapterPosition();
                        // The last index comes from items; with 10 episodes the callback fires at
                        // position 9.
                        if (position != RecyclerView.NO_POSITION && position == items.size() - 1) {
                            // Notify the listener that the last item was reached
                            if (lastItemListener != null) {
                                lastItemListener.onLastItemReached();
                            }
                        }

                    }

                    return false;

                }
            });

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    View itemView = SeriesViewHolder.this.itemView;
                    if (hasFocus) {
                        // Start the zoom-in animation on focus change
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                        itemView.startAnimation(animation);
                        // bringToFront and an elevation of 10 draw the zoomed row over its
                        // neighbours. On focus loss the elevation resets to 0.
                        itemView.bringToFront();
                        ViewCompat.setElevation(itemView, 10.0F);
                    } else {
                        // Start the zoom-out animation on focus change
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                        itemView.startAnimation(animation);
                        ViewCompat.setElevation(itemView, 0.0F);
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    try {
                        // Read at click time, so inserts and removals since binding are reflected.
                        // A failure in onItemClick3 is caught and printed.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick3(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }


    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, matching the view type scheme above.
        return position;
    }


    /**
     * clickPosition becomes the played-episode position. seriesType2 is compared with the portal
     * username, and seriesRecentId is the series part of the progress key.
     */
    public TvSeriesAdapter(Context context2, ArrayList<String> data, TvSeriesAdapter.OnItemClickListener clickListener, OnUpKeyListener keyListener, int clickPosition, String seriesType2, String seriesRecentId, OnFirstItemListener firstItemListener, OnLastItemListener lastItemListener) {

        context = context2;
        this.items = data;
        this.clickListener = clickListener;
        this.keyListener = keyListener;
        this.selectedPosition = clickPosition;
        this.seriesType = seriesType2;
        Log.d("TvSeriesAdapter", "TvSeriesAdapter: " + seriesType2);
        // The shared store is created only once. Contexts given to later constructors are not used
        // for it.
        if (cacheStore == null) {
            cacheStore = new RecentDatabase(context2);
        }

        this.seriesId = seriesRecentId;
        this.firstItemListener = firstItemListener;
        this.lastItemListener = lastItemListener;
    }

    public interface OnItemClickListener {
        void onItemClick3(int position);
    }

    public interface OnUpKeyListener {
        void onUpKeyPressed();
    }

    public interface OnFirstItemListener {
        void onFirstItemLeft2();
    }

    public interface OnLastItemListener {
        void onLastItemReached();
    }


}
