/*
 * Lists subtitle setting names, each prefixed with its one-based position, such as "1- " before
 * the first entry. Rows are reused through a holder kept in the view tag so the title view is
 * found once per inflated row.
 */
package app.ui.adapters;

public final class SubtitleSettingsAdapter extends android.widget.ArrayAdapter<java.lang.String> {

    /**
     * Points to the same Vector handed to ArrayAdapter, so titles read here follow any change made
     * through either.
     */
    public java.util.Vector<java.lang.String> items;

    public SubtitleSettingsAdapter(android.content.Context context, java.util.Vector<java.lang.String> items) {

        super(context, com.torrezo.client.R.layout.subtitle_settings_layout, items);

        this.items = items;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {

        SubtitleSettingsAdapter.SubtitleViewHolder holder;

        if (convertView == null) {

            holder = new SubtitleSettingsAdapter.SubtitleViewHolder();

            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getContext());

            convertView = inflater.inflate(com.torrezo.client.R.layout.subtitle_settings_layout, parent, false);

            holder.title = convertView.findViewById(com.torrezo.client.R.id.txtTitle);

            convertView.setTag(holder);

        } else {

            holder = (SubtitleSettingsAdapter.SubtitleViewHolder) convertView.getTag();
        }

        // position + 1 numbers rows from 1, so position 0 showing "Size" reads "1- Size".
        holder.title.setText((position + 1) + "- " + items.get(position));

        return convertView;
    }

    public static final class SubtitleViewHolder {
        public android.widget.TextView title;
    }
}
