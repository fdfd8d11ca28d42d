/*
 * Opens a title-less dialog that lists the activity's subtitle tracks and passes a chosen row to
 * FormalTrackClickListener.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapters.TrackAdapter;

import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.R;

public final class FormalLiveTvSubtitleClickListener implements View.OnClickListener {
    public final FormalLiveTvActivity activity;

    public FormalLiveTvSubtitleClickListener(FormalLiveTvActivity s) {
        activity = s;

    }

    /**
     * Every click builds a new dialog. The adapter over subtitleTracks replaces
     * activity.subtitleTrackAdapter.
     */
    @Override
    public void onClick(View v) {
        // Any failure while inflating or showing the dialog is printed, and no dialog appears.
        try {
            Dialog dialog = new Dialog(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.new_subtitle_listview, null);
            ListView listView = dialogView.findViewById(R.id.series_ep_listview);
            RelativeLayout layout = dialogView.findViewById(R.id.mainMenuLayout);
            // This must come before setContentView, because window features cannot be requested
            // once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(dialogView);

            // This has its own try, so a failure here only costs the transparent background and
            // the dialog still shows.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            activity.subtitleTrackAdapter = new TrackAdapter(activity, activity.subtitleTracks);
            listView.setAdapter(activity.subtitleTrackAdapter);

            // A new listener is created for each dialog and is bound to the activity, which holds
            // the adapter it reads from.
            listView.setOnItemClickListener(new FormalTrackClickListener(activity));

            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
