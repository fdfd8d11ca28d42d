/*
 * Opens a title-less dialog that lists the stalker's subtitle tracks and passes a picked row to
 * ClassicTrackClickListener. Each click inflates a new dialog and stores a fresh TrackAdapter in
 * stalker.epgLoader, so any code that reads that field afterwards sees this adapter.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapters.TrackAdapter;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.R;

public final class ClassicLiveTvSubtitleClickListener implements View.OnClickListener {
    public final ClassicLiveTvStalker stalker;

    public ClassicLiveTvSubtitleClickListener(ClassicLiveTvStalker s) {
        stalker = s;

    }

    @Override
    public void onClick(View v) {
        // Any failure while building the dialog is printed, and the dialog is not shown.
        try {
            Dialog dialog = new Dialog(stalker);
            LayoutInflater inflater = stalker.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.new_subtitle_listview, null);
            ListView listView = dialogView.findViewById(R.id.series_ep_listview);
            RelativeLayout layout = dialogView.findViewById(R.id.mainMenuLayout);
            // The no-title feature must be requested before setContentView, because window
            // features cannot be requested once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(dialogView);

            // This has its own try, so a failure here only skips the transparent background and
            // the dialog still shows.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            stalker.epgLoader = new TrackAdapter(stalker, stalker.subtitleTracks);
            listView.setAdapter(stalker.epgLoader);

            listView.setOnItemClickListener(new ClassicTrackClickListener(stalker));

            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
