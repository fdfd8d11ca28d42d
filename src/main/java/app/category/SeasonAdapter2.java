/*
 * Shows each season in a list row as its name plus an episode count, recycling rows through a
 * ViewHolder stored in the view's tag.
 */
package app.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.ViewHelpers;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.R;

import java.util.ArrayList;

/**
 * The season list is read by position and must not be null.
 */
public final class SeasonAdapter2 extends BaseAdapter {

    public ArrayList<SeasonInfo> seasons;

    public SeasonAdapter2(ArrayList<SeasonInfo> seasons) {
        this.seasons = seasons;
    }

    public final int getCount() {
        return this.seasons.size();
    }

    public final Object getItem(int position) {
        return this.seasons.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated and its two TextViews found only when no recycled view is passed
        // in.
        if (view == null) {
            view = ViewHelpers.inflateView(parent, R.layout.season_listview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.seasonName = view.findViewById(R.id.season_tv);
            viewHolder.episodesCount = view.findViewById(R.id.episode_tv);

            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        viewHolder.seasonName.setText(seasons.get(position).getSeasonName());
        // The count is concatenated with " Episodes", so a count of 8 reads "8 Episodes".
        viewHolder.episodesCount.setText(seasons.get(position).getEpisodesCount() + " Episodes");

        return view;
    }

    public final class ViewHolder {
        public TextView episodesCount;
        public TextView seasonName;
    }
}
