/*
 * Shows a horizontal strip of actor images in a RecyclerView and sends each item's focus, click
 * and key events to an actor details page. onCreateViewHolder builds a row whose holder registers
 * its own focus, click and key handlers, and onBindViewHolder then loads that position's image URL
 * with Glide. The click, down-key and up-key targets arrive as listener interfaces, but each
 * handler casts its target to ActorDetailsPage and works on that page's fields directly: its
 * imagePaths list, its detail scroll view and its top movies list. The URL vector is held by
 * reference, so the item count follows whatever that vector holds when the RecyclerView asks.
 */
package app.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ActorClickListener;
import app.api.DownKeyListener;
import app.api.UpKeyListener;
import app.util.ErrorLogger;

import com.bumptech.glide.Glide;
import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.R;

import java.util.Vector;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;

public final class ActorsAdapter extends RecyclerView.Adapter {
    public Context context;
    public ActorClickListener clickTarget;
    public DownKeyListener downTarget;
    public UpKeyListener upTarget;
    /**
     * Image URLs, one per item; the position given to bind and click indexes this vector, and
     * getItemCount reads its size.
     */
    public Vector<String> imageUrls;

    /**
     * Returning the position gives every item its own view type, so RecyclerView's pool never
     * reuses one position's holder for another position; each item keeps its own row view and
     * listeners.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return this.imageUrls.size();
    }

    public ActorsAdapter(Vector<String> imageUrls, Context context, ActorClickListener clickListener, DownKeyListener downKeyListener, UpKeyListener upKeyListener) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.clickTarget = clickListener;
        this.downTarget = downKeyListener;
        this.upTarget = upKeyListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ActorViewHolder instances.
        ActorViewHolder actorViewHolder = (ActorViewHolder) holder;
        try {
            // Loads this position's URL with GIF animation turned off, resized to 240 by 320
            // pixels, and caches the transformed image on disk. The avatar drawable shows while
            // loading and also when the load fails. A position past the end of the vector throws
            // here and is caught below.
            Glide.with(this.context).load((String) this.imageUrls.get(position)).set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).override(240, 320).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.avatar_movies_series).error(R.drawable.avatar_movies_series).into(actorViewHolder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds the holder around a row from the actors_media_layout; the holder's constructor
        // wires up all three event handlers.
        return new ActorViewHolder(ErrorLogger.inflate(parent, R.layout.actors_media_layout, parent, false));
    }

    public final class ActorViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        class FocusChangeHandler implements View.OnFocusChangeListener {
            FocusChangeHandler() {
            }

            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // On focus gain the row zooms in and is raised above its neighbours with
                // bringToFront and an elevation of 10, so the enlarged image is drawn over them.
                // On focus loss the zoom-out animation plays.
                if (hasFocus) {
                    Animation animZoomIn = AnimationUtils.loadAnimation(context, R.anim.actor_director_zoom_in);
                    itemView.startAnimation(animZoomIn);
                    itemView.bringToFront();
                    ViewCompat.setElevation(itemView, 10.0f);
                    ActorViewHolder.this.getAdapterPosition();
                } else {
                    Animation animZoomOut = AnimationUtils.loadAnimation(context, R.anim.actor_director_zoom_out);
                    itemView.startAnimation(animZoomOut);
                    ViewCompat.setElevation(itemView, 10.0f);
                }
            }
        }

        class ClickHandler implements View.OnClickListener {
            ClickHandler() {
            }

            @Override
            public final void onClick(View v) {
                // -1 is RecyclerView.NO_POSITION, which is returned when the holder is no longer
                // bound to an adapter item, for example during removal; such clicks are ignored.
                if (ActorViewHolder.this.getAdapterPosition() != -1) {
                    ActorClickListener listener = getOuter().clickTarget;
                    int position = ActorViewHolder.this.getAdapterPosition();
                    // clickTarget must be an ActorDetailsPage; this cast is outside the try, so
                    // another type throws. The position indexes page.imagePaths, which must line up
                    // with imageUrls. An out-of-range index is caught below.
                    ActorDetailsPage page = (ActorDetailsPage) listener;
                    try {
                        Vector<String> actors = page.imagePaths;
                        // A null or empty imagePaths list skips the background load, so clicks on
                        // a page without image paths do nothing.
                        if (actors != null && !actors.isEmpty()) {
                            page.loadBackground(page.imagePaths.get(position));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        class KeyHandler implements View.OnKeyListener {
            KeyHandler() {
            }

            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key press (ACTION_DOWN) is handled, so each press acts once and the
                // release is ignored.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (downTarget != null) {
                        // Down key: scroll the page to the bottom and move focus into its list
                        ActorDetailsPage page = (ActorDetailsPage) downTarget;
                        try {
                            page.detailScrollView.fullScroll(View.FOCUS_DOWN);
                            // fullScroll moves to the bottom, then a further 540 pixels is
                            // requested; after that, focus goes to the first row of the top movies
                            // list.
                            page.detailScrollView.scrollBy(0, 540);
                            ListView listView = page.topMoviesList;
                            if (listView != null) {
                                listView.setSelection(0);
                                page.topMoviesList.requestFocus();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && upTarget != null) {
                    // Up key: the detail scroll view jumps to vertical offset 270, then a smooth
                    // scroll to the same offset is requested.
                    ActorDetailsPage page = (ActorDetailsPage) upTarget;
                    try {
                        page.detailScrollView.scrollTo(0, 270);
                        page.detailScrollView.smoothScrollTo(0, 270);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the event unconsumed, so the framework's default key
                // handling, such as moving focus, still runs after these scrolls.
                return false;
            }
        }

        final ActorsAdapter getOuter() {
            return ActorsAdapter.this;
        }

        /**
         * Each holder creates its own handler instances, and those reach the adapter's context and
         * targets through the enclosing instances.
         */
        public ActorViewHolder(View itemView) {
            super(itemView);
            RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.mainlayout);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            itemView.setOnFocusChangeListener(new FocusChangeHandler());
            itemView.setOnClickListener(new ClickHandler());
            itemView.setOnKeyListener(new KeyHandler());
        }
    }
}
