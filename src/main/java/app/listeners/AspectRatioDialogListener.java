/*
 * Click handler that opens a title-less dialog with a transparent background listing the
 * activity's aspect-ratio choices. The activity's aspectRatios list is the adapter data. When
 * controlsVisible is set, the list is first rebuilt and the entry matching the stored preference
 * is marked. The new adapter is also stored on the activity, and item clicks go to a
 * ClassicResizeItemClickListener bound to the same activity.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;

import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.R;

public final class AspectRatioDialogListener implements View.OnClickListener {
    public final ClassicLiveTvStalker stalker;

    @Override
    public final void onClick(View view) {
        int i;
        AspectRatio aspectRatio;
        ClassicLiveTvStalker classicLiveTvStalker = this.stalker;
        try {
            // Every click builds a fresh dialog; no earlier dialog is kept or reused here.
            Dialog dialog = new Dialog(classicLiveTvStalker);
            View inflate = classicLiveTvStalker.getLayoutInflater().inflate(R.layout.aspect_ratio_listview, null);
            ListView listView = (ListView) inflate.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            try {
                // A failure to set the transparent background is only logged, so the dialog still
                // opens with its default background.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is rebuilt and preselected only while controlsVisible is true. Clearing the
            // flag afterwards means later clicks show the list as it stands until the flag is set
            // true again.
            if (classicLiveTvStalker.controlsVisible) {
                classicLiveTvStalker.rebuildAspectRatios();
                // The stored preference string is compared with the localized resource strings to
                // pick a list position: fit_to_screen is 0, fill_the_screen 1, zoom_the_screen 2,
                // fixed_width 3, fixed_height 4. For example, a stored fixed_width value picks
                // aspectRatios.get(3) and passes 3 to setItemSelected.
                if (SettingsStore.getAspectRatio(classicLiveTvStalker).equals(classicLiveTvStalker.getResources().getString(R.string.fit_to_screen))) {
                    aspectRatio = classicLiveTvStalker.aspectRatios.get(0);
                    i = 0;
                } else if (SettingsStore.getAspectRatio(classicLiveTvStalker).equals(classicLiveTvStalker.getResources().getString(R.string.fill_the_screen))) {
                    aspectRatio = classicLiveTvStalker.aspectRatios.get(1);
                    i = 1;
                } else if (SettingsStore.getAspectRatio(classicLiveTvStalker).equals(classicLiveTvStalker.getResources().getString(R.string.zoom_the_screen))) {
                    aspectRatio = classicLiveTvStalker.aspectRatios.get(2);
                    i = 2;
                } else if (SettingsStore.getAspectRatio(classicLiveTvStalker).equals(classicLiveTvStalker.getResources().getString(R.string.fixed_width))) {
                    aspectRatio = classicLiveTvStalker.aspectRatios.get(3);
                    i = 3;
                } else if (SettingsStore.getAspectRatio(classicLiveTvStalker).equals(classicLiveTvStalker.getResources().getString(R.string.fixed_height))) {
                    aspectRatio = classicLiveTvStalker.aspectRatios.get(4);
                    i = 4;
                } else {
                    aspectRatio = classicLiveTvStalker.aspectRatios.get(0);
                    i = 1;
                }
                aspectRatio.setItemSelected(i);
                classicLiveTvStalker.controlsVisible = false;
            }
            listView.setAdapter(classicLiveTvStalker.aspectRatioAdapter = new AspectRatioAdapter(classicLiveTvStalker, classicLiveTvStalker.aspectRatios));
            listView.setOnItemClickListener(new ClassicResizeItemClickListener(classicLiveTvStalker));
            dialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public AspectRatioDialogListener(ClassicLiveTvStalker classicLiveTvStalker) {
        this.stalker = classicLiveTvStalker;
    }
}
