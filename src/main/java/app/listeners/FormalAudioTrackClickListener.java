/*
 * Shows the formal live TV screen's audio tracks when the bound view is clicked, in a dialog with
 * no title bar and a transparent window. The rows come from a TrackAdapter2 over the activity's
 * audioTracks, and FormalLiveTvTrackClickListener handles a tap on a row.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.R;

import app.adapters.TrackAdapter2;

public final class FormalAudioTrackClickListener implements View.OnClickListener {

    public final FormalLiveTvActivity activity;

    public FormalAudioTrackClickListener(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FormalLiveTvActivity stalkerWorker = this.activity;

        try {
            Dialog audioTracks = new Dialog(stalkerWorker);
            View trackDialog = stalkerWorker.getLayoutInflater().inflate(R.layout.new_audio_track_listview, null);
            ListView listView = trackDialog.findViewById(R.id.series_ep_listview);

            // This call comes ahead of setContentView, because Android does not accept feature
            // requests after content is added.
            audioTracks.requestWindowFeature(Window.FEATURE_NO_TITLE);

            audioTracks.setContentView(trackDialog);

            // A failure while setting the background is printed and skipped, so the dialog is
            // still shown.
            try {
                audioTracks.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Each click replaces audioTrackAdapter with a new adapter over the current
            // audioTracks list.
            stalkerWorker.audioTrackAdapter = new TrackAdapter2(stalkerWorker, stalkerWorker.audioTracks);
            listView.setAdapter(stalkerWorker.audioTrackAdapter);
            listView.setOnItemClickListener(new FormalLiveTvTrackClickListener(stalkerWorker));

            audioTracks.show();
        } catch (Exception ex) {
            // Any other failure is printed, and no dialog appears.
            ex.printStackTrace();
        }
    }
}
