package com.torrezo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings hub (SettingXIIActivity) and its sections, as a user reaches them with the remote. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void servers() {
        Host.startServers();
    }

    private static SettingXIIActivity settings() throws Exception {
        return (SettingXIIActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), SettingXIIActivity.class));
    }

    /** Moves the focus to a menu entry, which shows its section. */
    private static void focus(View view) {
        boolean ok = view.requestFocus();
        if (!ok) System.out.println("FOCUS " + view + " shown=" + view.isShown() + " f=" + view.isFocusable() + " ftm=" + view.isFocusableInTouchMode() + " inTouch=" + view.isInTouchMode() + " root=" + view.getRootView() + " parentblock=" + ((android.view.ViewGroup) view.getParent()).getDescendantFocusability());
        assertTrue(ok);
        Host.settle(300);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        Host.settle(300);
    }

    private static SharedPreferences p3() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
    }

    // 29
    @Test
    public void appLanguageIsStoredAfterTheRestartDialog() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.languageButton);
        clickItem(a.languageFragment.languageList, 2);
        Dialog dialog = Host.topDialog();
        dialog.findViewById(R.id.exit_ok_button).performClick();
        SharedPreferences lang = a.getSharedPreferences("OnAirLanguagePreferences", Context.MODE_PRIVATE);
        assertEquals("fr", lang.getString("Locale.Helper.Selected.Language.Code", null));
        assertEquals("French", lang.getString("Locale.Helper.Selected.Language", null));
        assertEquals(2, p3().getInt("onair_language_position", -1));
    }

    // 30
    @Test
    public void audioLanguageIsStored() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.playerSettingsButton);
        focus(SettingXIIActivity.audioLanguageButton);
        clickItem(a.audioLanguageFragment.languageListView, 2);
        assertEquals("German", PortalUtils.getPreferences(a).getString("audio_tracks_language", null));
        assertEquals(2, p3().getInt("audio_position", -1));
    }

    // 31
    @Test
    public void subtitleLanguageIsStored() throws Exception {
        SettingXIIActivity a = settings();
        focus(SettingXIIActivity.playerSettingsButton);
        focus(SettingXIIActivity.subtitleLanguageButton);
        clickItem(a.subtitleLanguageFragment.listView, 3);
        assertEquals("Turkish", PortalUtils.getPreferences(a).getString("subtitle_language", null));
        assertEquals(3, p3().getInt("subtitle_position", -1));
    }
}
