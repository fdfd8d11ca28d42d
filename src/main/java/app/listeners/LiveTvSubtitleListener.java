/*
 * Click handler that builds a dialog without a title from the new_subtitle_listview layout, fills
 * its list with a new TrackAdapter over the activity's trackList, and shows it. The adapter is
 * also stored in activity.trackAdapter, so other code on the activity reaches the same instance.
 * Row taps go to TrackItemClickListener2.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapters.TrackAdapter;
import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.R;

/**
 * Opens a dialog listing the activity's tracks; picking a row is handled by
 * {@link TrackItemClickListener2}.
 */
public final class LiveTvSubtitleListener implements View.OnClickListener {

   public final LiveTvActivity activity;

   public LiveTvSubtitleListener(LiveTvActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      LiveTvActivity activity = this.activity;
      try {
         Dialog dialog = new Dialog(activity);
         View dialogView = activity.getLayoutInflater().inflate(R.layout.new_subtitle_listview, null);
         ListView listView = (ListView) dialogView.findViewById(R.id.series_ep_listview);
         RelativeLayout mainMenuLayout = (RelativeLayout) dialogView.findViewById(R.id.mainMenuLayout);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(dialogView);
         try {
            // A failure while setting the transparent background is caught separately, so the
            // dialog is still filled and shown.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         } catch (Exception e) {
            e.printStackTrace();
         }
         // A new adapter is created from trackList on every click, replacing any earlier one kept
         // on the activity.
         listView.setAdapter(activity.trackAdapter = new TrackAdapter(activity, activity.trackList));
         listView.setOnItemClickListener(new TrackItemClickListener2(activity));
         dialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
