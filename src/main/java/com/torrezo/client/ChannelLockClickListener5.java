/*
 * Handles the lock action from a channel-options dialog on ClassicLiveTvStalker. It closes the
 * dialog first. If the selected channel is already locked, it opens the unlock dialog; otherwise
 * it stores the channel as locked and refreshes the list.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.storage.LockedChannelsStore;
import app.settings.PortalUtils;

public final class ChannelLockClickListener5 implements View.OnClickListener {
    public final Dialog dialog;
    public final ClassicLiveTvStalker stalker;

    public ChannelLockClickListener5(ClassicLiveTvStalker classicLiveTvStalker, Dialog dialog) {
        this.stalker = classicLiveTvStalker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // Locked entries are keyed as PortalUtils.cachedVersion followed by the channel name,
            // so the same name under a different cachedVersion counts as unlocked.
            if (this.stalker.lockedChannelNames.contains(PortalUtils.cachedVersion + this.stalker.channels.get(this.stalker.selectedIndex).getName())) {
                this.stalker.showUnlockDialog(true);
                return;
            }
            LockedChannelsStore lockedChannelsStore = this.stalker.favoritesStore;
            lockedChannelsStore.addLockedChannel(PortalUtils.cachedVersion + this.stalker.channels.get(this.stalker.selectedIndex).getName());
            Toast.makeText(this.stalker, "Channel Locked....", Toast.LENGTH_SHORT).show();
            // The in-memory set is reloaded from the store so it matches what was saved, then the
            // list is redrawn to show the lock.
            this.stalker.lockedChannelNames.clear();
            this.stalker.lockedChannelNames.addAll(this.stalker.favoritesStore.getLockedChannels());
            this.stalker.channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Every exception ends here with this toast, including an out-of-range selectedIndex.
            Toast.makeText(this.stalker, "Channel Already Exists...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
