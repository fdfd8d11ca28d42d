/*
 * Item click handler for the subtitle edge color list on the M3U movies player. It takes the
 * tapped color code and rebuilds the subtitle caption style from the colors and edge type saved in
 * the SubtitleColors preferences, with this color as the edge color. It then redraws the view and
 * saves the color as edgeColor.
 */
package app.player.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import app.ui.adapters.ColorAdapter;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

public final class SubtitleColorClickListener2 implements AdapterView.OnItemClickListener{
    public final ColorAdapter adapter;
    public final ExoM3uMoviesPlayerActivity activity;
    public SubtitleColorClickListener2(ExoM3uMoviesPlayerActivity moviesPlayerActivity, ColorAdapter colorAdapter) {
        this.activity=moviesPlayerActivity;
        this.adapter=colorAdapter;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes colorCodes, so the list and that array must stay in the same
            // order.
            String selectedItem = activity.colorCodes[position];

            adapter.notifyDataSetChanged();
            SharedPreferences preferences = activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
            String forgroundColor= preferences.getString("forgroundColor","#FCE4EC");
            // Unset values fall back to defaults: #00000000 is fully transparent, and edge type 0
            // is CaptionStyleCompat's no-edge type.
            String backgroundColor= preferences.getString("backgroundColor","#00000000");
            String windowColor= preferences.getString("windowColor","#00000000");
            int edgeType= preferences.getInt("edgeType",0);
            // caption style: foreground, background, window, edge type, edge color, typeface
            activity.subtitleView.setStyle(new CaptionStyleCompat(Color.parseColor(forgroundColor),Color.parseColor(backgroundColor),Color.parseColor(windowColor),
                    edgeType, Color.parseColor(selectedItem),null));
            activity.subtitleView.invalidate();
            SharedPreferences.Editor editor = preferences.edit();
            // Saving comes after the style is applied, so a color string that Color.parseColor
            // rejects throws first and nothing is stored.
            editor.putString("edgeColor", selectedItem);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
