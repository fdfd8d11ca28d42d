package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.R;

import app.adapters.AspectRatioAdapter;
import app.prefs.SettingsStore;

/**
 * Opens the aspect ratio picker for the stalker live TV screen.
 */
public final class AspectRatioDialogClickListener3 implements View.OnClickListener {
    private final NormalLiveTvStalker stalker;

    public AspectRatioDialogClickListener3(NormalLiveTvStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public void onClick(View v) {
        try {
            Dialog dialog = new Dialog(stalker);
            LayoutInflater inflater = stalker.getLayoutInflater();
            View container_dialog = inflater.inflate(R.layout.aspect_ratio_listview, null);
            ListView channel_listView = (ListView) container_dialog.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(container_dialog);

            try {
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The list is rebuilt and marked only while isPlayerReady is set. The flag is then
            // cleared, so later opens reuse the existing list and its selection.
            if (stalker.isPlayerReady) {
                stalker.rebuildAspectRatios();
                String currentMode = SettingsStore.getScreenRatio(stalker);
                // The stored ratio is compared with localized strings, so it must match the
                // resource text of the current locale. Fit, fill, zoom, fixed width and fixed
                // height map to indexes 0 to 4.
                if (currentMode.equals(stalker.getResources().getString(R.string.fit_to_screen))) {
                    stalker.aspectRatios.get(0).setItemSelected(0);
                } else if (currentMode.equals(stalker.getResources().getString(R.string.fill_the_screen))) {
                    stalker.aspectRatios.get(1).setItemSelected(1);
                } else if (currentMode.equals(stalker.getResources().getString(R.string.zoom_the_screen))) {
                    stalker.aspectRatios.get(2).setItemSelected(2);
                } else if (currentMode.equals(stalker.getResources().getString(R.string.fixed_width))) {
                    stalker.aspectRatios.get(3).setItemSelected(3);
                } else if (currentMode.equals(stalker.getResources().getString(R.string.fixed_height))) {
                    stalker.aspectRatios.get(4).setItemSelected(4);
                } else {
                    stalker.aspectRatios.get(0).setItemSelected(1);
                }
                stalker.isPlayerReady = false;
            }

            // A new adapter replaces the previous one on every open.
            stalker.aspectRatioAdapter = new AspectRatioAdapter(stalker, stalker.aspectRatios);
            channel_listView.setAdapter(stalker.aspectRatioAdapter);
            channel_listView.setOnItemClickListener(new ResizeModeItemClickListener2(stalker));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
