/*
 * On click, builds a title-less dialog listing the activity's aspectRatios, wires item clicks to
 * ResizeModeItemClickListener and shows it. While the activity's autoHide flag is set, the list is
 * first rebuilt and the entry matching the stored screen ratio is marked, after which the flag is
 * cleared. The adapter is also kept in the activity's epgRepository field.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;

import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class ShowAspectRatioDialogListener implements View.OnClickListener {
    public final ModernLiveTvStalkerActivity activity;

    /**
     * Shows a dialog listing the available aspect ratios. On the first show, the stored
     * screen ratio is marked as selected.
     */
    @Override
    public final void onClick(View it) {
        try {
            Dialog dialog = new Dialog(this.activity);
            View view = this.activity.getLayoutInflater().inflate(R.layout.aspect_ratio_listview, null);
            ListView list = (ListView) view.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            // If setting the transparent background fails, the error is logged and the dialog is
            // still built and shown.
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing autoHide at the end means later clicks skip the rebuild and reuse the
            // existing aspectRatios list.
            if (this.activity.autoHide) {
                this.activity.rebuildAspectRatios();
                // SettingsStore.getScreenRatio is compared against five resource strings in order,
                // and a match picks index 0 to 4; for example, a stored fixed_width string marks
                // entry 3 with 3.
                if (SettingsStore.getScreenRatio(this.activity).equals(this.activity.getResources().getString(R.string.fit_to_screen))) {
                    this.activity.aspectRatios.get(0).setItemSelected(0);
                } else if (SettingsStore.getScreenRatio(this.activity).equals(this.activity.getResources().getString(R.string.fill_the_screen))) {
                    this.activity.aspectRatios.get(1).setItemSelected(1);
                } else if (SettingsStore.getScreenRatio(this.activity).equals(this.activity.getResources().getString(R.string.zoom_the_screen))) {
                    this.activity.aspectRatios.get(2).setItemSelected(2);
                } else if (SettingsStore.getScreenRatio(this.activity).equals(this.activity.getResources().getString(R.string.fixed_width))) {
                    this.activity.aspectRatios.get(3).setItemSelected(3);
                } else if (SettingsStore.getScreenRatio(this.activity).equals(this.activity.getResources().getString(R.string.fixed_height))) {
                    this.activity.aspectRatios.get(4).setItemSelected(4);
                } else {
                    this.activity.aspectRatios.get(0).setItemSelected(1);
                }

                this.activity.autoHide = false;
            }

            // The assignment and setAdapter happen in one expression, so the field always refers
            // to the adapter of the most recently opened dialog.
            list.setAdapter(this.activity.epgRepository = new AspectRatioAdapter(this.activity, this.activity.aspectRatios));
            list.setOnItemClickListener(new ResizeModeItemClickListener(this.activity));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ShowAspectRatioDialogListener(ModernLiveTvStalkerActivity activity) {
        super();
        this.activity = activity;
    }
}
