/*
 * Opens an untitled dialog that lists the activity's audio tracks when the bound view is clicked.
 * A new TrackAdapter2 over activity.audioTracks is stored in the activity's subtitleTrackAdapter
 * field, where other code on the activity can reach it. Item clicks go to TrackItemClickListener3.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.TrackAdapter2;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

public final class AudioTrackDialogClickListener5 implements View.OnClickListener {
    public final ModernLiveTvActivity activity;

    public AudioTrackDialogClickListener5(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Dialog audioTrackDialog = new Dialog(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View mView = inflater.inflate(R.layout.new_audio_track_listview, null);

            ListView mListView = mView.findViewById(R.id.series_ep_listview);

            // The no-title feature must be requested before setContentView, because Android
            // rejects feature requests once content has been added.
            audioTrackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            audioTrackDialog.setContentView(mView);

            //noinspection ConstantConditions
            try {
                // This call has its own try so that a failure here only loses the transparent
                // background; the list and the dialog still go ahead.
                audioTrackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            activity.subtitleTrackAdapter = new TrackAdapter2(activity, activity.audioTracks);
            mListView.setAdapter(activity.subtitleTrackAdapter);
            mListView.setOnItemClickListener(new TrackItemClickListener3(activity));
            audioTrackDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
