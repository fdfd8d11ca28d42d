/*
 * Shows playable video results as focusable rows with a title, channel, formatted publish date and
 * a Picasso thumbnail, restyling each row in black or grey as focus moves. A click takes the "v"
 * query parameter from the entry's URL and loads it into the static player on OnAirPlayActivity,
 * or shows a toast when the player or the id is missing. A long press opens the activity's static
 * overlay with only the add-to-favourites button showing. That button reloads the stored
 * favourites, appends the row's entry unless an entry with the same URL is already stored, saves
 * the list and asks the activity to refresh its favourites view. The static overlay and button
 * fields are read without null checks, so they must be set before a long press.
 */
package app.adapters;

import android.content.Context;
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

import com.torrezo.client.Models.Result;
import com.torrezo.client.OnAirPlayActivity;
import com.torrezo.client.R;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class OnAirPlayAdapter extends RecyclerView.Adapter<OnAirPlayAdapter.PlayViewHolder> {
    /**
     * Used for resources and toasts; the constructor only accepts an OnAirPlayActivity, so the
     * instanceof check in the add listener passes unless this field is reassigned.
     */
    public Context context;
    /**
     * Working copy of the saved favourites, replaced by the activity's loadFavourites() result
     * each time add is pressed.
     */
    public ArrayList<Result> favourites = new ArrayList<>();
    /**
     * Rows shown by this adapter, held by the reference passed to the constructor.
     */
    public ArrayList<Result> items;

    /**
     * Caches the row's child views and attaches its listeners once per inflated view; the
     * listeners read the row's current position when the event fires, so they follow whatever item
     * the holder is bound to.
     */
    public final class PlayViewHolder extends RecyclerView.ViewHolder {
        public ImageView channelIcon;
        public TextView channelText;
        public ImageView dateIcon;
        public TextView dateText;
        public RelativeLayout posterLayout;
        public TextView titleText;
        public ImageView thumbnail;

        public PlayViewHolder(View itemView) {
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
                    // A URL ending in "watch?v=abc123" yields "abc123"; without a "v" parameter
                    // the result is null and the error toast is shown.
                    String videoId = Uri.parse(OnAirPlayAdapter.this.items.get(PlayViewHolder.this.getAdapterPosition()).getUrl()).getQueryParameter("v");
                    if (videoId != null) {
                        // Unlike the favourites adapter, no local broadcast is sent here; the id
                        // only reaches the static player, and only when that player exists.
                        if (OnAirPlayActivity.currentPlayer != null) {
                            OnAirPlayActivity.youtubePlayerView.setVisibility(View.VISIBLE);
                            OnAirPlayActivity.currentPlayer.loadVideo(videoId, 0.0f);
                            // Marks the results section as the source of the current video.
                            OnAirPlayActivity.currentSection = OnAirPlayAdapter.this.context.getString(R.string.youtube);
                        } else {
                            Toast.makeText(OnAirPlayAdapter.this.context, OnAirPlayAdapter.this.context.getString(R.string.getting_ready), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("Video ID", "Invalid URL");
                        Toast.makeText(OnAirPlayAdapter.this.context, "Unable to Play this video.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Long press opens the options overlay with the "add to favourites" action
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override // android.view.View.OnLongClickListener
                public boolean onLongClick(View view) {
                    // Shows the overlay with add as the only action and focuses it, so a D-pad
                    // select triggers add directly.
                    OnAirPlayActivity.historyDialog.setVisibility(View.VISIBLE);
                    OnAirPlayActivity.favouriteBtn.setVisibility(View.VISIBLE);
                    OnAirPlayActivity.removeFavouriteBtn.setVisibility(View.GONE);
                    OnAirPlayActivity.deleteBtn.setVisibility(View.GONE);
                    OnAirPlayActivity.favouriteBtn.requestFocus();
                    OnAirPlayActivity.currentSection = OnAirPlayAdapter.this.context.getString(R.string.youtube);
                    // Replaced on every long press, so add always uses the row that was
                    // long-pressed most recently.
                    OnAirPlayActivity.favouriteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public void onClick(View v) {
                            OnAirPlayAdapter onAirPlayAdapter = OnAirPlayAdapter.this;
                            Context context = onAirPlayAdapter.context;
                            if (context instanceof OnAirPlayActivity) {
                                // Reloads the stored favourites before changing them; a null
                                // result becomes an empty list.
                                onAirPlayAdapter.favourites = ((OnAirPlayActivity) context).loadFavourites();
                                if (OnAirPlayAdapter.this.favourites == null) {
                                    OnAirPlayAdapter.this.favourites = new ArrayList<>();
                                }
                                // Duplicates are found by URL equality, and the loop keeps going
                                // after a match. With stored URLs [u1, u2] and this row at u2,
                                // isPresent becomes true, nothing is appended and no toast
                                // appears.
                                boolean isPresent = false;
                                for (int i = 0; i < OnAirPlayAdapter.this.favourites.size(); i++) {
                                    if (OnAirPlayAdapter.this.favourites.get(i).getUrl().equals(OnAirPlayAdapter.this.items.get(PlayViewHolder.this.getAdapterPosition()).getUrl())) {
                                        isPresent = true;
                                    }
                                }
                                if (!isPresent) {
                                    // New favourites are appended, so the stored order is the
                                    // order in which they were added.
                                    OnAirPlayAdapter.this.favourites.add(OnAirPlayAdapter.this.items.get(PlayViewHolder.this.getAdapterPosition()));
                                    Toast.makeText(OnAirPlayAdapter.this.context, "Added to Favourite.", Toast.LENGTH_SHORT).show();
                                }
                                // The list is saved whether or not anything was added, which
                                // rewrites an unchanged list when the entry was a duplicate.
                                OnAirPlayAdapter onAirPlayAdapter2 = OnAirPlayAdapter.this;
                                ((OnAirPlayActivity) onAirPlayAdapter2.context).saveFavourites(onAirPlayAdapter2.favourites);
                                // The overlay is hidden and the favourites view refreshed; focus
                                // is not moved back to a list here.
                                OnAirPlayActivity.historyDialog.setVisibility(View.GONE);
                                ((OnAirPlayActivity) OnAirPlayAdapter.this.context).updateFavouriteList();
                            }
                        }
                    });
                    // Consuming the long press keeps the click handler from also starting
                    // playback.
                    return true;
                }
            });
            // Focus swaps between a black scheme on the focus background and white or translucent
            // text with grey icons.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override // android.view.View.OnFocusChangeListener
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        itemView.setBackgroundResource(R.drawable.onair_play_focus);
                        PlayViewHolder.this.posterLayout.setBackgroundResource(R.drawable.focus_border);
                        PlayViewHolder.this.titleText.setTextColor(OnAirPlayAdapter.this.context.getResources().getColor(R.color.black));
                        PlayViewHolder.this.channelText.setTextColor(OnAirPlayAdapter.this.context.getResources().getColor(R.color.black));
                        PlayViewHolder.this.dateText.setTextColor(OnAirPlayAdapter.this.context.getResources().getColor(R.color.transparent85));
                        PlayViewHolder.this.dateIcon.setImageDrawable(OnAirPlayAdapter.this.context.getDrawable(R.drawable.onair_date_black));
                        PlayViewHolder.this.channelIcon.setImageDrawable(OnAirPlayAdapter.this.context.getDrawable(R.drawable.onair_channel_black));
                        return;
                    }
                    itemView.setBackgroundResource(R.drawable.onair_play_unfocus);
                    PlayViewHolder.this.posterLayout.setBackgroundResource(R.drawable.unfocus_border);
                    PlayViewHolder.this.titleText.setTextColor(OnAirPlayAdapter.this.context.getResources().getColor(R.color.white));
                    PlayViewHolder.this.channelText.setTextColor(OnAirPlayAdapter.this.context.getResources().getColor(R.color.transparent60));
                    PlayViewHolder.this.dateText.setTextColor(OnAirPlayAdapter.this.context.getResources().getColor(R.color.transparent60));
                    PlayViewHolder.this.dateIcon.setImageDrawable(OnAirPlayAdapter.this.context.getDrawable(R.drawable.onair_date_icon_grey));
                    PlayViewHolder.this.channelIcon.setImageDrawable(OnAirPlayAdapter.this.context.getDrawable(R.drawable.onair_channel_grey));
                }
            });
        }
    }

    /**
     * Restyles from the view's current focus first, because recycled views keep the last row's
     * styling. Exceptions are printed and swallowed, so a failed bind can leave a row partly
     * filled.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(PlayViewHolder holder, int position) {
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
            // One placeholder drawable covers both the loading state and a failed load; the null
            // callback means nothing is notified when loading ends.
            RequestCreator imagerequest = Picasso.get().load(this.items.get(position).getThumbnail());
            imagerequest.placeholder(R.drawable.pseries_placeholder);
            imagerequest.error(R.drawable.pseries_placeholder);
            imagerequest.into(holder.thumbnail, null);
            // The raw publish value is passed through DateFormatter for display.
            holder.dateText.setText(DateFormatter.formatDate(this.items.get(position).getPublishedAt()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OnAirPlayAdapter(OnAirPlayActivity context, ArrayList<Result> data) {
        this.items = data;
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public PlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the favourites adapter, so the two lists look alike.
        View view = ErrorLogger.inflate(parent, R.layout.text_item_onair_play, parent, false);
        PlayViewHolder vh = new PlayViewHolder(view);
        return vh;
    }

    /**
     * The position is used as the id, so ids are not tied to a particular video.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // items must be non-null, since it is read without a check.
        return this.items.size();
    }
}
