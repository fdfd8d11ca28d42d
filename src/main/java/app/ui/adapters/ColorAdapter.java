/*
 * Shows subtitle color choices as filled circles, one per color string, and ticks the swatch whose
 * string matches the color saved in the "SubtitleColors" preferences for the kind of color that
 * key selects. The key picks which saved entry rows are compared against; a key outside the four
 * handled values leaves every swatch unticked. Each row is built from scratch on every getView
 * call, so no state passes between rows.
 */
package app.ui.adapters;

public final class ColorAdapter extends android.widget.BaseAdapter {
    /**
     * Each entry goes to Color.parseColor, so it must be a form that method accepts, such as
     * "#RRGGBB" or "#AARRGGBB"; it is also compared as text with the saved preference value.
     */
    public String[] colors;
    public android.view.LayoutInflater inflater;
    /**
     * Expected to be one of "isForeGroundColor", "isBackGroundColor", "isWindowColor" or
     * "isEdgeColor", each mapped to its own saved preference entry below.
     */
    public String key;
    public android.content.SharedPreferences prefs;

    public ColorAdapter(android.content.Context context, String[] colors, String key) {
        this.colors = colors;
        inflater = android.view.LayoutInflater.from(context);
        this.key = key;
        prefs = context.getSharedPreferences("SubtitleColors", android.content.Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object or id; callers work with the position and the colors array
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @android.annotation.SuppressLint("ViewHolder")
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        try {
            android.widget.ImageView tick;
            // convertView is ignored and a new row is inflated every time, which is why the
            // ViewHolder lint warning is suppressed.
            convertView = inflater.inflate(com.torrezo.client.R.layout.custom_subtitle_color_layout, null);
            de.hdodenhof.circleimageview.CircleImageView colorImg = convertView.findViewById(com.torrezo.client.R.id.fill_color_img);
            tick = convertView.findViewById(com.torrezo.client.R.id.tick_img);


            // A malformed color string makes parseColor throw; the catch below prints it and the
            // row is returned without its fill or tick.
            colorImg.setImageDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor(colors[position])));
            // Focus is only cleared when no color of this kind has been saved yet
            if(key.equals("isForeGroundColor")){
                if(prefs.contains("forgroundColor")) {
                    // The match is exact and case-sensitive, so "#fce4ec" does not tick a saved
                    // "#FCE4EC"; the default is never used because contains was checked first.
                    if(prefs.getString("forgroundColor", "#FCE4EC").equals(colors[position])) {
                        android.util.Log.d("SubtitleForgroundColorA", "getView: called in side fo....");
                        tick.setVisibility( android.view.View.VISIBLE);
                        colorImg.requestFocus();
                    }
                }else {
                    colorImg.clearFocus();
                }

            }else if(key.equals("isBackGroundColor")){
                if(prefs.contains("backgroundColor")) {
                    if(prefs.getString("backgroundColor", "#00000000").equals(colors[position])) {
                        tick.setVisibility( android.view.View.VISIBLE);
                        colorImg.requestFocus();
                    }
                }else {
                    colorImg.clearFocus();
                }
            }else if(key.equals("isWindowColor")){
                if(prefs.contains("windowColor")) {
                    if(prefs.getString("windowColor", "#00000000").equals(colors[position])) {
                        tick.setVisibility( android.view.View.VISIBLE);
                        colorImg.requestFocus();
                    }
                }else {
                    colorImg.clearFocus();
                }
            }else if(key.equals("isEdgeColor")){
                if(prefs.contains("edgeColor")) {
                    if(prefs.getString("edgeColor", "#FCE4EC").equals(colors[position])) {
                        tick.setVisibility( android.view.View.VISIBLE);
                        colorImg.requestFocus();
                    }
                }else {
                    colorImg.clearFocus();
                }
            }
        }catch (Exception e) {
            // Any failure is only printed; the method still returns convertView, which is the
            // inflated row if inflation had succeeded.
            e.printStackTrace();
        }

        return  convertView;
    }
}
