/*
 * Fills a Leanback details panel from a Movie item. The constructor's title becomes the category
 * label on every bind, and onCreateViewHolder inflates the details layout. onBindViewHolder reads
 * the movie's info to set the rating bar, to show either a title logo image or the name text, and
 * to fill the plot, release date, duration and genre fields. Each of those four fields falls back
 * to "N/A" when its value is null or empty.
 */
package app.cast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.R;

import app.util.DateFormatter;
import app.util.ViewHelpers;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class MovieDetailsPresenter extends Presenter {
    /**
     * Read on each bind, so a new value shows on the next card bound, not on cards already shown.
     */
    public String title;

    public MovieDetailsPresenter( String title) {
        this.title = title;
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // A wrong item or holder type, a null info object or a non-numeric rating throws inside
        // this block. The catch prints the trace, and every field not yet set keeps whatever a
        // previous bind left in it.
        try {
            Movie movie = (Movie) item;
            DetailsViewHolder holder = (DetailsViewHolder) viewHolder;
            // Palette colors turn all five text views white. Holders are reused and nothing resets
            // the color, so without palette colors the text keeps its layout color or the last
            // color set on that holder.
            if (movie.getPaletteColors() != null) {
                holder.movieName.setTextColor(viewHolder.view.getContext().getColor(R.color.white));
                holder.description.setTextColor(viewHolder.view.getContext().getColor(R.color.white));
                holder.releaseDate.setTextColor(viewHolder.view.getContext().getColor(R.color.white));
                holder.duration.setTextColor(viewHolder.view.getContext().getColor(R.color.white));
                holder.info.setTextColor(viewHolder.view.getContext().getColor(R.color.white));
            }

            float ratingValue = 0.0F;
            // A null, empty or "N/A" rating sets the bar to 0. Otherwise the rating is
            // scaled from 10 to 5 stars, so 7.4 becomes 3.7.
            if (movie.getInfo().getRating() != null && !movie.getInfo().getRating().isEmpty() && !movie.getInfo().getRating().equalsIgnoreCase("N/A")) {
                // the rating is out of 10, the bar shows 5 stars
                float rating = java.lang.Float.valueOf(movie.getInfo().getRating()) / 10.0F * (float)5;
                if (movie.getInfo().getRating() != null && !movie.getInfo().getRating().isEmpty()) {
                    ratingValue = rating;
                }

                holder.ratingBar.setRating(ratingValue);
            } else {
                holder.ratingBar.setRating(0.0F);
            }

            // Only null counts as no logo. A non-null URL hides the name and loads the logo image
            // at 500 by 200 with a disk-cached resource, and a null URL hides the logo and shows
            // the name instead.
            if (movie.getInfo().getLogoUrl() != null) {
                holder.movieName.setVisibility(View.GONE);
                holder.titleLogo.setVisibility(View.VISIBLE);
                Glide.with(viewHolder.view.getContext())
                        .load(movie.getInfo().getLogoUrl())
                        .override(500, 200)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(holder.titleLogo);
            } else {
                holder.titleLogo.setVisibility(View.GONE);
                holder.movieName.setVisibility(View.VISIBLE);
                holder.movieName.setText(movie.getName());
            }

            holder.categoryName.setText(this.title);
            holder.description.setText(movie.getInfo().getPlot() != null && !movie.getInfo().getPlot().isEmpty() ? movie.getInfo().getPlot() : "N/A");
            // The release date is passed through DateFormatter.formatDate before display, while
            // the plot, duration and genre are shown as given.
            holder.releaseDate.setText(movie.getInfo().getReleasedate() != null && !movie.getInfo().getReleasedate().isEmpty() ? DateFormatter.formatDate(movie.getInfo().getReleasedate()) : "N/A");
            holder.duration.setText(movie.getInfo().getDuration() != null && !movie.getInfo().getDuration().isEmpty() ? movie.getInfo().getDuration() : "N/A");
            holder.info.setText(movie.getInfo().getGenre() != null && !movie.getInfo().getGenre().isEmpty() ? movie.getInfo().getGenre() : "N/A");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {}

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // No focus or size settings are applied here, unlike the card presenters, so the inflated
        // layout alone decides them.
        View layout = ViewHelpers.inflateView(parent, R.layout.movie_details_layout, parent, false);
        return new DetailsViewHolder(layout);
    }

    /**
     * Looks up the panel's views once per inflated layout so each bind reuses them without
     * searching the tree.
     */
    public final class DetailsViewHolder extends Presenter.ViewHolder {
        public TextView categoryName;
        public ImageView titleLogo;
        public TextView movieName;
        public TextView info;
        public TextView duration;
        public TextView releaseDate;
        public TextView description;
        public RatingBar ratingBar;

        public DetailsViewHolder(View view) {
            super(view);
            this.categoryName = view.findViewById(R.id.category_name);
            this.titleLogo = view.findViewById(R.id.title_logo);
            this.movieName = view.findViewById(R.id.movieName);
            this.info = view.findViewById(R.id.movie_info);
            this.duration = view.findViewById(R.id.duration_txt);
            this.releaseDate = view.findViewById(R.id.release_date_txt);
            this.description = view.findViewById(R.id.description);
            this.ratingBar = view.findViewById(R.id.movie_rating);
            ImageView releaseDateIcon = view.findViewById(R.id.release_date);
            ImageView durationIcon = view.findViewById(R.id.duration_icon);
        }
    }
}
