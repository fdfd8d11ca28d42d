/*
 * Click handler that closes its dialog and then either asks to unlock or locks the channel at the
 * activity's currentIndex. The lock key is PortalUtils.portalUserId followed by the channel name,
 * and activity.categoryNames serves here as the list of locked keys. After a new lock, that list
 * is refilled from the store and the channel adapter is refreshed. Any exception in the block,
 * including one from the store, shows the "Channel Already Exists" toast.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.storage.LockedChannelsStore;
import app.settings.PortalUtils;

import java.util.Vector;

public final class ChannelLockClickListener2 implements View.OnClickListener {
    public final NormalLiveTvActivity activity;
    public final Dialog dialog;

    public ChannelLockClickListener2(NormalLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Vector categoryNames = this.activity.categoryNames;
            String str = PortalUtils.portalUserId;
            NormalLiveTvActivity normalLiveTvActivity = this.activity;
            // If the key is already listed, the unlock dialog opens with true and nothing is
            // stored. For example, user id "u1" and channel "News" are checked as "u1News".
            if (categoryNames.contains(str + normalLiveTvActivity.channels.get(normalLiveTvActivity.currentIndex).getName())) {
                this.activity.showUnlockDialog(true);
                return;
            }
            LockedChannelsStore epgRepository = this.activity.epgRepository;
            String lockPrefix = PortalUtils.portalUserId;
            NormalLiveTvActivity normalLiveTvActivity2 = this.activity;
            epgRepository.addLockedChannel(lockPrefix + normalLiveTvActivity2.channels.get(normalLiveTvActivity2.currentIndex).getName());
            Toast.makeText(this.activity, "Channel Locked....", Toast.LENGTH_SHORT).show();
            // The list is cleared and reloaded from the store, so it mirrors what was saved
            // instead of only gaining the new key.
            this.activity.categoryNames.clear();
            NormalLiveTvActivity normalLiveTvActivity3 = this.activity;
            normalLiveTvActivity3.categoryNames.addAll(normalLiveTvActivity3.epgRepository.getLockedChannels());
            this.activity.channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Every exception thrown above ends here, so this toast also appears for failures that
            // have nothing to do with duplicates.
            Toast.makeText(this.activity, "Channel Already Exists...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
