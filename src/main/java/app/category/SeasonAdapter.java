/*
 * Lists seasons with their name and episode count, and shows a playing icon on the row whose
 * position equals StalkerChannelManager.seasonIndex. Rows are recycled through a
 * SeasonAdapter2.SeasonViewHolder kept in the view's tag.
 */
package app.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.seasonInfoStalker;
import com.torrezo.client.R;

import app.ui.adapters.SeasonAdapter2;

import java.util.ArrayList;

public final class SeasonAdapter extends ArrayAdapter {
   /**
    * The same list is given to the superclass; count, items and ids are all read from it, and the
    * position serves as the id.
    */
   public ArrayList<seasonInfoStalker> seasons;

   public SeasonAdapter(Context context, ArrayList<seasonInfoStalker> seasons) {
      super(context, R.layout.season_player_listview, seasons);
      this.seasons = seasons;
   }

   @Override
   public final int getCount() {
      return this.seasons.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.seasons.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      try {
         SeasonAdapter2.SeasonViewHolder holder;
         if (view == null) {
            holder = new SeasonAdapter2.SeasonViewHolder();
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.season_player_listview, parent, false);
            holder.seasonView = (TextView) view.findViewById(R.id.season_tv);
            holder.episodeCountView = (TextView) view.findViewById(R.id.episode_tv);
            holder.playingIcon = (ImageView) view.findViewById(R.id.playing_season_iv);
            view.setTag(holder);
         } else {
            holder = (SeasonAdapter2.SeasonViewHolder) view.getTag();
         }

         holder.seasonView.setText(this.seasons.get(position).getSeasonName());
         holder.episodeCountView.setText(this.seasons.get(position).getNumberOfEpisodes());
         holder.playingIcon.setVisibility(View.GONE);
         // seasonIndex is a static value read at bind time, so a change shows only on rows rebound
         // afterwards. The else branch resets recycled rows that showed the playing icon before.
         if (position == StalkerChannelManager.seasonIndex) {
            holder.playingIcon.setVisibility(View.VISIBLE);
         } else {
            holder.playingIcon.setVisibility(View.GONE);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return view;
   }
}
