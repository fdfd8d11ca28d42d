/*
 * Switches the series player's subtitle track to the tapped entry. Every entry is unselected, the
 * tapped one is selected, its sub id is passed to setSpuTrack and the list is redrawn. Nothing
 * happens when the subtitle list is empty or there is no media player.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.VlcNewSeriesPlayer;

import app.adapters.SubtitleAdapter;

public final class VlcSeriesSubtitleItemClickListener implements AdapterView.OnItemClickListener {
  public final VlcNewSeriesPlayer player;
  public final SubtitleAdapter adapter;
  
  public VlcSeriesSubtitleItemClickListener(VlcNewSeriesPlayer player, SubtitleAdapter adapter) {
    this.player = player;
    this.adapter = adapter;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      if (!this.player.subtitles.isEmpty() && this.player.mediaPlayer != null) {
        int selectedSubId;
        // All flags are cleared first so that only a single entry stays marked.
        for (int i = 0; i < this.player.subtitles.size(); i++) {
          this.player.subtitles.get(i).setSelected(false);
        }
        selectedSubId = this.player.subtitles.get(position).getSubId();
        this.player.subtitles.get(position).setSelected(true);
        this.player.mediaPlayer.setSpuTrack(selectedSubId);
        if (this.adapter != null) {
          this.adapter.notifyDataSetChanged();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
