/*
 * Handles a click in a dialog by toggling the lock on the channel selected in the formal live TV
 * screen. The dialog is dismissed first. If the channel's key is already locked, the unlock prompt
 * opens. Otherwise the key is stored, the activity's in-memory key list is reloaded from the
 * store, and the channel list is redrawn.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;

public final class LockChannelClickListener2 implements View.OnClickListener {

    public final FormalLiveTvActivity activity;
    public final Dialog dialog;

    public LockChannelClickListener2(FormalLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The key is the portal user id joined to the channel name, so each user locks a name
            // separately, e.g. user "7" and channel "News" give "7News".
            if(activity.lockedChannelKeys.contains(PortalUtils.portalUserId + activity.visibleChannels.get(activity.selectedChannelIndex).getName())) {
                activity.showAdultUnlock(true);
            } else {
                LockedChannelsStore lockedChannelsStore = activity.lockedChannelsStore;
                lockedChannelsStore.addLockedChannel(PortalUtils.portalUserId + activity.visibleChannels.get(activity.selectedChannelIndex).getName());
                Toast.makeText(activity, "Channel Locked....", Toast.LENGTH_SHORT).show();
                // The list is rebuilt from the store rather than given only the new key, so it
                // matches exactly what the store holds.
                activity.lockedChannelKeys.clear();
                activity.lockedChannelKeys.addAll(activity.lockedChannelsStore.getLockedChannels());
                activity.channelAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception in the block, whatever its cause, ends in this same toast.
            Toast.makeText(activity, "Channel Already Exists...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
