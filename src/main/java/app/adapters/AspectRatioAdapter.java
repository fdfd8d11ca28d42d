/*
 * Lists the aspect-ratio choices in an ArrayAdapter. Each row's label comes from the item's size
 * index, and a tick appears on the row whose position equals the item's stored selected index.
 * Rows are recycled through a holder kept in the view's tag.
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

import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.R;

import java.util.Vector;

public final class AspectRatioAdapter extends ArrayAdapter<AspectRatio> {
    public AspectRatioAdapter(Context context, Vector<AspectRatio> arrayList) {
        super(context, R.layout.aspect_ratio_layout, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AspectRatioViewHolder aspectRatioViewHolder;
        AspectRatio audioTrackTempObj = (AspectRatio) getItem(position);
        // A row is inflated only when there is no view to recycle; otherwise the holder stored in
        // the recycled view's tag is reused.
        if (convertView == null) {
            aspectRatioViewHolder = new AspectRatioViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.aspect_ratio_layout, parent, false);
            aspectRatioViewHolder.text = (TextView) convertView.findViewById(R.id.txtTitle);
            aspectRatioViewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.sel_track_iv);
            convertView.setTag(aspectRatioViewHolder);
        } else {
            aspectRatioViewHolder = (AspectRatioViewHolder) convertView.getTag();
        }
        Log.d("AspectRatioAdapter", "getView: " + position);
        // Size indexes 0 to 4 pick the label, prefixed with the 1-based position: position 0 with
        // index 2 shows "1- Fixed Height". Any other index leaves the text as the recycled view
        // had it.
        if (audioTrackTempObj.getSizeIndex() == 0) {
            aspectRatioViewHolder.text.setText((position + 1) + "- Fit To Screen");
        } else if (audioTrackTempObj.getSizeIndex() == 1) {
            aspectRatioViewHolder.text.setText((position + 1) + "- Fixed Width");
        } else if (audioTrackTempObj.getSizeIndex() == 2) {
            aspectRatioViewHolder.text.setText((position + 1) + "- Fixed Height");
        } else if (audioTrackTempObj.getSizeIndex() == 3) {
            aspectRatioViewHolder.text.setText((position + 1) + "- Fill The Screen");
        } else if (audioTrackTempObj.getSizeIndex() == 4) {
            aspectRatioViewHolder.text.setText((position + 1) + "- Zoom The Screen");
        }
        // Each item carries the selected index itself, and the tick shows only when that index
        // equals this row's position. INVISIBLE keeps the icon's space so the labels stay aligned.
        if (audioTrackTempObj.getItemSelected() == position) {
            aspectRatioViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            aspectRatioViewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public static final class AspectRatioViewHolder {
        public TextView text;

        public ImageView selectedIcon;
    }
}
