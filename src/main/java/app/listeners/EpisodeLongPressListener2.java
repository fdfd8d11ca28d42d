/*
 * Long-press handler for the episode list that opens a small untitled action dialog for the
 * pressed episode. Its external player, download and share buttons each get a listener built from
 * the same position, dialog and activity. Each listener is handed the dialog so it can act on it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsStalker;

public final class EpisodeLongPressListener2 implements AdapterView.OnItemLongClickListener {
    public final SeriesNormalDetailsStalker stalker;

    public EpisodeLongPressListener2(SeriesNormalDetailsStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final Dialog dialog = new Dialog(stalker);
            View dialogView = LayoutInflater.from(stalker).inflate(R.layout.long_press_episodes_dialog, null);
            Button extPlayer = dialogView.findViewById(R.id.external_player_btn);
            extPlayer.setOnClickListener(new PlayLinkClickListener(position, dialog, stalker));
            Button download = dialogView.findViewById(R.id.download_btn);
            Button mac_social = dialogView.findViewById(R.id.share_btn);
            // requestWindowFeature has to come before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            try {
                // A transparent window background lets the layout's own shape show. A failure here
                // is only printed, so the dialog still opens.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            download.setOnClickListener(new SeriesEpisodeClickListener2(position, dialog, stalker));
            mac_social.setOnClickListener(new MacAddressDialogClickListener7(position, dialog, stalker));
            // The animation style is set on the window attributes before show so it applies to
            // this dialog.
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press even when building the dialog failed, so no item
        // click follows it.
        return true;
    }
}
