package com.torrezo.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ActivationClickListener;
import app.listeners.DismissDialogClickListener11;
import app.listeners.OpenLocalMediaClickListener;
import app.listeners.PaymentClickListener;
import app.listeners.PaymentClickListener2;
import app.listeners.PaymentCodeFocusListener;
import app.listeners.PaymentCodeFocusListener2;
import app.listeners.PaymentCodeFocusListener3;
import app.listeners.PaymentCodeWatcher;
import app.listeners.PaymentCodeWatcher2;
import app.listeners.PaymentExitListener;
import app.listeners.PaymentHintFocusListener;
import app.listeners.PaymentHistoryClickListener;
import app.listeners.PaymentPinWatcher;
import app.listeners.PaymentPinWatcher2;
import app.listeners.PaymentSettingsClickListener;
import app.listeners.PaymentSettingsClickListener2;
import app.listeners.PaymentStepClickListener;
import app.listeners.SettingsClickListener;
import app.listeners.WifiSettingsClickListener18;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

/**
 * The activation page. Step 1 offers the login methods and the QR codes of this device's auth
 * code; Next moves to step 2, where the four code fields take the 16-character activation code.
 * The activation button sends it to the vendor panel (ActivationClickListener), and
 * ReactivateDeviceCallback acts on the panel's answer.
 */
public class PaymentPage extends AppCompatActivity {

    public EditText code1Input, code2Input, code3Input, code4Input, pinInput;
    public View nextFocusView;
    public TextView step1View, chooseLoginMethodView;
    public LinearLayout qrCodesTopLayout, activationCodeLayout, qrCodesBottomLayout;
    public ImageView sampleImageView;
    public Button activationButton, nextButton, xtreamButton, stalkerButton, m3uButton, historyButton,
            localMediaButton, onAirPlayButton, exitButton;
    public Dialog networkDialog;
    private HomeKeyMonitor homeKeyMonitor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_page);

        step1View = findViewById(R.id.step_1_text);
        chooseLoginMethodView = findViewById(R.id.choose_login_method_text);
        xtreamButton = findViewById(R.id.xc_btn);
        stalkerButton = findViewById(R.id.stalker_btn);
        m3uButton = findViewById(R.id.m3u_url_btn);
        historyButton = findViewById(R.id.history);
        localMediaButton = findViewById(R.id.local_media_btn);
        onAirPlayButton = findViewById(R.id.onair_play_btn);
        exitButton = findViewById(R.id.exit_app);
        qrCodesTopLayout = findViewById(R.id.qr_codes_top_layout);
        qrCodesBottomLayout = findViewById(R.id.qr_codes_bottom_layout);
        activationCodeLayout = findViewById(R.id.activation_code_layout);
        sampleImageView = findViewById(R.id.sample_image);
        code1Input = findViewById(R.id.code1);
        code2Input = findViewById(R.id.code2);
        code3Input = findViewById(R.id.code3);
        code4Input = findViewById(R.id.code4);
        nextButton = findViewById(R.id.next_btn);
        activationButton = findViewById(R.id.activation_btn);
        // The last code field hands focus on to the activation button.
        pinInput = code4Input;
        nextFocusView = activationButton;

        xtreamButton.setOnClickListener(new PaymentSettingsClickListener(this));
        stalkerButton.setOnClickListener(new PaymentSettingsClickListener2(this));
        m3uButton.setOnClickListener(new SettingsClickListener(this));
        historyButton.setOnClickListener(new PaymentHistoryClickListener(this));
        localMediaButton.setOnClickListener(new OpenLocalMediaClickListener(this));
        onAirPlayButton.setOnClickListener(new PaymentClickListener(this));
        exitButton.setOnClickListener(new PaymentClickListener2(this));
        nextButton.setOnClickListener(new PaymentStepClickListener(this));
        activationButton.setOnClickListener(new ActivationClickListener(this));

        code1Input.setOnFocusChangeListener(new PaymentHintFocusListener(this));
        code2Input.setOnFocusChangeListener(new PaymentCodeFocusListener(this));
        code3Input.setOnFocusChangeListener(new PaymentCodeFocusListener2(this));
        code4Input.setOnFocusChangeListener(new PaymentCodeFocusListener3(this));
        code1Input.addTextChangedListener(new PaymentCodeWatcher(this));
        code2Input.addTextChangedListener(new PaymentPinWatcher(this));
        code3Input.addTextChangedListener(new PaymentCodeWatcher2(this));
        code4Input.addTextChangedListener(new PaymentPinWatcher2(this));

        // Both QR codes carry this device's auth code, the one the panel links the activation code to.
        try {
            ((ImageView) findViewById(R.id.qr_code_top)).setImageBitmap(PortalUtils.generateQrCode(PortalUtils.landingUrl, 300, 300));
            ((ImageView) findViewById(R.id.qr_code_bottom)).setImageBitmap(PortalUtils.generateQrCode(PortalUtils.landingUrl, 300, 300));
        } catch (Exception e) {
            e.printStackTrace();
        }
        nextButton.requestFocus();

        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new PaymentExitListener(this));
        homeKeyMonitor.register();

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.wifi.STATE_CHANGE");
        networkFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, networkFilter);
    }

    /**
     * Dismisses the no-network dialog once a network is connected, and shows it when none is.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            } else {
                showNetwork();
            }
        }
    };

    void showNetwork() {
        try {
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(PaymentPage.this);
                View v = LayoutInflater.from(this).inflate(R.layout.channel_network_dialog, null);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(v);
                networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                networkDialog.setCancelable(true);
                v.findViewById(R.id.dialog_network).setOnClickListener(new WifiSettingsClickListener18(this));
                v.findViewById(R.id.dialog_ok).setOnClickListener(new DismissDialogClickListener11(this));
                networkDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        homeKeyMonitor.unregister();
    }
}
