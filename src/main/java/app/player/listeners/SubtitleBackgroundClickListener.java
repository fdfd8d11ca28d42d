/*
 * Item-click handler for the subtitle background colour grid of the Exo M3U movie player. It looks
 * up the tapped colour code and rebuilds the caption style from the foreground, window and edge
 * values and the edge type stored in the SubtitleColors preferences. It then applies the style to
 * the subtitle view and saves the new background under backgroundColor.
 * SubtitleWindowClickListener follows the same path for the window colour, reading and writing the
 * same preference file.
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

public final class SubtitleBackgroundClickListener implements AdapterView.OnItemClickListener {
    private final ExoM3uMoviesPlayerActivity activity;
    private final ColorAdapter adapter;

    public SubtitleBackgroundClickListener(ExoM3uMoviesPlayerActivity activity, ColorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes colorCodes directly, so the grid must list colours in the same
            // order as that array.
            String selectedColor = activity.colorCodes[position];
            adapter.notifyDataSetChanged();
            SharedPreferences sharedPreferences = activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
            // The key is read as spelled, "forgroundColor"; a value saved under any other spelling
            // is not seen here and the default is used.
            String foregroundColor = sharedPreferences.getString("forgroundColor", "#FCE4EC");
            String windowColor = sharedPreferences.getString("windowColor", "#00000000");
            int edgeType = sharedPreferences.getInt("edgeType", 0);
            String edgeColor = sharedPreferences.getString("edgeColor", "#FCE4EC");
            // The argument order is foreground, background, window, edge type, edge colour and
            // typeface; the tapped colour fills the background slot, and null keeps the default
            // typeface.
            CaptionStyleCompat captionStyle = new CaptionStyleCompat(
                    Color.parseColor(foregroundColor),
                    Color.parseColor(selectedColor),
                    Color.parseColor(windowColor),
                    edgeType,
                    Color.parseColor(edgeColor),
                    null
            );
            activity.subtitleView.setStyle(captionStyle);
            activity.subtitleView.invalidate();
            // This is saved only after parsing succeeds; an unparsable colour string throws in
            // parseColor, so nothing is stored.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("backgroundColor", selectedColor);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
