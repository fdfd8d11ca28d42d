/*
 * Inflates the reminder screen, wires its add button and keeps an exit-confirm handler on the home
 * key while the view exists. The add button's clicks go to ComingSoonClickListener5, and its left
 * key goes to SettingsLeftKeyListener3.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import app.startup.HomeKeyMonitor;

import com.torrezo.client.R;
import androidx.fragment.app.Fragment;

public class ReminderFragment extends Fragment {

    public Button addReminderButton;
    public GridView reminderList;
    private HomeKeyMonitor homeKeyMonitor;

    public ReminderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminder, container, false);

        reminderList = rootView.findViewById(R.id.reminder_list);
        addReminderButton= rootView.findViewById(R.id.add_reminder_btn);
        // A new monitor is made each time the view is created. onDestroyView unregisters it, so
        // these two steps must stay paired, or monitors build up across view recreations.
        homeKeyMonitor= new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new ExitConfirmHandler(this));
        homeKeyMonitor.register();

        // The Handler binds to the looper of the calling thread. The runnable runs once, 1000 ms
        // later, and is handed the same handler.
        Handler h = new Handler();
        Runnable r = new RemoveCallbacksRunnable(h);
        h.postDelayed(r, 1000);
        addReminderButton.setOnKeyListener(new SettingsLeftKeyListener3());
        addReminderButton.setOnClickListener(new ComingSoonClickListener5(this));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        homeKeyMonitor.unregister();
    }
}
