package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.AppHelpers;
import com.torrezo.client.Models.AudioTrack;
import com.torrezo.client.R;

import java.util.Vector;

/**
 * Lists audio tracks with a marker on the selected one.
 */
public final class AudioTrackAdapter extends ArrayAdapter<AudioTrack> {

    public AudioTrackAdapter(Context context, Vector<AudioTrack> audioTrackVector) {
        super(context, R.layout.audio_track_layout, audioTrackVector);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        AudioTrack audioTrack = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        AudioTrackViewHolder viewHolder;
        // View-holder pattern: findViewById runs once per inflated row, and recycled rows reuse
        // the cached views from the tag.
        if (convertView == null) {
            viewHolder = new AudioTrackViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.audio_track_layout, parent, false);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.audio_id);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.sel_track_iv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AudioTrackViewHolder) convertView.getTag();
        }

        // Populate the data into the template view using the data object
        viewHolder.nameText.setText(AppHelpers.newBuilder("").append(audioTrack.getAudioId()).append("- ").append(audioTrack.getAudioName()).toString());

        // Visibility is set in both branches so a recycled row does not keep the previous track's
        // marker.
        if (audioTrack.isSelected()) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the text stays aligned whether or not a row is
            // selected.
            viewHolder.selectedIcon.setVisibility(View.INVISIBLE);

        }

        // Return the completed view to render on screen
        return convertView;
    }

    // View lookup cache
    public static final class AudioTrackViewHolder {
        public TextView nameText;
        public ImageView selectedIcon;

    }
}
