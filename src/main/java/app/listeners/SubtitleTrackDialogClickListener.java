/*
 * On click, opens an untitled dialog listing the stalker screen's subtitle tracks. A new
 * TrackAdapter over subtitleTracks is stored in the screen's extraAdapter field, where other code
 * can reach it. Item clicks go to NormalTrackItemClickListener. Any exception while building the
 * dialog is printed, and no dialog is shown.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapters.TrackAdapter;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.R;

public final class SubtitleTrackDialogClickListener implements View.OnClickListener {
    public final NormalLiveTvStalker stalker;

    public SubtitleTrackDialogClickListener(NormalLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onClick(View view) {
        try {
            Dialog subtitleTrackDialog = new Dialog(stalker);
            LayoutInflater inflater = stalker.getLayoutInflater();
            View mView = inflater.inflate(R.layout.new_subtitle_listview, null);

            ListView mListView = mView.findViewById(R.id.series_ep_listview);
            RelativeLayout mainMenuLayout = mView.findViewById(R.id.mainMenuLayout);

            // This is requested before setContentView, as Android requires for window features.
            subtitleTrackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            subtitleTrackDialog.setContentView(mView);

            //noinspection ConstantConditions
            try {
                // This call has its own try so that a failure only loses the transparent
                // background and the dialog still opens.
                subtitleTrackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            stalker.extraAdapter = new TrackAdapter(stalker, stalker.subtitleTracks);
            mListView.setAdapter(stalker.extraAdapter);
            mListView.setOnItemClickListener(new NormalTrackItemClickListener(stalker));
            subtitleTrackDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
