/*
 * Opens a picker dialog for extra tracks when its view is clicked. Each click inflates a fresh
 * titleless dialog and binds a new TrackAdapter2 over the activity's videoTracks list. Item picks
 * go to a FormalLiveTvTrackListener built on the same activity, and any failure is only logged, so
 * no dialog appears.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.TrackAdapter2;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class AudioTrackDialogClickListener3 implements View.OnClickListener {
    public final FormalLiveTvStalkerActivity activity;

    public AudioTrackDialogClickListener3(FormalLiveTvStalkerActivity formalLiveTvStalkerActivity) {
        this.activity = formalLiveTvStalkerActivity;
    }

    @Override
    public final void onClick(View view) {
        FormalLiveTvStalkerActivity activity2 = this.activity;
        ListView listView;
        try {
            Dialog dialog = new Dialog(activity2);
            LayoutInflater inflater = activity2.getLayoutInflater();
            View inflate = inflater.inflate(R.layout.new_audio_track_listview, null);
            listView = (ListView) inflate.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            // The transparent background has its own try, so a failure here only skips the styling
            // and the dialog is still shown.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is stored on the activity rather than kept locally, replacing the one
            // from any earlier click.
            activity2.extraTrackAdapter = new TrackAdapter2(activity2, activity2.videoTracks);
            listView.setAdapter(activity2.extraTrackAdapter);
            listView.setOnItemClickListener(new FormalLiveTvTrackListener(activity2));
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
