/*
 * Renders a numbered player menu with one row per string, reusing row views through a holder
 * stored as each view's tag. Each row shows its one-based number and text, then an icon picked by
 * row position and layoutMode. Row 0 is a favourite row, and its icon shows whether the current
 * series is saved. The saved state comes from one of two sources, chosen by useStoredFavourites:
 * FavSeriesDatabase, keyed by series id and PortalUtils.portalUserId, or FavouritesStore, keyed by
 * the user id joined to favouriteKey. Later rows get fixed icons.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.db.FavouritesStore;
import app.settings.PortalUtils;
import app.storage.FavSeriesDatabase;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.R;

import java.util.Vector;
import com.squareup.picasso.Picasso;

public final class AvTrackAdapter extends ArrayAdapter<String> {
    public Context context;
    public Vector<String> trackItems;
    /**
     * Compared against the exact string "yes" in getView, so it must not be null. "yes" gives the
     * five-row icon layout, and any other value gives the six-row layout with a settings row at
     * index 4.
     */
    public String layoutMode;
    public FavSeriesDatabase seriesFavourites;
    public SeriesChannels series;
    public FavouritesStore favourites;
    /**
     * Appended to PortalUtils.portalUserId to form the entry looked up in FavouritesStore's series
     * set. It is only read when useStoredFavourites is true.
     */
    public String favouriteKey;
    /**
     * Chooses the favourite source for row 0: true reads favourites with favouriteKey, and false
     * reads seriesFavourites with series.
     */
    public boolean useStoredFavourites;

    public AvTrackAdapter(
            @NonNull Context context,
            Vector<String> trackItems,
            String layoutMode,
            FavouritesStore favourites,
            boolean useStoredFavourites,
            String favouriteKey,
            FavSeriesDatabase seriesFavourites,
            SeriesChannels series
    ) {
        // The superclass keeps the same Vector, so the row count follows trackItems, and getView
        // inflates the same layout id.
        super(context, R.layout.menu_item_track, trackItems);
        this.context = context;
        this.layoutMode = layoutMode;
        this.trackItems = trackItems;
        this.favourites = favourites;
        this.useStoredFavourites = useStoredFavourites;
        this.favouriteKey = favouriteKey;
        this.seriesFavourites = seriesFavourites;
        this.series = series;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        AvTrackViewHolder holder;
        // Inflates only when no recycled row is offered; otherwise the holder saved in the tag
        // spares repeated findViewById lookups.
        if (convertView==null){
            holder = new AvTrackViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.menu_item_track,parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.selectionIcon = (ImageView)convertView.findViewById(R.id.sel_track_iv);
            convertView.setTag(holder);
        }
        else {
            holder = (AvTrackViewHolder)convertView.getTag();
        }

        Log.d("AvAdapterTwo", "getView: "+position);
        // Numbers are one-based, so position 0 holding item X reads "1- X".
        holder.title.setText((position+1) +"- "+ trackItems.get(position));
        // Resets the icon first because a recycled row may still carry another position's icon.
        // Rows beyond the handled positions keep this transparent image.
        holder.selectionIcon.setImageResource(R.drawable.transparentsmall);

        // Five-row layout with icons favourite_back1, audio_back1, subtitle_back1, ratio_back1 and
        // back_back1 at positions 0 to 4.
        if (layoutMode.equals("yes")) {
            if (position == 0) {
                if (!useStoredFavourites) {
                    // With no database or no series, the row returns early and keeps the
                    // transparent icon set above.
                    if (seriesFavourites == null) return convertView;
                    if (series == null) return convertView;

                    // The lookup pairs the series id, as a string, with the portal user id. A hit
                    // loads favorite_red through Picasso and returns before the default favourite
                    // icon below is applied.
                    if (seriesFavourites.containsSeries(
                            String.valueOf(series.getSeriesId()),
                            PortalUtils.portalUserId)
                    ){
                        context.getResources().getString(R.string.remove_fav);
                        Picasso.get()
                                .load(R.drawable.favorite_red)
                                .into(holder.selectionIcon, null);

                        return convertView;
                    }

                    context.getResources().getString(R.string.add_fav);
                } else {
                    if (favourites == null) {
                        return convertView;
                    }

                    // Membership is tested on the joined string, so user id "7" with key "12"
                    // looks for "712".
                    if (favourites.getSeriesFavourites().contains(PortalUtils.portalUserId + favouriteKey)) {
                        context.getResources().getString(R.string.remove_fav);

                        Picasso.get()
                                .load(R.drawable.favorite_red)
                                .into(holder.selectionIcon, null);

                        return convertView;
                    }
                    context.getResources().getString(R.string.remove_fav);
                }

                // Reached only when row 0's series is not saved, so it shows the plain favourite
                // icon.
                holder.selectionIcon.setImageResource(R.drawable.favourite_back1);
            }
            else if (position == 1) {
                holder.selectionIcon.setImageResource(R.drawable.audio_back1);
            }
            else if (position == 2) {
                holder.selectionIcon.setImageResource(R.drawable.subtitle_back1);
            }
            else if (position == 3) {
                holder.selectionIcon.setImageResource(R.drawable.ratio_back1);
            }
            else if (position == 4) {
                holder.selectionIcon.setImageResource(R.drawable.back_back1);
            }
            return convertView;
        }else {
            // Six-row layout: row 0 gets the same favourite handling, then positions 1 to 5 get
            // the audio, subtitle, ratio, settings and back icons.
            if (position == 0) {
                if (!useStoredFavourites) {
                    if (seriesFavourites == null) return convertView;
                    if (series == null) return convertView;

                    if (seriesFavourites.containsSeries(String.valueOf(series.getSeriesId()), PortalUtils.portalUserId)) {
                        context.getResources().getString(R.string.remove_fav);
                        Picasso.get()
                                .load(R.drawable.favorite_red)
                                .into(holder.selectionIcon, null);

                        return convertView;
                    }

                    context.getResources().getString(R.string.add_fav);
                } else {
                    if (favourites == null) return convertView;

                    if (favourites.getSeriesFavourites().contains(PortalUtils.portalUserId + favouriteKey)) {
                        context.getResources().getString(R.string.remove_fav);

                        Picasso.get()
                                .load(R.drawable.favorite_red)
                                .into(holder.selectionIcon, null);

                        return convertView;
                    }

                    context.getResources().getString(R.string.remove_fav);
                }

                holder.selectionIcon.setImageResource(R.drawable.favourite_back1);
            }
            else if (position == 1) {
                holder.selectionIcon.setImageResource (R.drawable.audio_back1);
            }
            else if (position == 2) {
                holder.selectionIcon.setImageResource(R.drawable.subtitle_back1);
            }
            else if (position == 3) {
                holder.selectionIcon.setImageResource(R.drawable.ratio_back1);
            }
            else if (position == 4) {
                holder.selectionIcon.setImageResource(R.drawable.settings_back1);
            }
            else if (position == 5) {
                holder.selectionIcon.setImageResource(R.drawable.back_back1);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's title and icon views. It is kept as the row's tag so that getView can reuse
     * it for recycled rows.
     */
    public static final class AvTrackViewHolder {
        public TextView title;
        public ImageView selectionIcon;
    }
}
