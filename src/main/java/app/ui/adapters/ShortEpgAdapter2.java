/*
 * Shows short programme guide entries, one row per entry with its start time and title, from a
 * Vector passed straight to ArrayAdapter. Rows are reused through a holder stored in the view tag,
 * so the two text views are looked up only when a row is first inflated.
 */
package app.ui.adapters;

import com.torrezo.client.Models.M3u.M3uShortEpg;

public final class ShortEpgAdapter2 extends android.widget.ArrayAdapter<M3uShortEpg>  {

    public ShortEpgAdapter2(android.content.Context context, java.util.Vector vector){
        // The Vector is raw, so its elements are only assumed to be M3uShortEpg when getItem
        // returns them.
        super(context, com.torrezo.client.R.layout.short_epg_pro_layout, vector);
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {

        M3uShortEpg shortEpg = getItem(position);
        ShortEpgViewHolder holder;

        if(convertView == null) {

            holder = new ShortEpgViewHolder();
            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getContext());
            // Inflating with the parent and false keeps the layout parameters without attaching
            // the row twice.
            convertView = inflater.inflate(com.torrezo.client.R.layout.short_epg_pro_layout, parent, false);

            holder.timeView = convertView.findViewById(com.torrezo.client.R.id.prog_time);
            holder.titleView =  convertView.findViewById(com.torrezo.client.R.id.prog_name);

            convertView.setTag(holder);

        } else {

            // A reused row always carries the holder set when it was inflated, since both branches
            // go through this same adapter.
            holder = (ShortEpgViewHolder) convertView.getTag();

        }

        // The start time is turned into text through a builder before being shown.
        String startDate = app.log.AppHelpers.newBuilder("").append(shortEpg.getStartTime()).toString();
        holder.timeView.setText(startDate);
        holder.titleView.setText(shortEpg.getTitle());

        return convertView;
    }

    public static final class ShortEpgViewHolder {

        public android.widget.TextView timeView;

        public android.widget.TextView titleView;

    }
}
