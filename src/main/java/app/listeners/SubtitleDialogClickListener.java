/*
 * Click handler that opens a dialog without a title, listing the activity's audioTracks2 through a
 * TrackAdapter, with item clicks handled by TrackSelectionItemClickListener2.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapters.TrackAdapter;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class SubtitleDialogClickListener implements View.OnClickListener {
    public final ModernLiveTvStalkerActivity activity;

    public SubtitleDialogClickListener(ModernLiveTvStalkerActivity modernLiveTvStalkerActivity) {
        this.activity = modernLiveTvStalkerActivity;
    }

    public final void onClick(View view) {
        try {
            final Dialog trackDialog = new Dialog(this.activity);
            View dialogView = this.activity.getLayoutInflater().inflate(R.layout.new_subtitle_listview, null);
            ListView tracksListview = dialogView.findViewById(R.id.series_ep_listview);
            RelativeLayout mainMenuLayout = dialogView.findViewById(R.id.mainMenuLayout);
            trackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            trackDialog.setContentView(dialogView);
            // A failure here is caught on its own, so the dialog is still shown, just without a
            // transparent window background.
            try {
                trackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception exception2) {
                exception2.printStackTrace();
            }
            // The adapter is stored in the activity's channelDataStore, replacing any earlier one,
            // so the activity holds the adapter of the most recently opened dialog.
            activity.channelDataStore = new TrackAdapter(this.activity, this.activity.audioTracks2);
            tracksListview.setAdapter(activity.channelDataStore);
            tracksListview.setOnItemClickListener(new TrackSelectionItemClickListener2(this.activity));
            // A new dialog is built on every click.
            trackDialog.show();
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }
}
