/*
 * Persists the app's user settings in Android SharedPreferences and reads them back with defaults.
 * Every method opens a named private preferences file on each call. Almost all keys live in
 * ONAIR3Preferences, while the portal choice and the live background name live in
 * ONAIR3PortalPreferences. Writers stage one key and commit it. Readers supply a fallback when the
 * key is absent, often a localized string resource. Many methods are alternate names over the same
 * key, so a value written through one can be read back through another, and no call order is
 * required.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.torrezo.client.R;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.PortalUtils;

/**
 * All members are static and the class is final. Key and file names are repeated as literals in
 * every method, so renaming a key means changing each method that uses it, or values saved under
 * the old name stop being found.
 */
public final class SettingsStore {

    public static SharedPreferences.Editor editor;

    // Setter methods
    public static void setBrightness(Context context, boolean isBrightness) {
        // Each setter gets the private ONAIR3Preferences file, stages one key in its own local
        // editor and calls commit(), which writes to disk before returning. This key is read back
        // by isBrightness.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_brightness", isBrightness);
        editor.commit();
    }

    /**
     * Stores the flag under is_registered, the key that both isRegistered and isLoggedIn read,
     * each defaulting to false.
     */
    public static void setRegistered(Context context, boolean isRegistered) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_registered", isRegistered);
        editor.commit();
    }

    /**
     * Accepts an Activity rather than any Context. getAudioPosition returns the stored index and
     * falls back to PortalUtils.defaultLanguageIndex when nothing was saved.
     */
    public static void setAudioPosition(Activity context, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("audio_position", position);
        editor.commit();
    }

    /**
     * Follows the same pattern as the audio position but under its own key, so audio and subtitle
     * choices are kept apart.
     */
    public static void setSubtitlePosition(Activity context, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("subtitle_position", position);
        editor.commit();
    }

    /**
     * Stores an int under onair_language_position. setChannelId writes this same key from a plain
     * Context.
     */
    public static void setOnairLanguagePosition(Context context, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("onair_language_position", position);
        editor.commit();
    }

    /**
     * The FragmentActivity parameter limits direct callers. getStartupBehaviour reads the value
     * back and returns the localized auto_login text when it is unset.
     */
    public static void setStartupBehaviour(FragmentActivity context, String startupBehaviour) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("startup_behaviour", startupBehaviour);
        editor.commit();
    }

    /**
     * Writes zap_mode. setScreenMode writes the same key, and getZapMode and getChannelSwitchMode
     * both read it.
     */
    public static void setZapMode(FragmentActivity context, String zapMode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("zap_mode", zapMode);
        editor.commit();
    }

    /**
     * The duration is kept as a string, not a number. getInfoDuration and getBannerTime read this
     * key with the five_sec_info text as fallback.
     */
    public static void setInfoDuration(FragmentActivity context, String infoDuration) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("info_duration", infoDuration);
        editor.commit();
    }

    /**
     * Read back by isBootMenu, which yields false until a value has been committed.
     */
    public static void setBootMenu(FragmentActivity context, boolean bootMenu) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("boot_menu", bootMenu);
        editor.commit();
    }

    /**
     * From here through setNumericKeyboard the keys use upper-case suffixes. No getter in this
     * class reads them, so a reader going through getPrefs must use the exact, case-sensitive key
     * string.
     */
    public static void setModernStrategy(FragmentActivity context, boolean isModernStrategy) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_MODERN_STRATEGY", isModernStrategy);
        editor.commit();
    }

    public static void setTempLink(FragmentActivity context, boolean tempLink) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_TEMP_LINK", tempLink);
        editor.commit();
    }

    public static void setStreamLogos(FragmentActivity context, boolean streamLogos) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_STREAM_LOGOS", streamLogos);
        editor.commit();
    }

    public static void setLiveEpg(FragmentActivity context, boolean liveEpg) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_LIVE_EPG", liveEpg);
        editor.commit();
    }

    public static void setDrillStream(FragmentActivity context, boolean drillStream) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_DRILL_STREAM", drillStream);
        editor.commit();
    }

    public static void setEpEnds(FragmentActivity context, boolean epEnds) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_EP_ENDS", epEnds);
        editor.commit();
    }

    public static void setOutputFormat(FragmentActivity context, boolean outputFormat) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_OUTPUT_FORMAT", outputFormat);
        editor.commit();
    }

    public static void setNumericKeyboard(FragmentActivity context, boolean numericKeyboard) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_NUMERIC_KEYBOARD", numericKeyboard);
        editor.commit();
    }

    /**
     * Writes current_mac_id, the same key as setMacIdChoice. getCurrentMacId and getMacType return
     * the mac_id_3 resource text while it is unset.
     */
    public static void setCurrentMacId(FragmentActivity context, String currentMacId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("current_mac_id", currentMacId);
        editor.commit();
    }

    /**
     * Needs an AppCompatActivity. setCustomMacId writes edit_mac_id from any Context, and
     * getEditMacId and getCustomMac read it.
     */
    public static void setEditMacId(AppCompatActivity context, String editMacId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("edit_mac_id", editMacId);
        editor.commit();
    }

    /**
     * The retry count is stored as text. getStreamRetries falls back to the five_time resource
     * string.
     */
    public static void setStreamRetries(FragmentActivity context, String streamRetries) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("stream_retries", streamRetries);
        editor.commit();
    }

    /**
     * A boolean under is_PORTAL_FAST_RELOAD. Like the upper-case keys above, it has no dedicated
     * getter in this class.
     */
    public static void setPortalFastReload(FragmentActivity context, boolean portalFastReload) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_PORTAL_FAST_RELOAD", portalFastReload);
        editor.commit();
    }

    public static void setLiveVod(FragmentActivity context, boolean liveVod) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_LIVE_VOD", liveVod);
        editor.commit();
    }

    /**
     * Unlike most style setters, this one takes any Context. getLiveTvStyle defaults to
     * tv_style_formal, while the movie and series styles default to tv_style_classic.
     */
    public static void setLiveTvStyle(Context context, String liveTvStyle) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("live_tv_style", liveTvStyle);
        editor.commit();
    }

    /**
     * Takes an Activity. getMenuStyle defaults to the menu_style_side text.
     */
    public static void setMenuStyle(Activity context, String menuStyle) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("menu_style", menuStyle);
        editor.commit();
    }

    /**
     * setLiveGroupsEdited writes this same is_live_smart_grouping key from a plain Context.
     */
    public static void setLiveSmartGrouping(FragmentActivity context, boolean liveSmartGrouping) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_live_smart_grouping", liveSmartGrouping);
        editor.commit();
    }

    /**
     * screen_ratio is the live TV ratio. getScreenRatio, getScreenMode and getAspectRatio all read
     * it.
     */
    public static void setScreenRatio(FragmentActivity context, String screenRatio) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("screen_ratio", screenRatio);
        editor.commit();
    }

    /**
     * Uses a separate key from screen_ratio, so changing the movie ratio leaves live TV untouched.
     * Both default to the fill_the_screen text.
     */
    public static void setScreenRatioMovie(FragmentActivity context, String screenRatioMovie) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("screen_ratio_movie", screenRatioMovie);
        editor.commit();
    }

    /**
     * movie_style has six writers in this class, all storing the same key: this one plus
     * setMoviesStyle, saveMoviesStyle, setVodStyle, setTvStyle and saveTvStyle.
     */
    public static void setMovieStyle(Context context, String movieStyle) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("movie_style", movieStyle);
        editor.commit();
    }

    /**
     * setVodGroupsEdited writes the same is_movie_smart_grouping key from any Context.
     */
    public static void setMovieSmartGrouping(Context context, boolean movieSmartGrouping) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_movie_smart_grouping", movieSmartGrouping);
        editor.commit();
    }

    /**
     * saveSeriesStyle writes the same series_style key, and getSeriesStyle reads it.
     */
    public static void setSeriesStyle(Context context, String seriesStyle) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("series_style", seriesStyle);
        editor.commit();
    }

    /**
     * setSeriesGroupsEdited writes the same is_series_smart_grouping key.
     */
    public static void setSeriesSmartGrouping(Context context, boolean seriesSmartGrouping) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_series_smart_grouping", seriesSmartGrouping);
        editor.commit();
    }

    /**
     * Stored as text. getTrailerAutostart, getTrailerSetting, getTrailerStatus and getTrailerState
     * read it back with the enable text as fallback.
     */
    public static void setTrailerAutostart(FragmentActivity context, String trailerAutostart) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("trailer_autostart", trailerAutostart);
        editor.commit();
    }

    /**
     * trailer_vol holds text. getTrailerVol, getTrailerSound, getTrailerVolume and
     * getTrailerSoundSetting read it and default to the on resource string.
     */
    public static void setTrailerVol(FragmentActivity context, String trailerVol) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("trailer_vol", trailerVol);
        editor.commit();
    }

    /**
     * getRadioStyle reads this key with the radio_style_classic text as fallback.
     */
    public static void setRadioStyle(Context context, String radioStyle) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("radio_style", radioStyle);
        editor.commit();
    }

    public static void setPortalPreference(Context context, String portalPreference) {
        // The only setter that writes to ONAIR3PortalPreferences. Because that is a separate file,
        // this value is not in the SharedPreferences returned by getPrefs.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3PortalPreferences", Context.MODE_PRIVATE).edit();
        editor.putString("portal_preference", portalPreference);
        editor.commit();
    }

    // Getter methods
    public static boolean isBrightness(Context context) {
        // Getters open the same file by name. The second argument is what comes back when the key
        // was never written, here false.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_brightness", false);
    }

    public static boolean isRegistered(Context context) {
        // Uses the same key and default as isLoggedIn, so the two always agree.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_registered", false);
    }

    public static String getStartupBehaviour(Context context) {
        // The default comes from getString at call time, so with no saved value the result follows
        // the context's current language resources.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("startup_behaviour", context.getString(R.string.auto_login));
    }

    public static String getStartupChannel(Context context) {
        // startup_channel is also read by getChannelStartup, getCurrentSetting and getSavedValue
        // with the same last_playing fallback.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("startup_channel", context.getString(R.string.last_playing));
    }

    public static String getZapMode(Context context) {
        // Falls back to the still_screen text when no zap mode was committed.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("zap_mode", context.getString(R.string.still_screen));
    }

    public static String getInfoDuration(Context context) {
        // Uses the same key and fallback as getBannerTime, so both report one duration.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("info_duration", context.getString(R.string.five_sec_info));
    }

    public static String getCheckUpdate(Context context) {
        // getUpdateStatus returns the same check_update value.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("check_update", "");
    }

    public static boolean isBootMenu(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("boot_menu", false);
    }

    public static String getParentPassword(Context context) {
        // Until a password is stored, the fixed default given in the call is returned.
        // getParentalLockPassword reads the same key.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("parent_password", "0000");
    }

    public static String getOnairPassword(Context context) {
        // getOnairLockPassword reads the same onair_password key.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("onair_password", "");
    }

    public static int getAudioPosition(Context context) {
        // PortalUtils.defaultLanguageIndex is read on every call, so the fallback follows that
        // field's value when read, not when anything was saved.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getInt("audio_position", PortalUtils.defaultLanguageIndex);
    }

    public static int getSubtitlePosition(Context context) {
        // Shares the audio position's fallback, so both start at the same index when unset.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getInt("subtitle_position", PortalUtils.defaultLanguageIndex);
    }

    public static String getPortalPreference(Context context) {
        // Reads from ONAIR3PortalPreferences, the file setPortalPreference writes, not from the
        // main settings file.
        return context.getSharedPreferences("ONAIR3PortalPreferences", Context.MODE_PRIVATE).getString("portal_preference", "");
    }

    public static String getCurrentMacId(Context context) {
        // getMacType returns the same value from the same key and default.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("current_mac_id", context.getString(R.string.mac_id_3));
    }

    public static String getEditMacId(Context context) {
        // getCustomMac reads the same edit_mac_id key.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("edit_mac_id", "");
    }

    public static String getStreamRetries(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("stream_retries", context.getString(R.string.five_time));
    }

    public static String getLiveBg(Context context) {
        // live_bg is read from the portal file with bg_0 as fallback. getBackgroundName performs
        // the same read.
        return context.getSharedPreferences("ONAIR3PortalPreferences", Context.MODE_PRIVATE).getString("live_bg", "bg_0");
    }

    public static String getLiveTvStyle(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("live_tv_style", context.getString(R.string.tv_style_formal));
    }

    public static String getMenuStyle(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("menu_style", context.getString(R.string.menu_style_side));
    }

    public static String getScreenRatio(Context context) {
        // Uses the same key and default as getScreenMode and getAspectRatio.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("screen_ratio", context.getString(R.string.fill_the_screen));
    }

    public static String getScreenRatioMovie(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("screen_ratio_movie", context.getString(R.string.fill_the_screen));
    }

    public static String getMovieStyle(Context context) {
        // getMoviesStyle performs the same read, also defaulting to tv_style_classic.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("movie_style", context.getString(R.string.tv_style_classic));
    }

    public static String getSeriesStyle(Context context) {
        // Series style shares the movie default, tv_style_classic, not the formal default used for
        // live TV.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("series_style", context.getString(R.string.tv_style_classic));
    }

    public static String getTrailerAutostart(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_autostart", context.getString(R.string.enable));
    }

    public static String getTrailerVol(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_vol", context.getString(R.string.on));
    }

    public static String getRadioStyle(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("radio_style", context.getString(R.string.radio_style_classic));
    }

    // The screens name several of the settings above differently; these read and write the same
    // keys.

    /** The M3U refresh from the menu logs in again with no short code, like the bottom menu. */
    public static String m3uRefreshOption = "";

    public static SharedPreferences getPrefs(Context context) {
        // Returns the whole main settings file, so callers can read keys that have no getter here,
        // such as the upper-case boolean keys. The portal keys are not in it.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        // Alias of isRegistered over the is_registered key.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_registered", false);
    }

    public static String getBannerTime(Context context) {
        // Alias of getInfoDuration: same key, same five_sec_info fallback.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("info_duration", context.getString(R.string.five_sec_info));
    }

    public static String getUpdateStatus(Context context) {
        // Alias of getCheckUpdate over check_update.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("check_update", "");
    }

    public static String getChannelStartup(Context context) {
        // Alias of getStartupChannel with the same fallback.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("startup_channel", context.getString(R.string.last_playing));
    }

    public static String getCurrentSetting(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("startup_channel", context.getString(R.string.last_playing));
    }

    public static String getSavedValue(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("startup_channel", context.getString(R.string.last_playing));
    }

    public static String getChannelSwitchMode(Context context) {
        // Alias of getZapMode with the same still_screen fallback.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("zap_mode", context.getString(R.string.still_screen));
    }

    /** Writes the zap mode (still or black screen while a channel switches). */
    public static void setScreenMode(Context context, String zapMode) {
        // Unlike setZapMode, accepts any Context.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("zap_mode", zapMode);
        editor.commit();
    }

    /** Reads the screen ratio of live TV (unlike setScreenMode, which writes the zap mode). */
    public static String getScreenMode(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("screen_ratio", context.getString(R.string.fill_the_screen));
    }

    public static String getAspectRatio(Context context) {
        // Alias of getScreenRatio with the same fill_the_screen fallback.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("screen_ratio", context.getString(R.string.fill_the_screen));
    }

    public static String getBackgroundName(Context context) {
        // Alias of getLiveBg, reading the portal file.
        return context.getSharedPreferences("ONAIR3PortalPreferences", Context.MODE_PRIVATE).getString("live_bg", "bg_0");
    }

    public static boolean isGradientEnabled(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_brightness", false);
    }

    public static String getParentalLockPassword(Context context) {
        // Alias of getParentPassword with the same fallback.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("parent_password", "0000");
    }

    public static String getLanguageCode(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("parent_password", "0000");
    }

    public static String getPlayerSetting(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("parent_password", "0000");
    }

    public static String getSavedMode(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("parent_password", "0000");
    }

    public static String getOnairLockPassword(Context context) {
        // Alias of getOnairPassword.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("onair_password", "");
    }

    public static String getMacType(Context context) {
        // Alias of getCurrentMacId with the mac_id_3 fallback.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("current_mac_id", context.getString(R.string.mac_id_3));
    }

    public static void setMacIdChoice(Context context, String currentMacId) {
        // Context-typed twin of setCurrentMacId, writing current_mac_id.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("current_mac_id", currentMacId);
        editor.commit();
    }

    public static String getCustomMac(Context context) {
        // Alias of getEditMacId.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getString("edit_mac_id", "");
    }

    public static void setCustomMacId(Context context, String editMacId) {
        // Context-typed twin of setEditMacId, writing edit_mac_id.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("edit_mac_id", editMacId);
        editor.commit();
    }

    public static void setChannelId(Context context, int position) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putInt("onair_language_position", position);
        editor.commit();
    }

    public static String getMoviesStyle(Context context) {
        // Alias of getMovieStyle.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("movie_style", context.getString(R.string.tv_style_classic));
    }

    public static void setMoviesStyle(Context context, String movieStyle) {
        // Writes movie_style exactly as setMovieStyle does.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("movie_style", movieStyle);
        editor.commit();
    }

    public static void saveMoviesStyle(Context context, String movieStyle) {
        // Another movie_style writer, identical to setMovieStyle.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("movie_style", movieStyle);
        editor.commit();
    }

    public static void setVodStyle(Context context, String movieStyle) {
        // Also writes movie_style, not a separate VOD key.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("movie_style", movieStyle);
        editor.commit();
    }

    /** The movies style: the movie screens and the movie style boxes of the settings call it so. */
    public static void setTvStyle(Context context, String movieStyle) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("movie_style", movieStyle);
        editor.commit();
    }

    public static void saveTvStyle(Context context, String movieStyle) {
        // Same write as setTvStyle.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("movie_style", movieStyle);
        editor.commit();
    }

    public static void saveSeriesStyle(Context context, String seriesStyle) {
        // Writes series_style exactly as setSeriesStyle does.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putString("series_style", seriesStyle);
        editor.commit();
    }

    public static String getTrailerSetting(Context context) {
        // Alias of getTrailerAutostart.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_autostart", context.getString(R.string.enable));
    }

    public static String getTrailerStatus(Context context) {
        // Alias of getTrailerAutostart.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_autostart", context.getString(R.string.enable));
    }

    public static String getTrailerState(Context context) {
        // Alias of getTrailerAutostart.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_autostart", context.getString(R.string.enable));
    }

    public static String getVideoStatus(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_autostart", context.getString(R.string.enable));
    }

    public static String getLiveTestSetting(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_autostart", context.getString(R.string.enable));
    }

    public static String getTrailerSound(Context context) {
        // Alias of getTrailerVol.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_vol", context.getString(R.string.on));
    }

    public static String getTrailerVolume(Context context) {
        // Alias of getTrailerVol.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_vol", context.getString(R.string.on));
    }

    public static String getTrailerSoundSetting(Context context) {
        // Alias of getTrailerVol.
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_vol", context.getString(R.string.on));
    }

    public static String getVolumeLevel(Context context) {
        return context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE)
                .getString("trailer_vol", context.getString(R.string.on));
    }

    public static void setLiveGroupsEdited(Context context, boolean liveSmartGrouping) {
        // Writes is_live_smart_grouping, the key setLiveSmartGrouping writes, but from any
        // Context.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_live_smart_grouping", liveSmartGrouping);
        editor.commit();
    }

    public static void setVodGroupsEdited(Context context, boolean movieSmartGrouping) {
        // Writes is_movie_smart_grouping, the key setMovieSmartGrouping writes.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_movie_smart_grouping", movieSmartGrouping);
        editor.commit();
    }

    public static void setSeriesGroupsEdited(Context context, boolean seriesSmartGrouping) {
        // Writes is_series_smart_grouping, the key setSeriesSmartGrouping writes.
        SharedPreferences.Editor editor = context.getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_series_smart_grouping", seriesSmartGrouping);
        editor.commit();
    }

}
