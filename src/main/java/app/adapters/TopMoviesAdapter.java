/*
 * Binds a row of movie cards to a RecyclerView from one of two sources: movie channels or VOD
 * items. The binding path picks whichever vector is non-null, with movieChannels checked first.
 * The item count and the last-position check pick by PortalUtils.portalType instead. Each card
 * loads its poster through Picasso and shows a rating. It also shows watch progress, looked up in
 * a RecentPlaybackStore under a prefix joined to the item's name. Each holder sends D-pad up, left
 * on the first card and right on the last card to listener callbacks, zooms the card on focus and
 * forwards clicks by adapter position.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.RecyclerView;

import app.db.RecentPlaybackStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.R;

import java.util.Vector;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class TopMoviesAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Source used whenever it is non-null at bind time; it takes precedence over vodItems.
     */
    public Vector<MovieChannels> movieChannels;
    /**
     * Bound only when movieChannels is null; counted when portalType equals "Stalker", ignoring
     * case.
     */
    public Vector<VodDatum> vodItems;
    /**
     * Created in the constructor from the given context; its recent names are matched against
     * prefixed item names.
     */
    public RecentPlaybackStore watchHistory;
    public final TopMoviesAdapter.OnItemClickListener clickListener;
    public final OnUpKeyListener keyListener;
    /**
     * Called only when D-pad left is pressed on the card at position 0.
     */
    public OnFirstItemListener firstItemListener;
    /**
     * Called only when D-pad right is pressed on the card at the last index of the active source.
     */
    public OnLastItemListener lastItemListener;



    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = ErrorLogger.inflate(parent, R.layout.top_selection_movies_adapter, parent, false);
        return new TopMoviesAdapter.MovieViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder creates only MovieViewHolder, so this cast matches every holder this
        // adapter makes.
        MovieViewHolder myholder = (MovieViewHolder) holder;

        // The outer catch also takes failures outside the inner blocks, such as a
        // NumberFormatException when parsing stored times. In that case the card keeps whatever
        // was set before the failure.
        try {
            if (movieChannels != null) {
                try {
                    RequestCreator r;
                    // An empty icon URL loads the local placeholder instead. The same drawable is
                    // the error image, so a failed download also shows it. noFade shows the image
                    // without a fade-in.
                    if (movieChannels.get(position).getStreamIcon().isEmpty()) {
                        r = Picasso.get().load(R.drawable.placeholderblue1);
                        r.noFade();
                    } else {
                        r = Picasso.get().load(movieChannels.get(position).getStreamIcon());
                        r.noFade();
                    }
                    r.error(R.drawable.placeholderblue1);
                    // A null callback means no success or error notice comes back from the load.
                    r.into(myholder.imageView, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The rating has its own try so that a bad rating does not stop the progress
                    // display below.
                    myholder.ratingText.setText(movieChannels.get(position).getMovieRating());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With a null store the progress views are not touched, so a recycled card keeps
                // its earlier values.
                if (watchHistory != null) {
                    // Logs the whole list of recent names on every bind of a channel card.
                    Log.e("history_movies", watchHistory.getRecentNames().toString());
                    // Channel history keys are the portal user id followed by the channel name;
                    // user id "42" and name "Alien" give "42Alien". Only names found in the store
                    // show progress.
                    if (watchHistory.getRecentNames().contains(PortalUtils.portalUserId + movieChannels.get(position).getName())) {
                        String myCurrentTime = watchHistory.getRecentTime(PortalUtils.portalUserId + movieChannels.get(position).getName());
                        String myCurrentTotalTime = watchHistory.getRecentTotalTime(PortalUtils.portalUserId + movieChannels.get(position).getName());
                        // Both stored strings must parse as long. The int result drives the
                        // circular indicator, the text label and the linear bar alike.
                        int percentage = PortalUtils.calculatePercentage(Long.parseLong(myCurrentTime), Long.parseLong(myCurrentTotalTime));
                        myholder.progressIndicator.setProgress(percentage);
                        myholder.progressText.setText("" + percentage);
                        myholder.progressBar.setProgress(percentage);
                    } else {
                        // Set progress to 0 if the name does not exist in recent channels
                        myholder.progressIndicator.setProgress(0);
                        myholder.progressText.setText("0");

                        // The reset is needed because holders are recycled; without it a card
                        // would keep the progress of the item it showed before.
                        myholder.progressBar.setProgress(0);
                    }


                }
            } else if (vodItems != null) {

                // The VOD branch follows the channel branch but loads the screenshot URI and shows
                // the IMDb rating.
                try {
                    RequestCreator r;
                    if (vodItems.get(position).getScreenshotUri().isEmpty()) {
                        r = Picasso.get().load(R.drawable.placeholderblue1);
                        r.noFade();
                    } else {
                        r = Picasso.get().load(vodItems.get(position).getScreenshotUri());
                        r.noFade();
                    }
                    r.error(R.drawable.placeholderblue1);
                    r.into(myholder.imageView, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    myholder.ratingText.setText(vodItems.get(position).getRatingImdb());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (watchHistory != null) {

                    // VOD history keys use PortalUtils.cachedVersion as the prefix instead of the
                    // user id. This branch colours the circular indicator and leaves the linear
                    // bar unchanged.
                    if (watchHistory.getRecentNames().contains(PortalUtils.cachedVersion + vodItems.get(position).getName())) {
                        String myCurrentTime = watchHistory.getRecentTime(PortalUtils.cachedVersion + vodItems.get(position).getName());
                        String myCurrentTotalTime = watchHistory.getRecentTotalTime(PortalUtils.cachedVersion + vodItems.get(position).getName());
                        int percentage = PortalUtils.calculatePercentage(Long.parseLong(myCurrentTime), Long.parseLong(myCurrentTotalTime));
                        myholder.progressIndicator.setProgress(percentage);
                        myholder.progressText.setText("" + percentage);
                        updateProgressColor(myholder.progressIndicator, percentage);
                    } else {
                        // Set progress to 0 if the name does not exist in recent channels
                        myholder.progressIndicator.setProgress(0);
                        myholder.progressText.setText("0");
                        updateProgressColor(myholder.progressIndicator, 0);
                    }


                }


            }

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    // Method to update the progress color based on the percentage value
    public final void updateProgressColor(CircularProgressIndicator progressIndicator, int percentage) {
        // Colour bands: up to 0 uses the default track colour for both parts. 1 to 30 is red, 31
        // to 70 is yellow, and anything above 70 is green. In each coloured band the indicator
        // takes the Light variant. For example, 45 falls in the yellow band.
        if (progressIndicator != null) {
            try {
                // Negative percentages also land in this band.
                if (percentage <= 0) {
                    progressIndicator.setTrackColor(ContextCompat.getColor(context, R.color.colorPercentageDefaultTrack));
                    progressIndicator.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPercentageDefaultTrack));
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
     * Holds the card's views and installs the key, focus and click listeners once per created
     * view. The listeners read getAdapterPosition when the event fires, so they stay correct after
     * the card is rebound to another item.
     */
    public final class MovieViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView ratingText;
        public CircularProgressIndicator progressIndicator;
        public ProgressBar progressBar;
        public TextView progressText;

        public MovieViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.top_movie_img);
            ratingText = view.findViewById(R.id.img_rating);
            progressIndicator = (CircularProgressIndicator) view.findViewById(R.id.top_movie_progressBar);
            progressText = (TextView) view.findViewById(R.id.top_movie_progress);
            progressBar = (ProgressBar) view.findViewById(R.id.movie_progressBar);




            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is checked, so each key press triggers a callback once and
                    // the matching key-up is ignored.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Handle up key event
                        // This code is executed when the user presses the up arrow key
                        if (keyListener != null) {
                            keyListener.onUpKeyPressed();
                        }
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Handle left key event
                        // This code is executed when the user presses the left arrow key
                        int position = getAdapterPosition();
                        // NO_POSITION is excluded so a card being removed or not yet laid out does
                        // not report itself as the first one.
                        if (position != RecyclerView.NO_POSITION && position == 0) {
                            // Notify the listener that the first item was left
                            if (firstItemListener != null) {
                                firstItemListener.onFirstItemLeft();
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Handle right key event
                        // This code is executed when the user presses the right arrow key
                        int position = getAdapterPosition();
                        // The last index comes from movieChannels unless portalType is "Stalker"
                        // in any case, which uses vodItems instead. With 12 VOD items the callback
                        // fires at position 11.
                        if (position != RecyclerView.NO_POSITION && position == (!PortalUtils.portalType.equalsIgnoreCase("Stalker") ? movieChannels.size() - 1 : vodItems.size() - 1)) {
                            // Notify the listener that the last item was reached
                            if (lastItemListener != null) {
                                lastItemListener.onLastItemReached();
                            }
                        }




                    }

                    // Returning false leaves the event unconsumed, so normal focus movement still
                    // happens after the callbacks.
                    return false;

                }
            });

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    View itemView = MovieViewHolder.this.itemView;
                    if (hasFocus) {

                        // Start the zoom-in animation on focus change
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                        itemView.startAnimation(animation);
                        // bringToFront and an elevation of 10 draw the zoomed card over its
                        // neighbours. On focus loss the elevation drops back to 0.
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
                        // Taken at click time rather than captured at bind, so inserts and
                        // removals since binding are reflected. A failure in the listener is
                        // caught and printed.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick2(position);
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
        // Chooses the source by portal type rather than by null checks, so the vector matching
        // portalType must be non-null here.
        return !PortalUtils.portalType.equalsIgnoreCase("Stalker") ? movieChannels.size() : vodItems.size();
    }

    /**
     * movieChannels comes before the listeners and vodItems comes last. The vector not matching
     * the portal type may be null.
     */
    public TopMoviesAdapter(Context context, Vector<MovieChannels> movieChannels, TopMoviesAdapter.OnItemClickListener clickListener, OnUpKeyListener keyListener, OnFirstItemListener firstItemListener, OnLastItemListener lastItemListener, Vector<VodDatum> vodItems) {
        this.context = context;
        this.movieChannels = movieChannels;
        this.vodItems = vodItems;
        this.watchHistory = new RecentPlaybackStore(context);
        this.clickListener = clickListener;
        this.keyListener = keyListener;
        this.firstItemListener = firstItemListener;
        this.lastItemListener = lastItemListener;
    }

    public interface OnItemClickListener {
        void onItemClick2(int position);
    }

    public interface OnUpKeyListener {
        void onUpKeyPressed();
    }

    public interface  OnFirstItemListener {
        void onFirstItemLeft();
    }

    public interface  OnLastItemListener {
        void onLastItemReached();
    }
}
