/*
 * Lists player tracks as numbered rows and ticks the row whose position equals the track's stored
 * selected index. The track list is kept both in the ArrayAdapter superclass and in the tracks
 * field as the same object, and getView reads items through the field. Rows are recycled through a
 * holder kept in the view tag.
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

import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.R;

import java.util.ArrayList;

public final class TrackAdapter extends ArrayAdapter<ExoTrackClass> {
    /**
     * The same list passed to the superclass; getView indexes it by position.
     */
    public ArrayList<ExoTrackClass> tracks;

    public TrackAdapter(Context context, ArrayList<ExoTrackClass> object) {
        super(context, R.layout.subtitle_item_track, object);
        this.tracks = object;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackViewHolder trackViewHolder;
        ExoTrackClass audioTrackTempObj = (ExoTrackClass) this.tracks.get(position);
        // A row is inflated only when no view is offered for recycling; otherwise the holder is
        // read from the tag.
        if (convertView == null) {
            trackViewHolder = new TrackViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.subtitle_item_track, parent, false);
            trackViewHolder.titleText = (TextView) convertView.findViewById(R.id.txtTitle);
            trackViewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.sel_track_iv);
            convertView.setTag(trackViewHolder);
        } else {
            trackViewHolder = (TrackViewHolder) convertView.getTag();
        }
        Log.d("AvAdapter", "getView: " + position);
        // Numbering is 1-based: position 0 with label "English" shows "1. English".
        trackViewHolder.titleText.setText((position + 1) + ". " + audioTrackTempObj.getLabel());
        // Each track carries the selected index, and the tick shows only where it equals this
        // row's position. INVISIBLE keeps the icon's space so labels line up.
        if (audioTrackTempObj.getSelectedItemIs() == position) {
            trackViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            trackViewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public static final class TrackViewHolder {
        public TextView titleText;

        public ImageView selectedIcon;
    }
}
