/*
 * Builds a login form with portal URL, username and password fields that take input only from an
 * in-app keyboard dialog. This fragment is the keyboard's listener: it appends typed characters or
 * deletes from whichever field has focus, and moves focus from URL to username to password to
 * submit. Submitting checks connectivity, then logs in with a five-digit short code or, for an
 * http or https URL, clears recent channels and starts an M3U login. Typing a complete five-digit
 * code with both credentials filled starts the short-code login at once. Every onCreateView
 * overwrites the static view fields, so all code reading them sees the latest layout.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.db.RecentChannelStore;
import app.keyboard.KeyboardDialog;
import app.login.M3uLoginHelper;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import androidx.fragment.app.Fragment;

public class XtreamLoginFragment extends Fragment implements KeyboardDialog.KeyboardListener {
    /**
     * Static and public, so key and focus listeners elsewhere can reach these views, and each new
     * view replaces the previous references.
     */
    public static EditText usernameField;
    public static EditText passwordField;
    public static EditText serverUrlField;
    public static RelativeLayout submitButton;
    /**
     * Its listener is this fragment, so onKey2, onNext, onPrevious and onEnter receive the keys
     * typed on it.
     */
    public KeyboardDialog keyboard;
    public static ImageView qrCodeImage;
    public static LottieAnimationView loadingAnimation;
    public static TextView loginText;


    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public XtreamLoginFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_xtream, container, false);

        PortalUtils.isPlayerReady = false;

        keyboard = new KeyboardDialog(getActivity());
        keyboard.listener = this;
        // Hidden soft input, together with setShowSoftInputOnFocus(false) below, leaves the
        // keyboard dialog as the only input.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        usernameField = rootView.findViewById(R.id.et_username);
        passwordField = rootView.findViewById(R.id.et_password);


        // A hint disappears while its field has focus and comes back only if the field is left
        // empty.
        usernameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    usernameField.setHint("");
                } else if (ViewHelpers.isTextEmpty(usernameField)) {
                    usernameField.setHint(getActivity().getString(R.string.username));
                }
            }
        });
        passwordField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordField.setHint("");
                } else if (ViewHelpers.isTextEmpty(passwordField)) {
                    passwordField.setHint(getActivity().getString(R.string.password));
                }
            }
        });


        serverUrlField = rootView.findViewById(R.id.et_sever_url);
        submitButton = rootView.findViewById(R.id.bt_submit);
        qrCodeImage = rootView.findViewById(R.id.qrcode);
        loginText = rootView.findViewById(R.id.login_text);
        loadingAnimation = rootView.findViewById(R.id.animationView);

        // With soft input off on focus, a tap only opens the keyboard dialog through the click
        // listeners below.
        serverUrlField.setShowSoftInputOnFocus(false);
        passwordField.setShowSoftInputOnFocus(false);
        usernameField.setShowSoftInputOnFocus(false);


        serverUrlField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check avoids calling show() again while the keyboard dialog is already up.
                if (!keyboard.isShowing()) {
                    keyboard.show();
                }
            }
        });
        usernameField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!keyboard.isShowing()) {
                    keyboard.show();
                }
            }
        });

        passwordField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!keyboard.isShowing()) {
                    keyboard.show();
                }
            }
        });
        serverUrlField.setOnKeyListener(new DpadFocusKeyListener());

        usernameField.setOnKeyListener(new UsernameKeyListener());
        passwordField.setOnKeyListener(new DpadKeyListener());

        serverUrlField.setOnFocusChangeListener(new PortalUrlFocusListener(this));

        // The autofill opt-out exists only from API 26, so it is set only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serverUrlField.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        NetworkInfo networkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean isConnected = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isConnected = true;
        }
        if (isConnected) {
            // The image view is filled only if a network is connected when the view is built.
            M3uLoginHelper.loadPoster(getActivity(), qrCodeImage, false);
        }
        submitButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Connectivity is checked again at click time, since it may have changed after the
                // view was built.
                NetworkInfo networkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                boolean isConnected = false;
                if (networkInfo != null && networkInfo.isConnected()) {
                    isConnected = true;
                }
                // The short-code branch needs all three fields filled, so a five-digit code with a
                // missing username or password falls through to the required-field toasts. An
                // empty URL field with both credentials filled matches no branch and shows
                // nothing.
                if (isConnected) {
                    // A five-digit entry in the URL field is a short code, not a portal URL
                    if (!ViewHelpers.isTextEmpty(usernameField) && !ViewHelpers.isTextEmpty(passwordField) && !ViewHelpers.isTextEmpty(serverUrlField) && ErrorLogger.textLength(serverUrlField) == 5 && serverUrlField.getText().toString().matches("^[0-9]{5}")) {
                        M3uLoginHelper.loginWithShortCode(getActivity(), serverUrlField.getText().toString(), usernameField.getText().toString(), passwordField.getText().toString());
                    } else if (ViewHelpers.isTextEmpty(usernameField)) {
                        Toast.makeText(getActivity(), "Username is Required", Toast.LENGTH_SHORT).show();
                    } else if (ViewHelpers.isTextEmpty(passwordField)) {
                        Toast.makeText(getActivity(), "Password is Required", Toast.LENGTH_SHORT).show();
                    } else if (!ViewHelpers.isTextEmpty(serverUrlField)) {
                        if (serverUrlField.getText().toString().startsWith("http://") || serverUrlField.getText().toString().startsWith("https://")) {
                            String safePortalUrl = serverUrlField.getText().toString();
                            if (!safePortalUrl.endsWith("/")) {
                                safePortalUrl = ViewHelpers.concat2(safePortalUrl, "/");
                            }
                            // Recent channels are cleared only before the URL login, not before
                            // the short-code login.
                            new RecentChannelStore(getActivity()).clearRecentChannel();
                            M3uLoginHelper.loginM3u(getActivity(), safePortalUrl, usernameField.getText().toString(), passwordField.getText().toString(), "", false);
                            return;
                        }
                        // Reached for any non-empty URL field without an http or https prefix,
                        // including digit strings that are not exactly five long.
                        Toast.makeText(getActivity(), "Provide Valid Short Code / Portal Url", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        submitButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The submit button shows focus by switching its label between black and the
                // transparent60 color.
                if (hasFocus) {
                    loginText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    loginText.setTextColor(getResources().getColor(R.color.transparent60));

                }
            }
        });

        serverUrlField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This runs on every edit, so the login starts as soon as the field holds exactly
                // five digits and both credentials are filled, and the keyboard dialog is closed
                // first. For example, typing 1234 and then 5 calls loginWithShortCode with 12345
                // without pressing submit.
                if (!ViewHelpers.isTextEmpty(usernameField) && !ViewHelpers.isTextEmpty(passwordField) && !ViewHelpers.isTextEmpty(serverUrlField) && ErrorLogger.textLength(serverUrlField) == 5 && serverUrlField.getText().toString().matches("^[0-9]{5}")) {
                    if (keyboard.isShowing()) {
                        keyboard.cancel();
                    }
                    M3uLoginHelper.loginWithShortCode(getActivity(), serverUrlField.getText().toString(), usernameField.getText().toString(), passwordField.getText().toString());
                }
            }
        });


        return rootView;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    // "delete_text" from the on-screen keyboard removes the character before the cursor
    @Override
    public void onKey2(String value) {
        // Only the field that currently has focus is edited; if none of the three has focus, the
        // key is dropped.
        if (serverUrlField.hasFocus()) {
            try {
                if (!value.equalsIgnoreCase("delete_text")) {
                    // New characters are always appended at the end, whatever the cursor position.
                    serverUrlField.setText(serverUrlField.getText().toString() + value);
                } else if (serverUrlField.getSelectionStart() > 0) {
                    int cursorPosition = serverUrlField.getSelectionStart();
                    // For example, abcd with the cursor at 2 becomes a plus cd, which is acd,
                    // removing the b.
                    serverUrlField.setText(serverUrlField.getText().toString().substring(0, cursorPosition - 1) + serverUrlField.getText().toString().substring(cursorPosition, serverUrlField.getText().toString().length()));
                }
                // The cursor is then put at the end of the text, including after a deletion in the
                // middle.
                Selection.setSelection(serverUrlField.getText(), serverUrlField.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (usernameField.hasFocus()) {
            // Same append and delete rules as the URL field above.
            try {
                if (!value.equalsIgnoreCase("delete_text")) {
                    usernameField.setText(usernameField.getText().toString() + value);
                } else if (usernameField.getSelectionStart() > 0) {
                    int cursorPosition = usernameField.getSelectionStart();
                    usernameField.setText(usernameField.getText().toString().substring(0, cursorPosition - 1) + usernameField.getText().toString().substring(cursorPosition, usernameField.getText().toString().length()));
                }
                Selection.setSelection(usernameField.getText(), usernameField.length());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (passwordField.hasFocus()) {
            // Same append and delete rules as the URL field above.
            try {
                if (!value.equalsIgnoreCase("delete_text")) {
                    passwordField.setText(passwordField.getText().toString() + value);
                } else if (passwordField.getSelectionStart() > 0) {
                    int cursorPosition = passwordField.getSelectionStart();
                    passwordField.setText(passwordField.getText().toString().substring(0, cursorPosition - 1) + passwordField.getText().toString().substring(cursorPosition, passwordField.getText().toString().length()));
                }
                Selection.setSelection(passwordField.getText(), passwordField.length());
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override
    public void onNext() {
        // Focus goes from URL to username to password, then to submit, where the keyboard dialog
        // closes because submit takes no text.
        if (serverUrlField.hasFocus()) {
            usernameField.requestFocus();
        } else if (usernameField.hasFocus()) {
            passwordField.requestFocus();
        } else if (passwordField.hasFocus()) {
            submitButton.requestFocus();
            keyboard.cancel();
        }
    }

    @Override
    public void onPrevious() {
        // From the URL field, focus returns to the settings screen's m3u button if it exists, and
        // the keyboard closes. The if below is separate, but once focus has left the URL field
        // neither of its branches matches.
        if (serverUrlField.hasFocus() && SettingXIIActivity.m3uButton != null) {
            SettingXIIActivity.m3uButton.requestFocus();
            keyboard.cancel();
        }
        if (usernameField.hasFocus()) {
            serverUrlField.requestFocus();
        } else if (passwordField.hasFocus()) {
            usernameField.requestFocus();
        }
    }

    @Override
    public void onEnter() {
        // Enter moves focus the same way onNext does.
        if (serverUrlField.hasFocus()) {
            usernameField.requestFocus();
        } else if (usernameField.hasFocus()) {
            passwordField.requestFocus();
        } else if (passwordField.hasFocus()) {
            submitButton.requestFocus();
            keyboard.cancel();
        }
    }


}
