/*
 * Binds downloaded movies to list rows showing name, description, duration, release date, age, a
 * star rating and a poster. A row is inflated only when no recycled row is given, and its seven
 * child views are cached in a DownloadsViewHolder kept as the view's tag. Each field is read from
 * the list entry at the requested position on every bind. Any exception during binding, such as a
 * rating string that will not parse, is printed, and the partly filled row is still returned.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.Downloads;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class DownloadsAdapter extends BaseAdapter {

    /**
     * Used only to start Glide requests for posters.
     */
    public Context context;
    public ArrayList<Downloads> downloads;

    public DownloadsAdapter(Context context, ArrayList<Downloads> downloads) {
        this.context=context;
        this.downloads=downloads;
    }

    @Override
    public final int getCount() {
        return downloads.size();
    }

    @Override
    public final Object getItem(int position) {
        return downloads.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so an id names a slot in the list rather than a particular
        // download.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup v) {
        DownloadsViewHolder holder = null;
        try {
            if (view == null) {
                // Inflating with no parent means layout parameters declared on the XML root are
                // not applied; the list supplies its own when the row is attached.
                view = LayoutInflater.from(v.getContext()).inflate(R.layout.downloads_list_layout, null);
                holder = new DownloadsViewHolder();

                holder.name = view.findViewById(R.id.name);
                holder.description = view.findViewById(R.id.description);
                holder.duration = view.findViewById(R.id.duration_txt);
                holder.poster = view.findViewById(R.id.poster);
                holder.releaseDate = view.findViewById(R.id.release_date_txt);
                holder.age = view.findViewById(R.id.age_txt);
                holder.ratingBar = view.findViewById(R.id.rating_bar);

                view.setTag(holder);
            } else {
                holder = (DownloadsViewHolder) view.getTag();
            }

            holder.name.setText(downloads.get(position).getMovieName());
            holder.description.setText(downloads.get(position).getDescription());
            holder.duration.setText(downloads.get(position).getDuration());
            holder.releaseDate.setText(downloads.get(position).getReleaseDate());
            holder.age.setText(downloads.get(position).getAge());
            // The stored rating is a string on a scale twice that of the bar, for example "7.0"
            // parses to 7.0 and halves to 3.5 stars. A non-numeric string throws here, and the
            // catch below absorbs it before the poster step runs.
            float rating = Float.parseFloat(downloads.get(position).getRating())/2;
            holder.ratingBar.setRating(rating);

            // The poster is requested only when the value is non-null, non-empty and not the
            // literal text "null" in any letter case. Glide shows the series placeholder drawable
            // if the load fails.
            if (downloads.get(position).getPoster() != null && !downloads.get(position).getPoster().isEmpty() && !downloads.get(position).getPoster().equalsIgnoreCase("null")) {
                ((RequestBuilder) Glide.with(context).load(downloads.get(position).getPoster()).error(R.drawable.pseries_placeholder)).into(holder.poster);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Plain holder of cached child views; the bind code fills it once per inflation and reads it
     * on every later bind of the same row.
     */
    public final class DownloadsViewHolder {
        public TextView name;
        public TextView duration;
        public TextView age;
        public TextView description;
        public TextView releaseDate;
        public ImageView poster;
        public RatingBar ratingBar;
    }

}
