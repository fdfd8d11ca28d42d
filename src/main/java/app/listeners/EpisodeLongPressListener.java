/*
 * On a long press of an episode row, raises the activity's longPressing flag for about 900 ms and
 * opens a dialog with no title bar. The dialog's external-player, download and share buttons each
 * get a click listener built from the pressed position, the dialog and the activity.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

public final class EpisodeLongPressListener implements AdapterView.OnItemLongClickListener {

    public final SeriesNormalDetailsM3u activity;

    public EpisodeLongPressListener(SeriesNormalDetailsM3u activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        activity.longPressing = true;
        // The reset is posted before the dialog is built, so the flag falls back even if building
        // or showing the dialog fails; new Handler() uses the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.longPressing = false;
            }
        }, 900);
        // Failures while building or showing the dialog are printed and swallowed, and the method
        // still returns true, which consumes the long press.
        try {
            Dialog dialog = new Dialog(activity);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.long_press_episodes_dialog, null);
            Button downloadButton = (Button) dialogView.findViewById(R.id.download_btn);
            Button shareButton = (Button) dialogView.findViewById(R.id.share_btn);
            ((Button) dialogView.findViewById(R.id.external_player_btn)).setOnClickListener(new SeriesEpisodePlayClick(position, dialog, activity));
            // Must come before setContentView, since Android rejects window feature requests once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadButton.setOnClickListener(new EpisodeDownloadClickListener(position, dialog, activity));
            shareButton.setOnClickListener(new MacAddressDialogClick(position, dialog, activity));
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
