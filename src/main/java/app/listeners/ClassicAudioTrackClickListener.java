/*
 * Opens a dialog with no title bar and a transparent window when the bound view is clicked,
 * listing the classic live TV screen's audio tracks. The list uses a TrackAdapter2 over the
 * screen's audioTracks, and ClassicLiveTvTrackClickListener handles a tap on a row.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.R;

import app.adapters.TrackAdapter2;

public final class ClassicAudioTrackClickListener implements View.OnClickListener {

    public final ClassicLiveTvStalker stalker;

    public ClassicAudioTrackClickListener(ClassicLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onClick(View v) {
        ClassicLiveTvStalker stalkerWorker = this.stalker;

        try {
            Dialog audioTracks = new Dialog(stalkerWorker);
            View trackDialog = stalkerWorker.getLayoutInflater().inflate(R.layout.new_audio_track_listview, null);
            ListView listView = trackDialog.findViewById(R.id.series_ep_listview);

            // This call has to come before setContentView, because Android refuses window feature
            // requests once content is set.
            audioTracks.requestWindowFeature(Window.FEATURE_NO_TITLE);

            audioTracks.setContentView(trackDialog);

            // This step has its own try block, so a failure here is only printed and the dialog
            // still opens.
            try {
                audioTracks.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Each click builds a new adapter and saves it in trackAdapter2, replacing the
            // previous one.
            stalkerWorker.trackAdapter2 = new TrackAdapter2(stalkerWorker, stalkerWorker.audioTracks);
            listView.setAdapter(stalkerWorker.trackAdapter2);
            listView.setOnItemClickListener(new ClassicLiveTvTrackClickListener(stalkerWorker));

            audioTracks.show();
        } catch (Exception ex) {
            // Any failure while building the dialog is only printed, and no dialog is shown.
            ex.printStackTrace();
        }
    }
}
