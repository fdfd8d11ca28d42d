/*
 * Runs the settings screen of a remote-driven TV app. onCreate inflates one layout that holds
 * every settings panel, binds its buttons, panels and radio buttons to fields, and attaches the
 * focus, key, click and checked listeners that switch panels and save choices. The displayed state
 * comes from SettingsStore and PortalUtils: the style radio buttons are re-synced from stored
 * styles in onCreate and onResume, and the MAC identity text is rebuilt from the selected MAC id.
 * While the activity lives, a network BroadcastReceiver raises or dismisses an offline dialog, and
 * a task that repeats once a second turns a four-digit code typed through onKeyUp into a
 * short-code login once input goes idle. onKeyDown maps remote keys to the menu dialog, the exit
 * dialogs and a data wipe, and, for a registered user, to live TV, movie, series or radio screens
 * chosen by portal type and stored style.
 */
package com.torrezo.client;

import androidx.fragment.app.FragmentTransaction;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Selection;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.api.OnAirApi;
import androidx.appcompat.app.AppCompatActivity;
import app.db.LiveCategoryDb;
import app.db.MovieCategoryDb;
import app.db.SeriesCategoryDb;
import app.util.DateFormatter;
import app.keyboard.KeyboardDialog;
import app.listeners.*;
import app.listeners.ComingSoonClickListener;
import app.listeners.DownKeyListener;
import app.listeners.LocalMediaClickListener;
import app.listeners.SettingDownKeyListener;
import app.listeners.SettingFocusChangeListener;
import app.listeners.SettingFocusListener;
import app.listeners.SettingKeyListener;
import app.listeners.SettingsDownKeyListener;
import app.listeners.SettingsFocusListener;
import app.listeners.SettingsFocusListener2;
import app.listeners.SettingsKeyListener;
import app.listeners.UpKeyListener;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore;
import app.storage2.CategoryStore2;
import app.storage2.CategoryStore3;
import app.ui.*;
import app.util.ViewHelpers;

/**
 * Implements KeyboardDialog.KeyboardListener so the on-screen keyboard can deliver text through
 * onKey2 and confirm through onEnter. onNext and onPrevious are left empty here.
 */
public class SettingActivity extends AppCompatActivity implements KeyboardDialog.KeyboardListener {

    /**
     * These fields are static, so every instance shares them, and each onCreate reassigns them to
     * the views of the layout it has just inflated.
     */
    public static Button stalkerLoginButton, xtreamLoginButton, m3uLoginButton, fileUploadButton, addNewPortalsButton,
            loadMediaButton, historyButton, portalsButton, preferenceButton, macAddressButton,
            interfaceTopButton, editGroupsTopButton, internetTopButton, privacyTopButton, infoTopButton,
            liveTvStyleButton, moviesStyleButton, seriesStyleButton, radioStyleButton, menuStyleButton,
            themeStyleButton, defaultsStyleButton, liveDefaultsButton, moviesSeriesDefaultsButton,
            generalDefaultsButton, backgroundButton, skinsButton, addNewThemeButton, clearHistoryButton,
            resetHistoryButton, iptvMarketButton, liveGroupButton, moviesGroupButton, seriesGroupButton,
            radioGroupButton, resetAllGroupButton, resetAllGroupsConfirmButton, resetLiveTvGroupsButton,
            resetMoviesGroupsButton, resetSeriesGroupsButton, resetRadioGroupsButton, internetButton, vpnButton,
            speedTestButton, appLockButton, parentalLockButton, disableAllLockButton, aboutUsButton,
            onairUpdateButton, featuresButton, newsButton, tutorialsButton, sportsButton, reminderButton;
    /**
     * The left-hand button column for each top tab. The deep-link handling in onCreate and
     * showPortalsPanel switch their visibility to show one column.
     */
    public static LinearLayout portalsLeftButtonsLayout, interfaceLeftButtonsLayout, groupsLeftButtonsLayout,
            networkLeftButtonsLayout, webViewContainer, privacyLeftButtonsLayout, infoLeftButtonsLayout;
    /**
     * Static, like the buttons above. onResume fills it with either the edited MAC or the prefix
     * plus the device MAC suffix.
     */
    public static TextView macAddressText;
    /**
     * The right-hand content panels. onCreate binds them by id, and the listeners attached there
     * show or hide them.
     */
    public RelativeLayout portalsLayout, loadMediaLayout, historyLayout, preferenceLayout, selectMacIdLayout,
            clearHistoryLayout, liveTvLayout, movieStyleLayout, seriesStyleLayout, radioStyleLayout, menuStyleLayout,
            iptvMarketLayout, themeLayout, liveGroupsLayout, movieGroupsLayout, seriesGroupsLayout, radioGroupsLayout,
            resetAllGroupsLayout, loginFirstLayout, networkLayout, vpnLayout, privacyLayout, aboutUsLayout,
            reminderLayout, defaultsLayout, newsLayout, featuresLayout, updateLayout, sportsEventsLayout,
            tutorialsLayout;
    /**
     * portalsContainer is bound to the same id (portals_container) that the fragment transactions
     * in onCreate replace into.
     */
    public FrameLayout portalsContainer, defaultsLiveTvContainer, defaultsMoviesSeriesContainer, defaultsGeneralContainer;
    /**
     * Created and started in onCreate and stopped in onDestroy. It stays null if
     * MediaPlayer.create fails.
     */
    public MediaPlayer backgroundMusic;
    /**
     * Sits inside webViewContainer. The back key hides the container and stops this view loading
     * before it does anything else.
     */
    public WebView fastWebView;
    public TextView notesText;
    /**
     * onEnter cancels this dialog when it is showing, after it has clicked the save button.
     */
    public KeyboardDialog progressDialog;
    public Button saveButton;
    public Button editButton;
    /**
     * The category stores and databases below are each built in onCreate with this activity as the
     * Context, so each activity instance gets its own.
     */
    public CategoryStore categoryStore;
    public CategoryStore2 categoryStore2;
    public CategoryStore3 categoryStore3;
    public CategoryDatabase categoryDatabase;
    public LiveCategoryDb liveCategoryDb;
    public MovieCategoryDb movieCategoryDb;
    public SeriesCategoryDb seriesCategoryDb;
    public app.db.CategoryDatabase categoryDb;
    public TextView channelNumberView;
    /**
     * mac1Text to mac4Text show a resource prefix plus the device MAC suffix, and mac5Text shows
     * the user-edited MAC. The radio buttons below select between these five.
     */
    public TextView mac1Text, mac2Text, mac3Text, mac4Text, mac5Text;
    public boolean pendingRefresh;
    /**
     * The SystemClock.uptimeMillis() value of the last digit or DEL key release. numericCheckTask
     * compares it with the current uptime to decide whether input has gone idle.
     */
    public long lastKeyUpTime;
    public EditText macEditText;
    public RadioButton mac1Button;
    public RadioButton mac2Button;
    public RadioButton mac3Button;
    public RadioButton mac4Button;
    public RadioButton mac5Button;
    /**
     * At most one offline dialog is kept here. The receiver creates a new one only when none
     * exists or the current one is not showing.
     */
    public Dialog networkDialog;
    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    private HomeKeyMonitor monitor;
    /**
     * Style choices per section, as refreshStyleChecks maps them. The fields prefixed with m are
     * for movies, s for series and r for radio, the unprefixed four are for live TV, and the menu
     * fields are for menu placement.
     */
    public RadioButton mClassicCheckbox;
    public RadioButton mPremiumCheckbox;
    public RadioButton mFormalCheckbox;
    public RadioButton mNormalCheckbox;
    public RadioButton classicCheckbox;
    public RadioButton premiumCheckbox;
    public RadioButton formalCheckbox;
    public RadioButton normalCheckbox;
    public RadioButton sClassicCheckbox;
    public RadioButton sPremiumCheckbox;
    public RadioButton sFormalCheckbox;
    public RadioButton sNormalCheckbox;
    public RadioButton rNormalCheckbox;
    public RadioButton rClassicCheckbox;
    public RadioButton menuSideCheckbox;
    public RadioButton menuRotateCheckbox;
    public RadioButton menuBottomCheckbox;
    /**
     * Filled by updateNetworkStatus.
     */
    public TextView networkStatusText;
    public TextView networkIpAddressText;
    public TextView ispNetworkNameText;
    public TextView networkTypeText;
    /**
     * These fragments are created once per activity instance and reused, so replacing a container
     * again reattaches the same object along with any state it holds.
     */
    public PortalLoginFragment stalkerPortalFragment = new PortalLoginFragment();
    public XtreamLoginFragment xtreamPortalFragment = new XtreamLoginFragment();
    public M3uUrlFragment m3uPortalFragment = new M3uUrlFragment();
    public PortalsFragment historyFragment = new PortalsFragment();
    public ThemeUploadFragment speedTestHolder = new ThemeUploadFragment();
    public LeftMenuFragment extraFragment = new LeftMenuFragment();
    public LiveTvDefaultsFragment channelHolder = new LiveTvDefaultsFragment();
    public MovieCategoriesFragment vpnHolder = new MovieCategoriesFragment();
    public OnairLockFragment aboutHolder = new OnairLockFragment();
    public ParentalLockFragment featuresHolder = new ParentalLockFragment();
    /**
     * These are assigned in the constructor instead of at declaration. Each holds a fresh fragment
     * instance per activity, the same as the fields initialised above.
     */
    public CategoriesFragment radioHolder;
    public FileUploadFragment fileUploadHolder;
    public PreferencesFragment lockStateHolder;
    public ThemeOptionsFragment networkStateHolder;
    public SportsFragment portalsStateHolder;
    public FeaturesFocusViewHolder settingsStateHolder;
    public TutorialsFragment themeStateHolder;
    public ReminderFragment styleStateHolder;
    public OnAirUpdateFragment groupStateHolder;
    public DefaultsMoviesSeriesFragment movieHolder;
    public DefaultsGeneralFragment seriesHolder;
    public SeriesGroupFragment updateHolder;
    public FactoryResetFragment reminderHolder;
    public int keypressCount = 0;
    /**
     * Holds the pending short code. onKeyUp caps it at four digits and drops a zero typed as the
     * first digit.
     */
    public StringBuffer digitBuffer = new StringBuffer();
    /**
     * True from the first digit that reveals channelNumberView until numericCheckTask handles the
     * idle code.
     */
    public boolean numericInputActive;

    // Digits typed on the remote form a short code; after two idle seconds a four-digit code starts a login.
    public Runnable numericCheckTask = new Runnable() {

        // Posted first by onCreate, this runs on the main looper and posts itself again one second
        // later. When a code is pending and the keypad has been idle for more than two seconds, it
        // ends input, hides the overlay, starts a login if the code has four digits, and empties
        // the buffer.
        public final void run() {
            if (numericInputActive) {
                // For example, if the last key was released at uptime 10000 ms, a tick at 11500
                // sees a gap of 1500 and waits, and a tick at 12500 sees a gap of 2500 and
                // proceeds. Because ticks are one second apart, the code is acted on two to three
                // seconds after the last key.
                if (SystemClock.uptimeMillis() - lastKeyUpTime > 2000L) {
                    Log.d("WelcomeOptionsPage", String.valueOf((new StringBuilder("run: numeric called... ")).append(digitBuffer.toString())));
                    numericInputActive = false;
                    channelNumberView.setVisibility(View.GONE);
                    // If the buffer is empty (for example, every digit was removed with DEL),
                    // input simply ends with the overlay hidden and no login is tried.
                    if (digitBuffer.length() > 0) {
                        try {
                            String numericString = digitBuffer.toString();
                            if (numericString != null && !numericString.isEmpty()) {
                                try {
                                    // Only a code of exactly four digits logs in. Shorter codes
                                    // such as "123" are discarded by the cleanup below.
                                    if (numericString.length() == 4) {
                                        // If the Xtream form's URL field exists, the login is
                                        // skipped while that field, the username field or the
                                        // password field has focus. If the URL field is null, the
                                        // login goes ahead without this check.
                                        View view = XtreamLoginFragment.serverUrlField;
                                        if (view != null) {
                                            if (!view.hasFocus() && !XtreamLoginFragment.usernameField.hasFocus() && !XtreamLoginFragment.passwordField.hasFocus()) {
                                                // The loading dialog is shown before shortCodeLogin
                                                // is called, and the login call receives this
                                                // activity and the four-digit string.
                                                PortalUtils.showLoadingDialog(SettingActivity.this);
                                                PortalHelper.shortCodeLogin(SettingActivity.this, numericString);
                                            }
                                        } else {
                                            PortalUtils.showLoadingDialog(SettingActivity.this);
                                            PortalHelper.shortCodeLogin(SettingActivity.this, numericString);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while starting the login is swallowed here, so
                                    // the cleanup below still runs.
                                    e.printStackTrace();
                                }
                            }
                            // This cleanup runs whether or not a login started, so the next digit
                            // typed begins a new code with the overlay hidden.
                            numericInputActive = false;
                            channelNumberView.setVisibility(View.GONE);
                            if (digitBuffer.length() > 0) {
                                StringBuffer stringbuffer = digitBuffer;
                                // Clearing in place keeps the same StringBuffer that onKeyUp
                                // appends to.
                                stringbuffer.delete(0, stringbuffer.length());
                            }
                        } catch (Exception exception) {
                            // The same cleanup runs if anything above throws, so a failure leaves
                            // neither the overlay visible nor a stale code.
                            numericInputActive = false;
                            channelNumberView.setVisibility(View.GONE);
                            if (digitBuffer.length() > 0) {
                                StringBuffer stringbuffer = digitBuffer;
                                stringbuffer.delete(0, stringbuffer.length());
                            }
                        }
                    }
                }
            }
            Handler handler;
            // Every tick re-posts the task until onDestroy sets destroyed. The tick after that
            // stops the chain.
            if (!destroyed) {
                // new Handler() binds to the looper of the current thread, which is the main
                // thread here because the task was first posted from onCreate.
                handler = new Handler();
                handler.postDelayed(numericCheckTask, 1000L);
            }
        }
    };

    /**
     * Set in onDestroy. numericCheckTask reads it to stop re-posting itself.
     */
    public boolean destroyed = false;

    /**
     * Creates the remaining fragment instances, one set per activity.
     */
    public SettingActivity() {
        radioHolder = new CategoriesFragment();
        fileUploadHolder = new FileUploadFragment();
        lockStateHolder = new PreferencesFragment();
        networkStateHolder = new ThemeOptionsFragment();
        portalsStateHolder = new SportsFragment();
        settingsStateHolder = new FeaturesFocusViewHolder();
        themeStateHolder = new TutorialsFragment();
        styleStateHolder = new ReminderFragment();
        groupStateHolder = new OnAirUpdateFragment();
        movieHolder = new DefaultsMoviesSeriesFragment();
        seriesHolder = new DefaultsGeneralFragment();
        updateHolder = new SeriesGroupFragment();
        reminderHolder = new FactoryResetFragment();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Fills the four network labels from the active network's transports, the Wi-Fi IP address,
     * and DateFormatter.getNetworkName. onCreate calls it once before registering the receiver.
     */
    public final void updateNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = cm.getActiveNetwork();
        // When there is no active network, the capabilities are null and the status and type
        // labels keep whatever text they had. The IP and network name are still refreshed below.
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);

        if (capabilities != null) {
            // Wi-Fi is tested before cellular, so a network that reports both transports is
            // labelled WIFI.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkStatusText.setText("Connected");
                networkTypeText.setText("WIFI");


            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkStatusText.setText("Connected");
                networkTypeText.setText("Cellular");

            } else {
                // Any other transport, Ethernet for instance, is labelled Disconnected with an
                // empty type.
                networkStatusText.setText("Disconnected");
                networkTypeText.setText("");

            }

        }
        // The IP address stays an empty string if the Wi-Fi lookup throws.
        String ipAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            ipAddress = Formatter.formatIpAddress(ip);
        } catch (Exception e) {
            e.getMessage();
        }
        networkIpAddressText.setText(ipAddress);
        //isp name


        ispNetworkNameText.setText(DateFormatter.getNetworkName(this));

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // Bound before anything else because onKeyUp and numericCheckTask both write to this
        // overlay.
        channelNumberView = findViewById(R.id.channel_numberview);
        // ADJUST_PAN makes the window pan to keep the focused field visible when a soft keyboard
        // appears, instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        String maCId = SettingsStore.getCurrentMacId(this);


        // An empty stored MAC id falls back to the mac_id_1 resource. onResume later prefixes the
        // device MAC suffix with PortalUtils.macPrefix.
        if (maCId.isEmpty() || maCId.equals("")) {

            String MacId_0001 = getString(R.string.mac_id_1);
            PortalUtils.macPrefix = MacId_0001;
        } else {
            PortalUtils.macPrefix = maCId;
        }
        // HomeKeyMonitor reports to SettingExitListener. It is registered here and unregistered in
        // onDestroy.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new SettingExitListener(this));
        monitor.register();

        // Each store and database is built with this activity as its Context and is kept in a
        // field for the listeners that take this activity.
        CategoryStore categoryStore = new CategoryStore(this);
        this.categoryStore = categoryStore;
        CategoryStore2 categoryStore2 = new CategoryStore2(this);
        this.categoryStore2 = categoryStore2;
        CategoryStore3 categoryStore3 = new CategoryStore3(this);
        this.categoryStore3 = categoryStore3;
        CategoryDatabase categoryDatabase = new CategoryDatabase(this);
        this.categoryDatabase = categoryDatabase;
        LiveCategoryDb liveCategoryDb = new LiveCategoryDb(this);
        this.liveCategoryDb = liveCategoryDb;
        MovieCategoryDb movieCategoryDb = new MovieCategoryDb(this);
        this.movieCategoryDb = movieCategoryDb;
        SeriesCategoryDb seriesCategoryDb = new SeriesCategoryDb(this);
        this.seriesCategoryDb = seriesCategoryDb;

        app.db.CategoryDatabase categoryDb = new app.db.CategoryDatabase(this);
        this.categoryDb = categoryDb;
        // From here onCreate binds views by id. Static button fields are overwritten on every
        // onCreate.
        stalkerLoginButton = findViewById(R.id.stalker_btn_login);
        xtreamLoginButton = findViewById(R.id.xtream_btn_login);
        m3uLoginButton = findViewById(R.id.m3u_btn_login);
        fileUploadButton = findViewById(R.id.file_upload);
        historyButton = findViewById(R.id.history_btn);
        this.historyLayout = findViewById(R.id.history_layout);
        this.portalsLayout = findViewById(R.id.portals_layout);
        this.loadMediaLayout = findViewById(R.id.load_media_layout);
        this.liveTvLayout = findViewById(R.id.live_tv_layout);
        this.movieStyleLayout = findViewById(R.id.movie_style_layout);
        this.seriesStyleLayout = findViewById(R.id.series_style_layout);
        this.radioStyleLayout = findViewById(R.id.radio_style_layout);
        this.menuStyleLayout = findViewById(R.id.menu_style_layout);
        RelativeLayout liveTvStylesContainer = findViewById(R.id.live_tv_styles_container);
        RelativeLayout moviesStylesContainer = findViewById(R.id.movies_styles_container);
        RelativeLayout seriesStylesContainer = findViewById(R.id.series_styles_container);
        this.preferenceLayout = findViewById(R.id.preference_layout);
        this.selectMacIdLayout = findViewById(R.id.select_macID_layout);
        this.clearHistoryLayout = findViewById(R.id.clear_history_layout);
        this.iptvMarketLayout = findViewById(R.id.iptv_maket_layout);
        this.themeLayout = findViewById(R.id.theme_layout);
        this.liveGroupsLayout = findViewById(R.id.live_groups_layout);
        this.movieGroupsLayout = findViewById(R.id.movie_groups_layout);
        this.seriesGroupsLayout = findViewById(R.id.series_groups_layout);
        this.radioGroupsLayout = findViewById(R.id.radio_groups_layout);
        this.resetAllGroupsLayout = findViewById(R.id.reset_all_groups_layout);
        this.loginFirstLayout = findViewById(R.id.login_first_layout);
        this.networkLayout = findViewById(R.id.network_layout);
        this.vpnLayout = findViewById(R.id.vpn_layout);
        this.privacyLayout = findViewById(R.id.privacy_layout);
        // Some lookups below cast to Button and others rely on the generic findViewById. Both give
        // the same result.
        addNewPortalsButton = this.findViewById(R.id.add_new_portals);
        loadMediaButton = this.findViewById(R.id.load_media_btn);
        interfaceTopButton = (Button) this.findViewById(R.id.interface_top_btn);
        editGroupsTopButton = (Button) this.findViewById(R.id.edit_groups_top_btn);
        internetTopButton = (Button) this.findViewById(R.id.internet_top_btn);
        privacyTopButton = (Button) this.findViewById(R.id.privay_top_btn);
        infoTopButton = (Button) this.findViewById(R.id.info_top_btn);


        portalsButton = this.findViewById(R.id.portals);
        preferenceButton = this.findViewById(R.id.preference_button);
        macAddressButton = this.findViewById(R.id.mac_address_btn);
        macAddressText = this.findViewById(R.id.mac_address);


        // These left columns are what the top tab focus listeners and the deep-link code switch
        // between.
        portalsLeftButtonsLayout = this.findViewById(R.id.portals_left_buttons_layout);
        interfaceLeftButtonsLayout = this.findViewById(R.id.interface_left_buttons_layout);
        groupsLeftButtonsLayout = this.findViewById(R.id.groups_left_buttons_layout);
        networkLeftButtonsLayout = this.findViewById(R.id.network_left_buttons_layout);
        privacyLeftButtonsLayout = this.findViewById(R.id.privacy_left_buttons_layout);
        infoLeftButtonsLayout = this.findViewById(R.id.info_left_buttons_layout);


        //interface buttons on click of interface

        liveTvStyleButton = this.findViewById(R.id.live_tv_style_btn);
        moviesStyleButton = this.findViewById(R.id.movies_style_btn);
        seriesStyleButton = this.findViewById(R.id.series_style_btn);
        radioStyleButton = this.findViewById(R.id.radio_style_btn);
        menuStyleButton = this.findViewById(R.id.menu_style_btn);
        themeStyleButton = this.findViewById(R.id.theme_style_btn);
        backgroundButton = this.findViewById(R.id.background_btn);
        addNewThemeButton = this.findViewById(R.id.add_new_theme_btn);
        skinsButton = this.findViewById(R.id.skins_btn);
        defaultsStyleButton = this.findViewById(R.id.defaults_style_btn);
        liveDefaultsButton = this.findViewById(R.id.live_defaults_btn);
        moviesSeriesDefaultsButton = this.findViewById(R.id.movies_series_defaults_btn);
        generalDefaultsButton = this.findViewById(R.id.general_defaults_btn);


        // defaultsLayout is bound here and is switched by the defaults button focus listeners.
        defaultsLayout = this.findViewById(R.id.defaults_layout);


        //tv styles checkboxes declarations
        this.premiumCheckbox = this.findViewById(R.id.premium_checkbox);
        // Style radio buttons. The m, s and r prefixes follow the section mapping that
        // refreshStyleChecks uses.
        this.classicCheckbox = this.findViewById(R.id.classic_checkbox);
        this.formalCheckbox = this.findViewById(R.id.formal_checkbox);
        this.normalCheckbox = this.findViewById(R.id.normal_checkbox);
        this.mPremiumCheckbox = this.findViewById(R.id.m_premium_checkbox);
        this.mClassicCheckbox = this.findViewById(R.id.m_classic_checkbox);
        this.mNormalCheckbox = this.findViewById(R.id.m_normal_checkbox);
        this.mFormalCheckbox = this.findViewById(R.id.m_formal_checkbox);
        this.sPremiumCheckbox = this.findViewById(R.id.s_premium_checkbox);
        this.sClassicCheckbox = this.findViewById(R.id.s_classic_checkbox);
        this.sNormalCheckbox = this.findViewById(R.id.s_normal_checkbox);
        this.sFormalCheckbox = this.findViewById(R.id.s_formal_checkbox);
        this.rNormalCheckbox = this.findViewById(R.id.r_normal_checkbox);
        this.rClassicCheckbox = this.findViewById(R.id.r_classic_checkbox);
        this.menuRotateCheckbox = this.findViewById(R.id.menu_rotate_checkbox);
        this.menuSideCheckbox = this.findViewById(R.id.menu_side_checkbox);
        this.menuBottomCheckbox = this.findViewById(R.id.menu_bottom_checkbox);

        // These fragment host containers match the ids used in fragment transactions.
        this.portalsContainer = this.findViewById(R.id.portals_container);
        this.defaultsLiveTvContainer = this.findViewById(R.id.defaults_livetv_container);
        this.defaultsMoviesSeriesContainer = this.findViewById(R.id.defaults_movies_series_container);
        this.defaultsGeneralContainer = this.findViewById(R.id.defaults_general_container);
        this.notesText = this.findViewById(R.id.notes);


        //mac textview, edittext, button ids below
        this.mac1Button = this.findViewById(R.id.mac_1_btn);
        // The five MAC choices. mac5Button pairs with the editable MAC in mac5Text and
        // macEditText.
        this.mac2Button = this.findViewById(R.id.mac_2_btn);
        this.mac3Button = this.findViewById(R.id.mac_3_btn);
        this.mac4Button = this.findViewById(R.id.mac_4_btn);
        this.mac5Button = this.findViewById(R.id.mac_5_btn);
        this.saveButton = this.findViewById(R.id.saveButton);
        this.editButton = this.findViewById(R.id.editButton);
        this.mac1Text = this.findViewById(R.id.mac_1_text);
        this.mac2Text = this.findViewById(R.id.mac_2_text);
        this.mac3Text = this.findViewById(R.id.mac_3_text);
        this.mac4Text = this.findViewById(R.id.mac_4_text);
        this.mac5Text = this.findViewById(R.id.mac_5_text);
        // The editable MAC field is the view with id mac_5_editText.
        this.macEditText = this.findViewById(R.id.mac_5_editText);
        this.macEditText.addTextChangedListener(new SettingTimeTextWatcher(this));
        // Turning off setShowSoftInputOnFocus stops the system keyboard from opening on focus.
        // onKey2 writes into this field while it has focus.
        this.macEditText.setShowSoftInputOnFocus(false);
        this.macEditText.setOnClickListener(new SettingDialogClickListener(this));
        this.macEditText.setOnFocusChangeListener(new MacAddressFocusListener(this));
        clearHistoryButton = this.findViewById(R.id.clear_history_button);
        iptvMarketButton = this.findViewById(R.id.iptv_market_btn);
        // resetHistoryButton (id clear_history_btn) gets the click listener further down, while
        // clearHistoryButton (id clear_history_button) gets the focus and key listeners.
        resetHistoryButton = this.findViewById(R.id.clear_history_btn);
        liveGroupButton = this.findViewById(R.id.live_group_btn);
        moviesGroupButton = this.findViewById(R.id.movies_group_btn);
        seriesGroupButton = this.findViewById(R.id.series_group_btn);
        radioGroupButton = this.findViewById(R.id.radio_group_btn);

        resetAllGroupButton = this.findViewById(R.id.reset_all_group_btn);
        resetAllGroupsConfirmButton = this.findViewById(R.id.reset_all_groups_button);
        resetLiveTvGroupsButton = this.findViewById(R.id.reset_live_tv_groups_btn);
        resetMoviesGroupsButton = this.findViewById(R.id.reset_movies_groups_btn);
        resetSeriesGroupsButton = this.findViewById(R.id.reset_series_groups_btn);
        resetRadioGroupsButton = this.findViewById(R.id.reset_radio_groups_btn);
        internetButton = this.findViewById(R.id.internet_btn);
        appLockButton = this.findViewById(R.id.app_lock_btn);
        parentalLockButton = this.findViewById(R.id.parental_lock_btn);
        disableAllLockButton = this.findViewById(R.id.disable_all_lock_btn);
        aboutUsButton = this.findViewById(R.id.about_us_btn);
        onairUpdateButton = this.findViewById(R.id.onair_update_btn);
        featuresButton = this.findViewById(R.id.features_btn);
        newsButton = this.findViewById(R.id.news_btn);
        tutorialsButton = this.findViewById(R.id.toturials_btn);
        sportsButton = this.findViewById(R.id.sports_btn);
        reminderButton = this.findViewById(R.id.reminder_btn);
        vpnButton = this.findViewById(R.id.vpn_btn);
        speedTestButton = this.findViewById(R.id.run_speed_test_btn);

        // Filled by updateNetworkStatus.
        networkStatusText = findViewById(R.id.network_status);
        networkIpAddressText = findViewById(R.id.network_ip_address);
        ispNetworkNameText = findViewById(R.id.isp_network_name);
        networkTypeText = findViewById(R.id.network_type);
        // webViewContainer is static. The back key in onKeyDown checks it first.
        webViewContainer = findViewById(R.id.web_view_container);
        fastWebView = findViewById(R.id.fast_web_view);
        this.aboutUsLayout = this.findViewById(R.id.about_us_layout);
        this.reminderLayout = this.findViewById(R.id.reminder_layout);
        this.newsLayout = this.findViewById(R.id.news_layout);
        this.updateLayout = this.findViewById(R.id.update_layout);
        this.sportsEventsLayout = this.findViewById(R.id.sports_events_layout);
        this.featuresLayout = this.findViewById(R.id.features_layout);
        this.tutorialsLayout = this.findViewById(R.id.tutorials_layout);
        // open the section requested by the calling screen
        String direction = this.getIntent().getStringExtra("portal");
        if (direction != null && !direction.isEmpty() && !direction.equals("null")) {
            // For Stalker, Xtream and M3u, the matching login button is asked for focus and the
            // portals panel is shown. The login fragment is swapped in only if the button actually
            // holds focus after requestFocus.
            if (direction.equals("Stalker")) {
                stalkerLoginButton.requestFocus();
                this.portalsLayout.setVisibility(View.VISIBLE);
                if (stalkerLoginButton.hasFocus()) {
                    FragmentManager fragmentManagerIn = this.getSupportFragmentManager();
                    FragmentTransaction ftin = ViewHelpers.createTransaction(fragmentManagerIn, fragmentManagerIn);
                    ftin.replace(R.id.portals_container, this.stalkerPortalFragment);
                    ftin.commit();
                    // showPortalsPanel resets the portals tab and add-new button backgrounds and
                    // reveals the portals column after the fragment commit is queued.
                    showPortalsPanel();
                }

            } else if (direction.equals("Xtream")) {
                xtreamLoginButton.requestFocus();
                this.portalsLayout.setVisibility(View.VISIBLE);
                if (xtreamLoginButton.hasFocus()) {
                    FragmentManager fragmentManagerIn = this.getSupportFragmentManager();
                    FragmentTransaction ftin = ViewHelpers.createTransaction(fragmentManagerIn, fragmentManagerIn);
                    ftin.replace(R.id.portals_container, this.xtreamPortalFragment);
                    ftin.commit();
                    showPortalsPanel();
                }

            } else if (direction.equals("M3u")) {
                m3uLoginButton.requestFocus();
                this.portalsLayout.setVisibility(View.VISIBLE);
                if (m3uLoginButton.hasFocus()) {
                    FragmentManager fragmentManagerIn = this.getSupportFragmentManager();
                    FragmentTransaction ftin = ViewHelpers.createTransaction(fragmentManagerIn, fragmentManagerIn);
                    ftin.replace(R.id.portals_container, this.m3uPortalFragment);
                    ftin.commit();
                    showPortalsPanel();
                }

            } else if (direction.equals("History")) {
                // History and saveEntry take the same path. commit() only schedules the
                // transaction, so reloadPortals runs on the fragment object before the transaction
                // executes.
                historyButton.requestFocus();
                this.historyLayout.setVisibility(View.VISIBLE);
                FragmentManager fragmentManagerIn = this.getSupportFragmentManager();
                FragmentTransaction ftin = fragmentManagerIn.beginTransaction();
                ftin.replace(R.id.history_container, this.historyFragment);
                ftin.commit();
                this.historyFragment.reloadPortals();
            } else if (direction.equals("saveEntry")) {
                historyButton.requestFocus();
                this.historyLayout.setVisibility(View.VISIBLE);
                FragmentManager fragmentManagerIn = this.getSupportFragmentManager();
                FragmentTransaction ftin = fragmentManagerIn.beginTransaction();
                ftin.replace(R.id.history_container, this.historyFragment);
                ftin.commit();
                this.historyFragment.reloadPortals();
            } else if (direction.equals(this.getResources().getString(R.string.edit_groups_menu_item))) {
                editGroupsTopButton.requestFocus();
                // This shows the groups column and hides the portals column, without changing any
                // panel on the right.
                groupsLeftButtonsLayout.setVisibility(View.VISIBLE);
                portalsLeftButtonsLayout.setVisibility(View.GONE);
            }
        }

        Intent intent = this.getIntent();
        // The app_update_text resource string serves as both the extra's key and its expected
        // value.
        direction = getString(R.string.app_update_text);
        String app_update_text = intent.getStringExtra(direction);
        if (app_update_text != null && app_update_text.equals(this.getString(R.string.app_update_text))) {
            // When the update extra is present, ErrorRetryRunnable is posted after one second and
            // receives the same handler it was posted on.
            Handler handler = new Handler();
            final Handler finalHandler = handler;
            finalHandler.postDelayed(new ErrorRetryRunnable(this, finalHandler), 1000L);
        }



        // Key listeners built without an argument get no reference to this activity. Those given
        // this can read the fields above.
        stalkerLoginButton.setOnKeyListener(new SettingsDownKeyListener());
        xtreamLoginButton.setOnKeyListener(new UpKeyListener());
        m3uLoginButton.setOnKeyListener(new SettingUpKeyListener());
        fileUploadButton.setOnKeyListener(new SettingKeyListener9());

        historyButton.setOnKeyListener(new SettingsBackKeyListener(this));

        preferenceButton.setOnKeyListener(new SettingFocusKeyListener2());
        liveTvStyleButton.setOnKeyListener(new SettingKeyListener(this));
        moviesStyleButton.setOnKeyListener(new SettingLeftKeyListener(this));
        seriesStyleButton.setOnKeyListener(new DpadRightKeyListener(this));
        radioStyleButton.setOnKeyListener(new LeftSettingKeyListener(this));
        menuStyleButton.setOnKeyListener(new DpadRightKeyListener2(this));
        themeStyleButton.setOnKeyListener(new RightKeyFocusListener());
        backgroundButton.setOnKeyListener(new SettingKeyListener2(this));
        defaultsStyleButton.setOnKeyListener(new KeyNavigationListener());
        liveGroupButton.setOnKeyListener(new RightKeyFocusListener3());
        moviesGroupButton.setOnKeyListener(new SettingRightKeyListener2());
        seriesGroupButton.setOnKeyListener(new SettingKeyListener3());
        newsButton.setOnKeyListener(new SettingRightKeyListener3(this));
        sportsButton.setOnKeyListener(new SettingKeyListener4(this));
        reminderButton.setOnKeyListener(new SettingKeyListener5(this));
        onairUpdateButton.setOnKeyListener(new SettingKeyListener6(this));
        tutorialsButton.setOnKeyListener(new SettingKeyListener7(this));
        featuresButton.setOnKeyListener(new SettingKeyListener8(this));
        resetAllGroupButton.setOnKeyListener(new SettingsRightKeyListener());
        internetButton.setOnKeyListener(new RightKeyListener());


        // Click actions for resetting groups, one listener per button.
        resetAllGroupsConfirmButton.setOnClickListener(new GroupResetClickListener(this));
        resetLiveTvGroupsButton.setOnClickListener(new ResetGroupsClickListener(this));
        resetMoviesGroupsButton.setOnClickListener(new ResetGroupsClickListener2(this));
        resetSeriesGroupsButton.setOnClickListener(new SeriesResetClickListener(this));
        // The radio group reset uses ComingSoonClickListener rather than a reset listener.
        resetRadioGroupsButton.setOnClickListener(new ComingSoonClickListener(this));
        // The speed test button has only a click listener here.
        speedTestButton.setOnClickListener(new SpeedTestClickListener(this));


        // Focus listeners decide which panel each left or top button reveals as the remote moves
        // over it.
        stalkerLoginButton.setOnFocusChangeListener(new SettingFocusListener2(this));
        loadMediaButton.setOnClickListener(new LocalMediaClickListener(this));

        xtreamLoginButton.setOnFocusChangeListener(new SettingsFocusListener(this));
        m3uLoginButton.setOnFocusChangeListener(new PortalsTabFocusListener(this));
        fileUploadButton.setOnFocusChangeListener(new LoginsFocusListener(this));
        addNewPortalsButton.setOnFocusChangeListener(new LeftSettingFocusListener(this));
        liveTvStyleButton.setOnFocusChangeListener(new SettingFocusListener7(this));
        moviesStyleButton.setOnFocusChangeListener(new SettingsPanelFocusListener(this));
        seriesStyleButton.setOnFocusChangeListener(new SettingFocusChangeListener(this));
        radioStyleButton.setOnFocusChangeListener(new SettingPanelFocusListener2(this));
        menuStyleButton.setOnFocusChangeListener(new SettingLeftFocusListener(this));
        themeStyleButton.setOnFocusChangeListener(new SettingLeftFocusListener2(this));
        backgroundButton.setOnFocusChangeListener(new SettingFragmentFocusListener(this));
        skinsButton.setOnFocusChangeListener(new SettingFocusListener12(this));
        addNewThemeButton.setOnFocusChangeListener(new SettingFocusListener14(this));
        defaultsStyleButton.setOnFocusChangeListener(new SettingSeriesFocusListener(this));
        liveDefaultsButton.setOnFocusChangeListener(new SettingsFocusListener2(this));
        // Each defaults button gets both a focus listener and its own key listener.
        liveDefaultsButton.setOnKeyListener(new DownKeyListener());
        moviesSeriesDefaultsButton.setOnFocusChangeListener(new SettingFragmentFocusListener2(this));
        moviesSeriesDefaultsButton.setOnKeyListener(new SettingDownKeyListener());

        generalDefaultsButton.setOnFocusChangeListener(new GeneralFocusListener(this));
        generalDefaultsButton.setOnKeyListener(new SettingKeyDownListener());

        liveGroupButton.setOnFocusChangeListener(new SettingFocusListener13(this));
        moviesGroupButton.setOnFocusChangeListener(new SettingMenuFocusListener(this));
        seriesGroupButton.setOnFocusChangeListener(new SettingsTabFocusListener(this));
        radioGroupButton.setOnFocusChangeListener(new SettingFocusListener15(this));
        resetAllGroupButton.setOnFocusChangeListener(new SettingFocusListener16(this));
        internetButton.setOnFocusChangeListener(new SettingFocusListener17(this));
        vpnButton.setOnFocusChangeListener(new SettingFocusListener18(this));

        // The lock buttons get both a focus listener and a key listener.
        appLockButton.setOnFocusChangeListener(new SettingsFocusListener3(this));
        appLockButton.setOnKeyListener(new SettingFocusListener19());

        parentalLockButton.setOnFocusChangeListener(new SettingFocusListener(this));
        parentalLockButton.setOnKeyListener(new SettingRightKeyListener());

        disableAllLockButton.setOnFocusChangeListener(new SettingFocusListener3(this));
        disableAllLockButton.setOnKeyListener(new SettingFocusKeyListener());

        aboutUsButton.setOnFocusChangeListener(new SettingFocusListener4(this));
        onairUpdateButton.setOnFocusChangeListener(new SettingTabFocusListener(this));
        featuresButton.setOnFocusChangeListener(new SettingTabFocusListener2(this));
        newsButton.setOnFocusChangeListener(new SettingFocusListener5(this));
        sportsButton.setOnFocusChangeListener(new SettingFocusListener6(this));
        tutorialsButton.setOnFocusChangeListener(new TutorialsFocusListener(this));
        reminderButton.setOnFocusChangeListener(new SettingFocusListener8(this));
        portalsButton.setOnFocusChangeListener(new SettingFocusHighlightListener(this));
        internetTopButton.setOnFocusChangeListener(new SettingFocusListener9(this));
        privacyTopButton.setOnFocusChangeListener(new SettingTopFocusListener(this));
        infoTopButton.setOnFocusChangeListener(new SettingFocusListener10(this));
        interfaceTopButton.setOnFocusChangeListener(new SettingFocusListener11(this));
        editGroupsTopButton.setOnFocusChangeListener(new SettingTopFocusListener2(this));
        historyButton.setOnFocusChangeListener(new SettingHistoryFocusListener(this));
        preferenceButton.setOnFocusChangeListener(new SettingsGeneralFocusListener(this));
        macAddressButton.setOnFocusChangeListener(new SettingTabFocusListener3(this));
        // macAddressButton has a key listener that takes this activity, unlike most of the
        // no-argument key listeners above.
        macAddressButton.setOnKeyListener(new SettingRightKeyListener4(this));

        clearHistoryButton.setOnFocusChangeListener(new SettingColorFocusListener(this));
        clearHistoryButton.setOnKeyListener(new SettingsKeyListener());
        // Only resetHistoryButton (id clear_history_btn) clears portal history on click.
        resetHistoryButton.setOnClickListener(new ResetPortalHistoryListener(this));


        // iptv market button focus listener
        iptvMarketButton.setOnFocusChangeListener(new SettingPanelFocusListener(this));

        // mac id radio buttons

        this.mac1Button.setOnClickListener(new MacIdResetClickListener(this));
        // Each MAC radio button gets its own click listener.
        this.mac2Button.setOnClickListener(new MacIdResetClickListener2(this));
        this.mac3Button.setOnClickListener(new MacIdClickListener(this));
        this.mac4Button.setOnClickListener(new MacIdResetClickListener3(this));
        this.mac5Button.setOnClickListener(new MacAddressSaveListener(this));

        // editButton and saveButton switch the fifth MAC between viewing and saving, and onCreate
        // starts with edit shown and save hidden.
        this.editButton.setOnClickListener(new MacAddressDialogClickListener4(this));
        this.saveButton.setOnClickListener(new MacAddressSaveListener2(this));

        //tv styles on change listener below
        this.premiumCheckbox.setOnCheckedChangeListener(new PremiumStyleCheckedListener(this));
        // These checked listeners are attached before refreshStyleChecks runs. setChecked invokes
        // a listener whenever it changes a button's state, so the initial sync can trigger them.
        this.classicCheckbox.setOnCheckedChangeListener(new ClassicStyleCheckListener(this));
        this.formalCheckbox.setOnCheckedChangeListener(new TvStyleCheckedListener2(this));
        this.normalCheckbox.setOnCheckedChangeListener(new TvStyleCheckListener(this));

        this.mPremiumCheckbox.setOnCheckedChangeListener(new TvStylePremiumListener(this));
        this.mClassicCheckbox.setOnCheckedChangeListener(new ClassicStyleCheckListener2(this));
        this.mNormalCheckbox.setOnCheckedChangeListener(new TvStyleCheckListener2(this));
        this.mFormalCheckbox.setOnCheckedChangeListener(new TvStyleCheckListener3(this));

        this.sPremiumCheckbox.setOnCheckedChangeListener(new TvStyleSwitchListener(this));
        this.sClassicCheckbox.setOnCheckedChangeListener(new ClassicStyleCheckListener3(this));
        this.sNormalCheckbox.setOnCheckedChangeListener(new SettingTvStyleCheckListener(this));
        this.sFormalCheckbox.setOnCheckedChangeListener(new TvStyleFormalCheckListener(this));

        this.rNormalCheckbox.setOnCheckedChangeListener(new RadioStyleCheckListener3(this));
        this.rClassicCheckbox.setOnCheckedChangeListener(new ClassicStyleCheckListener4(this));
        this.menuSideCheckbox.setOnCheckedChangeListener(new MenuStyleCheckedListener(this));
        this.menuBottomCheckbox.setOnCheckedChangeListener(new MenuStyleCheckListener2(this));
        this.menuRotateCheckbox.setOnCheckedChangeListener(new MenuStyleCheckListener3(this));

        // Checks the radio buttons that match the stored styles.
        refreshStyleChecks();

        try {
            // MediaPlayer.create returns null when it fails. Any failure here is printed and the
            // screen carries on without music.
            this.backgroundMusic = MediaPlayer.create(this, R.raw.background_music);
            this.backgroundMusic.setOnCompletionListener(new RepeatPlaybackCompletionListener(this));

            this.backgroundMusic.start();
        } catch (Exception exception) {
            Exception e = exception;
            e.printStackTrace();
        }


        // Keeps characters 8 through 16 of the device MAC, uppercased. For a colon-separated value
        // such as "aa:bb:cc:dd:ee:ff", this gives ":DD:EE:FF", which each prefix below is joined
        // with.
        String mac6digit = PortalUtils.readMacAddress(this).substring(8, 17).toUpperCase();
        PortalUtils.readMacAddress(this);

        // The first four MAC choices are a resource prefix followed by the same device suffix.
        this.mac1Text.setText(this.getString(R.string.mac_id_1) + mac6digit);
        this.mac2Text.setText(this.getString(R.string.mac_id_2) + mac6digit);
        this.mac3Text.setText(this.getString(R.string.mac_id_3) + mac6digit);
        this.mac4Text.setText(this.getString(R.string.mac_id_4) + mac6digit);
        this.mac5Text.setText(SettingsStore.getEditMacId(this));
        // Both branches hide save and show edit. They differ only in the fallback text: with no
        // saved edited MAC, mac5Text shows "00:00:00:00:00:00".
        if (!(SettingsStore.getEditMacId(this).isEmpty())) {
            saveButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            macEditText.setText(SettingsStore.getEditMacId(this));
            mac5Text.setText(SettingsStore.getEditMacId(this));
        } else {
            saveButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            macEditText.setText(SettingsStore.getEditMacId(this));
            mac5Text.setText("00:00:00:00:00:00");
        }


        // The fifth MAC starts in view mode, with the text visible and the edit field hidden.
        mac5Text.setVisibility(View.VISIBLE);
        macEditText.setVisibility(View.GONE);


        Log.d("MAC_ID", "setMacTexts: " + SettingsStore.getCurrentMacId(this));
        // Selects the radio button that matches the stored MAC id. mac_id_1 and any unrecognised
        // id select mac1.
        if (!(SettingsStore.getCurrentMacId(this).equals(getString(R.string.mac_id_1)))) {
            if (SettingsStore.getCurrentMacId(this).equals(getString(R.string.mac_id_2))) {
                this.mac2Button.setChecked(true);
            } else if (SettingsStore.getCurrentMacId(this).equals(getString(R.string.mac_id_3))) {
                this.mac3Button.setChecked(true);
            } else if (SettingsStore.getCurrentMacId(this).equals(getString(R.string.mac_id_4))) {
                this.mac4Button.setChecked(true);
            } else if (SettingsStore.getCurrentMacId(this).equals(getString(R.string.mac_id_5))) {
                // For the fifth id, mac1 is unchecked explicitly before mac5 is checked.
                this.mac1Button.setChecked(false);
                this.mac5Button.setChecked(true);
            } else {
                this.mac1Button.setChecked(true);
            }
        } else {
            this.mac1Button.setChecked(true);
        }


        // The labels are filled once now, and the receiver below reacts to Wi-Fi state and
        // connectivity broadcasts from then on.
        updateNetworkStatus();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // networkReceiver is unregistered in onDestroy, so each registration here is paired with
        // one removal.
        registerReceiver(networkReceiver, filter);
        Handler handler = new Handler();
        // Starts the numericCheckTask chain, which keeps itself running until destroyed is set.
        handler.postDelayed(numericCheckTask, 1000L);

    }

    /**
     * Sets the radio button for each section from SettingsStore, comparing the stored value with
     * the localized style strings. Called from onCreate and onResume.
     */
    public final void refreshStyleChecks() {
        String liveTv = SettingsStore.getLiveTvStyle(this);
        String movie = SettingsStore.getMovieStyle(this);
        String series = SettingsStore.getSeriesStyle(this);
        String radio = SettingsStore.getRadioStyle(this);
        String menu = SettingsStore.getMenuStyle(this);

        CompoundButton target1;
        // Live TV, movies and series each test premium, classic, normal and formal in turn. A
        // stored value that matches none of them leaves that section's buttons unchanged.
        if (liveTv.equals(getString(R.string.tv_style_premium))) {
            target1 = this.premiumCheckbox;
            target1.setChecked(true);
        } else if (liveTv.equals(getString(R.string.tv_style_classic))) {
            target1 = this.classicCheckbox;
            target1.setChecked(true);
        } else if (liveTv.equals(getString(R.string.tv_style_normal))) {
            target1 = this.normalCheckbox;
            target1.setChecked(true);
        } else if (liveTv.equals(getString(R.string.tv_style_formal))) {
            target1 = this.formalCheckbox;
            target1.setChecked(true);
        }
        CompoundButton target2;
        if (movie.equals(getString(R.string.tv_style_premium))) {
            target2 = this.mPremiumCheckbox;
            target2.setChecked(true);
        } else if (movie.equals(getString(R.string.tv_style_classic))) {
            target2 = this.mClassicCheckbox;
            target2.setChecked(true);
        } else if (movie.equals(getString(R.string.tv_style_normal))) {
            target2 = this.mNormalCheckbox;
            target2.setChecked(true);
        } else if (movie.equals(getString(R.string.tv_style_formal))) {
            target2 = this.mFormalCheckbox;
            target2.setChecked(true);
        }
        CompoundButton target3;
        if (series.equals(getString(R.string.tv_style_premium))) {
            target3 = this.sPremiumCheckbox;
            target3.setChecked(true);
        } else if (series.equals(getString(R.string.tv_style_classic))) {
            target3 = this.sClassicCheckbox;
            target3.setChecked(true);
        } else if (series.equals(getString(R.string.tv_style_normal))) {
            target3 = this.sNormalCheckbox;
            target3.setChecked(true);
        } else if (series.equals(getString(R.string.tv_style_formal))) {
            target3 = this.sFormalCheckbox;
            target3.setChecked(true);
        }
        CompoundButton target4;
        // Radio has only normal and classic, and any other value changes nothing.
        if (radio.equals(getString(R.string.radio_style_normal))) {
            target4 = this.rNormalCheckbox;
            target4.setChecked(true);
        } else if (radio.equals(getString(R.string.radio_style_classic))) {
            target4 = this.rClassicCheckbox;
            target4.setChecked(true);
        }
        CompoundButton target5;
        // Menu style differs from the other sections: any value that is neither bottom nor rotate,
        // including an empty one, checks the side option.
        if (menu.equals(getString(R.string.menu_style_bottom))) {
            target5 = this.menuBottomCheckbox;
            target5.setChecked(true);
        } else if (menu.equals(getString(R.string.menu_style_rotate))) {
            target5 = this.menuRotateCheckbox;
            target5.setChecked(true);
        } else {
            target5 = this.menuSideCheckbox;
            target5.setChecked(true);
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * It returns false when the service, the array or every entry fails that test.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (int i = 0; i < networkInfoArray.length; i++) {
                    if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Shows a "no network" dialog while offline and dismisses it once a connection is back.
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Called for each Wi-Fi or connectivity broadcast. It closes the offline dialog once a
        // connection exists and opens a new one when offline with no dialog showing.
        public final void onReceive(Context receiverContext, Intent androidIntent) {

            if (isNetworkConnected(SettingActivity.this)
                    && networkDialog != null
                    && networkDialog.isShowing()) {
                // Dismissing leaves networkDialog set, so the offline branch below must check
                // isShowing before it reuses the field.
                networkDialog.dismiss();

            }

            if (!isNetworkConnected(SettingActivity.this)) {
                try {
                    if (networkDialog == null
                            || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(SettingActivity.this);
                        // Inflated with a null parent because the dialog takes the view as its
                        // content.
                        View dialogNetworkLayoutView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(dialogNetworkLayoutView);
                        try {
                            // A transparent window background lets the inflated layout supply the
                            // visible shape. A failure here is printed and the dialog is still
                            // shown.
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button networkButton = dialogNetworkLayoutView.findViewById(R.id.dialog_network);
                        Button okButton = dialogNetworkLayoutView.findViewById(R.id.dialog_ok);
                        // Cancelable, so the back key can close the dialog without using either
                        // button.
                        networkDialog.setCancelable(true);

                        // The network button and the OK button each get a listener that holds this
                        // activity.
                        networkButton.setOnClickListener(new WifiSettingsClickListener31(SettingActivity.this));
                        okButton.setOnClickListener(new DialogOkClickListener(SettingActivity.this));
                        try {
                            if (networkDialog != null) {
                                networkDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    };


    @Override
    public final void onRequestPermissionsResult(int i, String[] permissionsArray, int[] grantResultsArray) {
        super.onRequestPermissionsResult(i, permissionsArray, grantResultsArray);

        if (i == 123 && grantResultsArray.length > 0) {
            int grantResult = grantResultsArray[0];
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        refreshStyleChecks();


        String currentMacId = SettingsStore.getCurrentMacId(this);
        String fifthMacId = getString(R.string.mac_id_5);
        // With the fifth MAC id selected, the edited MAC is shown as stored.
        if (currentMacId.equals(fifthMacId)) {
            String editedMac = SettingsStore.getEditMacId(this);
            macAddressText.setText(editedMac);
        } else {
            // Otherwise the prefix chosen in onCreate is joined with the device MAC suffix. For
            // example, the prefix followed by ":DD:EE:FF" for a device MAC ending dd:ee:ff.
            String macAddress = PortalUtils.macPrefix + PortalUtils.readMacAddress(this).substring(8, 17).toUpperCase();
            macAddressText.setText(macAddress);
        }


    }

    @Override
    public final void onNext() {


    }

    @Override
    public final void onPrevious() {

    }

    @Override
    public final void onEnter() {
        if (saveButton.getVisibility() == View.VISIBLE) {
            saveButton.requestFocus();
            saveButton.callOnClick();
            if (progressDialog.isShowing()) {

                progressDialog.cancel();
            }
        }
    }



    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Setting the flag means the next numericCheckTask tick will not re-post itself.
        destroyed = true;

        if (backgroundMusic != null) {
            backgroundMusic.stop();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on the registration in onCreate.
        unregisterReceiver(networkReceiver);
        monitor.unregister();

    }

    /**
     * Gives the portals tab and the add-new button their unfocused backgrounds and reveals the
     * portals column.
     */
    public final void showPortalsPanel() {
        portalsButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        addNewPortalsButton.setBackgroundResource(R.drawable.left_setting_unfocus);
        portalsLeftButtonsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds more tightly than ||, so KEYCODE_MENU matches on any action, while
        // PortalUtils.settingsKeyCode matches only on ACTION_DOWN.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.settingsKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

            // selectedMenuItem is set before the menu dialog opens.
            PortalUtils.selectedMenuItem = getResources().getString(R.string.setting_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            // A Retrofit service is built on every press. checkBlockage runs asynchronously with
            // the device MAC, and CheckBlockageCallback3 receives the result.
            OnAirApi gpReleasesAPI = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
            String macaddress = PortalUtils.readMacAddress(this);
            gpReleasesAPI.checkBlockage(macaddress).enqueue(new CheckBlockageCallback3(this));

        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.handleF4Key(this);
        } else if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.isLongPress()) {
            // Long press wipes the app data and ends the process.
            final Handler wipeHandler = new Handler();
            // After 500 ms, the runnable clears the app's user data and then kills the process.
            wipeHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((ActivityManager) SettingActivity.this.getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Reached only if clearing or killing throws, in which case the
                            // pending callback is removed.
                            wipeHandler.removeCallbacks(this);
                        }
                    },
                    500);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            try {

                this.getIntent().getStringExtra("portal");
                // An open web view is closed first, with loading stopped, and the key is consumed
                // without showing an exit dialog.
                if (webViewContainer.getVisibility() == View.VISIBLE) {
                    webViewContainer.setVisibility(View.GONE);
                    fastWebView.stopLoading();
                    return true;
                } else if (SettingsStore.isRegistered(this)) {
                    PortalUtils.showExitMoviesDialog(this);
                } else {

                    PortalUtils.showExitDialog(this);
                }

            } catch (Exception e) {
                e.getMessage();

            }
            // Back is consumed even when the code above throws.
            return true;
        }

        // F7 opens series. This block and the F5, F6 and F8 blocks do not return, so their events
        // also reach super.onKeyDown at the end.
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (SettingsStore.isRegistered(this)) {
                // Only a portal type equal to "Stalker", ignoring case, opens the Stalker screens.
                // Every other type opens the M3u series screens.
                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                    String seriesStyleType = SettingsStore.getSeriesStyle(this);
                    final Intent intent;
                    // Normal, classic and formal map to their screens, and any other stored style
                    // falls back to the premium screen.
                    if (seriesStyleType.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalSeriesStalker.class);
                    } else if (seriesStyleType.equals(getString(R.string.tv_style_classic))) {
                        intent = new Intent(this, ClassicSeriesStalker.class);
                    } else if (seriesStyleType.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalSeriesStalker.class);
                    } else {
                        intent = new Intent(this, PremiumSeriesStalker.class);
                    }
                    startActivity(intent);
                    // Finishing after the start removes this screen from the back stack.
                    finish();
                } else {
                    String seriesStyleType = SettingsStore.getSeriesStyle(this);
                    final Intent intent;

                    if (seriesStyleType.equals(getString(R.string.tv_style_classic))) {
                        intent = new Intent(this, ClassicSeriesM3u.class);
                    } else if (seriesStyleType.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalSeriesM3u.class);
                    } else if (seriesStyleType.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalSeriesM3u.class);
                    } else {
                        intent = new Intent(this, PremiumSeriesM3u.class);
                    }

                    startActivity(intent);
                    finish();
                }


            } else {
                Toast.makeText(this, "Please Login first.", Toast.LENGTH_SHORT).show();
            }
        }
        // F5 opens live TV with the same registration and portal-type checks. An unmatched style
        // falls back to a Modern screen.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (SettingsStore.isRegistered(this)) {

                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                    String style = SettingsStore.getLiveTvStyle(this);
                    final Intent intent;
                    if (style.equals(getString(R.string.tv_style_classic))) {
                        intent = new Intent(this, ClassicLiveTvStalker.class);
                    } else if (style.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalLiveTvStalker.class);
                    } else if (style.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                    } else {
                        intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                    }
                    startActivity(intent);

                } else {
                    String style = SettingsStore.getLiveTvStyle(this);
                    if (style.equals(getString(R.string.tv_style_classic))) {
                        startActivity(new Intent(this, ClassicLiveTvActivity.class));
                        // In the classic non-Stalker case, finish() is called here and again after
                        // the branch.
                        finish();
                    } else {
                        final Intent intent;
                        if (style.equals(getString(R.string.tv_style_normal))) {
                            intent = new Intent(this, NormalLiveTvActivity.class);
                        } else if (style.equals(getString(R.string.tv_style_formal))) {
                            intent = new Intent(this, FormalLiveTvActivity.class);
                        } else {
                            intent = new Intent(this, ModernLiveTvActivity.class);
                        }

                        startActivity(intent);

                    }
                }
                finish();

            } else {
                Toast.makeText(this, "Please Login first.", Toast.LENGTH_SHORT).show();
            }
        }

        // F6 opens movies. An unmatched style falls back to a premium screen for either portal
        // type.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (SettingsStore.isRegistered(this)) {

                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                    String style = SettingsStore.getMovieStyle(this);
                    final Intent intent;

                    if (style.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalMoviesStalker.class);
                    } else if (style.equals(getString(R.string.tv_style_classic))) {
                        intent = new Intent(this, ClassicMoviesStalker.class);
                    } else if (style.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalMoviesStalker.class);
                    } else {
                        intent = new Intent(this, PremiumMoviesStalker.class);
                    }

                    startActivity(intent);

                } else {
                    String style = SettingsStore.getMovieStyle(this);
                    final Intent intent;

                    if (style.equals(getString(R.string.tv_style_classic))) {
                        intent = new Intent(this, ClassicMoviesM3u.class);
                    } else if (style.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalMoviesM3u.class);
                    } else if (style.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalMoviesM3u.class);
                    } else {
                        intent = new Intent(this, PremiumMoviesM3u.class);
                    }

                    startActivity(intent);
                }
                finish();

            } else {
                Toast.makeText(this, "Please Login first.", Toast.LENGTH_SHORT).show();
            }
        }

        // F8 opens radio whatever the portal type. The style match ignores case, and anything but
        // normal opens RadioPlayerActivity.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (SettingsStore.isRegistered(this)) {
                String style = SettingsStore.getRadioStyle(this);
                final Intent intent;
                if (style.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                    intent = new Intent(this, NormalRadioPlayerActivity.class);
                } else {
                    intent = new Intent(this, RadioPlayerActivity.class);
                }
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, "Please Login first.", Toast.LENGTH_SHORT).show();
            }

        }

        // Every key not consumed above reaches super.onKeyDown, including F5 to F8 after they have
        // opened a screen.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {

        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Once four digits are buffered, further digits are dropped, but they still reach the
            // timer reset below and push the login back.
            if (digitBuffer.length() < 4) {
                int digit = (keyCode - KeyEvent.KEYCODE_0);
                // A leading zero returns before the timer reset, so it neither starts the overlay
                // nor delays a pending code.
                if (digit == 0 && digitBuffer.length() == 0) {
                    // Ignore leading zeros if they occur as the first digit
                    return true;
                }

                // The key code offset is turned back into a character. KEYCODE_7 gives digit 7,
                // and '0' + 7 is '7'.
                digit += '0';
                digitBuffer.append((char) digit);
                channelNumberView.setText(digitBuffer.toString());
                channelNumberView.invalidate();
            }
            if (!numericInputActive && channelNumberView != null) {
                // The overlay is revealed and numericInputActive is set only when the overlay is
                // hidden. Later digits just update its text.
                if (channelNumberView.getVisibility() != View.VISIBLE) {
                    // Show channel number overlay
                    numericInputActive = true;
                    channelNumberView.setText(digitBuffer.toString());
                    channelNumberView.setVisibility(View.VISIBLE);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // DEL removes the last digit, and an empty buffer is left as it is. The overlay stays
            // visible until the idle check hides it.
            if (digitBuffer.length() > 0) {
                digitBuffer.deleteCharAt(digitBuffer.length() - 1);
                channelNumberView.setText(digitBuffer.toString());
                channelNumberView.invalidate();

            }

        } else {
            // All other keys go to the default handling, and the timer is not reset.
            return super.onKeyUp(keyCode, keyEvent);
        }

        // Reset the timer after each key press
        lastKeyUpTime = SystemClock.uptimeMillis();
        return true;
    }


    @Override
    public final void onKey2(String key) {

        if (macEditText.hasFocus()) {
            String text;
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    // Text is appended at the end whatever the cursor position.
                    text = macEditText.getText().toString() + key;
                    macEditText.setText(text);
                } else {

                    // Deletes the character just before the cursor. For "AB|C" (cursor 2), this
                    // gives "A" + "C" = "AC". With the cursor at 0, nothing changes.
                    if (macEditText.getSelectionStart() > 0) {
                        int cursorIndex = macEditText.getSelectionStart();
                        text = macEditText.getText().toString().substring(0, cursorIndex - 1) + macEditText.getText().toString().substring(cursorIndex, macEditText.getText().toString().length());
                        macEditText.setText(text);
                    }
                }
                int length = macEditText.length();
                // The cursor is moved to the end after each edit, so the next deletion removes the
                // last character.
                Selection.setSelection(macEditText.getText(), length);
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            try {

                PortalUtils.dismissLoadingDialog();
                Log.e("mac", PortalUtils.deviceMac);
                Log.e("portalName", PortalUtils.cachedVersion);
                Log.e("extracted_url", PortalUtils.currentPortal);
                // The login is tried only when a portal URL was captured. It passes an empty
                // string and false as the last two arguments.
                if (!PortalUtils.currentPortal.isEmpty()) {
                    PortalHelper.loginWithMac(this, PortalUtils.currentPortal, PortalUtils.deviceMac, PortalUtils.cachedVersion, "", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
