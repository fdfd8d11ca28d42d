/*
 * Opens the aspect-ratio picker. A click builds a titleless dialog around a list view, binds the
 * activity's aspect ratio list to it through a new adapter, and sends item picks to
 * ResizeModeItemClickListener3. On the activity's first open it also builds that list and marks
 * the entry that matches the stored screen ratio. It then clears the activity's firstLaunch flag,
 * so later opens reuse the list with its current selection.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;

import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

public final class AspectRatioDialogClickListener4 implements View.OnClickListener {

    public final ModernLiveTvActivity activity;

    public AspectRatioDialogClickListener4(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Any failure while building or showing the dialog is printed and swallowed, so the click
        // never crashes the activity.
        try {
            Dialog aspectRatioDialog = new Dialog(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View subView = inflater.inflate(R.layout.aspect_ratio_listview, null);
            ListView listview = (ListView) subView.findViewById(R.id.series_ep_listview);
            aspectRatioDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            aspectRatioDialog.setContentView(subView);
            // The transparent-background call is guarded on its own, so if it fails the dialog
            // still shows with the default window background.
            try {
                aspectRatioDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // on first open, mark the stored screen ratio as selected
            if (activity.firstLaunch) {
                activity.buildAspectRatios();
                // The stored ratio is compared with each localized label in turn. For example, a
                // stored value equal to the fill_the_screen string marks index 1.
                if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fit_to_screen))) {
                    activity.aspectRatios.get(0).setItemSelected(0);
                } else if (SettingsStore.getScreenRatio(activity).equals(activity.getResources().getString(R.string.fill_the_screen))) {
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
                activity.firstLaunch = false;
            }

            // A new adapter is created on every open and stored on the activity, replacing the one
            // from the previous open.
            activity.aspectRatioAdapter = new AspectRatioAdapter(activity, activity.aspectRatios);

            listview.setAdapter(activity.aspectRatioAdapter);
            listview.setOnItemClickListener(new ResizeModeItemClickListener3(activity));
            aspectRatioDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
