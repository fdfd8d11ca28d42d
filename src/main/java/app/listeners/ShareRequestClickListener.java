/*
 * On click, closes the input dialog, joins the field texts into an upper-cased MAC formatted by
 * PortalUtils.formatMacAddress, and sends a Stalker link request for the activity's currentVod.
 * The request's cookie header carries PortalUtils.deviceMac with its serial and the timezone, not
 * the typed MAC.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.api.StalkerApi;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.Models.Stalker.vod.VodDatum;

import java.net.URLEncoder;
import java.util.TimeZone;

/**
 * Builds a MAC from the three fields and asks the Stalker portal for a link to the current VOD
 * item. ShareRequestCallback receives the result together with that typed MAC.
 */
public final class ShareRequestClickListener implements View.OnClickListener {
   public final FormalMoviesStalker stalker;
   public final Dialog dialog;
   public final EditText firstField;
   public final EditText secondField;
   public final EditText thirdField;
   @Override
   public final void onClick(View view) {
      if (dialog.isShowing()) {
         dialog.dismiss();
      }
      StringBuilder macBuilder = new StringBuilder();
      // The first two fields go through ErrorLogger.appendFieldText, while the third field's text
      // is appended directly.
      ErrorLogger.appendFieldText(firstField, macBuilder);
      ErrorLogger.appendFieldText(secondField, macBuilder);
      macBuilder.append(thirdField.getText().toString());
      // Upper-casing happens before formatting, so "ab" and "AB" give the same result.
      String formattedMac = PortalUtils.formatMacAddress(macBuilder.toString().toUpperCase());
      Log.d("SHARE_ID", "onClick: " + formattedMac);
      FormalMoviesStalker activity = stalker;
      VodDatum channelData = activity.currentVod;
      try {
         // The mac and timezone cookie values are URL-encoded as UTF-8; the serial comes from
         // PortalUtils.buildSerialNumber over the device MAC.
         String cookies = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
         String authHeader = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
         StalkerApi api = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class);
         String linkUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery;
         String referer = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
         String host = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
         api.getLink(linkUrl, channelData.getCmd(), cookies, authHeader, referer, host).enqueue(new ShareRequestCallback(activity, formattedMac));
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   public ShareRequestClickListener(FormalMoviesStalker stalker, Dialog dialog, EditText firstField, EditText secondField, EditText thirdField) {
      super();
      this.stalker = stalker;
      this.dialog = dialog;
      this.firstField = firstField;
      this.secondField = secondField;
      this.thirdField = thirdField;
   }
}
