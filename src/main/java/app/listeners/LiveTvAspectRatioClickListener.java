/*
 * Opens a borderless aspect-ratio dialog for the live TV activity. While trackSetupPending is set,
 * it rebuilds aspectRatios with buildAspectRatios, marks the entry that matches the ratio saved in
 * SettingsStore, and clears the flag. Each click wraps the shared list in a new
 * AspectRatioAdapter, stores that adapter in epgSource, and routes item taps to
 * LiveTvResizeItemClickListener.
 */
package app.listeners;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;

public final class LiveTvAspectRatioClickListener implements android.view.View.OnClickListener {
    public final com.torrezo.client.LiveTvActivity mActivity;

    public LiveTvAspectRatioClickListener(com.torrezo.client.LiveTvActivity liveTvActivity) {
        this.mActivity = liveTvActivity;
    }

    @Override
    public final void onClick(android.view.View view) {
        try {
            android.app.Dialog dialog = new android.app.Dialog(mActivity);
            android.view.View contentView = mActivity.getLayoutInflater().inflate(com.torrezo.client.R.layout.aspect_ratio_listview, null);
            android.widget.ListView listView = (android.widget.ListView) contentView.findViewById(com.torrezo.client.R.id.series_ep_listview);
            // The window feature has to be requested before setContentView, or Android throws.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            try {
                // This call has its own try, so a failure to set the transparent background is
                // logged and the dialog still opens.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first click after trackSetupPending is set reads the stored ratio; after
            // that, the existing marks in aspectRatios are shown unchanged.
            if (mActivity.trackSetupPending) {
                mActivity.buildAspectRatios();
                // Positions 0 to 4 correspond to fit, fill, zoom, fixed width and fixed height.
                // For example, a saved zoom string marks aspectRatios.get(2) with 2. The list
                // needs at least five entries for these branches.
                if (SettingsStore.getScreenRatio(mActivity).equals(mActivity.getResources().getString(com.torrezo.client.R.string.fit_to_screen))) {
                    mActivity.aspectRatios.get(0).setItemSelected(0);
                } else if (SettingsStore.getScreenRatio(mActivity).equals(mActivity.getResources().getString(com.torrezo.client.R.string.fill_the_screen))) {
                    mActivity.aspectRatios.get(1).setItemSelected(1);
                } else if (SettingsStore.getScreenRatio(mActivity).equals(mActivity.getResources().getString(com.torrezo.client.R.string.zoom_the_screen))) {
                    mActivity.aspectRatios.get(2).setItemSelected(2);
                } else if (SettingsStore.getScreenRatio(mActivity).equals(mActivity.getResources().getString(com.torrezo.client.R.string.fixed_width))) {
                    mActivity.aspectRatios.get(3).setItemSelected(3);
                } else if (SettingsStore.getScreenRatio(mActivity).equals(mActivity.getResources().getString(com.torrezo.client.R.string.fixed_height))) {
                    mActivity.aspectRatios.get(4).setItemSelected(4);
                } else {
                    // Unknown stored ratio: the first entry is marked with 1
                    mActivity.aspectRatios.get(0).setItemSelected(1);
                }
                mActivity.trackSetupPending = false;
            }
            // The adapter is rebuilt on every click over the same list, so marks persist from one
            // dialog to the next.
            mActivity.epgSource = new AspectRatioAdapter(mActivity, mActivity.aspectRatios);
            listView.setAdapter(mActivity.epgSource);
            listView.setOnItemClickListener(new LiveTvResizeItemClickListener(mActivity));
            dialog.show();
        } catch (Exception e) {
            // Any exception, including a short aspectRatios list, is logged and no dialog appears.
            e.printStackTrace();
        }
    }
}
