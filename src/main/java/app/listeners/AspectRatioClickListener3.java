/*
 * Opens a dialog listing the activity's aspect ratios when clicked, and hands the user's pick to
 * ResizeModeClickListener. While activity.isFullscreen is set, the click first rebuilds
 * activity.aspectRatios and marks the entry matching the ratio saved in SettingsStore, then clears
 * the flag, so later clicks reuse the same list and marks. Each click builds a new
 * AspectRatioAdapter over that list and stores it on the activity. Any exception while building
 * the dialog is printed and no dialog appears.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;

import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.R;

public final class AspectRatioClickListener3 implements View.OnClickListener {
    public final NormalLiveTvActivity activity;

    public AspectRatioClickListener3(NormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final NormalLiveTvActivity activity = this.activity;
        Dialog dialog;
        try {
            dialog = new Dialog(activity);
            View inflate = activity.getLayoutInflater().inflate(R.layout.aspect_ratio_listview, null);
            ListView listView = (ListView) inflate.findViewById(R.id.series_ep_listview);
            // requestWindowFeature has to come before setContentView, since Android throws if a
            // window feature is requested after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            // The transparent background sits in its own try so a failure there still lets the
            // dialog open.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            String resizeMode;
            if (activity.isFullscreen) {
                activity.buildAspectRatios();

                // The saved value is checked against five string resources in order: fit, fill,
                // zoom, fixed width and fixed height. The first match marks the entry at index 0
                // to 4, passing that same index; for example a saved fixed_width string ends in
                // aspectRatios.get(3).setItemSelected(3).
                resizeMode = SettingsStore.getScreenRatio(activity);
                if (resizeMode.equals(activity.getResources().getString(R.string.fit_to_screen))) {
                    activity.aspectRatios.get(0).setItemSelected(0);
                } else {
                    resizeMode = SettingsStore.getScreenRatio(activity);
                    if (resizeMode.equals(activity.getResources().getString(R.string.fill_the_screen))) {
                        activity.aspectRatios.get(1).setItemSelected(1);
                    } else {
                        resizeMode = SettingsStore.getScreenRatio(activity);
                        if (resizeMode.equals(activity.getResources().getString(R.string.zoom_the_screen))) {
                            activity.aspectRatios.get(2).setItemSelected(2);
                        } else {
                            resizeMode = SettingsStore.getScreenRatio(activity);
                            if (resizeMode.equals(activity.getResources().getString(R.string.fixed_width))) {
                                activity.aspectRatios.get(3).setItemSelected(3);
                            } else {
                                resizeMode = SettingsStore.getScreenRatio(activity);
                                if (resizeMode.equals(activity.getResources().getString(R.string.fixed_height))) {
                                    activity.aspectRatios.get(4).setItemSelected(4);
                                } else {
                                    activity.aspectRatios.get(0).setItemSelected(1);
                                }
                            }
                        }
                    }
                }
                // Clearing the flag means the next click skips the rebuild and shows the list as
                // it was left.
                activity.isFullscreen = false;
            }
            activity.aspectRatioAdapter = new AspectRatioAdapter(activity, activity.aspectRatios);
            listView.setAdapter(activity.aspectRatioAdapter);
            listView.setOnItemClickListener(new ResizeModeClickListener(activity));
            dialog.show();
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }
}
