/*
 * When clicked, builds and shows a dialog with no title and a transparent background that lists
 * the NormalLiveTvActivity's audioTracks. The list's adapter is also stored in the activity's
 * playerControls field. Item taps go to a TrackSelectionClickListener2 bound to the same activity.
 * Any failure while building the dialog is printed and the click then does nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.TrackAdapter2;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.R;

public final class NormalAudioTrackDialogClickListener implements View.OnClickListener {
    public final NormalLiveTvActivity activity;

    public NormalAudioTrackDialogClickListener(NormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NormalLiveTvActivity act = activity;

        try {
            Dialog dialog = new Dialog(act);
            // to set custom alert dialog
            LayoutInflater factory = act.getLayoutInflater();
            View view = factory.inflate(R.layout.new_audio_track_listview, null);
            ListView listView = view.findViewById(R.id.series_ep_listview);

            // The no-title feature has to be requested before setContentView, or Android rejects
            // the request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // A failure to make the background transparent is caught on its own, so the dialog is
            // still shown.
            try {
                dialog.getWindow()
                        .setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // click listener
            TrackAdapter2 stalkerTrackAdapter2 = new TrackAdapter2(act, act.audioTracks);
            listView.setAdapter(act.playerControls = stalkerTrackAdapter2);
            // The activity, not the dialog, is handed to the tap handler, so this code does not
            // close the dialog when a track is picked.
            listView.setOnItemClickListener(new TrackSelectionClickListener2(act));
            dialog.show();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
