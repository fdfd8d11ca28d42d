/*
 * Opens a borderless dialog that lists the player's aspect-ratio choices for the live TV activity.
 * On a click while the activity's autoHideEnabled flag is set, it rebuilds the activity's
 * aspectRatios list, marks the entry that matches the ratio saved in SettingsStore, and clears the
 * flag. Each click builds a fresh AspectRatioAdapter over that shared list, stores it in the
 * activity's playerHelper field, and hands item clicks to FormalLiveTvResizeItemClickListener.
 */
package app.listeners;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;

public final class AspectRatioDialogClickListener2 implements android.view.View.OnClickListener {
    public final com.torrezo.client.FormalLiveTvStalkerActivity formalLiveTvStalkerActivity;

    public AspectRatioDialogClickListener2(com.torrezo.client.FormalLiveTvStalkerActivity formalLiveTvStalkerActivity) {
        this.formalLiveTvStalkerActivity = formalLiveTvStalkerActivity;
    }

    @Override
    public final void onClick(android.view.View view) {
        try {
            android.app.Dialog dialog = new android.app.Dialog(formalLiveTvStalkerActivity);
            android.view.View contentView = formalLiveTvStalkerActivity.getLayoutInflater().inflate(com.torrezo.client.R.layout.aspect_ratio_listview, null);
            android.widget.ListView listView = (android.widget.ListView) contentView.findViewById(com.torrezo.client.R.id.series_ep_listview);
            // requestWindowFeature has to come before setContentView, because Android throws if a
            // window feature is requested after content is added.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            try {
                // This call has its own try, so an exception while setting the background is only
                // logged and the dialog still shows.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag works as a one-shot gate here: once it is cleared, later clicks skip the
            // rebuild and reuse aspectRatios as it stands.
            if (formalLiveTvStalkerActivity.autoHideEnabled) {
                formalLiveTvStalkerActivity.fillAspectRatios();
                // The saved ratio is compared with localized resource strings, and positions 0 to
                // 4 stand for fit, fill, zoom, fixed width and fixed height. Each setItemSelected
                // call receives the index of its own entry, so a saved fixed-height string marks
                // aspectRatios.get(4) with 4. fillAspectRatios must leave at least five entries in
                // the list.
                if (SettingsStore.getScreenRatio(formalLiveTvStalkerActivity).equals(formalLiveTvStalkerActivity.getResources().getString(com.torrezo.client.R.string.fit_to_screen))) {
                    formalLiveTvStalkerActivity.aspectRatios.get(0).setItemSelected(0);
                } else if (SettingsStore.getScreenRatio(formalLiveTvStalkerActivity).equals(formalLiveTvStalkerActivity.getResources().getString(com.torrezo.client.R.string.fill_the_screen))) {
                    formalLiveTvStalkerActivity.aspectRatios.get(1).setItemSelected(1);
                } else if (SettingsStore.getScreenRatio(formalLiveTvStalkerActivity).equals(formalLiveTvStalkerActivity.getResources().getString(com.torrezo.client.R.string.zoom_the_screen))) {
                    formalLiveTvStalkerActivity.aspectRatios.get(2).setItemSelected(2);
                } else if (SettingsStore.getScreenRatio(formalLiveTvStalkerActivity).equals(formalLiveTvStalkerActivity.getResources().getString(com.torrezo.client.R.string.fixed_width))) {
                    formalLiveTvStalkerActivity.aspectRatios.get(3).setItemSelected(3);
                } else if (SettingsStore.getScreenRatio(formalLiveTvStalkerActivity).equals(formalLiveTvStalkerActivity.getResources().getString(com.torrezo.client.R.string.fixed_height))) {
                    formalLiveTvStalkerActivity.aspectRatios.get(4).setItemSelected(4);
                } else {
                    // Unknown stored ratio: the first entry is marked with 1
                    formalLiveTvStalkerActivity.aspectRatios.get(0).setItemSelected(1);
                }
                formalLiveTvStalkerActivity.autoHideEnabled = false;
            }
            // A new adapter is made on each click, but it wraps the same list, so the marks set
            // above carry into every later dialog.
            formalLiveTvStalkerActivity.playerHelper = new AspectRatioAdapter(formalLiveTvStalkerActivity, formalLiveTvStalkerActivity.aspectRatios);
            listView.setAdapter(formalLiveTvStalkerActivity.playerHelper);
            listView.setOnItemClickListener(new FormalLiveTvResizeItemClickListener(formalLiveTvStalkerActivity));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
