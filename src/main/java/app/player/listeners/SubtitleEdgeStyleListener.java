/*
 * Turns the chosen row into an edge type value and rebuilds the caption style from the four
 * colours saved in SubtitleColors. It then applies the style to the subtitle view and stores the
 * edge type. The colours come from the same preferences file that also holds fontSize, so colours
 * set elsewhere are kept when only the edge changes.
 */
package app.player.listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

import app.ui.adapters.EdgeTypeAdapter;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

/**
 * SubtitleEdgeStyleListener.java
 * Listener for edge type (outline) style options.
 * Updates the subtitle view's caption style to apply selected edge style,
 * and persists the selection to SharedPreferences.
 */
public final class SubtitleEdgeStyleListener implements android.widget.AdapterView.OnItemClickListener {

    private final ExoTvSeriesPlayerActivity activity;
    /**
     * Holds the edge type value for each list position, which is passed straight into
     * CaptionStyleCompat.
     */
    private final int[] sizes;
    private final EdgeTypeAdapter adapter;
    public SubtitleEdgeStyleListener(ExoTvSeriesPlayerActivity tvSeriesPlayerActivity, int[] sizes, EdgeTypeAdapter adapter) {
        this.activity = tvSeriesPlayerActivity;
        this.sizes = sizes;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        int size = this.sizes[i];
        this.adapter.notifyDataSetChanged();
        SharedPreferences prefs = activity.getSharedPreferences("SubtitleColors", Activity.MODE_PRIVATE);
        // Each key falls back to its default when absent. The key spelling "forgroundColor" must
        // match the code that writes it, or the default is always used.
        String foreGroundColor = prefs.getString("forgroundColor", "#FCE4EC");
        String backGroundColor = prefs.getString("backgroundColor", "#00000000");
        String windowColor = prefs.getString("windowColor", "#00000000");
        String edgeColor = prefs.getString("edgeColor", "#FCE4EC");

        // Color.parseColor throws on a malformed stored string, and nothing here catches it. A
        // null typeface leaves the default typeface in place.
        activity.subtitleView.setStyle(new CaptionStyleCompat(Color.parseColor(foreGroundColor), Color.parseColor(backGroundColor),
                Color.parseColor(windowColor), size, Color.parseColor(edgeColor), null));
        // The view is redrawn so the new style shows at once.
        activity.subtitleView.invalidate();

        SharedPreferences.Editor editor = prefs.edit();
        // The value stored is the edge type for the row, read from the same array that set the
        // style.
        editor.putInt("edgeType", size);
        // apply writes in the background, and the style is already on screen either way.
        editor.apply();
    }
}
