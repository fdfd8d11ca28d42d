/*
 * Builds a settings screen of thirteen rows, each a RelativeLayout with a TextView label and an
 * IconSwitch, bound by numbered ids so that switchButtonN, labelN and rowN belong together. On
 * creation, each switch is set to RIGHT when its setting is on and LEFT when off. Most values come
 * from boolean flags in the ONAIR3Preferences SharedPreferences, and the rest from SettingsStore.
 * Each switch then gets its own click listener and focus listener, both holding this fragment. A
 * HomeKeyMonitor with a ProcessKillerCallback listener is registered with the view and
 * unregistered in onDestroyView.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;
import androidx.fragment.app.Fragment;

public class SettingsFragment extends Fragment {
    /**
     * Thirteen switches, one per settings row; the number in each name matches the switch_buttonN
     * id it is bound to, and the labelN and rowN of the same row.
     */
    public IconSwitch switchButton1;
    public IconSwitch switchButton2;
    public IconSwitch switchButton3;
    public IconSwitch switchButton4;
    public IconSwitch switchButton5;
    public IconSwitch switchButton6;
    public IconSwitch switchButton7;
    public IconSwitch switchButton8;
    public IconSwitch switchButton9;
    public IconSwitch switchButton10;
    public IconSwitch switchButton11;
    public IconSwitch switchButton12;
    public IconSwitch switchButton13;
    /**
     * Row captions that focus listeners recolor; for example, label5 turns white while
     * switchButton5 has focus.
     */
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public TextView label5;
    public TextView label6;
    public TextView label7;
    public TextView label8;
    public TextView label9;
    public TextView label10;
    public TextView label11;
    public TextView label12;
    public TextView label13;
    /**
     * Row containers whose background the focus listeners swap; for example, row5 gets
     * settings_focus and then returns to transparent.
     */
    public RelativeLayout row1;
    public RelativeLayout row2;
    public RelativeLayout row3;
    public RelativeLayout row4;
    public RelativeLayout row5;
    public RelativeLayout row6;
    public RelativeLayout row7;
    public RelativeLayout row8;
    public RelativeLayout row9;
    public RelativeLayout row10;
    public RelativeLayout row11;
    public RelativeLayout row12;
    public RelativeLayout row13;
    /**
     * Assigned and registered only in onCreateView and unregistered in onDestroyView, so the two
     * calls follow the view's lifetime.
     */
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates utilities_fragment without attaching it to the container; the fragment manager
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.utilities_fragment, container, false);
        // All views are bound before any listener is attached, because the focus listeners read
        // rowN and labelN through this fragment whenever focus changes.
        switchButton1 =  view .findViewById(R.id.switch_button1);
        switchButton2 =  view .findViewById(R.id.switch_button2);
        switchButton3 =  view .findViewById(R.id.switch_button3);
        switchButton4 =  view .findViewById(R.id.switch_button4);
        switchButton5 =  view .findViewById(R.id.switch_button5);
        switchButton6 =  view .findViewById(R.id.switch_button6);
        switchButton7 =  view .findViewById(R.id.switch_button7);
        switchButton8 =  view .findViewById(R.id.switch_button8);
        switchButton9 =  view .findViewById(R.id.switch_button9);
        switchButton10 =  view .findViewById(R.id.switch_button10);
        switchButton11 =  view .findViewById(R.id.switch_button11);
        switchButton12 =  view .findViewById(R.id.switch_button12);
        switchButton13 =  view .findViewById(R.id.switch_button13);
        label1 =  view .findViewById(R.id.text1);
        label2 =  view .findViewById(R.id.text2);
        label3 =  view .findViewById(R.id.text3);
        label4 = view .findViewById(R.id.text4);
        label5 = view .findViewById(R.id.text5);
        label6 =  view .findViewById(R.id.text6);
        label7 =  view .findViewById(R.id.text7);
        label8 =  view .findViewById(R.id.text8);
        label9 =  view .findViewById(R.id.text9);
        label10 =  view .findViewById(R.id.text10);
        label11 =  view .findViewById(R.id.text11);
        label12 =  view .findViewById(R.id.text12);
        label13 =  view .findViewById(R.id.text13);
        row1 =  view .findViewById(R.id.layout1);
        row2 =  view .findViewById(R.id.layout2);
        row3 =  view .findViewById(R.id.layout3);
        row4 =  view .findViewById(R.id.layout4);
        row5 =  view .findViewById(R.id.layout5);
        row6 =  view .findViewById(R.id.layout6);
        row7 =  view .findViewById(R.id.layout7);
        row8 =  view .findViewById(R.id.layout8);
        row9 =  view .findViewById(R.id.layout9);
        row10 =  view .findViewById(R.id.layout10);
        row11 =  view .findViewById(R.id.layout11);
        row12 =  view .findViewById(R.id.layout12);
        row13 =  view .findViewById(R.id.layout13);
        // switchButton1 alone also gets a SettingKeyListener for key events, alongside the click
        // and focus listeners added further down.
        this.switchButton1.setOnKeyListener(new SettingKeyListener());
        // For every switch below, RIGHT marks a setting as on and LEFT as off.
        IconSwitch.Checked right = IconSwitch.Checked.RIGHT;
        IconSwitch.Checked left = IconSwitch.Checked.LEFT;
        // Each preferences flag defaults to false when it was never saved, so on a fresh install
        // every switch read this way starts on LEFT.
        boolean isLive_VOD = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_LIVE_VOD", false);
        if (isLive_VOD) {
            this.switchButton1.setChecked(right);
        } else {
            this.switchButton1.setChecked(left);
        }
        // The flags for switches 2 to 7 and 9 to 11 follow the same pattern: one boolean key each,
        // read with a default of false, with RIGHT shown when true.
        boolean isStreamLogos = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_STREAM_LOGOS", false);
        if (isStreamLogos) {
            this.switchButton2.setChecked(right);
        } else {
            this.switchButton2.setChecked(left);
        }

        boolean isOutputFormat = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_OUTPUT_FORMAT", false);
        if (isOutputFormat) {
            this.switchButton3.setChecked(right);
        } else {
            this.switchButton3.setChecked(left);
        }

        boolean isEpEnds = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_EP_ENDS", false);
        if (isEpEnds) {
            this.switchButton4.setChecked(right);
        } else {
            this.switchButton4.setChecked(left);
        }

        boolean is_DRILL_STREAM = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_DRILL_STREAM", false);
        if (is_DRILL_STREAM) {
            this.switchButton5.setChecked(right);
        } else {
            this.switchButton5.setChecked(left);
        }

        boolean is_LIVE_EPG = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_LIVE_EPG", false);
        if (is_LIVE_EPG) {
            this.switchButton6.setChecked(right);
        } else {
            this.switchButton6.setChecked(left);
        }
        boolean is_MODERN_STRATEGY = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_MODERN_STRATEGY", false);
        if (is_MODERN_STRATEGY) {
            this.switchButton7.setChecked(right);
        } else {
            this.switchButton7.setChecked(left);
        }
        // The boot menu state comes from SettingsStore rather than a direct preferences read.
        boolean isBootMenu = SettingsStore.isBootMenu(this.getActivity());

        if (isBootMenu) {
            this.switchButton8.setChecked(right);
        } else {
            this.switchButton8.setChecked(left);
        }
        // Switch 9 resumes the direct preferences reads after the SettingsStore lookup for switch
        // 8.
        boolean isPortalFastReload = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_PORTAL_FAST_RELOAD", false);
        if (isPortalFastReload) {
            this.switchButton9.setChecked(right);
        } else {
            this.switchButton9.setChecked(left);
        }

        boolean isNumericKeyboard = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_NUMERIC_KEYBOARD", false);
        if (isNumericKeyboard) {
            this.switchButton10.setChecked(right);
        } else {
            this.switchButton10.setChecked(left);
        }

        boolean isTemplink = this.getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_TEMP_LINK", false);
        if (isTemplink) {
            this.switchButton11.setChecked(right);
        } else {
            this.switchButton11.setChecked(left);
        }

        // Trailer autostart is stored as text and counts as on only when it equals the enable
        // string resource; any other value leaves switch 12 on LEFT.
        if (SettingsStore.getTrailerAutostart(this.getActivity()).equals(this.getString(R.string.enable))) {
            this.switchButton12.setChecked(right);
        } else {
            this.switchButton12.setChecked(left);
        }

        // Trailer volume is likewise compared against the on string resource, but it is read
        // through getContext() rather than the activity.
        if (SettingsStore.getTrailerVol(this.getContext()).equals(this.getContext().getString(R.string.on))) {
            this.switchButton13.setChecked(right);
        } else {
            this.switchButton13.setChecked(left);
        }

        // Each switch gets its own click listener class holding this fragment. Switch 5, for
        // instance, pairs IconSwitchXClickListener with UtilitiesFocusListener, which styles row5
        // and label5.
        this.switchButton1.setOnClickListener(new IconSwitchClickListener6(this));
        this.switchButton1.setOnFocusChangeListener(new SettingFocusChangeListener(this));
        this.switchButton2.setOnClickListener(new IconSwitchToggleListener2(this));
        this.switchButton2.setOnFocusChangeListener(new SettingsFocusChangeListener(this));
        this.switchButton3.setOnClickListener(new IconSwitchListener(this));
        this.switchButton3.setOnFocusChangeListener(new SecondItemFocusListener(this));
        this.switchButton4.setOnClickListener(new IconSwitchWClickListener(this));
        this.switchButton4.setOnFocusChangeListener(new FirstItemFocusListener(this));
        this.switchButton5.setOnClickListener(new IconSwitchXClickListener(this));
        this.switchButton5.setOnFocusChangeListener(new UtilitiesFocusListener(this));
        this.switchButton6.setOnClickListener(new IconSwitchClickListener(this));
        this.switchButton6.setOnFocusChangeListener(new FocusTextColorListener(this));
        this.switchButton7.setOnClickListener(new IconSwitchClickListener2(this));
        this.switchButton7.setOnFocusChangeListener(new FocusColorListener(this));
        this.switchButton8.setOnClickListener(new IconSwitchToggleListener(this));
        this.switchButton8.setOnFocusChangeListener(new FocusColorListener2(this));
        this.switchButton9.setOnClickListener(new IconSwitchClickListener3(this));
        this.switchButton9.setOnFocusChangeListener(new TextColorFocusListener(this));
        this.switchButton10.setOnClickListener(new IconSwitchClickListener4(this));
        this.switchButton10.setOnFocusChangeListener(new ButtonFocusListener(this));
        this.switchButton11.setOnClickListener(new SwitchClickListener(this));
        this.switchButton11.setOnFocusChangeListener(new FocusColorListener3(this));
        this.switchButton12.setOnClickListener(new IconSwitchClickListener5(this));
        this.switchButton12.setOnFocusChangeListener(new SettingsFocusListener2(this));
        this.switchButton13.setOnClickListener(new IconSwitchListener2(this));
        this.switchButton13.setOnFocusChangeListener(new SettingFocusListener(this));
        // This is the only place homeKeyMonitor is assigned, and onDestroyView calls unregister on
        // it, so this line must run for every view that is created.
        homeKeyMonitor = new HomeKeyMonitor(this.getActivity());
        homeKeyMonitor.setListener(new ProcessKillerCallback(this));
        homeKeyMonitor.register();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters after the superclass call, undoing the registration made in onCreateView
        // each time the view is torn down.
        homeKeyMonitor.unregister();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Only delegates to the superclass; all view setup lives in onCreateView.
        super.onCreate(savedInstanceState);
    }
}
