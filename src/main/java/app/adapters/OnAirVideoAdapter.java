/*
 * Binds a list of Result videos into RecyclerView cards that show a thumbnail, title, channel and
 * formatted publish date. Each card is styled with dark text on the focus background when focused,
 * and light text otherwise. Each holder installs three listeners. A click plays the video's id in
 * OnAirPlayActivity's static player, and a focus change restyles the card. A long click opens the
 * activity's history dialog and rebinds its favourite and delete buttons to this row. Those two
 * buttons act only when the context is an OnAirPlayActivity, and they read and save the activity's
 * favourites and history lists.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateFormatter;
import app.util.ErrorLogger;
import com.google.gson.Gson;
import com.torrezo.client.Models.Result;
import com.torrezo.client.OnAirPlayActivity;
import com.torrezo.client.R;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class OnAirVideoAdapter extends RecyclerView.Adapter<OnAirVideoAdapter.VideoViewHolder> {
    public Context context;
    /**
     * videos is what the list displays. history and favorites start empty and are replaced by
     * whatever the activity's load methods return each time a long-click button is pressed.
     */
    public ArrayList<Result> videos, history, favorites;

    public OnAirVideoAdapter(Context context, ArrayList<Result> videos) {
        history = new ArrayList<>();
        favorites = new ArrayList<>();
        this.videos = videos;
        this.context = context;
        Activity activity = (Activity) context;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = ErrorLogger.inflate(parent, R.layout.text_item_onair_play, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
        // Any exception while binding is printed, and the card keeps whatever was already set on
        // it.
        try {
            // A recycled card may hold focus, so binding applies the style for the current focus
            // state. The focus listener in the holder applies the same two styles.
            if (holder.itemView.hasFocus()) {
                holder.itemView.setBackgroundResource(R.drawable.onair_play_focus);
                holder.posterLayout.setBackgroundResource(R.drawable.focus_border);
                holder.dateIcon.setImageDrawable(context.getDrawable(R.drawable.onair_date_black));
                holder.channelIcon.setImageDrawable(context.getDrawable(R.drawable.onair_channel_black));
                holder.videoTitle.setTextColor(context.getResources().getColor(R.color.black));
                holder.channelTitle.setTextColor(context.getResources().getColor(R.color.black));
                holder.publishDate.setTextColor(context.getResources().getColor(R.color.transparent85));
            } else {
                holder.itemView.setBackgroundResource(R.drawable.onair_play_unfocus);
                holder.posterLayout.setBackgroundResource(R.drawable.unfocus_border);
                holder.dateIcon.setImageDrawable(context.getDrawable(R.drawable.onair_date_icon_grey));
                holder.channelIcon.setImageDrawable(context.getDrawable(R.drawable.onair_channel_grey));
                holder.videoTitle.setTextColor(context.getResources().getColor(R.color.white));
                holder.videoTitle.setTextColor(context.getResources().getColor(R.color.white));
                holder.channelTitle.setTextColor(context.getResources().getColor(R.color.transparent60));
                holder.publishDate.setTextColor(context.getResources().getColor(R.color.transparent60));
            }

            holder.videoTitle.setText(videos.get(position).getTitle());
            holder.channelTitle.setText(videos.get(position).getChannelTitle());

            // Picasso shows the placeholder while loading and also on error, so a reused card does
            // not keep the previous video's image while the new one loads.
            final RequestCreator imageRequest = Picasso.get().load(videos.get(position).getThumbnail());
            imageRequest.placeholder(R.drawable.pseries_placeholder);
            imageRequest.error(R.drawable.pseries_placeholder);
            imageRequest.into(holder.thumbnail, null);

            final String publishDate = DateFormatter.format(videos.get(position).getPublishedAt());
            holder.publishDate.setText(publishDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the card's child views once. It then installs listeners that reach the adapter's
     * context and lists through the enclosing instance.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, dateIcon, channelIcon;
        public TextView videoTitle, channelTitle, publishDate;
        public RelativeLayout posterLayout;

        public VideoViewHolder(@NonNull final View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumb_nail);
            dateIcon = itemView.findViewById(R.id.date_icon);
            channelIcon = itemView.findViewById(R.id.channel_icon);
            videoTitle = itemView.findViewById(R.id.video_title);
            channelTitle = itemView.findViewById(R.id.channel_title);
            publishDate = itemView.findViewById(R.id.publish_date);
            posterLayout = itemView.findViewById(R.id.youtube_poster);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current index at click time. The video id
                    // is the URL's v query parameter, so a URL ending in watch?v=abc yields abc,
                    // and a URL without it yields null.
                    final String url = videos.get(getAdapterPosition()).getUrl();
                    final Uri uri = Uri.parse(url);
                    final String id = uri.getQueryParameter("v");

                    if (id != null) {
                        // The activity's static player may not exist yet, in which case only a
                        // getting-ready toast appears. Otherwise the player view is shown, the
                        // video starts at 0 seconds, and currentSection is set to the history
                        // label.
                        if (OnAirPlayActivity.currentPlayer != null) {
                            OnAirPlayActivity.youtubePlayerView.setVisibility(View.VISIBLE);
                            OnAirPlayActivity.currentPlayer.loadVideo(id, 0.0F);
                            OnAirPlayActivity.currentSection = context.getString(R.string.history);
                        } else
                            Toast.makeText(context, context.getString(R.string.getting_ready),Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d("Video ID", "Invalid URL");
                        Toast.makeText(context,"Unable to Play this video.",Toast.LENGTH_SHORT).show();
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Shows the history dialog with the add-favourite and delete buttons visible
                    // and the remove-favourite button hidden. It then moves focus to the favourite
                    // button so a remote can press it.
                    OnAirPlayActivity.historyDialog.setVisibility(View.VISIBLE);
                    OnAirPlayActivity.favouriteBtn.setVisibility(View.VISIBLE);
                    OnAirPlayActivity.removeFavouriteBtn.setVisibility(View.GONE);
                    OnAirPlayActivity.deleteBtn.setVisibility(View.VISIBLE);
                    OnAirPlayActivity.favouriteBtn.requestFocus();
                    OnAirPlayActivity.currentSection = context.getString(R.string.history);

                    // The shared buttons get new listeners on every long click, so the row that
                    // was long-clicked last decides what they act on.
                    OnAirPlayActivity.favouriteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both lists are reloaded from the activity rather than taken from
                            // this adapter, and a null result becomes an empty list.
                            if (context instanceof OnAirPlayActivity) {
                                favorites = ((OnAirPlayActivity) context).loadFavourites();
                                history = ((OnAirPlayActivity) context).loadHistory();
                                if (favorites == null) {
                                    favorites = new ArrayList<>();
                                }
                                if (history == null) {
                                    history = new ArrayList<>();
                                }
                                // The history entry at this row's position counts as already saved
                                // if any favourite has the same URL. Only a new URL is appended
                                // and announced with a toast.
                                boolean isAlreadyExists = false;
                                for (int i = 0; i < favorites.size(); i++) {
                                    String url = favorites.get(i).getUrl();
                                    String historyUrl = history.get(getAdapterPosition()).getUrl();
                                    if (url.equals(historyUrl)){
                                        isAlreadyExists = true;
                                    }
                                }
                                if (!isAlreadyExists) {
                                    favorites.add(history.get(getAdapterPosition()));
                                    Toast.makeText(context,"Added to Favourite.",Toast.LENGTH_SHORT).show();
                                }
                                ((OnAirPlayActivity) context).saveFavourites(favorites);
                                OnAirPlayActivity.historyDialog.setVisibility(View.GONE);
                                ((OnAirPlayActivity) context).updateFavouriteList();
                                OnAirPlayActivity.historyListView.requestFocus();
                                OnAirPlayActivity.historyListView.setSelectedPosition(getAdapterPosition());
                            }
                        }
                    });

                    OnAirPlayActivity.deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context instanceof OnAirPlayActivity) {
                                history = ((OnAirPlayActivity) context).loadHistory();
                                if (history == null) {
                                    history = new ArrayList<>();
                                }
                                // Removes the entry at this row's position and writes the
                                // remaining history as Gson JSON into the default shared
                                // preferences. apply() commits it in the background.
                                history.remove(history.get(getAdapterPosition()));
                                SharedPreferences.Editor editor = PreferenceManager
                                        .getDefaultSharedPreferences((OnAirPlayActivity) context).edit();
                                editor.putString("youtube_history", new Gson().toJson(history));
                                editor.apply();
                                Toast.makeText(context,"Deleted.",Toast.LENGTH_SHORT).show();
                                OnAirPlayActivity.historyDialog.setVisibility(View.GONE);
                                ((OnAirPlayActivity) context).updateHistoryList();
                                OnAirPlayActivity.historyListView.requestFocus();
                                // Focus moves to the first history row only if entries remain.
                                if (!history.isEmpty()) {
                                    OnAirPlayActivity.historyListView.setSelectedPosition(0);
                                }
                            }
                        }
                    });

                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });

            // Restyles the card whenever focus moves, for example under remote or D-pad
            // navigation, matching the two states used in onBindViewHolder.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        itemView.setBackgroundResource(R.drawable.onair_play_focus);
                        posterLayout.setBackgroundResource(R.drawable.focus_border);
                        videoTitle.setTextColor(outerAdapter().context.getResources().getColor(R.color.black));
                        channelTitle.setTextColor(outerAdapter().context.getResources().getColor(R.color.black));
                        publishDate.setTextColor(outerAdapter().context.getResources().getColor(R.color.transparent85));
                        dateIcon.setImageDrawable(outerAdapter().context.getDrawable(R.drawable.onair_date_black));
                        channelIcon.setImageDrawable(outerAdapter().context.getDrawable(R.drawable.onair_channel_black));
                    } else {
                        itemView.setBackgroundResource(R.drawable.onair_play_unfocus);
                        posterLayout.setBackgroundResource(R.drawable.unfocus_border);
                        videoTitle.setTextColor(outerAdapter().context.getResources().getColor(R.color.white));
                        channelTitle.setTextColor(outerAdapter().context.getResources().getColor(R.color.transparent60));
                        publishDate.setTextColor(outerAdapter().context.getResources().getColor(R.color.transparent60));
                        dateIcon.setImageDrawable(outerAdapter().context.getDrawable(R.drawable.onair_date_icon_grey));
                        channelIcon.setImageDrawable(outerAdapter().context.getDrawable(R.drawable.onair_channel_grey));
                    }
                }
            });
        }

        /**
         * Gives the listener code an explicit handle on the enclosing adapter, which it uses to
         * reach the context.
         */
        final OnAirVideoAdapter outerAdapter() {
            return OnAirVideoAdapter.this;
        }
    }
}
