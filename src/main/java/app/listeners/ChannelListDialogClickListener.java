/*
 * Opens a title-less dialog that lists the activity's audio tracks each time the bound view is
 * clicked. Every click builds a new dialog from the subtitle list layout. It stores a fresh
 * TrackAdapter over fragment.audioTracks on the activity and passes item clicks to
 * TrackSelectionItemListener, which gets the same activity.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.R;

import app.adapters.TrackAdapter;

public final class ChannelListDialogClickListener implements View.OnClickListener {

    private final FormalLiveTvStalkerActivity activity;

    public ChannelListDialogClickListener(FormalLiveTvStalkerActivity fragment) {
        this.activity = fragment;
    }

    @Override
    public final void onClick(View v) {
        FormalLiveTvStalkerActivity fragment = activity;
        try {
            Dialog dialog = new Dialog(fragment);
            View dialogView = fragment.getLayoutInflater().inflate(R.layout.new_subtitle_listview, null);
            ListView listView = (ListView) dialogView.findViewById(R.id.series_ep_listview);
            RelativeLayout rowLayout =
                    (RelativeLayout) dialogView.findViewById(R.id.mainMenuLayout);
            // The no-title feature has to be requested before setContentView, or Android throws;
            // the outer catch would then swallow that and no dialog would appear.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            // A failure to clear the window background is caught here on its own, so the dialog
            // still opens with its default background.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is kept on the activity's trackAdapter field and replaces any adapter a
            // previous click left there.
            fragment.trackAdapter = new TrackAdapter(fragment, fragment.audioTracks);
            listView.setAdapter(fragment.trackAdapter);
            listView.setOnItemClickListener(new TrackSelectionItemListener(fragment));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
