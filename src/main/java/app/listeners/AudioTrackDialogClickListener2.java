/*
 * Opens a borderless dialog listing the classic live TV activity's audio tracks when the bound
 * view is clicked. Each click builds a new dialog and a new TrackAdapter2 over
 * activity.audioTracks. It stores that adapter in the activity's channelDataSource field and sends
 * row taps to ClassicTrackItemListener.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.TrackAdapter2;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.R;

public final class AudioTrackDialogClickListener2 implements View.OnClickListener {
    public final ClassicLiveTvActivity activity;
    public AudioTrackDialogClickListener2(ClassicLiveTvActivity activity) {this.activity = activity;}
    
    @Override
    public void onClick(View view) {
        try{
            Dialog audioDialog = new Dialog(activity);
            View audioView = activity.getLayoutInflater().inflate(R.layout.new_audio_track_listview, null);
            ListView audioListView = audioView.findViewById(R.id.series_ep_listview);
            // The no-title feature must be requested before setContentView, or Dialog throws.
            audioDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            audioDialog.setContentView(audioView);
            try {
                // This has its own try, so a failure here only skips the transparent background
                // and the dialog still opens.
                audioDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) { e.printStackTrace(); }
            
            // Replaces whatever adapter the activity held in this field before.
            activity.channelDataSource = new TrackAdapter2(activity, activity.audioTracks);
            audioListView.setAdapter(activity.channelDataSource);
            audioListView.setOnItemClickListener(new ClassicTrackItemListener(activity));
            audioDialog.show();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
