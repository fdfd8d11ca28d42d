/*
 * On click, and only while the activity reports a network connection, calls its ServerApi with the
 * MAC address read from the activity.
 */
package app.listeners;

import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.OnAirShareActivity;

public final class ShareClickListener2 implements View.OnClickListener {
  public final OnAirShareActivity activity;

  @Override
  public final void onClick(View view) {
    if (!activity.isNetworkConnected()) return;

    activity.ServerApi(PortalUtils.readMacAddress(activity));
  }

  public ShareClickListener2(OnAirShareActivity iptvNewActivationActivity) {
    activity = iptvNewActivationActivity;
  }
}
