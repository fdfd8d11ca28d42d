/*
 * Lists subtitle font sizes from an array of integer codes, naming codes 0 to 4 from "1- Small" to
 * "5- XX Large", and ticks the row whose code equals the "fontSize" saved in the "SubtitleColors"
 * preferences. A new row is inflated on every call.
 */
package app.ui.adapters;

public final class FontSizeAdapter extends android.widget.BaseAdapter {
    public int[] sizes;
    public android.view.LayoutInflater inflater;
    /**
     * Read once per getView call, so a newly saved size shows after the list redraws.
     */
    public final android.content.SharedPreferences prefs;

    public FontSizeAdapter(android.content.Context context, int[] sizes) {
        this.sizes = sizes;
        inflater = android.view.LayoutInflater.from(context);
        prefs = context.getSharedPreferences("SubtitleColors", android.content.Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return sizes.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return sizes.length;
    }

    @Override
    @android.annotation.SuppressLint("ViewHolder")
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.widget.TextView txtTitle;
        android.widget.ImageView tick;
        convertView = inflater.inflate(com.torrezo.client.R.layout.subtitle_font_layout, null);
        txtTitle = convertView.findViewById(com.torrezo.client.R.id.txtTitle);

        tick = convertView.findViewById(com.torrezo.client.R.id.sel_track_iv);


        // With nothing saved the default 0 applies, so the "Small" row is ticked.
        int saved_size = prefs.getInt("fontSize", 0);
            if(sizes[position] == 0){
                // Unlike the edge type list, the number is fixed per code, so for sizes {3, 0} the
                // rows read "4- X Large" and "1- Small".
                txtTitle.setText("1- Small");
            } else if(sizes[position] == 1){
            txtTitle.setText("2- Medium");
        } else if(sizes[position] == 2){
            txtTitle.setText("3- Large");
        } else if(sizes[position] == 3){
            txtTitle.setText("4- X Large");
        } else if(sizes[position] == 4){
            txtTitle.setText("5- XX Large");
        }


        // Rows whose code is not the saved one get INVISIBLE, hiding the tick while keeping its
        // space.
        if(saved_size == sizes[position]){
            tick.setVisibility( android.view.View.VISIBLE);
        }else {
            tick.setVisibility( android.view.View.INVISIBLE);
        }
        return  convertView;
    }
}
