/*
 * Login screen for a portal. A URL field and a portal-name field take their input from an
 * on-screen KeyboardDialog instead of the soft keyboard. The login button checks the network,
 * validates and normalizes the URL, builds a device id, and passes both to
 * PortalHelper.loginWithMac. A four-digit numeric entry in the URL field is treated as a short
 * code and sent to PortalHelper.shortCodeLogin, either as soon as it is typed or on login. The
 * KeyboardListener callbacks send key, next, previous and enter events to whichever field has
 * focus. Several views are held in static fields that are reassigned on each onCreateView.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.keyboard.KeyboardDialog;
import app.log.AppHelpers;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage2.RecentChannelStore;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import androidx.fragment.app.Fragment;

public class PortalLoginFragment extends Fragment implements KeyboardDialog.KeyboardListener {
    /**
     * These are static, so they refer to the views of the layout inflated most recently.
     */
    public static EditText portalNameField;
    public static EditText urlField;
    public static RelativeLayout loginButton;
    public static ImageView qrCodeView;
    /**
     * This is the device id sent with a URL login; it is built in the login click handler.
     */
    public String deviceId;
    public LinearLayout portalNameLayout;
    public static TextView loginText;
    public static LottieAnimationView animationView;
    /**
     * One keyboard dialog serves both text fields, and this fragment receives its key events.
     */
    public KeyboardDialog portalDropdown;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                  Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_stalker, viewGroup, false);

        // Clears the shared movies-loaded flag each time the login view is built.
        PortalUtils.isMoviesLoaded = false;

        // Keeps the system soft keyboard hidden, because text arrives through portalDropdown
        // instead.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        portalDropdown = new KeyboardDialog(getActivity());
        portalDropdown.listener = this;
        qrCodeView = inflate.findViewById(R.id.qrcode);
        portalNameField = inflate.findViewById(R.id.portal_name_txt);

        portalNameField.setOnFocusChangeListener(new PortalFocusListener());
        urlField = inflate.findViewById(R.id.url_txt);
        urlField.setOnFocusChangeListener(new PortalUrlFocusListener());
        // Focusing either field does not open the soft keyboard; a click on a field opens the
        // KeyboardDialog instead.
        urlField.setShowSoftInputOnFocus(false);
        portalNameField.setShowSoftInputOnFocus(false);
        urlField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The isShowing guard means a repeated click does not call show on a dialog that
                // is already visible.
                if (!portalDropdown.isShowing()) {
                    portalDropdown.show();
                }

            }
        });
        portalNameField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (!portalDropdown.isShowing()) {
                    portalDropdown.show();
                }

            }
        });

        loginButton = inflate.findViewById(R.id.btn);
        loginText = inflate.findViewById(R.id.login_text);
        animationView = inflate.findViewById(R.id.animationView);
        portalNameLayout = inflate.findViewById(R.id.portal_name_layout);
        urlField.setOnKeyListener(new SearchCursorKeyListener());
        portalNameField.setOnKeyListener(new EditTextKeyListener());

        // setImportantForAutofill exists only from API 26, which is why the version check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            portalNameField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        // The MAC QR code is drawn only if a network is connected when the view is created.
        if (isConnected) {
            PortalHelper.showMacQr(getActivity(), qrCodeView);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean connected;
                // Connectivity is checked again at click time, because it may have changed since
                // the view was created.
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    connected = true;
                } else {
                    connected = false;
                }
                if (connected) {
                    // Resets the shared retry counter before each new login attempt.
                    PortalUtils.retryCount = 0;

                    // A four digit entry without a portal name is a short code
                    if (ViewHelpers.isTextEmpty(portalNameField) && !ViewHelpers.isTextEmpty(urlField) && ErrorLogger.lengthOf(urlField) == 4 && urlField.getText().toString().matches("^[0-9]{4}")) {

                        // Example: an empty name with URL "1234" lands here. "12345" or "12a4"
                        // fall through to the normal URL checks.
                        PortalHelper.shortCodeLogin(getActivity(),urlField.getText().toString());
                        return;
                    }

                    if (ViewHelpers.isTextEmpty(portalNameField)) {
                        Toast.makeText(getActivity(), "Portal Name is Required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ViewHelpers.isTextEmpty(urlField)) {
                        Toast.makeText(getActivity(), "URL is Required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (urlField.getText().toString().startsWith("http://") || urlField.getText().toString().startsWith("https://")) {
                        // Rejects names longer than 12 characters.
                        if (ErrorLogger.lengthOf(portalNameField) > 12) {
                            Toast.makeText(getActivity(), "Portal Name Should only be 10 characters long", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The whole URL, host and path alike, is lower-cased before its suffix is
                        // trimmed.
                        String lowerCase = urlField.getText().toString().toLowerCase();
                        if (lowerCase.endsWith("/c/")) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(lowerCase.substring(0, lowerCase.length() - 2));
                            sb.append("");
                            lowerCase = sb.toString();
                        } else if (lowerCase.endsWith("/c")) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(lowerCase.substring(0, lowerCase.length() - 1));
                            sb2.append("");
                            lowerCase = sb2.toString();
                        } else if (lowerCase.endsWith("/mag/")) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(lowerCase.substring(0, lowerCase.length() - 4));
                            sb3.append("");
                            lowerCase = sb3.toString();
                        } else if (lowerCase.endsWith("/mag")) {
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append(lowerCase.substring(0, lowerCase.length() - 3));
                            sb4.append("");
                            lowerCase = sb4.toString();
                        } else if (!lowerCase.endsWith("/")) {
                            lowerCase = ErrorLogger.builderOf(lowerCase, "/").toString();
                        }


                        String url;
                        if (lowerCase.endsWith("/stalker_portal/")) {
                            url = AppHelpers.newBuilder(lowerCase).append("server/load.php").toString();
                        } else {
                            url = AppHelpers.newBuilder(lowerCase).append("portal.php").toString();
                        }
                        Log.d("stalker_portal", "onClick: " + url);
                        // The recent-channel list is cleared before logging in to the new portal.
                        RecentChannelStore recentChannelStore = new RecentChannelStore(getActivity());
                        recentChannelStore.clearRecent();

                        // The device id is macPrefix plus characters 8 to 16 of the MAC text,
                        // upper-cased. substring(8, 17) needs at least 17 characters, and
                        // "00:1a:79:ab:cd:ef" gives ":AB:CD:EF".
                        deviceId = PortalUtils.macPrefix + PortalUtils.readMacAddress(getActivity()).substring(8, 17).toUpperCase();
                        // When the current MAC setting equals the mac_id_5 option, the user-edited
                        // MAC id replaces the derived one.
                        if (SettingsStore.getCurrentMacId(getActivity()).equals(getString(R.string.mac_id_5))) {
                            deviceId = SettingsStore.getEditMacId(getActivity());
                        }


                        // Sets the shared login flag to "no" before the login call.
                        PortalUtils.loginFlag = "no";
                        PortalHelper.loginWithMac(getActivity(), url, deviceId, portalNameField.getText().toString(), "", false);
                    } else {
                        Toast.makeText(getActivity(), "Invalid Portal Url", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(getActivity(), "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus) {
                    loginText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    loginText.setTextColor(getResources().getColor(R.color.transparent60));
                }

            }
        });


        urlField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count) {


                // Hides the portal-name row while the URL field holds only digits, and shows it
                // for any other text. isDigitsOnly is true for empty text, so the emptiness checks
                // keep the row visible when the field is empty.
                if (TextUtils.isDigitsOnly(urlField.getText().toString()) && !ViewHelpers.isTextEmpty(urlField) && !urlField.getText().toString().equals("")) {
                    portalNameLayout.setVisibility(View.INVISIBLE);
                } else {
                    urlField.getText().toString().isEmpty();
                    portalNameLayout.setVisibility(View.VISIBLE);
                }




                // Starts a short-code login as soon as the text becomes four digits, closing the
                // keyboard dialog first. Any change that leaves exactly four digits triggers it,
                // including deleting a fifth digit or text set by onKey2.
                if (!ViewHelpers.isTextEmpty(urlField) && ErrorLogger.lengthOf(urlField) == 4 && urlField.getText().toString().matches("^[0-9]{4}")) {

                    if(portalDropdown.isShowing()){
                        portalDropdown.cancel();
                    }
                    PortalHelper.shortCodeLogin(getActivity(),urlField.getText().toString());


                }


            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });


        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {


        super.onCreate(bundle);
    }






    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the name hint on focus. When focus leaves an empty field it restores the portal_name
     * hint; a non-empty field keeps its current hint.
     */
    private class PortalFocusListener  implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean focused) {
            String hint;
            if (focused) {
                hint = "";
            } else if (ViewHelpers.isTextEmpty(portalNameField)) {
                hint = getActivity().getString(R.string.portal_name);
            } else {
                return;
            }
            portalNameField.setHint(hint);
        }
    }

    /**
     * Handles the URL field's hint the same way, using the portal_url_or_short_code string.
     */
    private class PortalUrlFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean focused) {
            String hint;
            if (focused) {
                hint = "";
            } else if (ViewHelpers.isTextEmpty(urlField)) {
                hint = getActivity().getString(R.string.portal_url_or_short_code);
            } else {
                return;
            }
            urlField.setHint(hint);
        }
    }

    /**
     * Applies a key from KeyboardDialog to whichever field has focus. Any value other than
     * "delete_text" (matched ignoring case) is appended at the end of the text. "delete_text"
     * removes the character just before the cursor. The cursor is then moved to the end.
     */
    @Override
    public void onKey2(String value) {
        if (urlField.hasFocus()) {
            try {
                if (!value.equalsIgnoreCase("delete_text")) {
                    urlField.setText(urlField.getText().toString() + value);
                } else if (urlField.getSelectionStart() > 0) {
                    int currentCursor;
                    currentCursor = urlField.getSelectionStart();
                    // text before the cursor, without the deleted character
                    String Before = urlField.getText().toString().substring(0, currentCursor - 1);
                    // text after the cursor
                    String After = urlField.getText().toString().substring(currentCursor, urlField.getText().toString().length());
                    // setText fires the URL TextWatcher, so a delete that leaves four digits
                    // starts a short-code login.
                    urlField.setText(Before + After);
                }
                // After setText the cursor is put at the end of the text, so later keys and
                // deletes act from there.
                final int length = urlField.length();
                Selection.setSelection(urlField.getText(), length);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (portalNameField.hasFocus()) {

            try {
                if (!value.equalsIgnoreCase("delete_text")) {
                    portalNameField.setText(portalNameField.getText().toString() + value);
                } else {
                    // This uses the same cursor-based delete as the URL field; a cursor at 0
                    // leaves the name unchanged.
                    if (portalNameField.getSelectionStart() > 0) {
                        int currentCursor;
                        currentCursor = portalNameField.getSelectionStart();
                        // text before the cursor, without the deleted character
                        String Before = portalNameField.getText().toString().substring(0, currentCursor - 1);
                        // text after the cursor
                        String After = portalNameField.getText().toString().substring(currentCursor, portalNameField.getText().toString().length());
                        portalNameField.setText(Before + After);

                    }
                }
                final int length = portalNameField.length();
                Selection.setSelection(portalNameField.getText(), length);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onNext() {
        if (urlField.hasFocus()) {
            portalNameField.requestFocus();
        } else if (portalNameField.hasFocus()) {
            loginButton.requestFocus();
            portalDropdown.cancel();
        }
    }

    /**
     * Previous moves from the name field back to the URL field. From the URL field it moves to the
     * activity's static stalkerButton and closes the keyboard. If that button is null, nothing
     * happens.
     */
    @Override
    public void onPrevious() {
        if (urlField.hasFocus()) {
            View view = SettingXIIActivity.stalkerButton;
            if (view != null) {
                view.requestFocus();
                portalDropdown.cancel();
            }
        } else if (portalNameField.hasFocus()) {
            urlField.requestFocus();
        }
    }

    @Override
    public void onEnter() {
        if (urlField.hasFocus()) {
            portalNameField.requestFocus();
        } else if (portalNameField.hasFocus()) {
            loginButton.requestFocus();
            portalDropdown.cancel();
        }
    }



}
