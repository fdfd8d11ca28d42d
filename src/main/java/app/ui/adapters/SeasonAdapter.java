/*
 * Binds a list of SeasonInfo to list rows showing the season name and an episode label. Recycled
 * rows are reused through a holder stored in each view's tag, so view lookups happen only when a
 * row is first inflated; item ids are simply positions.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.R;

import java.util.ArrayList;

import app.util.ViewHelpers;

/** Adapter for season rows. */
public final class SeasonAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, so its size and order drive getCount and getView directly.
     */
    public ArrayList<SeasonInfo> seasons;

    public SeasonAdapter(ArrayList<SeasonInfo> seasons) {
        this.seasons = seasons;
    }

    @Override
    public int getCount() {
        return this.seasons.size();
    }

    @Override
    public Object getItem(int position) {
        return this.seasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeasonInfo season = this.seasons.get(position);
        SeasonViewHolder holder;

        // A null convertView means no recycled row exists, so one is inflated and its holder
        // attached as the tag for later reuse.
        if (convertView == null) {
            convertView = ViewHelpers.inflateView(parent, R.layout.season_listview, parent, false);
            holder = new SeasonViewHolder();
            holder.seasonNameView = convertView.findViewById(R.id.season_tv);
            holder.episodeCountView = convertView.findViewById(R.id.episode_tv);
            convertView.setTag(holder);
        } else {
            holder = (SeasonViewHolder) convertView.getTag();
        }

        try {
            holder.seasonNameView.setText(season.getSeasonName());
            // A count of 12 shows as "12 Episodes".
            holder.episodeCountView.setText(season.getEpisodesCount() + " Episodes");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public final class SeasonViewHolder {
        public TextView seasonNameView;
        public TextView episodeCountView;
    }
}
