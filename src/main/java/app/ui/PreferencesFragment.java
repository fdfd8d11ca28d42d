/*
 * Settings screen for three choices, the MAC ID, the connection mode and the startup behaviour,
 * plus a boot-menu toggle that depends on the overlay permission. onCreateView inflates the layout
 * and stores the spinners and the three selector buttons in static fields. It fills each spinner
 * with a prompt item followed by the options and restores the saved choices onto the selector
 * buttons. It then wires key and click listeners that each receive this fragment. A HomeKeyMonitor
 * is registered in onCreateView and unregistered in onDestroyView.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import com.torrezo.client.R;

/**
 * Settings Fragment
 *
 */
public class PreferencesFragment extends Fragment {


    /**
     * onActivityResult acts only on this request code.
     */
    private static final int DRAW_OVERLAY_PERMISSION_REQUEST_CODE = 100;
    /**
     * These views are static and shared across instances, and each call to onCreateView overwrites
     * them.
     */
    public static Spinner macSpinner;
    public static Spinner connectionSpinner;
    public static Spinner rebootSpinner;
    public static Button startupButton;
    public static Button connectionButton;
    public static Button bootButton;
    public Button autoLoginButton;
    public Button welcomePageButton;
    public Button portalHistoryButton;
    public Button localMediaButton;
    public Button onairPlayButton;
    public Button fastConnButton;
    public Button effConnButton;
    public Button bootEnableButton;
    public Button bootDisableButton;
    public LinearLayout startupListLayout;
    public LinearLayout connectionListLayout;
    public LinearLayout bootListLayout;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so the monitor is tied to the
     * lifetime of the view.
     */
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_preferences,viewGroup,false);
        macSpinner = view.findViewById(R.id.mac_spinner);
        connectionSpinner = view.findViewById(R.id.connection_spinner);
        rebootSpinner = view.findViewById(R.id.reconnect_spinner);
        startupButton = view.findViewById(R.id.selected_startup_button);
        autoLoginButton = view.findViewById(R.id.auto_login_btn);
        welcomePageButton = view.findViewById(R.id.welcome_page_btn);
        portalHistoryButton = view.findViewById(R.id.portal_history_btn);
        localMediaButton = view.findViewById(R.id.local_media_btn);
        onairPlayButton = view.findViewById(R.id.onair_play_btn);

        connectionButton = view.findViewById(R.id.selected_connection_button);
        fastConnButton = view.findViewById(R.id.fast_conn_btn);
        effConnButton = view.findViewById(R.id.eff_conn_btn);

        bootButton = view.findViewById(R.id.selected_boot_button);
        bootEnableButton = view.findViewById(R.id.boot_enable_btn);
        bootDisableButton = view.findViewById(R.id.boot_disable_btn);

        startupListLayout = view.findViewById(R.id.startup_list_layout);
        connectionListLayout = view.findViewById(R.id.connection_list_layout);
        bootListLayout = view.findViewById(R.id.boot_list_layout);

        /******************MAC ID********************/
        String mac = PortalUtils.readMacAddress(getActivity()).substring(8, 17).toUpperCase();
        Log.d("org_mac", "setMacIdDropDown: "+PortalUtils.readMacAddress(getActivity()));
        // mac holds characters 8 to 16 of the device MAC in upper case; for AA:BB:CC:DD:EE:FF that
        // is ":DD:EE:FF". readMacAddress must return at least 17 characters or substring throws.
        // Index 0 is a prompt entry, so the real choices sit at positions 1 and 2, and the first
        // is labelled the default.
        String[] timeBeforeConnection = {"Select MAC ID", getString(R.string.mac_id_1)+mac+ " (Default)", getString(R.string.mac_id_2)+mac};
        ArrayAdapter<String> dataAdapter_times_before_connection = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_view, timeBeforeConnection);
        dataAdapter_times_before_connection.setDropDownViewResource(R.layout.spinner_drop_down_item_view);
        macSpinner.setAdapter(dataAdapter_times_before_connection);

        /****************CONNECTION MODE******************/
        String[] connectionModes = {"Select Mode", getString(R.string.fast_mode), getString(R.string.efficient_mode)};
        // Same layout as the MAC spinner: the prompt at index 0, then the fast and efficient
        // modes.
        ArrayAdapter<String> dataAdapter_connection_modes = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_view, connectionModes);
        dataAdapter_connection_modes.setDropDownViewResource(R.layout.spinner_drop_down_item_view);
        connectionSpinner.setAdapter(dataAdapter_connection_modes);

        /****************REBOOT MODE******************/
        String[] rebootModes = {"Select Behaviour", getString(R.string.auto_login), getString(R.string.welcome_page), getString(R.string.portal_history)};
        // This spinner lists three behaviours, fewer than the five the startup button can display
        // below.
        ArrayAdapter<String> dataAdapter_reboot_modes = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_view, rebootModes);
        dataAdapter_reboot_modes.setDropDownViewResource(R.layout.spinner_drop_down_item_view);
        rebootSpinner.setAdapter(dataAdapter_reboot_modes);


        macSpinner.setOnItemSelectedListener(new ChannelSelectionListener(this));
        connectionSpinner.setOnItemSelectedListener(new ChannelSelectionListener2(this));
        rebootSpinner.setOnItemSelectedListener(new ItemSelectionListener(this));

        SettingsStore.getCurrentMacId(getActivity());
        boolean isBootMenuEnabled = SettingsStore.isBootMenu(getActivity());
        // Mode 0 is MODE_PRIVATE. A missing connection_mode key yields an empty string, which
        // matches neither mode, so the button keeps the text from its layout.
        SharedPreferences sharedPreferences_pin=getActivity().getSharedPreferences("ONAIR3Preferences",0);
        String connection_mode=sharedPreferences_pin.getString("connection_mode","");
        String startup_behaviour = SettingsStore.getStartupBehaviour(getActivity());

        // The boot menu counts as enabled only if the stored flag is set and the app can still
        // draw overlays; if the permission is gone, the stored flag is reset to false.
        if(isBootMenuEnabled && !Settings.canDrawOverlays(getActivity()))
            SettingsStore.setBootMenu(getActivity(), false);

        // The label tests both conditions again instead of re-reading the store.
        bootButton.setText(isBootMenuEnabled && Settings.canDrawOverlays(getActivity()) ? getString(R.string.enable):getString(R.string.disable));

        if (connection_mode.equals(getString(R.string.fast_mode))) {
            connectionButton.setText(getString(R.string.fast_mode));
        }
        else if (connection_mode.equals(getString(R.string.efficient_mode))) {
            connectionButton.setText(getString(R.string.efficient_mode));
        }

        // The stored behaviour is compared with localized strings, so a value saved under another
        // locale falls through to the last branch and shows auto login.
        if (startup_behaviour.equals(getString(R.string.auto_login))) {
            startupButton.setText(getString(R.string.auto_login));
        }
        else if (startup_behaviour.equals(getString(R.string.welcome_page))) {
            startupButton.setText(getString(R.string.welcome_page));
        }
        else if (startup_behaviour.equals(getString(R.string.portal_history))) {
            startupButton.setText(getString(R.string.portal_history));
        }
        else if (startup_behaviour.equals(getString(R.string.local_media))) {
            startupButton.setText(getString(R.string.local_media));
        }
        else if (startup_behaviour.equals(getString(R.string.onair_play))) {
            startupButton.setText(getString(R.string.onair_play));
        }
        else {
            startupButton.setText(getString(R.string.auto_login));
        }


        // Every listener gets this fragment so it can reach the list layouts and buttons held in
        // its fields.
        startupButton.setOnKeyListener(new PreferencesKeyListener(this));
        connectionButton.setOnKeyListener(new BackKeyListener(this));
        bootButton.setOnKeyListener(new SideKeyListener(this));


        startupButton.setOnClickListener(new MenuClickListener(this));
        autoLoginButton.setOnClickListener(new AutoLoginClickListener(this));
        welcomePageButton.setOnClickListener(new WelcomePageClickListener(this));
        portalHistoryButton.setOnClickListener(new PortalHistoryClickListener(this));
        localMediaButton.setOnClickListener(new LocalMediaClickListener(this));
        onairPlayButton.setOnClickListener(new PlayButtonClickListener(this));

        connectionButton.setOnClickListener(new ConnectionModeClickListener(this));
        fastConnButton.setOnClickListener(new FastModeSelectListener(this));
        effConnButton.setOnClickListener(new EfficientModeClickListener(this));

        bootButton.setOnClickListener(new ClearSearchClickListener(this));
        bootEnableButton.setOnClickListener(new OverlayPermissionClickListener(this));
        bootDisableButton.setOnClickListener(new DisableClickListener(this));
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        // The listener is set before register(), so the monitor never runs without one.
        homeKeyMonitor.setListener(new ProcessExitHandler(this));
        homeKeyMonitor.register();

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // This matches the register call in onCreateView; without it the monitor would outlive the
        // view.
        homeKeyMonitor.unregister();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a missing permission changes state: the boot list is hidden, focus returns to the
        // boot button, and the flag is stored as false. A granted permission changes nothing here.
        if (requestCode == DRAW_OVERLAY_PERMISSION_REQUEST_CODE) {
            // if so check once again if we have this permission
            if (!Settings.canDrawOverlays(getActivity())) {
                bootListLayout.setVisibility(View.GONE);
                bootButton.requestFocus();
                bootButton.setText(getString(R.string.disable));
                SettingsStore.setBootMenu(getActivity(), false);
            }
        }
    }

}
