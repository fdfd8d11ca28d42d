/*
 * Shows a dialog listing screen aspect-ratio choices for the live TV activity and passes list
 * clicks to AspectRatioItemClickListener2. While the activity's autoHideEnabled flag is set, a
 * click rebuilds the activity's aspectRatios list and marks the entry that matches the saved ratio
 * setting. It then clears the flag, so later opens reuse the list as it stands. A new
 * AspectRatioAdapter is made on each open and stored on the activity, so other code sees the
 * adapter that is currently shown.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;

import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.R;

public final class AspectRatioDialogClickListener implements View.OnClickListener {
   public final FormalLiveTvActivity activity;

   public AspectRatioDialogClickListener(FormalLiveTvActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      FormalLiveTvActivity activity = this.activity;

      try {
         Dialog dialog = new Dialog(activity);
         View contentView = activity.getLayoutInflater().inflate(R.layout.aspect_ratio_listview, null);
         ListView listView = (ListView)contentView.findViewById(R.id.series_ep_listview);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setContentView(contentView);

         // This call has its own try, so if the window cannot be made transparent the dialog still
         // opens.
         try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (activity.autoHideEnabled) {
            activity.buildAspectRatios();
            // The saved setting is compared with the five resource labels in order. A match on the
            // nth label calls setItemSelected(n) on entry n; for example, the fixed_width label
            // marks entry 3. The final else covers a value that matches none of the labels.
            if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fit_to_screen))) {
               ((AspectRatio)activity.aspectRatios.get(0)).setItemSelected(0);
            } else if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fill_the_screen))) {
               ((AspectRatio)activity.aspectRatios.get(1)).setItemSelected(1);
            } else if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.zoom_the_screen))) {
               ((AspectRatio)activity.aspectRatios.get(2)).setItemSelected(2);
            } else if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fixed_width))) {
               ((AspectRatio)activity.aspectRatios.get(3)).setItemSelected(3);
            } else if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fixed_height))) {
               ((AspectRatio)activity.aspectRatios.get(4)).setItemSelected(4);
            } else {
               ((AspectRatio)activity.aspectRatios.get(0)).setItemSelected(1);
            }

            activity.autoHideEnabled = false;
         }

         activity.aspectRatioAdapter = new AspectRatioAdapter(activity, activity.aspectRatios);
         listView.setAdapter(activity.aspectRatioAdapter);
         listView.setOnItemClickListener(new AspectRatioItemClickListener2(activity));
         dialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
