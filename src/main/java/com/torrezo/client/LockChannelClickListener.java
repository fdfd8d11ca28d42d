/*
 * Handles a tap that locks the selected channel. The dialog is closed if it is showing, and a key
 * is built from PortalUtils.cachedVersion followed by the name of the channel at selectedIndex. A
 * key that is already in categoryNames opens showUnlockDialog(true) instead of storing the key
 * again.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class LockChannelClickListener implements View.OnClickListener {
    public final LiveTvStalkerActivity activity;
    public final Dialog dialog;

    public LockChannelClickListener(LiveTvStalkerActivity activity, Dialog dialog) { this.activity = activity; this.dialog = dialog; }

    @Override public void onClick(View v) {
        try {
            if (dialog.isShowing()) { dialog.dismiss(); }
            LiveTvStalkerActivity a = activity;
            if (a.categoryNames.contains(PortalUtils.cachedVersion + a.channels.get(a.selectedIndex).getName())) {
                a.showUnlockDialog(true);
            } else {
                String channelName = PortalUtils.cachedVersion + a.channels.get(a.selectedIndex).getName();
                a.favoritesStore.addLockedChannel(channelName);
                Toast.makeText(activity, "Channel Locked....", Toast.LENGTH_SHORT).show();
                // categoryNames is reloaded from favoritesStore, not appended to, so it matches
                // the stored locked list before channelAdapter2 redraws.
                activity.categoryNames.clear();
                activity.categoryNames.addAll(activity.favoritesStore.getLockedChannels());
                activity.channelAdapter2.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Channel Already Exists...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
