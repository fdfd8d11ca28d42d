package app.ui;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api.StalkerApi;
import app.settings.PortalUtils;

import java.net.URLEncoder;
import java.util.TimeZone;

/**
 * Share button of the MAC address dialog of the more-movies page: the stream link of the selected
 * movie is requested and MovieSaveCallback sends it, with the movie's details, to the typed MAC.
 */
public final class MacAddressShareListener implements View.OnClickListener {
    public final MoreMoviesFragment fragment;
    public final Dialog dialog;
    public final EditText macInput;

    public MacAddressShareListener(MoreMoviesFragment fragment, Dialog dialog, EditText macInput) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.macInput = macInput;
    }

    @Override
    public final void onClick(View view) {
        String mac = this.macInput.getText().toString();
        if (mac.isEmpty()) {
            Toast.makeText(fragment.getActivity(), "MAC Address is Required", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery, fragment.selectedVod.getCmd(), cookie, authorization,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new MovieSaveCallback(fragment, mac));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
