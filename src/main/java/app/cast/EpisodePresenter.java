/*
 * Shows a series' episodes as inflated cards with the episode number, duration text, cover image,
 * a watch-progress bar and a long-click hook. The three stores are created on first view creation
 * from the parent's context and shared by all later bindings. When binding, the card is
 * highlighted if it is the episode last watched for seriesId. The progress bar is filled from one
 * of two stores, chosen by PortalUtils.portalType and looked up with a concatenated key. Image
 * loading, progress lookup and listener setup each have their own try/catch, so a failure in one
 * does not stop the others. A failure in the text or highlight step goes to the outer catch and
 * skips everything after it.
 */
package app.cast;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.leanback.widget.Presenter;

import app.db.RecentPlaybackStore;
import app.settings.PortalUtils;
import app.storage.RecentDatabase;
import app.storage.SeriesInfoDatabase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;

public final class EpisodePresenter extends Presenter {

    /**
     * Identifies the series. It is the lookup key in progressStore2 and part of every progress
     * key.
     */
    public String seriesId = "";
    /**
     * Holds the last watched season and episode names for each series. It is built in
     * onCreateViewHolder if still null.
     */
    public SeriesInfoDatabase progressStore2 = null;
    /**
     * This and progressStore are built together, and only when both are null. The portal type
     * decides which one is read.
     */
    public RecentDatabase stalkerProgressStore = null;
    public RecentPlaybackStore progressStore = null;
    /**
     * May be null; the long press is still reported as handled.
     */
    public EpisodeLongClickListener longClickListener;

    public EpisodePresenter(String seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        try {
            EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;
            Episodes programInfo = (Episodes) item;
            // The progress bar is looked up again on each bind instead of being held in
            // EpisodeViewHolder.
            ProgressBar episode_progress = holder.view.findViewById(R.id.ep_progress);

            if (programInfo != null) {
                holder.episodeNumberView.setText(String.valueOf(programInfo.getEpisodeNumber())); // Convert int to String
                holder.releaseDateView.setText(programInfo.getDuration());


                // Highlight the episode that was last watched in this series
                if(progressStore2.hasSeries(seriesId)){

                    // The stored season name, with "Season " removed, is compared
                    // case-insensitively with the season number as text, and the stored episode
                    // name with the episode number. For example, "Season 2" and "5" highlight only
                    // season 2, episode 5.
                    if(progressStore2.getSeasonName(seriesId).replaceAll("Season ","").equalsIgnoreCase(String.valueOf(programInfo.getSeasonInfo().getSeasonNumber())) &&
                            progressStore2.getEpisodeName(seriesId).equalsIgnoreCase(String.valueOf(programInfo.getEpisodeNumber()))){
                        // Both else branches set white, because cards are recycled and a card
                        // highlighted earlier would otherwise stay yellow.
                        holder.episodeNumberView.setTextColor(holder.view.getContext().getColor(R.color.yellow));
                    }else {
                        holder.episodeNumberView.setTextColor(holder.view.getContext().getColor(R.color.white));


                    }

                }else {
                    holder.episodeNumberView.setTextColor(holder.view.getContext().getColor(R.color.white));


                }

                // Load the image using Glide, handling potential null check for cover URL
                try {
                    if (programInfo.getCover() != null && !programInfo.getCover().isEmpty()) {
                        // Asks Glide for a 342x192 image with GIF animation turned off, reusing
                        // the disk-cached transformed result.
                        RequestBuilder<Drawable> requestBuilder = Glide.with(holder.view.getContext())
                                .load(programInfo.getCover()).override(342, 192);
                        requestBuilder.set(GifOptions.DISABLE_ANIMATION, true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.pseries_placeholder).error(R.drawable.pseries_placeholder).into(holder.logoView);
                    } else {
                        if (programInfo.getCover() != null && !programInfo.getCover().isEmpty()) {
                            RequestBuilder<Drawable> requestBuilder = Glide.with(holder.view.getContext())
                                    .load(programInfo.getCover());
                            requestBuilder.placeholder(R.drawable.pseries_placeholder).error(R.drawable.pseries_placeholder).into(holder.logoView);
                        } else {
                            // With no cover URL, the placeholder drawable itself becomes the
                            // image.
                            RequestBuilder<Drawable> requestBuilder =
                                    Glide.with(holder.view.getContext())
                                            .load(Integer.valueOf(R.drawable.pseries_placeholder));
                            requestBuilder.placeholder(R.drawable.pseries_placeholder).error(R.drawable.pseries_placeholder).into(holder.logoView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }



                try {
                    String key;
                    // Keys are joined with no separators. For other portals: user id, seriesId,
                    // season number, episode number, so "u1", "77", 2 and 5 give "u17725". For
                    // Stalker: cachedVersion, seriesId, season name, episode number.
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                        key = PortalUtils.portalUserId + seriesId + programInfo.getSeasonInfo().getSeasonNumber() + programInfo.getEpisodeNumber();
                    } else {
                        // For Stalker
                        key = PortalUtils.cachedVersion + seriesId + programInfo.getSeasonInfo().getSeasonName() + programInfo.getEpisodeNumber();
                    }

                    int percentage = 0;

                    if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                        // Stored times are strings parsed with Long.parseLong. A non-numeric value
                        // throws before setProgress, so the bar keeps whatever value the recycled
                        // card last showed.
                        if (stalkerProgressStore.getNames().contains(key)) {
                            percentage = PortalUtils.calculatePercentage(
                                    Long.parseLong(stalkerProgressStore.getTime(key)),
                                    Long.parseLong(stalkerProgressStore.getTotalTime(key))
                            );
                            Log.d("PROGRESS_BAR", "onBindViewHolder: " + percentage);
                        }
                    } else {
                        if (progressStore.getRecentNames().contains(key)) {
                            percentage = PortalUtils.calculatePercentage(
                                    Long.parseLong(progressStore.getRecentTime(key)),
                                    Long.parseLong(progressStore.getRecentTotalTime(key))
                            );
                            Log.d("PROGRESS_BAR", "onBindViewHolder: " + percentage);
                        }
                    }

                    // Values 1 to 99 are shown as they are, 100 or more is capped at 100, and zero
                    // or less resets the bar to 0, clearing progress left on a recycled card.
                    if(percentage > 0){
                        if (percentage > 0 && percentage < 100) {
                            episode_progress.setProgress(percentage);
                        } else if (percentage >= 100) {
                            episode_progress.setProgress(100);
                        }
                    } else {
                        episode_progress.setProgress(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("classicseasonsPresenter", "onbindviewholder....: null null");
            }


            try {
                // A new listener on each bind replaces the previous one. Returning true marks the
                // long press as handled.
                holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick2();
                        }

                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and Leanback attaches the
        // view itself.
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classic_season_episode_layout, parent, false);

        cardView.setFocusable(true);
        cardView.setDefaultFocusHighlightEnabled(false);
        cardView.setBackgroundColor(Color.TRANSPARENT);
        // Stores are built from the first parent's context and then reused for every card.
        if(stalkerProgressStore == null && progressStore == null){
            progressStore = new RecentPlaybackStore(parent.getContext());
            stalkerProgressStore = new RecentDatabase(parent.getContext());
        }

        if(progressStore2 == null){
            progressStore2 = new SeriesInfoDatabase(parent.getContext());

        }

        return new EpisodeViewHolder(cardView);
    }

    /**
     * Looks up the card's child views once per inflated card, so binding does not search for them
     * again.
     */
    public final class EpisodeViewHolder extends Presenter.ViewHolder {
        public ImageView logoView;
        public TextView episodeNumberView;
        public TextView releaseDateView;
        public CardView cardView;

        public EpisodeViewHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.movie_logo);
            episodeNumberView = view.findViewById(R.id.ep_number_tv);
            releaseDateView = view.findViewById(R.id.release_date_tv);
            // The view with id relative is used as the CardView that gets the long-click listener.
            cardView = view.findViewById(R.id.relative);
        }
    }

    /**
     * The callback takes no episode argument, and the same listener is called for every card.
     */
    public interface EpisodeLongClickListener {
        void onLongClick2();
    }
}
