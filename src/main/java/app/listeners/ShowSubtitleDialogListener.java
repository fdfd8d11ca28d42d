/*
 * Click handler that builds an untitled dialog listing the activity's text tracks and shows it; a
 * new dialog is created on every click.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.R;

import app.adapters.TrackAdapter;

public final class ShowSubtitleDialogListener implements View.OnClickListener {
    public final ClassicLiveTvActivity activity;

    public ShowSubtitleDialogListener(ClassicLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            final Dialog dialog = new Dialog(activity);
            final View listviewLayout = activity.getLayoutInflater().inflate(R.layout.new_subtitle_listview, null);
            ListView listView = (ListView) listviewLayout.findViewById(R.id.series_ep_listview);
            RelativeLayout mainMenu = (RelativeLayout) listviewLayout.findViewById(R.id.mainMenuLayout);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(listviewLayout);
            // The transparent background has its own catch, so a failure there only loses the
            // styling and the dialog still shows.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The adapter over textTracks is stored in activity.epgRepository, replacing the one
            // from any earlier click.
            activity.epgRepository = new TrackAdapter(activity, activity.textTracks);
            listView.setAdapter(activity.epgRepository);
            // Row clicks go to a TrackItemClickListener built for the same activity.
            listView.setOnItemClickListener(new TrackItemClickListener(activity));
            dialog.show();
        } catch (Exception e) {
            // A failure while inflating or setting up is printed and no dialog appears.
            e.printStackTrace();
        }
    }
}
