/*
 * Shows an actor's movies as poster tiles in a RecyclerView. It reads either the Stalker VOD
 * vector or the channel vector, depending on PortalUtils.portalType, and checks that value again
 * at count, bind and click time. Binding loads each poster through Glide. Each view holder wires
 * up focus zoom animations, a click that starts playback, and D-pad keys that scroll the detail
 * page. Clicks and keys cast the host and listener references to ActorDetailsPage and read its
 * static movieChannels and vodData lists, so the adapter works only inside that activity, with
 * those lists kept in step with the vectors passed here.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.R;

import app.api.ActorDetailsHost;
import app.api.MovieFocusListener;
import app.api.ScrollDownListener;
import app.api.ScrollUpListener;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import java.util.Vector;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;

public final class ActorsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Only the vector that matches PortalUtils.portalType is read: vodItems when it is "Stalker"
     * (case ignored) and channelItems for any other portal type.
     */
    public Vector<MovieChannels> channelItems;
    public Vector<VodDatum> vodItems;
    public Context context;

    /**
     * These are declared as interfaces, but the click and key handlers cast detailsPage,
     * scrollUpListener and scrollDownListener to ActorDetailsPage, so any other implementation
     * throws ClassCastException the first time it is used.
     */
    public ActorDetailsHost detailsPage;
    public MovieFocusListener focusListener;
    public ScrollUpListener scrollUpListener;
    public ScrollDownListener scrollDownListener;

    public ActorsAdapter2(Vector<MovieChannels> channelItems, Context context, ActorDetailsHost detailsPage, MovieFocusListener focusListener, ScrollUpListener scrollUpListener, ScrollDownListener scrollDownListener, Vector<VodDatum> vodItems) {
        this.vodItems = vodItems;
        this.channelItems = channelItems;
        this.context = context;
        this.detailsPage = detailsPage;
        this.focusListener = focusListener;
        this.scrollUpListener = scrollUpListener;
        this.scrollDownListener = scrollDownListener;
    }

    /**
     * Each position gets its own view type, so RecyclerView's pool only hands a recycled holder
     * back to the same position; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * IDs are plain positions, so an item's ID changes if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker"))
            return vodItems.size();
        else
            return channelItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActorsAdapter2.ActorViewHolder viewHolder = (ActorsAdapter2.ActorViewHolder) holder;
        try {
            // The variable is typed as BaseRequestOptions so that either load() result fits. The
            // chain below casts back to RequestBuilder to reach into(). It turns off GIF
            // animation, resizes to 240 by 320, caches the decoded resource on disk, and shows
            // placeholderblue1 both while loading and on error.
            BaseRequestOptions request;
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                request = Glide.with(context).load(channelItems.get(position).getStreamIcon());
            } else {
                request = Glide.with(context).load(vodItems.get(position).getScreenshotUri());
            }
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) request.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE)).override(240, 320)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).placeholder(R.drawable.placeholderblue1)).error(R.drawable.placeholderblue1)).into(viewHolder.imageView);
        } catch (Exception exception) {
            // A failure while building or starting the request is only printed, and the tile keeps
            // whatever image it already had.
            exception.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ErrorLogger.inflate(parent, R.layout.actorslist_layout_in_moviesdetail, parent, false);
        return new ActorsAdapter2.ActorViewHolder(itemView);
    }

    /**
     * Listeners are attached once, in the constructor, and read the holder's current adapter
     * position when they fire, so they stay correct after the holder is bound again.
     */
    public final class ActorViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ActorViewHolder(View itemView) {
            super(itemView);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.mainlayout);
            imageView = itemView.findViewById(R.id.image);
            ImageView fav_icon = itemView.findViewById(R.id.fav_icon);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // Gaining focus zooms the tile in, brings it to the front so the enlarged
                        // tile draws over its neighbours, and sets its elevation to 10.
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.actor_director_zoom_in);
                        itemView.startAnimation(animation);
                        itemView.bringToFront();
                        ViewCompat.setElevation(itemView, 10.0F);

                        if (getAdapterPosition() != -1) {
                            getAdapterPosition();
                        }
                    } else {
                        // Losing focus plays the zoom-out animation.
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.actor_director_zoom_out);
                        itemView.startAnimation(animation);
                        ViewCompat.setElevation(itemView, 10.0F);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A getAdapterPosition() of -1 is ignored. The click reads ActorDetailsPage's static lists, not
                    // this adapter's vectors, so those lists must hold the same items in the same
                    // order.
                    if (getAdapterPosition() != -1) {
                        int position = getAdapterPosition();
                        // The page is also used as the Context that launches the player on the
                        // Stalker path.
                        ActorDetailsPage page = (ActorDetailsPage) detailsPage;
                        if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                            // On the M3U path, the channel is stored as the current selection
                            // before playMovie runs, and playMovie gets the stream ID parsed as an
                            // int; a non-numeric ID throws NumberFormatException, which is not
                            // caught here.
                            M3uChannelManager.setMovieChannel(ActorDetailsPage.movieChannels.get(position));
                            page.playMovie(Integer.parseInt(ActorDetailsPage.movieChannels.get(position).getStreamId()),
                                    ActorDetailsPage.movieChannels.get(position));
                        } else {
                            // On the Stalker path, the movie is stored as the selected one and its
                            // details are copied into extras for ExoNewMoviesPlayer.
                            VodDatum movie = ActorDetailsPage.vodData.get(position);
                            StalkerChannelManager.setSelectedMovie(ActorDetailsPage.vodData.get(position));
                            Intent intent = new Intent(page, ExoNewMoviesPlayer.class);
                            intent.putExtra("vodOrSeries", "vod");
                            intent.putExtra("logo", movie.getScreenshotUri());
                            intent.putExtra("orgName", movie.getName());
                            intent.putExtra("description", movie.getDescription());
                            intent.putExtra("mGenre", movie.getGenresStr());
                            intent.putExtra("mYear", movie.getYear());
                            intent.putExtra("age", movie.getAge());
                            // catIndex and mIndex are forwarded from the intent that opened the
                            // details page, defaulting to 0.
                            intent.putExtra("catIndex", page.getIntent().getIntExtra("catIndex", 0));
                            intent.putExtra("mIndex", page.getIntent().getIntExtra("mIndex", 0));

                            // movies that follow the selected one, or the first ones when it is the last
                            Vector<VodDatum> topMovies = new Vector<>();
                            // indexOf matches by equals, so index equals position unless an equal
                            // movie appears earlier in the list.
                            int index = ActorDetailsPage.vodData.indexOf(ActorDetailsPage.vodData.get(position));
                            if (index != ActorDetailsPage.vodData.size() - 1) {
                                // The size check runs before each add, so up to six movies are
                                // taken. For example, with 10 movies and position 2, items 3
                                // through 8 are added.
                                for (int i = index + 1; i < ActorDetailsPage.vodData.size() && topMovies.size() <= 5; i++) {
                                    topMovies.add(ActorDetailsPage.vodData.get(i));
                                }
                            } else {
                                // When the last movie is selected, the list wraps to the start.
                                // With 10 movies and position 9, items 0 to 4 are taken and the
                                // remove finds nothing. With 3 movies and position 2, items 0 to 2
                                // are taken and item 2 is removed, leaving 0 and 1.
                                int count = Math.min(ActorDetailsPage.vodData.size(), 5);
                                for (int i = 0; i < count; i++) {
                                    topMovies.add(ActorDetailsPage.vodData.get(i));
                                }
                                topMovies.remove(ActorDetailsPage.vodData.get(position));
                            }
                            // The Vector goes in as a Serializable extra, so every movie in it
                            // must be serializable too.
                            intent.putExtra("topMovies", topMovies);
                            intent.putExtra("selectedMovieChannel", ActorDetailsPage.vodData.get(position));
                            // The category label is the actor name shown on the page followed by
                            // "'s Movies".
                            intent.putExtra("selectedCategory", page.actorName.getText().toString() + "'s Movies");
                            page.startActivity(intent);
                        }
                    }
                }
            });

            // Every branch returns false, so the RecyclerView and the focus system still handle
            // the key after the page scrolls.
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Up on key-down scrolls the detail page to its top. Only a null check guards
                    // the cast, so scrollUpListener must be the ActorDetailsPage.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (scrollUpListener != null) {
                            ActorDetailsPage page = (ActorDetailsPage) scrollUpListener;
                            try {
                                page.detailScrollView.fullScroll(View.FOCUS_UP);
                                page.detailScrollView.smoothScrollTo(0, 0);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (scrollDownListener != null) {
                            ActorDetailsPage page = (ActorDetailsPage) scrollDownListener;
                            try {
                                page.detailScrollView.scrollBy(0, 550);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                    return false;
                }
            });


        }
    }
}
