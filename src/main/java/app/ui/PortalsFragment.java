/*
 * Shows the saved portals in a grid, and a tap on one opens an action dialog for connecting,
 * locking, exporting, editing or deleting it. Connecting stores the portal's URL, credentials and
 * type in shared preferences and posts a restart task after one second, or parses a local playlist
 * file in the background. The static helpers take the fragment as an argument, so the separate
 * callback classes can drive portal refreshes (Stalker handshake and account info, M3U
 * authentication), the PIN dialog and the QR export. These helpers read the grid, adapter and list
 * that onCreateView builds, so they assume it has already run. The home-key monitor registered
 * there is released in onDestroyView.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.M3UPlaylist.M3U_parser_background_task;
import com.torrezo.client.Models.url_data;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;
import com.poovam.pinedittextfield.SquarePinField;

import app.adapters.PortalHistoryAdapter;
import app.api.ApiService;
import app.api.StalkerApi;
import app.db.RecentChannelStore;
import app.keyboard.NumericKeyboardDialog;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.LockedPortalsDb;
import app.storage.UrlDatabase;
import app.util.DateFormatter;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.Vector;

public class PortalsFragment extends Fragment {
    public GridView portalsGrid;
    /**
     * Backing list of the adapter, in the reverse of the cache's order. Clearing and refilling
     * this same list, then calling notifyDataSetChanged, updates the grid without creating a new
     * adapter.
     */
    public ArrayList<url_data> portals;
    public PortalHistoryAdapter adapter;
    /**
     * The active portal as stored in preferences: the username for M3U or portalName for Stalker.
     * It is handed to the adapter and stays null when no type is stored.
     */
    public String selectedPortalName;
    public LottieAnimationView loadingAnimation;
    public SharedPreferences preferences;
    public RecentChannelStore portalStore;
    public app.storage2.RecentChannelStore stalkerStore;
    public LockedPortalsDb lockedPortalsDb;
    /**
     * Lock keys, each a name joined directly to its type: the username for M3U, the portal name
     * for Stalker. For example, user "demo" of an M3U portal gives "demoM3U".
     */
    public Vector<String> lockedPortals = new Vector<>();
    /**
     * Registered in onCreateView and unregistered in onDestroyView.
     */
    private HomeKeyMonitor homeKeyMonitor;

    /**
     * Requests Stalker account info with the session token, using a cookie that holds the
     * URL-encoded MAC and the device's default timezone ID; PortalUpdateCallback handles the
     * reply. If building the request throws, the catch below updates the portal in the cache
     * directly.
     */
    public static void requestAccountInfo(PortalsFragment fragment, int position, String token, String portalUrl, String extra) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(fragment.adapter.getItem(position).getMac(), "UTF-8")
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            PortalUtils.getRetrofitClient(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getAccountInfo(portalUrl + PortalUtils.accountInfoPath, cookie, PortalUtils.authorizationPrefix + token,
                            "http://" + Uri.parse(portalUrl).getHost(), Uri.parse(portalUrl).getHost())
                    .enqueue(new PortalUpdateCallback(fragment, position, extra, portalUrl));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("INSERT", "getAccountInfo: " + e.getMessage());
            UrlDatabase urlDatabase = PortalUtils.getCacheManager(fragment.getActivity());
            int id = fragment.adapter.getItem(position).getId();
            String message;
            // On failure the portal is stored without an expiry date
            if (urlDatabase.updatePortal(fragment.adapter.getItem(position).getPortalName(), portalUrl, id, "Unlimited") > 0) {
                // If the portal that failed is the one currently selected (case-insensitive name
                // match), the code logs in again with its stored MAC and short code.
                if (fragment.selectedPortalName != null
                        && fragment.selectedPortalName.equalsIgnoreCase(fragment.adapter.getItem(position).getPortalName())) {
                    PortalHelper.loginWithMac(fragment.getActivity(), portalUrl, fragment.adapter.getItem(position).getMac(), extra,
                            fragment.adapter.getItem(position).getShortCode(), false);
                }
                // Refills the shared list in place from the cache, in the cache's order, so the
                // existing adapter shows the updated rows.
                fragment.portals.clear();
                fragment.portals.addAll(PortalUtils.getCacheManager(fragment.getActivity()).getAllUrls());
                fragment.adapter.notifyDataSetChanged();
                message = "Portal Updated....";
            } else {
                message = "Portal Not Updated....";
            }
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Connects to the portal at the given position according to its type, compared
     * case-insensitively. M3U and Stalker write their details to preferences and post
     * RestartAppRunnable3 after 1000 ms. M3uPlaylist parses a local file. For any other type, only
     * the loadingAnimation field is reassigned.
     */
    public static void connectPortal(PortalsFragment fragment, View itemView, int position) {
        fragment.loadingAnimation = (LottieAnimationView) itemView.findViewById(R.id.animationView);
        if (fragment.adapter.getItem(position).getType().equalsIgnoreCase("M3U")) {
            DateFormatter.saveDate(fragment.adapter.getItem(position).getDate());
            fragment.portalStore.clearRecentChannel();
            // commit writes synchronously, so each value is on disk before the delayed restart
            // task runs.
            fragment.preferences.edit().putString("portalurl", fragment.adapter.getItem(position).getUrl()).commit();
            fragment.preferences.edit().putString("username", fragment.adapter.getItem(position).getUsername()).commit();
            fragment.preferences.edit().putString("password", fragment.adapter.getItem(position).getPassword()).commit();
            fragment.preferences.edit().putString("type", fragment.adapter.getItem(position).getType()).commit();
            try {
                new Handler().postDelayed(new RestartAppRunnable3(fragment), 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            fragment.loadingAnimation.setVisibility(View.VISIBLE);
        } else if (fragment.adapter.getItem(position).getType().equalsIgnoreCase("Stalker")) {
            DateFormatter.saveDate(fragment.adapter.getItem(position).getDate());
            fragment.stalkerStore.clearRecent();
            String url = fragment.adapter.getItem(position).getUrl();
            String portalUrl = !url.endsWith(".php") ? url + "portal.php" : url;
            fragment.loadingAnimation.setVisibility(View.VISIBLE);
            fragment.preferences.edit().putString("portalurl", portalUrl).commit();
            fragment.preferences.edit().putString("type", fragment.adapter.getItem(position).getType()).commit();
            fragment.preferences.edit().putString("portalName", fragment.adapter.getItem(position).getPortalName()).commit();
            fragment.preferences.edit().putString("mac", fragment.adapter.getItem(position).getMac()).commit();
            SettingsStore.setPortalPreference(fragment.getActivity(), "true");
            try {
                new Handler().postDelayed(new RestartAppRunnable3(fragment), 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Log.d("Portal", "onItemClick: " + fragment.adapter.getItem(position).getUrl()
                    + ", Name : " + fragment.adapter.getItem(position).getPortalName()
                    + " , Mac : " + fragment.adapter.getItem(position).getMac());
        } else if (fragment.adapter.getItem(position).getType().equalsIgnoreCase("M3uPlaylist")) {
            fragment.loadingAnimation.setVisibility(View.VISIBLE);
            // For M3uPlaylist the stored URL is a file path. A missing file shows a toast, and the
            // loading animation stays visible.
            File filePath = new File(fragment.adapter.getItem(position).getUrl());
            if (filePath.exists()) {
                new M3U_parser_background_task(filePath, fragment.getActivity(), fragment.adapter.getItem(position).getPortalName()).execute();
            } else {
                Toast.makeText(fragment.getActivity(), "File is Moved or Deleted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a parental-PIN dialog whose square field takes its digits from a
     * NumericKeyboardDialog rather than the system keyboard. PortalUnlockCallback receives the
     * finished PIN together with id and action. Any exception while building the dialog is
     * printed, and no dialog appears.
     */
    public static void showPinDialog(PortalsFragment fragment, String id, String action) {
        Dialog pinDialog;
        try {
            pinDialog = new Dialog(fragment.getActivity());
            LayoutInflater inflater = fragment.getLayoutInflater();
            View view = inflater.inflate(R.layout.adult_dialog_layout, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(fragment.getContext().getString(R.string.enter_parental_password));
            SquarePinField squarePinField = (SquarePinField) view.findViewById(R.id.squareField);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView(view);
            // The soft keyboard is suppressed for both the window and the field. Tapping the field
            // opens the numeric keyboard, whose keys reach the field through PinFieldCallback.
            pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            squarePinField.setShowSoftInputOnFocus(false);
            NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(fragment.getActivity());
            numericKeyboardDialog.listener = new PinFieldCallback(squarePinField);
            squarePinField.setOnClickListener(new PanelShowClickListener(numericKeyboardDialog));
            try {
                pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The unlock callback gets the dialog and the keyboard, so it can close both once the
            // PIN is complete.
            squarePinField.setOnTextCompleteListener(new PortalUnlockCallback(fragment, squarePinField, numericKeyboardDialog, pinDialog, id, action));
            pinDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs only when PortalUtils.isLiveTvReady is set. It rebuilds the adapter from the cache,
     * then removes the stored login keys, clears the registered flag and empties the
     * locked-portals table. Any exception shows its message as a toast.
     */
    public final void reloadPortals() {
        try {
            if (PortalUtils.isLiveTvReady) {
                portals = PortalUtils.getCacheManager(getActivity()).getAllUrls();
                Collections.reverse(portals);
                // selectedPortalName is read before the login keys are removed below, so the new
                // adapter still receives the previous selection.
                if (PortalUtils.getPreferences(getActivity()).getString("type", null) != null) {
                    String type = PortalUtils.getPreferences(getActivity()).getString("type", null);
                    if (type.toLowerCase().equalsIgnoreCase("m3u")) {
                        selectedPortalName = PortalUtils.getPreferences(getActivity()).getString("username", null);
                    } else if (type.toLowerCase().equalsIgnoreCase("Stalker")) {
                        selectedPortalName = PortalUtils.getPreferences(getActivity()).getString("portalName", null);
                    }
                }
                adapter = new PortalHistoryAdapter(selectedPortalName, portals);
                portalsGrid.setAdapter(adapter);
                // Removes portalurl, mac, portalName, username and password one at a time. The
                // "type" key is kept.
                PortalUtils.getPreferences(getContext()).edit().remove("portalurl").apply();
                PortalUtils.getPreferences(getContext()).edit().remove("mac").apply();
                PortalUtils.getPreferences(getContext()).edit().remove("portalName").apply();
                PortalUtils.getPreferences(getContext()).edit().remove("username").apply();
                PortalUtils.getPreferences(getContext()).edit().remove("password").apply();
                SettingsStore.setRegistered(getContext(), false);
                // Locked-portal rows are deleted only if the database opens.
                if (lockedPortalsDb.openDatabase()) {
                    lockedPortalsDb.database.execSQL("delete from lockedportals");
                }
                // When no portals remain, the whole ONAIR3PortalPreferences file is cleared and
                // the portal preference is set to an empty string.
                if (adapter.getCount() == 0) {
                    SettingsStore.editor = getActivity().getSharedPreferences(
                            "ONAIR3PortalPreferences", Context.MODE_PRIVATE).edit();
                    SettingsStore.editor.clear();
                    SettingsStore.editor.apply();
                    SettingsStore.setPortalPreference(getActivity(), "");
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Starts a Stalker handshake, building the cookie and base URL the same way requestAccountInfo
     * does, but without an authorization header and through getHandshakeClient. HandshakeCallback
     * receives the position, URL and extra. A failure while building the request is only printed.
     */
    public static void requestHandshake(PortalsFragment fragment, int position, String portalUrl, String extra) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(fragment.adapter.getItem(position).getMac(), "UTF-8")
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            PortalUtils.getHandshakeClient(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .handshake(portalUrl + PortalUtils.handshakePath, cookie,
                            "http://" + Uri.parse(portalUrl).getHost(), Uri.parse(portalUrl).getHost())
                    .enqueue(new HandshakeCallback(fragment, position, portalUrl, extra));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Authenticates the given username and password against url; PortalUpdateCallback2 handles the
     * reply. There is no try/catch here, so an exception while creating the client propagates to
     * the caller.
     */
    public static void updateM3uPortalData(PortalsFragment fragment, int position, String url, String username, String password) {
        Log.d("updatePortal", "updateM3uPortalData: " + url + " _ " + username);
        PortalUtils.getRetrofitClient(url).create(ApiService.class).authenticate(username, password)
                .enqueue(new PortalUpdateCallback2(fragment, position, username, password, url));
    }

    /**
     * Encrypts data with PortalUtils.exportKey and shows the result as a 300 by 300 QR code in a
     * title-less dialog. Any failure is printed, and no dialog is shown.
     */
    public static void showExportDialog(PortalsFragment fragment, String data) {
        try {
            Dialog dialog = new Dialog(fragment.getActivity());
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.export_portal_dialog, null);
            ((ImageView) view.findViewById(R.id.qr_code))
                    .setImageBitmap(PortalUtils.generateQrCode(PortalUtils.encrypt(data, PortalUtils.exportKey.getBytes()), 300, 300));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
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

    /**
     * Opens the stores, loads the lock keys and the portal list, takes the selected name from
     * preferences, then attaches the grid listeners and the home-key monitor, in that order.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        portalStore = new RecentChannelStore(getActivity());
        stalkerStore = new app.storage2.RecentChannelStore(getActivity());
        lockedPortalsDb = new LockedPortalsDb(getActivity());
        // addAll appends to the field's vector, which the action dialog checks to choose between
        // the lock and unlock labels.
        lockedPortals.addAll(lockedPortalsDb.getPortals());
        portals = PortalUtils.getCacheManager(getActivity()).getAllUrls();
        // Reversed relative to the cache's order. reloadPortals applies the same reversal.
        Collections.reverse(portals);
        portalsGrid = (GridView) view.findViewById(R.id.portals_list);
        preferences = PortalUtils.getPreferences(getActivity());
        // The selected name comes from username for M3U and from portalName for Stalker. Any other
        // stored type leaves it null.
        if (PortalUtils.getPreferences(getActivity()).getString("type", null) != null) {
            String type = PortalUtils.getPreferences(getActivity()).getString("type", null);
            if (type.toLowerCase().equalsIgnoreCase("m3u")) {
                selectedPortalName = PortalUtils.getPreferences(getActivity()).getString("username", null);
            } else if (type.toLowerCase().equalsIgnoreCase("Stalker")) {
                selectedPortalName = PortalUtils.getPreferences(getActivity()).getString("portalName", null);
            }
        }
        adapter = new PortalHistoryAdapter(selectedPortalName, portals);
        portalsGrid.setAdapter(adapter);
        // A plain tap opens the action dialog. The item's type, URL, MAC and credentials are read
        // first for the export listener.
        portalsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                    }
                }, 700);
                String type = adapter.getItem(position).getType();
                String url = adapter.getItem(position).getUrl();
                String mac = adapter.getItem(position).getMac();
                String m3uUsername = adapter.getItem(position).getUsername();
                String m3uPassword = adapter.getItem(position).getPassword();
                try {
                    Dialog dialog = new Dialog(getActivity());
                    LayoutInflater inflater1 = LayoutInflater.from(getActivity());
                    View dialogView = inflater1.inflate(R.layout.long_press_history_dialog, null);
                    Button connectBtn = (Button) dialogView.findViewById(R.id.connect_btn);
                    Button favouriteBtn = (Button) dialogView.findViewById(R.id.favourite_btn);
                    connectBtn.setOnClickListener(new DialogActionClickListener(PortalsFragment.this, view, position, dialog));
                    // The lock button's label depends on whether name plus type is in
                    // lockedPortals. For a type other than M3U or Stalker, the label keeps its
                    // layout default.
                    if (adapter.getItem(position).getType().equalsIgnoreCase("M3U")) {
                        if (!lockedPortals.contains(adapter.getItem(position).getUsername() + adapter.getItem(position).getType())) {
                            favouriteBtn.setText(getString(R.string.lock_portal));
                        } else {
                            favouriteBtn.setText(getString(R.string.unlock_portal));
                        }
                    } else if (adapter.getItem(position).getType().equalsIgnoreCase("Stalker")) {
                        if (!lockedPortals.contains(adapter.getItem(position).getPortalName() + adapter.getItem(position).getType())) {
                            favouriteBtn.setText(getString(R.string.lock_portal));
                        } else {
                            favouriteBtn.setText(getString(R.string.unlock_portal));
                        }
                    }
                    Button exportBtn = (Button) dialogView.findViewById(R.id.export_btn);
                    Button deleteBtn = (Button) dialogView.findViewById(R.id.delete_btn);
                    deleteBtn.setText(getString(R.string.delete_portal));
                    // The watch_later_btn view is relabelled and wired as the edit-portal button.
                    Button watchLaterBtn = (Button) dialogView.findViewById(R.id.watch_later_btn);
                    watchLaterBtn.setText(getString(R.string.edit_portal));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    exportBtn.setOnClickListener(new QrCodeShareClickListener(PortalsFragment.this, type, url, mac, position, dialog, m3uUsername, m3uPassword));
                    watchLaterBtn.setOnClickListener(new EditPortalClickListener(PortalsFragment.this, dialog, position));
                    favouriteBtn.setOnClickListener(new PortalLockClickListener(PortalsFragment.this, dialog, position));
                    deleteBtn.setOnClickListener(new DeletePortalClick(PortalsFragment.this, dialog, position));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        // Long presses are consumed, so only taps open the dialog.
        portalsGrid.setOnItemLongClickListener(new ConsumeLongClickListener());
        portalsGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // The key handling treats the grid as two columns: even positions form the left
                // column and positions 0 and 1 form the top row. With no selection the value is
                // -1, and -1 % 2 is -1, so left presses pass through.
                int selectedPosition = portalsGrid.getSelectedItemPosition();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (selectedPosition % 2 == 0) {
                        // Tab focus moves after 100 ms and the event is consumed. In every other
                        // case false lets the grid handle the key itself.
                        new Handler().postDelayed(new FocusTabOnLeftTask(), 100);
                        return true;
                    }
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (selectedPosition == 0 || selectedPosition == 1) {
                        new Handler().postDelayed(new FocusTabOnUpTask(), 100);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        // A new monitor is created for each view; ExitConfirmListener receives its home-key
        // events.
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new ExitConfirmListener(this));
        homeKeyMonitor.register();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        homeKeyMonitor.unregister();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * When there is at least one portal, focuses the grid, selects its first item and sets the
     * all-portals tab to its unfocused background. With an empty list nothing changes, and any
     * exception is only printed.
     */
    public final void focusPortalsGrid() {
        try {
            if (portals.size() > 0) {
                portalsGrid.requestFocus();
                portalsGrid.setSelection(0);
                SettingXIIActivity.allPortalsButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
