/*
 * Runnable that replays the radio player's current selection. For the m3u portal type, compared
 * ignoring case, it plays the activity's selectedChannel; otherwise it plays selectedDatum. Both
 * are read through the owning listener when the task runs, not when it is built.
 */
package app.listeners;

import app.settings.PortalUtils;
import com.torrezo.client.NormalRadioPlayerActivity;

public final class RadioPlayerRefreshTask implements Runnable {

    public final NormalRadioPlayerListener owner;

    public RadioPlayerRefreshTask(NormalRadioPlayerListener holder) {
        owner = holder;
    }

    @Override
    public void run() {
        if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
            NormalRadioPlayerActivity activity = owner.activity;
            NormalRadioPlayerActivity.playM3uChannel(activity, activity.selectedChannel);
        } else {
            NormalRadioPlayerActivity activity = owner.activity;
            NormalRadioPlayerActivity.playStalkerChannel(activity, activity.selectedDatum);
        }
    }
}
