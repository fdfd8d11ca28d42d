/*
 * Lock settings screen that shows only the password buttons that fit the current state. With no
 * stored password only the create button is visible; otherwise the change button is visible
 * together with either enable or disable, picked by the lock_app flag in the ONAIR3Preferences
 * shared preferences. Each button also gets its own key listener and a click listener that is
 * handed this fragment.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrezo.client.R;

import app.prefs.SettingsStore;
import androidx.fragment.app.Fragment;

public class OnairLockFragment extends Fragment {

    /**
     * Static so the buttons can be reached without a fragment instance; reassigned on every
     * onCreateView.
     */
    public static Button createPasswordButton, changePasswordButton, disablePasswordButton, enablePasswordButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onair_lock,container,false);

        createPasswordButton = (Button)view.findViewById(R.id.create_password_btn);
        changePasswordButton = (Button)view.findViewById(R.id.change_password_btn);
        disablePasswordButton = (Button)view.findViewById(R.id.disbale_password_btn);
        enablePasswordButton = (Button)view.findViewById(R.id.enable_password_btn);

        // An empty stored password counts as none set.
        if (SettingsStore.getOnairPassword(getContext()).isEmpty()) {
            createPasswordButton.setVisibility(View.VISIBLE);
            changePasswordButton.setVisibility(View.GONE);
            disablePasswordButton.setVisibility(View.GONE);
            enablePasswordButton.setVisibility(View.GONE);
        }else {
            createPasswordButton.setVisibility(View.GONE);
            changePasswordButton.setVisibility(View.VISIBLE);

            //if the app is not locked
            if (!getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("lock_app",false))
            {
                // Flag false or never written (the default is false): offer enable and hide
                // disable.
                disablePasswordButton.setVisibility(View.GONE);
                enablePasswordButton.setVisibility(View.VISIBLE);
            }else {
                // Flag true: offer disable and hide enable.
                disablePasswordButton.setVisibility(View.VISIBLE);
                enablePasswordButton.setVisibility(View.GONE);
            }
        }



        createPasswordButton.setOnKeyListener(new LeftKeyListener3());
        changePasswordButton.setOnKeyListener(new LeftKeyFocusListener());
        disablePasswordButton.setOnKeyListener(new SettingsLeftKeyListener2());
        enablePasswordButton.setOnKeyListener(new LeftKeyFocusSecondListener());

        // Click listeners receive this fragment, matching the pattern of the other settings
        // screens.
        createPasswordButton.setOnClickListener(new CreateLockClickListener(this));
        changePasswordButton.setOnClickListener(new ChangePinClickListener(this));
        enablePasswordButton.setOnClickListener(new PasswordEnableClickListener(this));
        disablePasswordButton.setOnClickListener(new UnlockPasswordClickListener(this));

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
