/*
 * Opens a title-less dialog that lists the activity's audioTracks when the attached view is
 * clicked. Each click builds a TrackAdapter2, stores it in the activity's trackAdapter field so
 * other code on the activity can reach the same adapter, and attaches a TrackSelectListener2 to
 * handle picks from the list.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.TrackAdapter2;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.R;

public final class AudioTrackClickListener implements View.OnClickListener {
    public final NormalLiveTvStalker stalker;

    public AudioTrackClickListener(NormalLiveTvStalker normalLiveTvStalker) {
        this.stalker = normalLiveTvStalker;
    }

    @Override
    public final void onClick(View view) {
        try {
            Dialog dialog = new Dialog(this.stalker);
            View inflate = this.stalker.getLayoutInflater().inflate(R.layout.new_audio_track_listview, null);
            ListView listView = (ListView) inflate.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            try {
                // A failure to clear the window background is only printed, so the dialog still
                // opens with its content.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NormalLiveTvStalker normalLiveTvStalker = this.stalker;
            // A new adapter is built on every click and replaces any earlier one held in
            // trackAdapter.
            normalLiveTvStalker.trackAdapter = new TrackAdapter2(normalLiveTvStalker, normalLiveTvStalker.audioTracks);
            listView.setAdapter(this.stalker.trackAdapter);
            listView.setOnItemClickListener(new TrackSelectListener2(this.stalker));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
