package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

import app.adapters.TrackAdapter;

/**
 * Opens a dialog listing the activity's subtitle tracks. A new dialog is built on every click.
 */
public final class ModernLiveTvSubtitleDialog implements View.OnClickListener {
    private final ModernLiveTvActivity activity;

    public ModernLiveTvSubtitleDialog(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {

            Dialog dialog = new Dialog(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View container_dialog = inflater.inflate(R.layout.new_subtitle_listview, null);
            ListView channel_listView = (ListView) container_dialog.findViewById(R.id.series_ep_listview);
            RelativeLayout mainMenuLayout = (RelativeLayout) container_dialog.findViewById(R.id.mainMenuLayout);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(container_dialog);
            // If the transparent background cannot be set, the error is logged and the dialog is
            // still shown.
            try {
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
            } catch (Exception e) {

                e.printStackTrace();

            }
            // The adapter is stored on the activity and replaces any earlier one.
            activity.audioTrackAdapter = new TrackAdapter(activity, activity.subtitleTracks);
            channel_listView.setAdapter(activity.audioTrackAdapter);

            channel_listView.setOnItemClickListener(new ExoTrackItemClickListener(activity));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
