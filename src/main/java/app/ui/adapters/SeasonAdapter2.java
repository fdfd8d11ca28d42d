/*
 * Lists a series' seasons: each row shows "Season N", the episode count followed by the word
 * "Episode", and a playing icon. The icon appears only on the row whose position equals the static
 * M3uChannelManager.seasonIndex.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.R;

import java.util.Vector;

public final class SeasonAdapter2 extends ArrayAdapter<SeasonInfo>
{
    public Vector<SeasonInfo> seasons;

    public SeasonAdapter2(Context context, Vector<SeasonInfo> seasonInfos)
    {
        // The same vector goes to ArrayAdapter and to seasons, so getCount and getView read one
        // list.
        super(context, R.layout.season_player_listview, seasonInfos);
        this.seasons = seasonInfos;
    }

    public static final class SeasonViewHolder {
         public TextView seasonView;
         public TextView episodeCountView;
         public ImageView playingIcon;
    }

    public View getView(int index, View view, ViewGroup parent) {
        SeasonViewHolder holder;

        try {
            if (view == null) {
                holder = new SeasonViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.season_player_listview, parent, false);

                holder.seasonView = view.findViewById(R.id.season_tv);
                holder.episodeCountView = view.findViewById(R.id.episode_tv);
                holder.playingIcon = view.findViewById(R.id.playing_season_iv);

                view.setTag(holder);
            } else {
                holder = (SeasonViewHolder) view.getTag();
            }

            holder.seasonView.setText("Season "+seasons.get(index).getSeasonNumber());
            holder.episodeCountView.setText(seasons.get(index).getEpisodesCount()+ " Episode");
            holder.playingIcon.setVisibility(View.GONE);


            // The test compares positions, not season numbers: seasonIndex 0 marks the first row
            // even if that row is season 2.
            if (index == M3uChannelManager.seasonIndex) {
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
