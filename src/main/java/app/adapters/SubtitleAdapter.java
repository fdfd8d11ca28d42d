/*
 * Lists subtitle tracks by name in an ArrayAdapter and ticks each row whose Subtitle reports
 * itself as selected. Rows are recycled through a holder kept in the view's tag. Selection comes
 * from each item's own flag rather than from a position, so several rows can show the tick at
 * once.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrezo.client.Models.Subtitle;
import com.torrezo.client.R;

import java.util.Vector;

public final class SubtitleAdapter extends ArrayAdapter<Subtitle> {
    public SubtitleAdapter(Context context, Vector<Subtitle> arrayList) {
        super(context, R.layout.subtitle_layout, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubtitleViewHolder subtitleViewHolder;
        Subtitle subTempObj = (Subtitle) getItem(position);
        // A row is inflated only when there is nothing to recycle; a recycled row's holder comes
        // from its tag.
        if (convertView == null) {
            subtitleViewHolder = new SubtitleViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.subtitle_layout, parent, false);
            subtitleViewHolder.subtitleText = (TextView) convertView.findViewById(R.id.sub_id);
            subtitleViewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.sel_track_iv);
            convertView.setTag(subtitleViewHolder);
        } else {
            subtitleViewHolder = (SubtitleViewHolder) convertView.getTag();
        }
        // The icon's visibility is set on every call, so a recycled row never keeps a stale tick.
        // INVISIBLE keeps the icon's space.
        if (subTempObj.isSelected()) {
            subtitleViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            subtitleViewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        subtitleViewHolder.subtitleText.setText(subTempObj.getSubName());
        return convertView;
    }

    public static final class SubtitleViewHolder {
        public TextView subtitleText;

        public ImageView selectedIcon;
    }
}
