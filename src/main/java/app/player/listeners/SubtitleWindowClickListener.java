/*
 * Item-click handler for the subtitle window colour grid of the Exo M3U movie player. It takes the
 * tapped code from colorCodes and reads the foreground, background and edge colours and the edge
 * type from the SubtitleColors preferences. It then builds a CaptionStyleCompat, applies it to the
 * subtitle view and stores the tapped code as windowColor. It mirrors
 * SubtitleBackgroundClickListener with the window and background roles swapped.
 */
package app.player.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

import app.ui.adapters.ColorAdapter;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

public final class SubtitleWindowClickListener implements AdapterView.OnItemClickListener {
    private final ExoM3uMoviesPlayerActivity activity;
    private final ColorAdapter adapter;

    public SubtitleWindowClickListener(ExoM3uMoviesPlayerActivity activity, ColorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position maps straight into colorCodes, so the grid and the array must share
            // their order.
            String selectedColor = activity.colorCodes[position];
            adapter.notifyDataSetChanged();
            SharedPreferences sharedPreferences = activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
            String foregroundColor = sharedPreferences.getString("forgroundColor", "#FCE4EC");
            // Defaults apply until a colour has been saved; the fallback spellings must be strings
            // that parseColor accepts.
            String backgroundColor = sharedPreferences.getString("backgroundColor", "#00000000");
            int edgeType = sharedPreferences.getInt("edgeType", 0);
            String edgeColor = sharedPreferences.getString("edgeColor", "#FCE4EC");
            // The order is foreground, background, window, edge type, edge colour and typeface;
            // here the tapped colour is the window slot.
            CaptionStyleCompat captionStyle = new CaptionStyleCompat(
                    Color.parseColor(foregroundColor),
                    Color.parseColor(backgroundColor),
                    Color.parseColor(selectedColor),
                    edgeType,
                    Color.parseColor(edgeColor),
                    null
            );
            activity.subtitleView.setStyle(captionStyle);
            activity.subtitleView.invalidate();
            // Only reached when every colour parsed; a bad stored string throws before anything is
            // saved.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("windowColor", selectedColor);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
