/*
 * Handles a click on a channel lock option. It closes the dialog, then either asks for a PIN or
 * locks the selected channel. The key is PortalUtils.portalUserId joined to the channel name, so
 * each portal user has separate locks, and the adapter is refreshed after a lock.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class ChannelLockClickListener implements View.OnClickListener {

    public final LiveTvActivity activity;

    public final Dialog dialog;

    public ChannelLockClickListener(LiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        try {
            if (dialog.isShowing()) {
                dialog.dismiss();

            }

            // If the key is already in unlockedChannels, the PIN dialog opens with true and
            // nothing is locked again.
            if (activity.unlockedChannels.contains(PortalUtils.portalUserId + activity.visibleChannels.get(activity.selectedChannelIndex).getName())) {
                activity.showPinDialog(true);
            } else {
                activity.lockedChannelsStore.addLockedChannel(PortalUtils.portalUserId + activity.visibleChannels.get(activity.selectedChannelIndex).getName());
                Toast.makeText(activity, "Channel Locked....", Toast.LENGTH_SHORT).show();
                // unlockedChannels is rebuilt from the store, so the adapter draws lock state from
                // the same set the store now holds.
                activity.unlockedChannels.clear();
                activity.unlockedChannels.addAll(activity.lockedChannelsStore.getLockedChannels());
                activity.channelAdapter.notifyDataSetChanged();

            }

        } catch (Exception e) {

            // Any exception in the block shows this toast, including one from an out-of-range
            // selectedChannelIndex.
            Toast.makeText(activity, "Channel Already Exists...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
