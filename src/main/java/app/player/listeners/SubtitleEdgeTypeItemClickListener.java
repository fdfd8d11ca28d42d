/*
 * Applies the tapped caption edge type to the M3U movies activity's subtitle view and saves it.
 * The other style parts are read from the SubtitleColors shared preferences, so the new style
 * keeps the stored colours and changes only the edge type.
 */
package app.player.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

import app.ui.adapters.EdgeTypeAdapter;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

public final class SubtitleEdgeTypeItemClickListener implements AdapterView.OnItemClickListener {
  public final ExoM3uMoviesPlayerActivity activity;
  public final int[] edgeTypes;
  public final EdgeTypeAdapter adapter;
  
  public SubtitleEdgeTypeItemClickListener(ExoM3uMoviesPlayerActivity activity, int[] edgeTypes, EdgeTypeAdapter adapter) {
    this.activity = activity;
    this.edgeTypes = edgeTypes;
    this.adapter = adapter;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes edgeTypes, and the value found is passed straight to CaptionStyleCompat as
    // the edge type.
    int selectedEdgeType = this.edgeTypes[position];
    this.adapter.notifyDataSetChanged();
    
    SharedPreferences prefs = this.activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
    // The key is spelled forgroundColor to match what SubtitleForegroundColorItemClickListener
    // writes. Until a colour has been saved, the defaults are #FCE4EC for text and edge and
    // #00000000 for background and window.
    String foregroundColor = prefs.getString("forgroundColor", "#FCE4EC");
    String backgroundColor = prefs.getString("backgroundColor", "#00000000");
    String windowColor = prefs.getString("windowColor", "#00000000");
    String edgeColor = prefs.getString("edgeColor", "#FCE4EC");
    
    this.activity.subtitleView.setStyle(
      new CaptionStyleCompat(
        android.graphics.Color.parseColor(foregroundColor),
        android.graphics.Color.parseColor(backgroundColor),
        android.graphics.Color.parseColor(windowColor),
        selectedEdgeType,
        android.graphics.Color.parseColor(edgeColor),
        null
      )
    );
    // invalidate() makes the view redraw with the new style.
    this.activity.subtitleView.invalidate();
    
    SharedPreferences.Editor editor = prefs.edit();
    // apply() writes asynchronously; SubtitleForegroundColorItemClickListener reads this value
    // back under edgeType.
    editor.putInt("edgeType", selectedEdgeType);
    editor.apply();
  }
}
