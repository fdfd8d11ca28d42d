/*
 * Settings screen for live TV defaults: screen ratio, zap mode, info-bar duration, stream retries
 * and startup channel. On view creation it binds each group's current-value button, its choice
 * buttons and its list layout, reads each stored setting through SettingsStore and shows it as the
 * current-value button's text, using a default where the stored text matches no choice. Every
 * button then gets a listener object that is handed this fragment, which is how those listeners
 * reach the public button and layout fields. A home-key monitor is created and registered with
 * each view and unregistered in onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrezo.client.R;

import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;
import androidx.fragment.app.Fragment;

public class LiveTvDefaultsFragment extends Fragment {

    /**
     * Static so the current-value button can be reached without a fragment instance; it is
     * reassigned on every onCreateView and points at the most recently inflated view.
     */
    public static Button selectedRatioButton;
    /**
     * Choice buttons of the screen-ratio group, public so the click listeners that receive this
     * fragment can use them.
     */
    public Button fitToScreenButton;
    public Button zoomScreenButton;
    public Button fillScreenButton;
    public Button fixedWidthButton;
    public Button fixHeightButton;

    /**
     * Current-value button of the zap-mode group, static like the other selected buttons and
     * reassigned per view.
     */
    public static Button selectedZapModeButton;
    public Button stillScreenButton,blackScreenButton;

    /**
     * Current-value button of the info-duration group, followed by its four choices from off to
     * seven seconds.
     */
    public static Button selectedDurationButton;
    public Button offSecButton,threeSecButton,fiveSecButton,sevenSecButton;

    /**
     * Current-value button of the stream-retries group, followed by its one- to five-time choices.
     */
    public static Button selectedStreamButton;
    public Button streamOneButton,streamTwoButton,streamThreeButton,streamFourButton,streamFiveButton;

    public static Button selectedChannelStartupButton;
    public Button lastPlayingButton,firstPlayingButton;


    /**
     * Containers of each group's choice buttons, reachable by every listener handed this fragment.
     */
    public LinearLayout screenRatioListLayout,zapModeListLayout,infoDurationListLayout,streamListLayout,channelStartupListLayout;
    /**
     * Created in onCreateView and unregistered in onDestroyView, so each created view registers
     * exactly one monitor.
     */
    private HomeKeyMonitor hkm;

    @Override

    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_defaults_live_tv, container, false);


        selectedRatioButton = (Button) view.findViewById(R.id.selected_screen_ratio_button);
        fitToScreenButton = (Button) view.findViewById(R.id.fit_to_screen_btn);
        zoomScreenButton = (Button) view.findViewById(R.id.zoom_the_screen_btn);
        fillScreenButton = (Button)view.findViewById(R.id.fill_screen_btn);
        fixedWidthButton = (Button) view.findViewById(R.id.fixed_width_btn);
        fixHeightButton = (Button) view.findViewById(R.id.fix_height_btn);

        selectedZapModeButton = (Button) view.findViewById(R.id.selected_zap_mode_button);
        stillScreenButton = (Button) view.findViewById(R.id.still_screen_btn);
        blackScreenButton = (Button) view.findViewById(R.id.black_screen_btn);

        selectedDurationButton = (Button) view.findViewById(R.id.selected_duration_btn);
        offSecButton = (Button) view.findViewById(R.id.off_sec_btn);
        threeSecButton = (Button) view.findViewById(R.id.three_sec_btn);
        fiveSecButton = (Button) view.findViewById(R.id.five_sec_btn);
        sevenSecButton = (Button) view.findViewById(R.id.seven_sec_btn);

        selectedStreamButton = (Button) view.findViewById(R.id.selected_stream_button);
        streamOneButton = (Button) view.findViewById(R.id.stream_one_btn);
        streamTwoButton = (Button) view.findViewById(R.id.stream_two_btn);
        streamThreeButton = (Button) view.findViewById(R.id.stream_three_btn);
        streamFourButton = (Button) view.findViewById(R.id.stream_four_btn);
        streamFiveButton = (Button) view.findViewById(R.id.stream_five_btn);

        selectedChannelStartupButton = (Button)view.findViewById(R.id.selected_channel_startup_button);
        lastPlayingButton = (Button)view.findViewById(R.id.last_playing_btn);
        firstPlayingButton = (Button)view.findViewById(R.id.first_playing_btn);

        screenRatioListLayout = (LinearLayout)view.findViewById(R.id.screen_ratio_list_layout);
        zapModeListLayout = (LinearLayout)view.findViewById(R.id.zap_mode_list_layout);
        infoDurationListLayout = (LinearLayout)view.findViewById(R.id.info_duration_list_layout);
        streamListLayout = (LinearLayout)view.findViewById(R.id.stream_list_layout);
        channelStartupListLayout = (LinearLayout)view.findViewById(R.id.channel_startup_list_layout);


        // Stored values are compared with localized string resources below, so a value saved under
        // different resource text matches nothing and falls to the default branch.
        String durationInfo = SettingsStore.getInfoDuration(getActivity());
        String zapMode = SettingsStore.getZapMode(getActivity());
        String screenRatio = SettingsStore.getScreenRatio(getActivity());
        String streamRetries = SettingsStore.getStreamRetries(getActivity());
        String startupSetting = SettingsStore.getStartupChannel(getActivity());


        // A duration equal to none of the four choices, including an empty value, shows the
        // three-second text.
        if (durationInfo.equals(getString(R.string.off_info))) {
            selectedDurationButton.setText(getString(R.string.off_info));
        }else if (durationInfo.equals(getString(R.string.three_sec_info))) {
            selectedDurationButton.setText(getString(R.string.three_sec_info));
        }else if (durationInfo.equals(getString(R.string.five_sec_info))) {
            selectedDurationButton.setText(getString(R.string.five_sec_info));
        }else if (durationInfo.equals(getString(R.string.seven_sec_info))) {
            selectedDurationButton.setText(getString(R.string.seven_sec_info));
        }else {
            selectedDurationButton.setText(getString(R.string.three_sec_info));
        }

        // Unlike the other groups, zap mode has no fallback: an unmatched value leaves the button
        // with the text from the layout.
        if (zapMode.equals(getString(R.string.black_screen))) {
            selectedZapModeButton.setText(getString(R.string.black_screen));
        }else if (zapMode.equals(getString(R.string.still_screen))) {
            selectedZapModeButton.setText(getString(R.string.still_screen));
        }

        // Fit to screen is the fallback ratio when the stored text matches none of the five
        // choices.
        if (screenRatio.equals(getString(R.string.fit_to_screen))) {
            selectedRatioButton.setText(getString(R.string.fit_to_screen));
        }else if (screenRatio.equals(getString(R.string.fill_the_screen))) {
            selectedRatioButton.setText(getString(R.string.fill_the_screen));
        }else if (screenRatio.equals(getString(R.string.zoom_the_screen))) {
            selectedRatioButton.setText(getString(R.string.zoom_the_screen));
        }else if (screenRatio.equals(getString(R.string.fixed_width))) {
            selectedRatioButton.setText(getString(R.string.fixed_width));
        }else if (screenRatio.equals(getString(R.string.fixed_height))) {
            selectedRatioButton.setText(getString(R.string.fixed_height));
        }else {
            selectedRatioButton.setText(getString(R.string.fit_to_screen));
        }

        // Three times is the fallback retry count when the stored text matches none of the five
        // choices.
        if (streamRetries.equals(getString(R.string.one_time))) {
            selectedStreamButton.setText(getString(R.string.one_time));
        }else if (streamRetries.equals(getString(R.string.two_time))) {
            selectedStreamButton.setText(getString(R.string.two_time));
        }else if (streamRetries.equals(getString(R.string.three_time))) {
            selectedStreamButton.setText(getString(R.string.three_time));
        }else if (streamRetries.equals(getString(R.string.four_time))) {
            selectedStreamButton.setText(getString(R.string.four_time));
        }else if (streamRetries.equals(getString(R.string.five_time))) {
            selectedStreamButton.setText(getString(R.string.five_time));
        }else {
            selectedStreamButton.setText(getString(R.string.three_time));
        }

        // Any value other than the first-channel text, including an empty one, shows last playing.
        if (startupSetting.equals(getString(R.string.first_channel))) {
            selectedChannelStartupButton.setText(getString(R.string.first_channel));
        }else {
            selectedChannelStartupButton.setText(getString(R.string.last_playing));
        }

        //Listener definitions

        selectedRatioButton.setOnKeyListener(new SettingsUpKeyListener());
        // Each listener receives this fragment, giving it access to the public buttons and list
        // layouts bound above.
        selectedRatioButton.setOnClickListener(new ResetFocusClickListener(this));
        fitToScreenButton.setOnClickListener(new FitToScreenClickListener(this));
        zoomScreenButton.setOnClickListener(new ZoomScreenOptionClickListener(this));
        fillScreenButton.setOnClickListener(new FillScreenClickListener(this));
        fixedWidthButton.setOnClickListener(new FixedWidthClickListener2(this));
        fixHeightButton.setOnClickListener(new FixedHeightClickListener2(this));

        // Zap-mode current-value button and its two choice buttons.
        selectedZapModeButton.setOnClickListener(new ResetScreenClickListener(this));
        stillScreenButton.setOnClickListener(new ReturnToSettingsClickListener(this));
        blackScreenButton.setOnClickListener(new BlackScreenClickListener(this));

        // Info-duration current-value button and its four choice buttons.
        selectedDurationButton.setOnClickListener(new ResetFocusClickListener2(this));
        offSecButton.setOnClickListener(new OffSettingClickListener(this));
        threeSecButton.setOnClickListener(new ThreeSecondClickListener(this));
        fiveSecButton.setOnClickListener(new FiveSecondsClickListener(this));
        sevenSecButton.setOnClickListener(new SevenSecClickListener(this));

        // Stream-retries current-value button and its five choice buttons.
        selectedStreamButton.setOnClickListener(new TimeButtonClickListener(this));
        streamOneButton.setOnClickListener(new OneTimeOptionClickListener(this));
        streamTwoButton.setOnClickListener(new TwoTimeClickListener(this));
        streamThreeButton.setOnClickListener(new ThreeTimeClickListener(this));
        streamFourButton.setOnClickListener(new FourTimeClickListener(this));
        streamFiveButton.setOnClickListener(new FiveTimeClickListener(this));

        // Startup-channel current-value button and its two choice buttons.
        selectedChannelStartupButton.setOnClickListener(new PinUnlockListener(this));
        lastPlayingButton.setOnClickListener(new LastPlayingClickListener(this));
        firstPlayingButton.setOnClickListener(new StartupChannelResetListener(this));


        //register home key
        hkm = new HomeKeyMonitor(getActivity());
        // A new HomeKeyMonitor is created and registered every time the view is built and
        // unregistered when it is destroyed; its listener holds this fragment.
        hkm.setListener(new ExitAppCallback2(this));
        // The listener is set before registering, so no home-key event arrives without a callback
        // in place.
        hkm.register();


        // The view returned here is the one whose buttons the static fields now point at.
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // onDestroyView only runs after onCreateView returned a view, so hkm is set here and this
        // pairs with its register call.
        hkm.unregister();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // No extra setup; all view work happens in onCreateView.
        super.onCreate(savedInstanceState);

    }
}
