/*
 * Fragment for the cache-reset screen. Its view holds a reset button whose key and click listeners
 * are built here, and a home key monitor is registered while the view exists. showResetDialog
 * builds a dialog with no title, a transparent background and a seek bar, sets the shared progress
 * counter to 0, and starts a timer that runs a ClearDataTask against that bar and dialog every 100
 * ms. The task and timer are also handed to the dialog's dismiss listener. Any exception while the
 * dialog is built is only printed.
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

public class ClearCacheFragment extends Fragment {

    /**
     * Read through the fragment by the ClearDataTask that showResetDialog creates, and set back to
     * 0 before each new timer starts.
     */
    public int progress = 0; // current reset progress
    public Button resetButton;
    private HomeKeyMonitor homeKeyMonitor;
    public static final int DEFAULT_PROGRESS = 0; // Default progress

    public ClearCacheFragment() {

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.clear_cache_fragment, container, false);

        resetButton = (Button) view.findViewById(R.id.reset_btn);
        // Key presses on the button go to a CacheTabLeftKeyListener. Clicks go to a listener that
        // holds this fragment.
        resetButton.setOnKeyListener(new CacheTabLeftKeyListener());

        resetButton.setOnClickListener(new ExitDialogClickListener(this));



        // define and register home key listener
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        // A new home key monitor is registered every time this view is created, and unregistered
        // when it is destroyed.
        homeKeyMonitor.setListener(new BaseScreenExitListener(this));
        homeKeyMonitor.register();

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView. Without it, each recreated view would leave
        // one more monitor registered.
        homeKeyMonitor.unregister();
    }

    public static void showResetDialog(ClearCacheFragment f) {
        try {
            Dialog dialog = new Dialog(f.getContext());

            View view = LayoutInflater.from(f.getContext()).inflate(R.layout.onair_resetting_dialog, null);

           SeekBar progressBar = (SeekBar) view.findViewById(R.id.progressBar);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // Resetting here makes a second dialog start counting from 0, not from where the last
            // one stopped.
            f.progress = 0;
            Timer timer = new Timer();
            final ClearDataTask task = new ClearDataTask(f, progressBar, timer, dialog);
            // A delay of 0 runs the first tick at once. With a 100 ms period, ten ticks run per
            // second.
            timer.schedule(task, 0, 100); // Update progress every 100 ms

            // The dismiss listener gets both the task and the timer, so it can act on the periodic
            // updates once the dialog closes.
            dialog.setOnDismissListener(new TimerDismissListener(task, timer));


            try {
                // This has its own try block, so a failure here loses only the transparent
                // background and the dialog is still shown.
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }


             /* Animation */
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;


            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
