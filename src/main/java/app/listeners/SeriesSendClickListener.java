/*
 * Click handler for the episode access dialog on the series stalker details screen. It closes the
 * dialog, joins the three input fields into one code and formats it with formatMacAddress. It then
 * builds a portal cookie and header and enqueues an asynchronous getSeriesLink request for the
 * selected season's command and the episode at the stored position. The response goes to
 * EpisodeLinkCallback along with the formatted value.
 */
package app.listeners;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import app.api.StalkerApi;
import app.settings.PortalUtils;
import app.util.TextHelpers;
import com.torrezo.client.SeriesNormalDetailsStalker;

import java.net.URLEncoder;
import java.util.TimeZone;

public final class SeriesSendClickListener implements View.OnClickListener {
  public final SeriesNormalDetailsStalker activity;
  public final Dialog dialog;
  public final EditText usernameField, passwordField, pinField;
  /**
   * Index into the selected season's episode list; it is sent as the episode value and also handed
   * to the callback.
   */
  public final int position;

  @Override
  public final void onClick(View view) {
    // Dismissed first, so the dialog closes even if the request below fails.
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
    // Collecting input from text fields
    StringBuilder accessCodeBuilder = new StringBuilder();
    // Text is appended in field order: username, password, then pin.
    TextHelpers.appendText(usernameField, accessCodeBuilder);
    TextHelpers.appendText(passwordField, accessCodeBuilder);
    accessCodeBuilder.append(pinField.getText().toString());
    // Formatting MAC address
    String formattedMac = PortalUtils.formatMacAddress(accessCodeBuilder.toString());
    SeriesNormalDetailsStalker seriesActivity = activity;
    // Name lookup on the selected series; the result is not used
    activity.seriesDatum.getName();
    // Trying to create and execute the request
    try {
      // Create cookie string for session
      String cookie =
          "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;" + "timezone="
          + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
      String authHeader1 = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

      // Request the episode link from the portal API and handle it asynchronously
      PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""))
          .create(StalkerApi.class)
          .getSeriesLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodLinkQuery, seriesActivity.series.js.data.get(seriesActivity.selectedSeasonIndex).getCmd(),
              seriesActivity.series.js.data.get(seriesActivity.selectedSeasonIndex).getSeries().get(position).toString(), cookie, authHeader1, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
              Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
          .enqueue(new EpisodeLinkCallback(position, seriesActivity, formattedMac));
    } catch (Exception e) {
      // Failures while building or enqueueing the request, such as an encoding error, are only
      // printed, and no callback runs.
      e.printStackTrace();
    }
  }

  public SeriesSendClickListener(SeriesNormalDetailsStalker ba, Dialog dialog1, EditText editText1, EditText editText2, EditText editText3, int pos) {
    activity = ba;
    dialog = dialog1;
    usernameField = editText1;
    passwordField = editText2;
    pinField = editText3;
    position = pos;
  }
}
