/*
 * Handles the lock button of the ModernLiveTvStalkerActivity channel dialog. It closes the dialog,
 * then either opens the unlock prompt for a channel already locked or stores a new lock and
 * reloads the locked list.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;

public final class ChannelLockClickListener6 implements View.OnClickListener {

    public final ModernLiveTvStalkerActivity activity;
    public final Dialog dialog;

    public ChannelLockClickListener6(ModernLiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // categoryNames holds the locked keys, each being cachedVersion followed by a channel
            // name, here the one at currentPage. A match means the channel is locked already.
            if (activity.categoryNames.contains(PortalUtils.cachedVersion + activity.channels.get(activity.currentPage).getName())) {
                activity.showAdultUnlockDialog(true);
            } else {
                LockedChannelsStore lockedChannelsStore = activity.dataLoader;
                String str = PortalUtils.cachedVersion;
                String lockKey = str + activity.channels.get(activity.currentPage).getName();
                lockedChannelsStore.addLockedChannel(lockKey);
                Toast.makeText(activity, "Channel Locked....", Toast.LENGTH_SHORT).show();
                // The in-memory list is rebuilt from the store rather than appended to, so it
                // matches what was saved.
                activity.categoryNames.clear();
                activity.categoryNames.addAll(activity.dataLoader.getLockedChannels());
                activity.channelAdapter2.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Every exception in the block above shows this same message.
            Toast.makeText(activity, "Channel Already Exists...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
