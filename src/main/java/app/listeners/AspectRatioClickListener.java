/*
 * Opens a dialog without a title that lists aspect-ratio choices for the live TV screen. The list
 * comes from the activity's aspectRatios, and a tap on an item is handled by
 * LiveTvResizeModeItemClickListener. When the activity's autoHide flag is set, the list is first
 * rebuilt and the entry matching the screen ratio saved in SettingsStore is marked. The flag is
 * then cleared, so later opens reuse the list as it stands. The listener keeps no state of its own
 * and writes its adapter into the activity's categoryAdapter2 field.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;
import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.R;

public final class AspectRatioClickListener implements View.OnClickListener {
    public final LiveTvStalkerActivity activity;

    public AspectRatioClickListener(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            ListView listView;
            // A new dialog is built on every click, and nothing keeps a reference to it after
            // show().
            Dialog AspectRatioListDialog = new Dialog(this.activity);
            View w = this.activity.getLayoutInflater().inflate(R.layout.aspect_ratio_listview, null);
            listView = (ListView) w.findViewById(R.id.series_ep_listview);
            // requestWindowFeature has to run before setContentView, because Android throws once
            // content has been added to the window.
            AspectRatioListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AspectRatioListDialog.setContentView(w);
            try {
                // The transparent window background lets the inflated layout's own drawing show; a
                // failure here is only logged, so the dialog still opens.
                AspectRatioListDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.activity.autoHide) {
                this.activity.rebuildAspectRatios();
                // The saved ratio is compared with each string resource in turn, and the first
                // match marks its entry. For example, a stored value equal to fill_the_screen
                // marks index 1.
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
                // Clearing the flag means the rebuild and reselection happen only once, until the
                // activity sets autoHide again.
                this.activity.autoHide = false;
            }
            LiveTvStalkerActivity liveTvStalkerActivity = this.activity;
            // The adapter is stored on the activity, so the activity's own code works with the
            // same instance the list shows.
            liveTvStalkerActivity.categoryAdapter2 = new AspectRatioAdapter(liveTvStalkerActivity, liveTvStalkerActivity.aspectRatios);
            listView.setAdapter(this.activity.categoryAdapter2);
            listView.setOnItemClickListener(new LiveTvResizeModeItemClickListener(this.activity));
            AspectRatioListDialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
