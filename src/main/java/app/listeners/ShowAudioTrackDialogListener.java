/*
 * On click, shows a new title-less dialog whose list uses a fresh TrackAdapter2 over
 * activity.videoTracks, stored in activity.trackAdapter2, with item clicks handled by
 * TrackSelectionClickListener.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.TrackAdapter2;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.R;

public final class ShowAudioTrackDialogListener implements View.OnClickListener {
    public final LiveTvStalkerActivity activity;

    /**
     * Shows a dialog listing the activity's tracks to choose from.
     */
    @Override
    public final void onClick(View it) {
        try {
            Dialog dialog = new Dialog(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.new_audio_track_listview, null);
            ListView list = (ListView) view.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            // The transparent background is set in its own try, so a failure only logs and the
            // dialog still appears.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each click replaces activity.trackAdapter2, so it points to the adapter of the
            // latest dialog.
            list.setAdapter(activity.trackAdapter2 = new TrackAdapter2(activity, activity.videoTracks));
            list.setOnItemClickListener(new TrackSelectionClickListener(activity));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ShowAudioTrackDialogListener(LiveTvStalkerActivity activity) {
        super();
        this.activity = activity;
    }
}
