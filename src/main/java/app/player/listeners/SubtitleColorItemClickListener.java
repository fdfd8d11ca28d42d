/*
 * Applies a subtitle edge colour picked from a list and saves it. The picked colorValues entry
 * becomes the edge colour of a new CaptionStyleCompat. That style also uses the foreground,
 * background and window colours and the edge type read from the "SubtitleColors" preferences. The
 * style is set on the caption view, and the colour is then stored under "edgeColor". If nothing
 * has been saved, the foreground defaults to #FCE4EC, background and window default to fully
 * transparent, and edge type defaults to 0.
 */
package app.player.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

import app.ui.adapters.ColorAdapter;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

public final class SubtitleColorItemClickListener implements AdapterView.OnItemClickListener {
    public final ExoTvSeriesPlayerActivity activity;
    public final ColorAdapter adapter;

    public SubtitleColorItemClickListener(ExoTvSeriesPlayerActivity activity, ColorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String selectedColor = activity.colorValues[position];
            adapter.notifyDataSetChanged();
            SharedPreferences prefs = activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
            // Get existing properties from prefs
            String fgColor = prefs.getString("forgroundColor", "#FCE4EC");
            String bgColor = prefs.getString("backgroundColor", "#00000000");
            String windowColor = prefs.getString("windowColor", "#00000000");
            int edgeType = prefs.getInt("edgeType", 0);
            // Color.parseColor throws on a malformed string, and the catch absorbs it before
            // anything is saved. The null typeface keeps the default font.
            activity.captionView.setStyle(new CaptionStyleCompat(Color.parseColor(fgColor), Color.parseColor(bgColor), Color.parseColor(windowColor), edgeType, Color.parseColor(selectedColor), null));
            activity.captionView.invalidate();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("edgeColor", selectedColor);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
