/*
 * Switches the subtitle track of a VlcNewMoviesPlayer when an entry in its subtitle list is
 * tapped. Only that entry is marked selected, and then the list redraws.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

import app.adapters.SubtitleAdapter;

public final class VlcNewMoviesSubtitleTrackListener implements AdapterView.OnItemClickListener {
    public final VlcNewMoviesPlayer player;
    public final SubtitleAdapter adapter;

    public VlcNewMoviesSubtitleTrackListener(VlcNewMoviesPlayer player, SubtitleAdapter adapter) {
        this.player = player;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // An empty list or missing player leaves every flag and the player untouched.
            if (this.player.subtitles.isEmpty() || this.player.vlcPlayer == null) {
                return;
            }
            for (int index = 0; index < this.player.subtitles.size(); index++) {
                this.player.subtitles.get(index).setSelected(false);
            }
            int subId = this.player.subtitles.get(i).getSubId();
            this.player.subtitles.get(i).setSelected(true);
            // Hands the player the entry's stored subtitle id rather than its list index.
            this.player.vlcPlayer.setSpuTrack(subId);
            SubtitleAdapter subtitleAdapter = this.adapter;
            if (subtitleAdapter != null) {
                // A null adapter skips the redraw; the track change has already been made.
                subtitleAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
