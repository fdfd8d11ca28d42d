/*
 * Shows saved favourite videos as focusable rows that bind a title, channel, formatted publish
 * date and a Picasso thumbnail, and restyle themselves in black or grey as focus moves. A click
 * takes the "v" query parameter from the entry's URL, broadcasts it locally under the action
 * "video_id", and loads it into the static player on OnAirPlayActivity when one exists. A long
 * press opens the activity's static overlay with only its remove button showing, and that button
 * reloads the stored favourites, drops the entry at this row's position, saves them and asks the
 * activity to refresh the list. The overlay, its buttons and the list view are static fields read
 * without null checks, so they must be set before any row is long-pressed.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ErrorLogger;
import app.util.DateFormatter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrezo.client.Models.Result;
import com.torrezo.client.OnAirPlayActivity;
import com.torrezo.client.R;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class OnAirFavouritesAdapter extends RecyclerView.Adapter<OnAirFavouritesAdapter.FavouriteViewHolder> {
    /**
     * Supplies resources, toasts and the broadcast manager; the remove action only does anything
     * when this is an OnAirPlayActivity.
     */
    public Context context;
    /**
     * Working copy of the saved favourites, replaced by the activity's loadFavourites() result on
     * each remove press rather than kept in sync.
     */
    public ArrayList<Result> favourites = new ArrayList<>();
    /**
     * Rows shown by this adapter; the constructor stores the caller's list reference as is, so
     * getItemCount and binding follow that list.
     */
    public ArrayList<Result> items;

    /**
     * Caches the row's child views and attaches its click, long-press and focus listeners once per
     * inflated view; the listeners look up the row's current position when the event fires, so a
     * recycled holder acts on whatever item it is bound to at that moment.
     */
    public final class FavouriteViewHolder extends RecyclerView.ViewHolder {
        public ImageView channelIcon;
        public TextView channelText;
        public ImageView dateIcon;
        public TextView dateText;
        public RelativeLayout posterLayout;
        public TextView titleText;
        public ImageView thumbnail;

        public FavouriteViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumb_nail);
            this.dateIcon = (ImageView) itemView.findViewById(R.id.date_icon);
            this.channelIcon = (ImageView) itemView.findViewById(R.id.channel_icon);
            this.titleText = (TextView) itemView.findViewById(R.id.video_title);
            this.channelText = (TextView) itemView.findViewById(R.id.channel_title);
            this.dateText = (TextView) itemView.findViewById(R.id.publish_date);
            this.posterLayout = (RelativeLayout) itemView.findViewById(R.id.youtube_poster);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // The URL is parsed as a query string, so one ending in "watch?v=abc123"
                    // yields "abc123"; a URL with no "v" parameter gives null and takes the error
                    // branch.
                    String videoId = Uri.parse(OnAirFavouritesAdapter.this.items.get(FavouriteViewHolder.this.getAdapterPosition()).getUrl()).getQueryParameter("v");
                    if (videoId != null) {
                        // The broadcast goes out before the player check, so receivers get the id
                        // even when the player is not ready yet.
                        LocalBroadcastManager.getInstance(OnAirFavouritesAdapter.this.context).sendBroadcast(new Intent("video_id").putExtra("video_id", videoId));
                        // The player is held statically by the activity and may still be null
                        // while it initialises; in that case only a "getting ready" toast is
                        // shown.
                        if (OnAirPlayActivity.currentPlayer != null) {
                            OnAirPlayActivity.youtubePlayerView.setVisibility(View.VISIBLE);
                            // Playback starts from 0 seconds.
                            OnAirPlayActivity.currentPlayer.loadVideo(videoId, 0.0f);
                            // Marks favourites as the section the current video came from.
                            OnAirPlayActivity.currentSection = OnAirFavouritesAdapter.this.context.getString(R.string.favourite);
                        } else {
                            Toast.makeText(OnAirFavouritesAdapter.this.context, OnAirFavouritesAdapter.this.context.getString(R.string.getting_ready), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("Video ID", "Invalid URL");
                        Toast.makeText(OnAirFavouritesAdapter.this.context, "Unable to Play this video.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Long press opens the options overlay with the "remove from favourites" action
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override // android.view.View.OnLongClickListener
                public boolean onLongClick(View view) {
                    // Shows the overlay with remove as the only action and moves focus onto it, so
                    // a D-pad select lands on remove straight away.
                    OnAirPlayActivity.historyDialog.setVisibility(View.VISIBLE);
                    OnAirPlayActivity.removeFavouriteBtn.setVisibility(View.VISIBLE);
                    OnAirPlayActivity.favouriteBtn.setVisibility(View.GONE);
                    OnAirPlayActivity.deleteBtn.setVisibility(View.GONE);
                    OnAirPlayActivity.removeFavouriteBtn.requestFocus();
                    OnAirPlayActivity.currentSection = OnAirFavouritesAdapter.this.context.getString(R.string.favourite);
                    // The listener is replaced on every long press, so the button acts on the row
                    // that was long-pressed most recently.
                    OnAirPlayActivity.removeFavouriteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View v) {
                            OnAirFavouritesAdapter onAirFavouritesAdapter = OnAirFavouritesAdapter.this;
                            Context context = onAirFavouritesAdapter.context;
                            if (context instanceof OnAirPlayActivity) {
                                // Reloads the stored list so removal works on saved state; a null
                                // result is treated as an empty list.
                                onAirFavouritesAdapter.favourites = ((OnAirPlayActivity) context).loadFavourites();
                                if (OnAirFavouritesAdapter.this.favourites == null) {
                                    OnAirFavouritesAdapter.this.favourites = new ArrayList<>();
                                }
                                // Indexes the reloaded favourites with this row's position, so
                                // items and the stored list must be in the same order and hold the
                                // row; with favourites [A, B, C] and row 1, B is removed and [A,
                                // C] is saved.
                                OnAirFavouritesAdapter.this.favourites.remove(OnAirFavouritesAdapter.this.favourites.get(FavouriteViewHolder.this.getAdapterPosition()));
                                OnAirFavouritesAdapter onAirFavouritesAdapter2 = OnAirFavouritesAdapter.this;
                                ((OnAirPlayActivity) onAirFavouritesAdapter2.context).saveFavourites(onAirFavouritesAdapter2.favourites);
                                Toast.makeText(OnAirFavouritesAdapter.this.context, "Removed to Favourite.", Toast.LENGTH_SHORT).show();
                                OnAirPlayActivity.historyDialog.setVisibility(View.GONE);
                                ((OnAirPlayActivity) OnAirFavouritesAdapter.this.context).updateFavouriteList();
                                // Focus returns to the list after the overlay is hidden, so it
                                // does not stay on a button that is no longer visible.
                                OnAirPlayActivity.favouriteListView.requestFocus();
                            }
                        }
                    });
                    // Returning true consumes the long press, so the row's click handler does not
                    // also start playback.
                    return true;
                }
            });
            // Focused rows get a black text and icon scheme on the focus background; unfocused
            // rows go back to white and translucent text with grey icons.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override // android.view.View.OnFocusChangeListener
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        itemView.setBackgroundResource(R.drawable.onair_play_focus);
                        FavouriteViewHolder.this.posterLayout.setBackgroundResource(R.drawable.focus_border);
                        FavouriteViewHolder.this.titleText.setTextColor(OnAirFavouritesAdapter.this.context.getResources().getColor(R.color.black));
                        FavouriteViewHolder.this.channelText.setTextColor(OnAirFavouritesAdapter.this.context.getResources().getColor(R.color.black));
                        FavouriteViewHolder.this.dateText.setTextColor(OnAirFavouritesAdapter.this.context.getResources().getColor(R.color.transparent85));
                        FavouriteViewHolder.this.dateIcon.setImageDrawable(OnAirFavouritesAdapter.this.context.getDrawable(R.drawable.onair_date_black));
                        FavouriteViewHolder.this.channelIcon.setImageDrawable(OnAirFavouritesAdapter.this.context.getDrawable(R.drawable.onair_channel_black));
                        return;
                    }
                    itemView.setBackgroundResource(R.drawable.onair_play_unfocus);
                    FavouriteViewHolder.this.posterLayout.setBackgroundResource(R.drawable.unfocus_border);
                    FavouriteViewHolder.this.titleText.setTextColor(OnAirFavouritesAdapter.this.context.getResources().getColor(R.color.white));
                    FavouriteViewHolder.this.channelText.setTextColor(OnAirFavouritesAdapter.this.context.getResources().getColor(R.color.transparent60));
                    FavouriteViewHolder.this.dateText.setTextColor(OnAirFavouritesAdapter.this.context.getResources().getColor(R.color.transparent60));
                    FavouriteViewHolder.this.dateIcon.setImageDrawable(OnAirFavouritesAdapter.this.context.getDrawable(R.drawable.onair_date_icon_grey));
                    FavouriteViewHolder.this.channelIcon.setImageDrawable(OnAirFavouritesAdapter.this.context.getDrawable(R.drawable.onair_channel_grey));
                }
            });
        }
    }

    /**
     * Restyles from the view's current focus before binding, because a recycled view still carries
     * the styling of the row it showed last. Any exception is caught and printed, which can leave
     * a row partly filled instead of failing the bind.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(FavouriteViewHolder holder, int position) {
        try {
            if (holder.itemView.hasFocus()) {
                holder.itemView.setBackgroundResource(R.drawable.onair_play_focus);
                holder.posterLayout.setBackgroundResource(R.drawable.focus_border);
                holder.dateIcon.setImageDrawable(this.context.getDrawable(R.drawable.onair_date_black));
                holder.channelIcon.setImageDrawable(this.context.getDrawable(R.drawable.onair_channel_black));
                holder.titleText.setTextColor(this.context.getResources().getColor(R.color.black));
                holder.channelText.setTextColor(this.context.getResources().getColor(R.color.black));
                holder.dateText.setTextColor(this.context.getResources().getColor(R.color.transparent85));
            } else {
                holder.itemView.setBackgroundResource(R.drawable.onair_play_unfocus);
                holder.posterLayout.setBackgroundResource(R.drawable.unfocus_border);
                holder.dateIcon.setImageDrawable(this.context.getDrawable(R.drawable.onair_date_icon_grey));
                holder.channelIcon.setImageDrawable(this.context.getDrawable(R.drawable.onair_channel_grey));
                holder.titleText.setTextColor(this.context.getResources().getColor(R.color.white));
                holder.titleText.setTextColor(this.context.getResources().getColor(R.color.white));
                holder.channelText.setTextColor(this.context.getResources().getColor(R.color.transparent60));
                holder.dateText.setTextColor(this.context.getResources().getColor(R.color.transparent60));
            }
            holder.titleText.setText(this.items.get(position).getTitle());
            holder.channelText.setText(this.items.get(position).getChannelTitle());
            // The same placeholder drawable shows while loading and on a failed load; the null
            // callback means nothing is notified when loading ends.
            RequestCreator imagerequest = Picasso.get().load(this.items.get(position).getThumbnail());
            imagerequest.placeholder(R.drawable.pseries_placeholder);
            imagerequest.error(R.drawable.pseries_placeholder);
            imagerequest.into(holder.thumbnail, null);
            // The raw publish value goes through DateFormatter before display.
            holder.dateText.setText(DateFormatter.formatDate(this.items.get(position).getPublishedAt()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be an Activity, because the cast below throws ClassCastException for any
     * other Context.
     */
    public OnAirFavouritesAdapter(Context data, ArrayList<Result> list) {
        this.items = list;
        this.context = data;
        Activity activity = (Activity) data;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the play adapter, so favourites and search rows look alike.
        View view = ErrorLogger.inflate(parent, R.layout.text_item_onair_play, parent, false);
        FavouriteViewHolder vh = new FavouriteViewHolder(view);
        return vh;
    }

    /**
     * The id is the position, so ids shift when an earlier item is removed and are not tied to the
     * video.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Requires items to be non-null, since it is dereferenced without a check.
        return this.items.size();
    }
}
