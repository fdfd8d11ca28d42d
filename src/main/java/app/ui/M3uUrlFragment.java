/*
 * Login form for an M3U playlist source, with a portal name and a URL, both typed through an
 * on-screen KeyboardDialog instead of the system keyboard. The fragment is the dialog's listener:
 * onKey2 edits whichever of the two fields has focus, and onEnter, onNext and onPrevious move
 * focus among the portal name, the URL, the login button and the activity's M3U login button. The
 * login button checks connectivity and both fields, then hands URL and name to
 * PortalUtils.openPortalLink. Views sit in static fields that are set again each time the view is
 * created.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.ArrayList;

import app.keyboard.KeyboardDialog;
import app.login.M3uLoginHelper;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import androidx.fragment.app.Fragment;

public class M3uUrlFragment extends Fragment implements KeyboardDialog.KeyboardListener {
    /**
     * One keyboard dialog shared by both fields; it is created per view and reports its keys back
     * to this fragment.
     */
    public KeyboardDialog urlPicker;
    public static EditText urlText;
    public static EditText portalNameText;
    public static RelativeLayout loginButtonLayout;
    public static ImageView qrCodeImage;
    public static TextView loginText;
    public static LottieAnimationView animationView;

    public ArrayList supportedExtensions = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_m3u_url, container, false);
        // Resets the static update flag in PortalUtils each time this form's view is built.
        PortalUtils.isUpdateChecked = false;
        urlPicker = new KeyboardDialog(getActivity());
        // Makes this fragment receive the dialog's key, enter, next and previous events.
        urlPicker.listener = this;
        // Keeps the system soft keyboard hidden, since all input comes through urlPicker.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        urlText = (EditText)view.findViewById(R.id.url_txt);
        portalNameText = (EditText) view.findViewById(R.id.portal_name_txt);
        loginButtonLayout = (RelativeLayout)view.findViewById(R.id.btn);
        qrCodeImage = (ImageView)view.findViewById(R.id.qrcode);
        loginText = (TextView)view.findViewById(R.id.login_text);
        animationView = (LottieAnimationView)view.findViewById(R.id.animationView);


        // Focusing a field does not raise the system keyboard; a click opens urlPicker instead.
        urlText.setShowSoftInputOnFocus(false);
        portalNameText.setShowSoftInputOnFocus(false);

        urlText.setOnClickListener(new View.OnClickListener() {
            // The isShowing check avoids showing the dialog again while it is already open.
            public void onClick(View v) {  if (!urlPicker.isShowing()) {
                urlPicker.show();
            }

            }
        });

        portalNameText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {if (!urlPicker.isShowing()) {
                urlPicker.show();
            }

            }
        });


        supportedExtensions.add("m3u");
        supportedExtensions.add("m3u8");


        portalNameText.setOnKeyListener(new SettingsKeyListener2());
        urlText.setOnKeyListener(new DpadFocusKeyListener2());
        portalNameText.setOnFocusChangeListener(new PortalNameFocusListener(this));
        urlText.setOnFocusChangeListener(new M3uUrlFocusListener(this));

        // The autofill setting exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            portalNameText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        // With a connected network at creation the poster is loaded into the QR code image;
        // offline, the image keeps its layout content.
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            M3uLoginHelper.loadPoster(getActivity(),qrCodeImage,true);
        }

        // Checks run in order: network, non-blank URL, non-blank portal name, then name length;
        // the first that fails shows its toast and nothing is opened.
        loginButtonLayout.setOnClickListener(v -> {
            ConnectivityManager cm1 =
                    (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork1 = cm1.getActiveNetworkInfo();
            boolean isConnected1 = activeNetwork1 != null && activeNetwork1.isConnected();
            if (isConnected1) {
                if (!urlText.getText().toString().trim().isEmpty()){

                        if (!portalNameText.getText().toString().trim().isEmpty()) {
                            // A 13-character name is refused and a 12-character one passes; blank
                            // checks above use trimmed text, the length check goes through
                            // ErrorLogger.textLength.
                            if (ErrorLogger.textLength(portalNameText) > 12) {
                                Toast.makeText(getActivity(), "Portal Name can only be 12 characters long.", Toast.LENGTH_SHORT).show();
                            } else {
                                // The untrimmed text is passed on, so leading or trailing spaces
                                // reach openPortalLink.
                                String url = urlText.getText().toString();
                                String portalName = portalNameText.getText().toString();

                                PortalUtils.openPortalLink(getActivity(), url, portalName);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Portal Name is Required", Toast.LENGTH_SHORT).show();
                        }


                } else {
                    Toast.makeText(getActivity(), "M3U Url is Required", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        // The login label turns black while the button has focus and returns to the translucent
        // color when focus leaves.
        loginButtonLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                loginText.setTextColor(getResources().getColor(R.color.black));
            } else {
                loginText.setTextColor(getResources().getColor(R.color.transparent60));
            }
        });



        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public final void onKey2(String key) {
        // Only the focused field is edited; with neither focused the key is dropped.
        if (urlText.hasFocus()){
            try {
                // Any key other than the delete_text token is appended at the end of the text,
                // whatever the cursor position.
                if (!key.equalsIgnoreCase("delete_text")){
                    String text = urlText.getText().toString() + key;
                    urlText.setText(text);
                }
                else {
                    //if the cursor is not pointing at first position
                    if (urlText.getSelectionStart() > 0){
                        // Removes the one character before the cursor: for "abc" with the cursor
                        // at 2, substring(0, 1) plus substring(2) gives "ac".
                        int position = urlText.getSelectionStart();
                        String text = urlText.getText().toString().substring(0, position - 1) +
                                urlText.getText().toString().substring(position, urlText.getText().toString().length());
                        urlText.setText(text);
                    }
                }
                // After each edit the cursor is moved to the end, so the next delete removes the
                // last character.
                int editTextSize = urlText.length();
                Selection.setSelection(urlText.getText(), editTextSize);
            } catch (Exception e) {
                // On an exception the stack trace is printed and the field keeps the text it had
                // before the failing step.
                e.printStackTrace();
            }
        }
        else if (portalNameText.hasFocus()){
            // Same append, delete and cursor handling as the URL branch, applied to the portal
            // name.
            try {
                if (!key.equalsIgnoreCase("delete_text")){
                    String text = portalNameText.getText().toString() + key;
                    portalNameText.setText(text);
                }
                else {
                    //if the cursor is not pointing at first position
                    if (portalNameText.getSelectionStart() > 0){
                        int position = portalNameText.getSelectionStart();
                        String text = portalNameText.getText().toString().substring(0, position - 1) +
                                portalNameText.getText().toString().substring(position, portalNameText.getText().toString().length());
                        portalNameText.setText(text);
                    }
                }
                int editTextSize = portalNameText.length();
                Selection.setSelection(portalNameText.getText(), editTextSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onEnter() {
       // Enter moves from name to URL, then from URL to the login button, closing the keyboard
       // dialog once the last field is done.
       if (portalNameText.hasFocus()){
            urlText.requestFocus();
        }
        else if (urlText.hasFocus()){
            loginButtonLayout.requestFocus();
            urlPicker.cancel();
        }
    }

    @Override
    public final void onNext() {
        // Behaves exactly like onEnter.
        if (portalNameText.hasFocus()){
            urlText.requestFocus();
        }
        else if (urlText.hasFocus()){
            loginButtonLayout.requestFocus();
            urlPicker.cancel();
        }
    }

    @Override
    public final void onPrevious() {
       // Previous from the name field leaves the form for the activity's static M3U login button;
       // if that button is null, focus and the dialog stay as they are.
       if (portalNameText.hasFocus()){
            View v = SettingXIIActivity.m3uLoginButton;
            if(v != null) {
                v.requestFocus();
                urlPicker.cancel();
            }
        }else if (urlText.hasFocus()){
            // Previous from the URL goes back to the name field and keeps the dialog open.
            portalNameText.requestFocus();
        }
    }
}
