/*
 * Binds a vector of movie entries to rows that show each movie's release date and title. Rows are
 * recycled through a holder kept in the view tag. Each row's item is read from the same vector
 * that was handed to the ArrayAdapter superclass, so the count and the rows agree.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrezo.client.Models.MoviesTmdb;
import com.torrezo.client.R;

import java.util.Vector;

public final class MoviesAdapter extends ArrayAdapter<MoviesTmdb> {
    public Context context;
    /**
     * Layout used for every row; it is the same resource passed to the superclass.
     */
    public int layoutRes;
    public Vector<MoviesTmdb> movies;

    public MoviesAdapter(Context context, Vector<MoviesTmdb> movies) {
        super(context, R.layout.top_actor_movies, movies);
        this.layoutRes = R.layout.top_actor_movies;
        this.context = context;
        this.movies = movies;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MovieViewHolder movieViewHolder;
        if (convertView == null) {
            // The context must be an Activity. This cast is outside the try, so any other context
            // type throws when the first row is inflated.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            int i = this.layoutRes;
            convertView = inflater.inflate(i, parent, false);
            movieViewHolder = new MovieViewHolder();
            movieViewHolder.releaseDate = (TextView) convertView.findViewById(R.id.release_date);
            movieViewHolder.title = (TextView) convertView.findViewById(R.id.top_movie_name);
            convertView.setTag(movieViewHolder);
        } else {
            movieViewHolder = (MovieViewHolder) convertView.getTag();
        }
        MoviesTmdb currentItem = (MoviesTmdb) this.movies.get(position);
        // A failure while setting the texts is printed, and the row is still returned with
        // whatever text it already had.
        try {
            movieViewHolder.releaseDate.setText(currentItem.getRelease_date());
            movieViewHolder.title.setText(currentItem.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static final class MovieViewHolder {
        public TextView releaseDate;
        public TextView title;
    }
}
