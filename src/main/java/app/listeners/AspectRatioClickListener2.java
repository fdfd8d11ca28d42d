/*
 * Opens a title-less dialog that lists aspect ratios for the classic live TV screen. On an open
 * while autoPlay is set, it refreshes the ratio list and marks the entry that matches the stored
 * screen ratio. It then clears autoPlay, so later opens skip that step. Choices made in the list
 * are handled by ClassicLiveTvItemClickListener.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;

import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.R;

public final class AspectRatioClickListener2 implements View.OnClickListener {

    public final ClassicLiveTvActivity activity;

    public AspectRatioClickListener2(ClassicLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Dialog dialog = new Dialog(activity);
            View dialogView = activity.getLayoutInflater().inflate(R.layout.aspect_ratio_listview, null);
            ListView listView = dialogView.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            try {
                // If making the window transparent fails, the error is only logged and the dialog
                // still opens.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list must hold at least five entries after updateAspectRatios. A missing index
            // throws, the outer catch logs it, and no dialog is shown.
            if (activity.autoPlay) {
                activity.updateAspectRatios();
                // Stored ratio maps to list index as follows: fit 0, fill 1, zoom 2, fixed width
                // 3, fixed height 4. Each matched entry gets its own index as its selected value.
                if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fit_to_screen))) {
                    activity.aspectRatios.get(0).setItemSelected(0);
                } else {
                    if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fill_the_screen))) {
                        activity.aspectRatios.get(1).setItemSelected(1);
                    } else if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.zoom_the_screen))) {
                        activity.aspectRatios.get(2).setItemSelected(2);
                    } else if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fixed_width))) {
                        activity.aspectRatios.get(3).setItemSelected(3);
                    } else if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fixed_height))) {
                        activity.aspectRatios.get(4).setItemSelected(4);
                    } else {
                        activity.aspectRatios.get(0).setItemSelected(1);
                    }
                }
                activity.autoPlay = false;
            }
            // The adapter is rebuilt on every open, and item clicks go to ClassicLiveTvItemClickListener.
            activity.cacheStore = new AspectRatioAdapter(activity, activity.aspectRatios);
            listView.setAdapter(activity.cacheStore);
            listView.setOnItemClickListener(new ClassicLiveTvItemClickListener(activity));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
