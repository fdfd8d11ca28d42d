/*
 * Click handler that builds a dialog without a title from the new_subtitle_listview layout, fills
 * its list with a new TrackAdapter over the activity's subtitleTracks, and shows it. The adapter
 * is also kept in activity.trackAdapter so the activity can reach it later. Row taps are handled
 * by ChannelTrackClickListener.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapters.TrackAdapter;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.R;

/**
 * NormalLiveTvActivity's track picker dialog.
 */
public final class NormalLiveTvSubtitleListener implements View.OnClickListener {

   public final NormalLiveTvActivity activity;


   public NormalLiveTvSubtitleListener(NormalLiveTvActivity normalLiveTvActivity) {
      this.activity = normalLiveTvActivity;
   }

   @Override
   public final void onClick(View view) {
      NormalLiveTvActivity activity = this.activity;
      try {
         Dialog dialog = new Dialog(activity);
         View dialogView = activity.getLayoutInflater().inflate(R.layout.new_subtitle_listview, null);
         ListView listView = (ListView) dialogView.findViewById(R.id.series_ep_listview);
         RelativeLayout mainMenuLayout = (RelativeLayout) dialogView.findViewById(R.id.mainMenuLayout);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(dialogView);
         try {
            // A failure while setting the transparent background is caught separately, so the
            // dialog is still shown.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         } catch (Exception e) {
            e.printStackTrace();
         }
         // A new adapter is created from subtitleTracks each time the dialog opens, replacing the
         // one stored earlier.
         listView.setAdapter(activity.trackAdapter = new TrackAdapter(activity, activity.subtitleTracks));
         listView.setOnItemClickListener(new ChannelTrackClickListener(activity));
         dialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

}
