/*
 * Shows the factory-reset screen, wires its single button to key and click listeners, and watches
 * the home key while the view exists. The static showResetProgress builds a dialog with no title
 * and a seek bar, and sets the fragment's progress counter to zero. It then schedules a Timer task
 * that receives the fragment, the bar, the timer and the dialog. When the dialog is dismissed, its
 * dismiss listener receives that same task and timer.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.startup.HomeKeyMonitor;

import com.torrezo.client.R;

import java.util.Timer;

public class FactoryResetFragment extends Fragment {
    /**
     * Static, so other classes can reach the button from the most recently created view without a
     * fragment reference; each onCreateView replaces it.
     */
    public static Button factoryResetButton;
    /**
     * showResetProgress sets this back to 0 before it schedules the timer task.
     */
    public int progress = 0;
    private HomeKeyMonitor mHomeWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disable_lock, container, false);
        factoryResetButton = (Button) view.findViewById(R.id.factory_reset_btn);
        factoryResetButton.setOnKeyListener(new LeftFocusKeyListener());
        factoryResetButton.setOnClickListener(new FactoryResetClickListener(this));
        // A new HomeKeyMonitor is registered each time the view is created, and unregistered when
        // the view is destroyed.
        mHomeWatcher = new HomeKeyMonitor(getActivity());
        mHomeWatcher.setListener(new ExitAppCallbackAlt(this));
        mHomeWatcher.register();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHomeWatcher.unregister();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void showResetProgress(FactoryResetFragment fragment) {
        try {
            // Any failure while building or showing the dialog is printed and swallowed, so no
            // dialog appears.
            final Dialog downloadingDialog = new Dialog(fragment.getContext());
            View v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.onair_resetting_dialog, null);
            final SeekBar progressBar = (SeekBar) v.findViewById(R.id.progressBar);
            downloadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadingDialog.setContentView(v);
            fragment.progress = 0;
            final Timer progressTimer = new Timer();
            final ResetDeviceTask progressTimerTask = new ResetDeviceTask(fragment, progressBar, progressTimer, downloadingDialog);
            // The first run has no delay, and later runs come every 100 ms.
            progressTimer.schedule(progressTimerTask, 0, 100);
            downloadingDialog.setOnDismissListener(new DialogDismissListener3(progressTimerTask, progressTimer));
            try {
                downloadingDialog.getWindow().setBackgroundDrawableResource(17170445);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadingDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            downloadingDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
