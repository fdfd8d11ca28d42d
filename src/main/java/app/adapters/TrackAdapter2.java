package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists player tracks numbered from 1, with a marker on the selected one.
 */
public final class TrackAdapter2 extends ArrayAdapter<ExoTrackClass> {
    public ArrayList<ExoTrackClass> tracks;

    /**
     * The list is kept in tracks and also passed to ArrayAdapter, so getView reads the same list
     * that getCount counts.
     */
    public TrackAdapter2(Context context, ArrayList tracks) {
        super(context, R.layout.item_track, tracks);
        this.tracks = tracks;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position

        ExoTrackClass track = tracks.get(position);

        // Check if an existing view is being reused, otherwise inflate the view
        TrackViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TrackViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_track, parent, false);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.txtTitle);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.sel_track_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TrackViewHolder) convertView.getTag();
        }

        // Populate the data into the template view using the data object
        viewHolder.titleText.setText(String.format(Locale.US,"%d"+ "- ", position + 1) + track.getLabel());

        // Each track carries the selected index, and the marker shows where that index equals this
        // row's position.
        if(track.getSelectedItemIs() == position){
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        // Return the completed view to render on screen
        return convertView;
    }

    // View lookup cache
    public static final class TrackViewHolder {
        public TextView titleText;
        public ImageView selectedIcon;

    }
}
