/*
 * Handles the confirm click of a share dialog for the selected movie. It closes the dialog and
 * joins the three text fields into one upper-cased value, formatted by
 * PortalUtils.formatMacAddress. It then requests the movie's link from the Stalker portal, with
 * this device's MAC in the cookie. The result and the formatted value are passed on to
 * SaveMovieInfoCallback.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.PremiumMoviesStalker;

import java.net.URLEncoder;
import java.util.TimeZone;

import app.api.StalkerApi;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

public final class ShareClickListener implements View.OnClickListener {
    public final PremiumMoviesStalker stalker;
    public final Dialog dialog;
    public final EditText firstPartField;
    public final EditText secondPartField;
    public final EditText thirdPartField;

    public ShareClickListener(PremiumMoviesStalker stalker, Dialog dialog, EditText text, EditText text2, EditText text3) {
        this.stalker = stalker;
        this.dialog = dialog;
        this.firstPartField = text;
        this.secondPartField = text2;
        this.thirdPartField = text3;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        StringBuilder builder = new StringBuilder();
        ErrorLogger.appendText(this.firstPartField, builder);
        ErrorLogger.appendText(this.secondPartField, builder);
        builder.append(this.thirdPartField.getText().toString());
        // The joined text is upper-cased as a whole before formatting, so lower-case input such as
        // "ab" becomes "AB".
        String shareDetails = PortalUtils.formatMacAddress(builder.toString().toUpperCase());
        Log.d("SHARE_ID", "onClick: " + shareDetails);

        PremiumMoviesStalker premiumMoviesStalker = this.stalker;
        // selectedMovie is read at click time, so the link belongs to the movie selected at that
        // moment.
        VodDatum vodDatum = premiumMoviesStalker.selectedMovie;
        premiumMoviesStalker.getClass();
        try {
            String encodedMac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String serialNumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            String timezone = URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");
            StringBuilder builder2 = new StringBuilder();
            // The cookie has the form mac=...;sn=...;stb_lang=en;timezone=...; with the MAC and
            // time zone ID URL-encoded. For example, America/New_York is sent as
            // America%2FNew_York.
            builder2.append("PHPSESSID=null;mac=");
            builder2.append(encodedMac);
            builder2.append(";sn=");
            builder2.append(serialNumber);
            builder2.append(";stb_lang=en;timezone=");
            builder2.append(timezone);
            builder2.append(";");
            String cookie = builder2.toString();
            String authorization = PortalUtils.authorizationPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            String referer = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String host = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            // The Retrofit base URL is stalkerBaseUrl with the text of its last path segment
            // removed, while the full stalkerBaseUrl plus vodSeriesLinkQuery is passed as the
            // request URL. String.replace removes every occurrence of that segment text.
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getLink(
                PortalUtils.stalkerBaseUrl+PortalUtils.vodSeriesLinkQuery, vodDatum.getCmd(), cookie, authorization, referer, host).enqueue(new SaveMovieInfoCallback(premiumMoviesStalker, shareDetails));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
