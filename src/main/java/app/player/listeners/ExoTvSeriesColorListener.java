/*
 * Applies the tapped color from the activity's colorValues as the subtitle window color. It
 * rebuilds the subtitle view's CaptionStyleCompat from the foreground, background, edge type and
 * edge color saved in the SubtitleColors preferences, with the new color in the window position.
 * It then saves the choice under windowColor so later style rebuilds keep it.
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

public final class ExoTvSeriesColorListener implements AdapterView.OnItemClickListener {
    public final ExoTvSeriesPlayerActivity activity;
    public final ColorAdapter adapter;

    public ExoTvSeriesColorListener(ExoTvSeriesPlayerActivity activity, ColorAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            String color = this.activity.colorValues[i];
            this.adapter.notifyDataSetChanged();
            SharedPreferences preferences = this.activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
            // Defaults apply when a key has never been saved; the key is read as spelled,
            // forgroundColor, so whatever writes it must use the same spelling.
            String foregroundColor = preferences.getString("forgroundColor", "#FCE4EC");
            String backgroundColor = preferences.getString("backgroundColor", "#00000000");
            int edgeType = preferences.getInt("edgeType", 0);
            String edgeColor = preferences.getString("edgeColor", "#FCE4EC");
            // Color.parseColor throws on a malformed string, and the catch swallows that before
            // anything is saved; the third argument is the window color and the null typeface
            // keeps the default font.
            this.activity.subtitleView.setStyle(new CaptionStyleCompat(Color.parseColor(foregroundColor), Color.parseColor(backgroundColor), Color.parseColor(color), edgeType, Color.parseColor(edgeColor), null));
            this.activity.subtitleView.invalidate();
            SharedPreferences.Editor editor = preferences.edit();
            // apply() queues the write without waiting for it, so the handler returns at once.
            editor.putString("windowColor", color);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
