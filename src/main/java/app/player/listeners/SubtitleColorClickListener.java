/*
 * Applies a subtitle text color picked from a color list in the ExoPlayer movies activity. The
 * chosen ARGB string is combined with the background, window, edge type and edge color stored in
 * the SubtitleColors preferences. Together they make a caption style for the preview view, and the
 * color is then saved as the foreground.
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

public final class SubtitleColorClickListener implements AdapterView.OnItemClickListener {

    public final ExoM3uMoviesPlayerActivity activity;
    public final ColorAdapter adapter;

    public SubtitleColorClickListener(ExoM3uMoviesPlayerActivity activity, ColorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        try {
            // colorValues entries must be strings that Color.parseColor accepts, such as
            // #FFFFFFFF; otherwise parsing throws and nothing is saved.
            String argb = activity.colorValues[index];
            adapter.notifyDataSetChanged();
            SharedPreferences sharedPreferences = activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
            // Defaults apply to keys that were never saved: fully transparent background and
            // window colors, and edge type 0.
            String backgroundColor = sharedPreferences.getString("backgroundColor", "#00000000");
            String windowColor = sharedPreferences.getString("windowColor", "#00000000");
            int edgeType = sharedPreferences.getInt("edgeType", 0);
            String edgeColor = sharedPreferences.getString("edgeColor", "#FCE4EC");
            activity.subtitlePreview.setStyle(new CaptionStyleCompat(
                    Color.parseColor(argb),
                    Color.parseColor(backgroundColor),
                    Color.parseColor(windowColor),
                    edgeType,
                    Color.parseColor(edgeColor),
                    null));
            activity.subtitlePreview.invalidate();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Saved under the key forgroundColor exactly as spelled; anything that reads it back
            // must use the same key.
            edit.putString("forgroundColor", argb);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
