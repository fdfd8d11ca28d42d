/*
 * Opens a title-less dialog listing the activity's audio tracks when the bound view is clicked. A
 * new TrackAdapter2 is built over the activity's audioTracks and stored in the activity's
 * channelCache field before it is set on the list. A TrackSelectionItemClickListener bound to the
 * same activity handles picks. Any exception while building or showing the dialog is printed and
 * swallowed, so no dialog appears.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.TrackAdapter2;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class AudioTrackDialogClickListener implements View.OnClickListener {

    public final ModernLiveTvStalkerActivity activity;

    public AudioTrackDialogClickListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ModernLiveTvStalkerActivity modernLiveTvStalker = this.activity;
        modernLiveTvStalker.getClass();
        try {
            Dialog dialog = new Dialog(modernLiveTvStalker);
            View layout = modernLiveTvStalker.getLayoutInflater().inflate(R.layout.new_audio_track_listview, null);
            ListView listView = (ListView) layout.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            try {
                // A failure here is caught on its own, so the dialog is still filled and shown
                // with its default background.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Assigning to the activity field keeps the adapter reachable from the activity after
            // this method returns, replacing any earlier value.
            modernLiveTvStalker.channelCache = new TrackAdapter2(modernLiveTvStalker, modernLiveTvStalker.audioTracks);
            listView.setAdapter(modernLiveTvStalker.channelCache);
            listView.setOnItemClickListener(new TrackSelectionItemClickListener(modernLiveTvStalker));
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
