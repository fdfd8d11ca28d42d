/*
 * Renders a numbered track menu with one row per string, reusing row views through a holder in the
 * view tag. Each row shows its one-based number and text, then an icon picked by position. With
 * layoutMode "yes", four rows get the audio, subtitle, ratio and back icons; otherwise five rows
 * add a settings icon before back. Rows past those positions keep a transparent icon.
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

import com.torrezo.client.R;

import java.util.Vector;

public final class TrackMenuAdapter extends ArrayAdapter<String> {
    public Vector<String> menuItems;
    public String layoutMode;

    /**
     * The same Vector backs the superclass count and menuItems, so getView's positions index the
     * same items the list counts.
     */
    public TrackMenuAdapter(@NonNull Context context, Vector menuItems, String s_layoutMode) {
        super(context, R.layout.menu_item_track, menuItems);
        this.layoutMode = s_layoutMode;
        this.menuItems=menuItems;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TrackViewHolder trackViewHolder;
        if (convertView==null){
            trackViewHolder = new TrackViewHolder();
            LayoutInflater layoutInflater =  LayoutInflater.from(getContext());
            // Inflates only when no recycled row is offered; the holder in the tag is reused
            // otherwise.
            convertView=layoutInflater.inflate(R.layout.menu_item_track,parent,false);

            trackViewHolder.title = convertView.findViewById(R.id.txtTitle);
            trackViewHolder.selectionIcon = (ImageView)convertView.findViewById(R.id.sel_track_iv);
            convertView.setTag(trackViewHolder);
        }
        else {
            trackViewHolder = (TrackViewHolder)convertView.getTag();
        }
        Log.d("PlayerMenuAdapterFive", "getView: "+position);
        // The label is one-based, so position 2 holding item X reads "3- X".
        trackViewHolder.title.setText((position+1) +"- "+ menuItems.get(position));
        // Resets the icon first because a recycled row may still hold another position's icon.
        trackViewHolder.selectionIcon.setImageResource(R.drawable.transparentsmall);

        // Compared with the exact string "yes", so layoutMode must not be null. Any other value
        // uses the five-row layout below.
        if(layoutMode.equals("yes")){
            if (position == 0)
                trackViewHolder.selectionIcon.setImageResource(R.drawable.audio_back1);
            else if (position == 1)
                trackViewHolder.selectionIcon.setImageResource(R.drawable.subtitle_back1);
            else if (position == 2)
                trackViewHolder.selectionIcon.setImageResource(R.drawable.ratio_back1);
            else if (position == 3)
                trackViewHolder.selectionIcon.setImageResource(R.drawable.back_back1);
        }
        else {
            if (position == 0)
                trackViewHolder.selectionIcon.setImageResource(R.drawable.audio_back1);
            else if (position == 1)
                trackViewHolder.selectionIcon.setImageResource(R.drawable.subtitle_back1);
            else if (position == 2)
                trackViewHolder.selectionIcon.setImageResource(R.drawable.ratio_back1);
            else if (position == 3)
                trackViewHolder.selectionIcon.setImageResource(R.drawable.settings_back1);
            else if (position == 4)
                trackViewHolder.selectionIcon.setImageResource(R.drawable.back_back1);
        }

        return convertView;
    }

    /**
     * Holds the row's title and icon views between binds.
     */
    public static final class TrackViewHolder{
        public TextView title;
        public ImageView selectionIcon;
    }
}
