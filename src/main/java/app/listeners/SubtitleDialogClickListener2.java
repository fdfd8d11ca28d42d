/*
 * Opens a borderless dialog listing the live player's audio tracks. It inflates the subtitle list
 * layout and sets a transparent window background. It binds a TrackAdapter over
 * activity.audioTracks to the list, registers TrackSelectListener to handle a pick, then shows the
 * dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.R;

import app.adapters.TrackAdapter;

public final class SubtitleDialogClickListener2 implements View.OnClickListener {
    private final LiveTvStalkerActivity activity;

    public SubtitleDialogClickListener2(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveTvStalkerActivity activity = this.activity;
        activity.getClass();
        try {
            Dialog dialog = new Dialog(activity);
            View inflate = activity.getLayoutInflater().inflate(R.layout.new_subtitle_listview, (ViewGroup) null);
            ListView listView = (ListView) inflate.findViewById(R.id.series_ep_listview);
            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.mainMenuLayout);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            try {
                // A failure to set the transparent background is caught on its own, so the dialog
                // still opens.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LiveTvStalkerActivity liveTvStalkerActivity = activity;
            // The new adapter is stored in the activity's channelRepository field, replacing
            // whatever adapter that field held.
            liveTvStalkerActivity.channelRepository = new TrackAdapter(liveTvStalkerActivity, liveTvStalkerActivity.audioTracks);
            listView.setAdapter(liveTvStalkerActivity.channelRepository);
            listView.setOnItemClickListener(new TrackSelectListener(activity));
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
