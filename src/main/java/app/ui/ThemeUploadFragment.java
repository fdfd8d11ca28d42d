/*
 * Shows the theme upload screen. When the view is created, it requests an auth code for the device
 * MAC, and QrCodeCallback receives the reply together with the flag image and the activity. While
 * the view is shown, PortalUtils.isSeriesLoaded is false. Destroying the view sets it to true,
 * which stops pollRunnable from rescheduling itself. Each poll sends the session code to the theme
 * status endpoint, and ThemeCallback handles the reply.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.api.StalkerApi;
import app.settings.PortalUtils;

import com.torrezo.client.R;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ThemeUploadFragment extends Fragment {

    /**
     * Each poll sends this value as it is. It starts as null, so it must be set before polling
     * begins.
     */
    public String sessionCode;

    public ImageView flagImage;

    public Handler handler = new Handler();

    // Polls the upload status every 5 seconds until the flag stops it
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // The value is copied into a local before the call, so each request uses the value
            // current at that run.
            String code = sessionCode;
            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(StalkerApi.class).checkThemeStatus(code).enqueue(new ThemeCallback(ThemeUploadFragment.this));
            // The request is queued before this check. A run that finds the flag true still sends
            // one last request but does not schedule another.
            if (!PortalUtils.isSeriesLoaded) {
                handler.postDelayed(this, 5000);
            }
        }
    };

    public ThemeUploadFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_theme_upload, container, false);
        this.flagImage = rootView.findViewById(R.id.qrcode_flag);
        ImageView qrCode = rootView.findViewById(R.id.qrcode_theme);
        FragmentActivity activity = this.getActivity();
        ImageView flag = this.flagImage;
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(StalkerApi.class).getAuthCode(PortalUtils.readMacAddress(activity)).enqueue(new QrCodeCallback(this, flag, activity));
        // The flag is cleared after the request is queued. It stays false until onDestroyView sets
        // it back to true.
        PortalUtils.isSeriesLoaded = false;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PortalUtils.isSeriesLoaded = true;
    }

}
