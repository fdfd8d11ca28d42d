/*
 * Shows a series' episodes as focusable numbered tiles for D-pad navigation, each with a circular
 * watch-progress indicator. onBindViewHolder picks between a played and a normal layout, then
 * reads the saved playback time and total time for the episode from a RecentDatabase shared by all
 * instances. It turns them into a percentage and colours the indicator by range through
 * applyProgressColor. Each tile's holder forwards clicks, up presses, and left or right presses at
 * the two ends of the list to listeners supplied by the caller, while focus changes zoom the tile
 * and raise its elevation.
 */
package app.adapters;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PortalUtils;
import app.storage.RecentDatabase;
import app.util.ErrorLogger;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.R;

import java.util.List;
import java.util.Vector;

public final class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   
   public Context context;
   public List<Episodes> episodes;
   /**
    * Receives the adapter position of a clicked tile.
    */
   public final OnEpisodeClickListener clickListener;
   public final OnUpKeyListener upListener;
   /**
    * Position drawn with the played layout, which only takes effect while listMode equals
    * PortalUtils.activeRequestCount.
    */
   public int selectedPosition;
   public int listMode;
   /**
    * Prefix of every progress lookup key built in onBindViewHolder.
    */
   public String seriesKey;
   /**
    * Static, so every adapter instance reads the same cache. It is built with the Context of the
    * first adapter constructed and is not replaced afterward.
    */
   public static RecentDatabase progressCache;
   public OnFirstItemLeftListener leftListener;
   public OnLastItemRightListener rightListener;

   public EpisodeAdapter(Context context, Vector episodes, 
                        OnEpisodeClickListener clickListener, OnUpKeyListener upListener, int index, 
                        int listMode, String seriesKey, 
                        OnFirstItemLeftListener leftListener, OnLastItemRightListener rightListener) {
      this.context=context;
      // The raw Vector is stored by reference, so getItemCount, binding and the right-key check
      // all see later changes to it.
      this.episodes=episodes;
      this.clickListener=clickListener;
      this.upListener=upListener;
      this.selectedPosition=index;
      this.listMode=listMode;
      this.seriesKey=seriesKey;
      // A new RecentDatabase is created only when none exists yet.
      if(progressCache==null) {
         progressCache= new RecentDatabase(context);
      }
      this.leftListener=leftListener;
      this.rightListener=rightListener;
   }

   /**
    * Fired when D-pad up goes down on any tile, whatever its position.
    */
   public interface OnUpKeyListener{
      void onUpPressed();
   }

   public interface OnEpisodeClickListener {
      void onEpisodeSelected(int index);
   }

   /**
    * Fired when D-pad left goes down on the tile at position 0 only.
    */
   public interface OnFirstItemLeftListener {
      void onFirstItemLeft();
   }
   
   /**
    * Fired when D-pad right goes down on the tile at the last position only.
    */
   public interface OnLastItemRightListener {
      void onLastItemRight();
   }

   /**
    * Inner rather than static so its listeners can reach the adapter's callbacks, episode list and
    * context.
    */
   public final class  EpisodeViewHolder extends RecyclerView.ViewHolder {

      public RelativeLayout normalLayout, playedLayout;
      public TextView seriesNumber, playedSeriesNumber;
      public CircularProgressIndicator progressBar;
      public TextView progressPercent;

      public EpisodeViewHolder(View itemView) {
         super(itemView);
         playedLayout = itemView.findViewById(R.id.played_episode_layout);
         normalLayout = itemView.findViewById(R.id.normal_episode_layout);
         progressBar = itemView.findViewById(R.id.ch_progressBar);
         progressPercent = itemView.findViewById(R.id.current_prog_percentage);
         seriesNumber = itemView.findViewById(R.id.series_number);
         playedSeriesNumber = itemView.findViewById(R.id.played_series_number);

         ImageView img=itemView.findViewById(R.id.played_episode_iv);

         itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
               if(keyCode==KeyEvent.KEYCODE_DPAD_UP) {
                  // Only ACTION_DOWN reaches the listener, so the release half of a press does not
                  // fire it a second time.
                  if(event.getAction()==KeyEvent.ACTION_DOWN) {
                     if(upListener!=null) {
                        upListener.onUpPressed();
                     }
                  }
               } else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
                  if(event.getAction()== KeyEvent.ACTION_DOWN) {
                     // getAdapterPosition gives NO_POSITION while the item is pending layout or
                     // being removed, and such presses are ignored.
                     int position = getAdapterPosition();
                     int firstItemIndex = 0;
                     if (position != RecyclerView.NO_POSITION) {
                        if (position == firstItemIndex) {
                           if(leftListener!=null) {
                              leftListener.onFirstItemLeft();
                           }
                           // This is the first item, handle the "key left" event here
                        }
                     }
                  }
               } else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {
                  if(event.getAction()== KeyEvent.ACTION_DOWN) {
                     int position = getAdapterPosition();
                     // For example, with 12 episodes the last index is 11, so right on tile 11
                     // fires onLastItemRight while right on tile 10 does nothing here.
                     int lastItemIndex = episodes.size() - 1;
                     if (position != RecyclerView.NO_POSITION) {
                        if (position == lastItemIndex) {
                           if(rightListener!=null) {
                              rightListener.onLastItemRight();
                           }
                           // This is the last item, handle the "key right" event here
                        }
                     }
                  }
               }
               // Returning false leaves every key unconsumed, so the RecyclerView's normal focus
               // movement still runs after any listener call.
               return false;
            }
         });

         itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
               float elevation;
               Animation alphaAnimation;
               if (hasFocus) {
                  // A focused tile is raised to 10 so it casts a shadow and sits above unraised
                  // siblings.
                  elevation=10f;
                  alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
                  itemView.startAnimation(alphaAnimation);
                  // bringToFront draws the enlarged tile over the neighbours it now overlaps.
                  itemView.bringToFront();
               } else {
                  // Losing focus drops the tile back to the same plane as the others.
                  elevation=0f;
                  alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                  itemView.startAnimation(alphaAnimation);
               }

               // AFTER be sure that the animation is started set the elevation
               ViewCompat.setElevation(itemView, elevation);
            }
         });

         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               try {
                  int position = getAdapterPosition();
                  if (position != RecyclerView.NO_POSITION) {
                     // Exceptions thrown from the click callback are printed here rather than
                     // passed up.
                     clickListener.onEpisodeSelected(position);
                  }
               }
               catch (Exception e){
                  e.printStackTrace();
               }
            }
         });

      }
   }

   @NonNull
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // The arguments follow LayoutInflater.inflate: parent for layout params and attachToRoot
      // false, since RecyclerView attaches the view itself.
      View view = ErrorLogger.inflate(parent,
              R.layout.new_series_adapter, parent, false);
      return new EpisodeViewHolder(view);
   }

   @Override
   public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      EpisodeViewHolder episodeHolder = (EpisodeViewHolder) holder;
      try {
         // Both layouts are hidden first, so if a later step throws, neither layout stays visible.
         episodeHolder.playedLayout.setVisibility(View.GONE);
         episodeHolder.normalLayout.setVisibility(View.GONE);
         // Appending "" makes the number a String; an int passed to setText would be taken as a
         // string resource id.
         episodeHolder.seriesNumber.setText(episodes.get(position).getEpisodeNumber()+"");
         episodeHolder.playedSeriesNumber.setText(episodes.get(position).getEpisodeNumber()+"");
         // When listMode differs from PortalUtils.activeRequestCount, every tile uses the normal
         // layout whatever selectedPosition holds.
         if(listMode==PortalUtils.activeRequestCount) {
            if (selectedPosition==position){
               episodeHolder.playedLayout.setVisibility(View.VISIBLE);
               episodeHolder.normalLayout.setVisibility(View.GONE);
            } else {
               episodeHolder.playedLayout.setVisibility(View.GONE);
               episodeHolder.normalLayout.setVisibility(View.VISIBLE);
            }
         } else {
            episodeHolder.playedLayout.setVisibility(View.GONE);
            episodeHolder.normalLayout.setVisibility(View.VISIBLE);
         }

         // Keys are plain concatenation, for example seriesKey "s1", activeRequestCount 2 and
         // episode 5 give "s125".
         String key=seriesKey+PortalUtils.activeRequestCount+episodes.get(position).getEpisodeNumber();

         long duration;
         // Both values come back as strings and are parsed; a non-numeric value throws
         // NumberFormatException, which the catch below absorbs before the indicator is set.
         duration = Long.parseLong(progressCache.getTimeOrZero(key));
         long totalDuration;
         totalDuration= Long.parseLong(progressCache.getTotalTimeOrZero(key));

         // The branches below clamp the result, so anything at or below 0 shows 0, anything at or
         // above 100 shows 100, and values in between are shown unchanged.
         int percentage= PortalUtils.calculatePercentage(duration, totalDuration);
         if(percentage<=0) {
            episodeHolder.progressBar.setProgress(0);
            episodeHolder.progressPercent.setText("0");
            applyProgressColor(episodeHolder.progressBar, 0);
         } else if(percentage>0 && percentage<100) {
            episodeHolder.progressBar.setProgress(percentage);
            episodeHolder.progressPercent.setText(percentage+"");
            applyProgressColor(episodeHolder.progressBar, percentage);
         } else if(percentage>=100) {
            episodeHolder.progressBar.setProgress(100);
            episodeHolder.progressPercent.setText("100");
            applyProgressColor(episodeHolder.progressBar, 100);
         }
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final long getItemId(int position) {
      // Ids equal positions, so they name a slot rather than a particular episode.
      return position;
   }

   @Override
   public final int getItemViewType(int position) {
      // Giving every position its own view type means RecyclerView reuses a holder only for the
      // same position. onCreateViewHolder ignores viewType, so every type still gets the same
      // layout.
      return position;
   }

   @Override
   public final int getItemCount() {
      return episodes.size();
   }


   /**
    * Colour bands: 0 or below uses the settings background for both track and indicator, 1 to 30
    * is red, 31 to 70 is yellow, and above 70 is green. For example, 30 is red and 31 is yellow. A
    * null bar is skipped, and colour lookup errors are printed.
    */
   public final void applyProgressColor(CircularProgressIndicator progressBar, int percentage) {
      if (progressBar != null) {
         try {
            if (percentage <= 0) {
               progressBar.setTrackColor(ContextCompat.getColor(context, R.color.colorSettingBackground));
               progressBar.setIndicatorColor(ContextCompat.getColor(context, R.color.colorSettingBackground));
            } else if (percentage > 0 && percentage <= 30) {
               progressBar.setTrackColor(ContextCompat.getColor(context, R.color.colorPercentageRed));
               progressBar.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPercentageRedLight));
            } else if (percentage > 30 && percentage <= 70) {
               progressBar.setTrackColor(ContextCompat.getColor(context, R.color.colorPercentageYellow));
               progressBar.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPercentageYellowLight));
            } else {
               progressBar.setTrackColor(ContextCompat.getColor(context, R.color.colorPercentageGreen));
               progressBar.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPercentageGreenLight));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}
