/*
 * Applies the tapped text colour from the series activity's subtitleColors array to its subtitle
 * view and stores the choice under forgroundColor. The full caption style is rebuilt using the
 * other values saved in the SubtitleColors preferences.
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

public final class SubtitleForegroundColorItemClickListener implements AdapterView.OnItemClickListener {
  public final ExoTvSeriesPlayerActivity activity;
  public final ColorAdapter adapter;
  
  public SubtitleForegroundColorItemClickListener(ExoTvSeriesPlayerActivity activity, ColorAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      // position indexes subtitleColors, whose entries must be strings that Color.parseColor
      // accepts, such as #FCE4EC. An invalid entry throws and is logged, leaving both the style
      // and the saved preference unchanged.
      String selectedColor = this.activity.subtitleColors[position];
      this.adapter.notifyDataSetChanged();
      
      SharedPreferences prefs = this.activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
      String backgroundColor = prefs.getString("backgroundColor", "#00000000");
      String windowColor = prefs.getString("windowColor", "#00000000");
      // edgeType defaults to 0 until the edge type picker has saved a value.
      int edgeType = prefs.getInt("edgeType", 0);
      String edgeColor = prefs.getString("edgeColor", "#FCE4EC");
      
      this.activity.subtitleView.setStyle(
        new CaptionStyleCompat(
          Color.parseColor(selectedColor),
          Color.parseColor(backgroundColor),
          Color.parseColor(windowColor),
          edgeType,
          Color.parseColor(edgeColor),
          null
        )
      );
      this.activity.subtitleView.invalidate();
      
      SharedPreferences.Editor editor = prefs.edit();
      // This spelling is the key the edge type listener reads, so both listeners must keep using
      // the same key.
      editor.putString("forgroundColor", selectedColor);
      editor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
