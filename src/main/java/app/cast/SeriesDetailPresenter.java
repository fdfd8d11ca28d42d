/*
 * Series detail panels are bound from one of two item types, chosen by PortalUtils.portalType: a
 * Stalker portal, matched in any letter case, supplies SeriesDatum, and any other type supplies
 * SeriesChannels. Both branches run the same steps: palette text colours when present, a 0 to 10
 * rating scaled onto the five-star bar, a title logo that replaces the title text when a URL
 * exists, N/A for each missing text field, and then network logos through loadNetworkLogos. The
 * category passed to the constructor is written into every panel.
 */
package app.cast;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NetworksAdapter;
import app.util.DateFormatter;
import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.R;

import java.util.ArrayList;

import org.json.JSONArray;

import app.settings.PortalUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class SeriesDetailPresenter extends Presenter {
    /**
     * The category is set once per presenter and shown unchanged on every panel it binds.
     */
    public String category ;
    
    @Override 
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewGroup parent2 = parent;
        View inflateView = ViewHelpers.inflateView(parent2, (int) R.layout.series_detail_presenter_layout, parent2, false);
        return new SeriesViewHolder(inflateView);
    }

    public SeriesDetailPresenter(String category) {
        this.category = category;
    }

    @Override 
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        SeriesViewHolder holder;
        // The branch is chosen at each bind from the global portal type, not from the item, so the
        // items handed to this presenter must match the active portal.
        if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            SeriesChannels m3uSettings = (SeriesChannels) item;
            holder = (SeriesViewHolder) viewHolder;
            // The title takes the palette's title colour, and the four detail texts share its text
            // colour. Nothing is recoloured when there is no palette.
            if (m3uSettings.getPaletteColors() != null) {
                holder.titleText.setTextColor(m3uSettings.getPaletteColors().getTitleColor());
                holder.descriptionText.setTextColor(m3uSettings.getPaletteColors().getTextColor());
                holder.releaseDateText.setTextColor(m3uSettings.getPaletteColors().getTextColor());
                holder.durationText.setTextColor(m3uSettings.getPaletteColors().getTextColor());
                holder.infoText.setTextColor(m3uSettings.getPaletteColors().getTextColor());
            }
            // rating out of 10 shown on a five star bar
            float rating = 0.0f;
            if (m3uSettings.getRating() != null && !m3uSettings.getRating().isEmpty()) {
                // The rating uses a scale of 10 and the bar has five stars, so "8.4" gives 4.2. A
                // non-numeric value such as "N/A" leaves the rating at 0.
                try {
                    rating = (Float.valueOf(m3uSettings.getRating())/ 10) * 5;
                } catch (NumberFormatException e) {
                    rating = 0.0f;
                }
            }
            holder.titleText.setText(m3uSettings.getName());
            // As in the Stalker branch, a missing or empty URL shows the title text instead.
            if (m3uSettings.getLogoUrl() != null && !m3uSettings.getLogoUrl().isEmpty()) {
                holder.titleText.setVisibility(View.GONE);
                holder.titleLogo.setVisibility(View.VISIBLE);
                // override(500, 200) asks Glide for an image of that pixel size.
                // DiskCacheStrategy.RESOURCE keeps the decoded, resized result on disk, so a later
                // bind of the same URL can skip fetching and resizing.
                Glide.with(viewHolder.view.getContext()).load(m3uSettings.getLogoUrl()).override(500, 200).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.titleLogo);
            } else {
                holder.titleLogo.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
            }
            holder.categoryName.setText(this.category);
            // Each text falls back to N/A when it is null or empty. Release dates go through
            // DateFormatter.formatReleaseDate, and the season count gets a suffix, so 3 shows as 3
            // Seasons.
            holder.descriptionText.setText((m3uSettings.getPlot() == null || m3uSettings.getPlot().isEmpty()) ? "N/A" : m3uSettings.getPlot());
            holder.releaseDateText.setText((m3uSettings.getReleaseDate() == null || m3uSettings.getReleaseDate().isEmpty()) ? "N/A" : DateFormatter.formatReleaseDate(m3uSettings.getReleaseDate()));
            holder.durationText.setText((m3uSettings.getNumberOfSeasons() == null || m3uSettings.getNumberOfSeasons().isEmpty()) ? "N/A" : m3uSettings.getNumberOfSeasons() + " Seasons");
            holder.infoText.setText((m3uSettings.getGenre() == null || m3uSettings.getGenre().isEmpty()) ? "N/A" : m3uSettings.getGenre());
            RatingBar ratingBar = holder.ratingBar;
            ratingBar.setRating(rating);
            viewHolder.view.getContext();
            // Network logos are loaded last. Null, empty or unreadable data leaves the grid
            // untouched.
            loadNetworkLogos(holder.networksGrid,m3uSettings.getNetworks());
        } else {
            SeriesDatum stalkerSettings =  (SeriesDatum) item;
            holder = (SeriesViewHolder) viewHolder;
            if (stalkerSettings.getPaletteColors() != null) {
                holder.titleText.setTextColor(stalkerSettings.getPaletteColors().getTitleColor());
                holder.descriptionText.setTextColor(stalkerSettings.getPaletteColors().getTextColor());
                holder.releaseDateText.setTextColor(stalkerSettings.getPaletteColors().getTextColor());
                holder.durationText.setTextColor(stalkerSettings.getPaletteColors().getTextColor());
                holder.infoText.setTextColor(stalkerSettings.getPaletteColors().getTextColor());
            }
            // The rating bar is set only for a present, non-"N/A" rating. Otherwise it is set to
            // 0.
            if (stalkerSettings.getRatingImdb() != null && !stalkerSettings.getRatingImdb().isEmpty() && !stalkerSettings.getRatingImdb().equalsIgnoreCase("N/A")) {
                // The division is done on a float, so 7 gives 3.5 stars and 8.4 gives 4.2 stars.
                float f = (Float.valueOf(stalkerSettings.getRatingImdb())/ 10) * 5;
                RatingBar ratingBar2 = holder.ratingBar;
                if (stalkerSettings.getRatingImdb() == null || stalkerSettings.getRatingImdb().isEmpty()) {
                    f = 0.0f;
                }
                ratingBar2.setRating(f);
            } else {
                holder.ratingBar.setRating(0.0f);
            }
            holder.titleText.setText(stalkerSettings.getName());
            if (stalkerSettings.getLogoUrl() != null && !stalkerSettings.getLogoUrl().isEmpty()) {
                holder.titleText.setVisibility(View.GONE);
                holder.titleLogo.setVisibility(View.VISIBLE);
                Glide.with(viewHolder.view.getContext()).load(stalkerSettings.getLogoUrl()).override(500, 200).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.titleLogo);
            } else {
                holder.titleLogo.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
            }

            holder.categoryName.setText(category);
            holder.descriptionText.setText((stalkerSettings.getDescription() == null || stalkerSettings.getDescription().isEmpty()) ? "N/A" : stalkerSettings.getDescription());
            // This branch takes its release text from getYear and its genres from getGenresStr,
            // where the other branch uses the release date and genre fields.
            holder.releaseDateText.setText((stalkerSettings.getYear() == null || stalkerSettings.getYear().isEmpty()) ? "N/A" : DateFormatter.formatReleaseDate(stalkerSettings.getYear()));
            holder.durationText.setText((stalkerSettings.getNumberOfSeasons() == null || stalkerSettings.getNumberOfSeasons().isEmpty()) ? "N/A" : stalkerSettings.getNumberOfSeasons() + " Seasons");
            holder.infoText.setText((stalkerSettings.getGenresStr() == null || stalkerSettings.getGenresStr().isEmpty()) ? "N/A" : stalkerSettings.getGenresStr());
            viewHolder.view.getContext();

            loadNetworkLogos(holder.networksGrid,stalkerSettings.getNetworks());
        }
    }

    /**
     * networks is expected to be JSON array text of objects that each have logo_path. For example,
     * [{"logo_path":"/a.png"},{"logo_path":"/b.png"}] gives two paths, shown in a horizontal list
     * through NetworksAdapter. Null input or an empty array sets nothing. A parse error or a
     * missing key throws before the adapter is set, so no partial list appears.
     */
    public static void loadNetworkLogos(RecyclerView networksGrid, String networks) {
        // Each call logs at error level whether networks was non-null.
        Log.e("network_not_null",String.valueOf(networks!=null));
        if(networks!=null){
            try {
                ArrayList<String> logoArray = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(networks);
                if(jsonArray.length()>0){
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        logoArray.add(jsonArray.getJSONObject(i).getString("logo_path"));
                    }
                    // A new horizontal layout manager and adapter are installed on each non-empty
                    // call, replacing the previous list.
                    networksGrid.setLayoutManager(new LinearLayoutManager(networksGrid.getContext(), RecyclerView.HORIZONTAL, false));
                    networksGrid.setAdapter(new NetworksAdapter(logoArray));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }



    /**
     * Nothing is released on unbind. The next bind overwrites each text, visibility and the
     * rating.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    
    /**
     * The holder finds the panel's child views once per inflated layout, and both binding branches
     * write to these fields.
     */
    public final class SeriesViewHolder extends ViewHolder {
        public TextView titleText;
        public TextView descriptionText;
        public TextView infoText;
        public TextView releaseDateText;
        public TextView durationText;
        public TextView categoryName;
        public ImageView titleLogo;
        public RecyclerView networksGrid;
        public RatingBar ratingBar;

        public SeriesViewHolder(View view) {
            super(view);
            this.categoryName = view.findViewById(R.id.category_name);
            this.networksGrid = view.findViewById(R.id.networks_grid);
            this.titleLogo = view.findViewById(R.id.title_logo);
            this.titleText = view.findViewById(R.id.movieName);
            this.infoText = view.findViewById(R.id.movie_info);
            this.durationText = view.findViewById(R.id.duration_txt);
            this.releaseDateText = view.findViewById(R.id.release_date_txt);
            this.descriptionText = view.findViewById(R.id.description);
            this.ratingBar = view.findViewById(R.id.movie_rating);
            ImageView durationIcon =  view.findViewById(R.id.duration_icon);
            ImageView genresIcon =  view.findViewById(R.id.genres_icon);
            ImageView releaseDateIcon =  view.findViewById(R.id.release_date);
        }
    }
}
