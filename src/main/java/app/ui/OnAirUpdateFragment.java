/*
 * Shows the update screen with a fixed current-version label and two buttons, one for a regular
 * update check and one for a beta check, each with its own D-pad left handler and click handler.
 * While its view exists, it keeps a home-key monitor registered whose listener is an exit handler
 * for this fragment, and it unregisters the monitor when the view is destroyed.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.startup.HomeKeyMonitor;
import com.torrezo.client.R;

public class OnAirUpdateFragment extends Fragment {

    public Button checkUpdateButton;
    public Button checkBetaUpdateButton;
    private HomeKeyMonitor homeObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_onair_update, container, false);
        checkUpdateButton = v.findViewById(R.id.check_update_btn);
        checkBetaUpdateButton = v.findViewById(R.id.check_beta_update_btn);
        TextView textView = v.findViewById(R.id.update_text);
        // The version number is a literal appended to the localized label, not read from the
        // package.
        textView.setText(getActivity().getString(R.string.current_version) + " 500008.0");
        checkUpdateButton.setOnKeyListener(new DpadLeftKeyListener());
        checkBetaUpdateButton.setOnKeyListener(new DpadLeftKeyListener2());
        checkUpdateButton.setOnClickListener(new UpdateDialogClickListener(this));
        checkBetaUpdateButton.setOnClickListener(new SettingsInfoClickListener(this));

        // A new monitor is created each time the view is created, and onDestroyView unregisters
        // it, so register and unregister stay paired across view recreation.
        homeObserver = new HomeKeyMonitor(getActivity());
        homeObserver.setListener(new AppExitHandler(this));
        homeObserver.register();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        homeObserver.unregister();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
