/*
 * Lists subtitle edge types from an array of integer codes, titling each row with its one-based
 * position and the name for its code, and ticks the row whose code equals the "edgeType" saved in
 * the "SubtitleColors" preferences. A new row is inflated on every call and the preference is read
 * again for each row.
 */
package app.ui.adapters;

public final class EdgeTypeAdapter extends android.widget.BaseAdapter {
    public android.content.Context context;
    /**
     * Codes 0 to 4 each get a name below; any other code leaves the title text unset by this
     * adapter.
     */
    public int[] values;
    public android.view.LayoutInflater inflater;

    public EdgeTypeAdapter(android.content.Context context, int[] values) {
        this.context = context;
        this.values = values;
        inflater = android.view.LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return values.length;
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.widget.TextView txtTitle;
        android.widget.ImageView tick;
        convertView = inflater.inflate( com.torrezo.client.R.layout.edge_type_layout, null);
        txtTitle =  convertView.findViewById(com.torrezo.client.R.id.txtTitle);
        tick =  convertView.findViewById(com.torrezo.client.R.id.sel_track_iv);


        android.content.SharedPreferences prefs = context.getSharedPreferences("SubtitleColors", android.content.Context.MODE_PRIVATE);
        // With nothing saved the default 0 applies, so the row with code 0, "None", is ticked.
        int saved_edge = prefs.getInt("edgeType", 0);
        if(values[position] == 0){
            // The leading number is position + 1, not the code: for values {2, 0} the rows read
            // "1- Drop Shadow" and "2- None".
            txtTitle.setText((position+1) + "- None");
        } else if(values[position] == 1){
            txtTitle.setText((position+1) + "- OutLine");
        } else if(values[position] == 2){
            txtTitle.setText((position+1) + "- Drop Shadow");
        } else if(values[position] == 3){
            txtTitle.setText((position+1) + "- Raised");
        } else if(values[position] == 4){
            txtTitle.setText((position+1) + "- Depressed");
        }



        // The tick marks the saved edge type
        if(saved_edge == values[position]){
            tick.setVisibility( android.view.View.VISIBLE);
        }else {
            tick.setVisibility( android.view.View.INVISIBLE);
        }
        return  convertView;
    }
}
