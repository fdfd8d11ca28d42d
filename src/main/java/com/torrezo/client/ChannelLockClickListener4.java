/*
 * Click handler that toggles a lock on the channel at stalker.programIndex. After closing the
 * dialog, it builds the lock key and either asks to unlock a channel that is already blocked or
 * stores a new lock and refreshes the list.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class ChannelLockClickListener4 implements View.OnClickListener {

    public final Dialog dialog;
    public final NormalLiveTvStalker stalker;

    public ChannelLockClickListener4(NormalLiveTvStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        try {
            if (dialog.isShowing()) dialog.dismiss();
            // Lock keys are the channel name prefixed with PortalUtils.cachedVersion, the same
            // form stored and compared in blockedKeys.
            String channelName = PortalUtils.cachedVersion + stalker.channels.get(stalker.programIndex).getName();
            if (stalker.blockedKeys.contains(channelName)) {
                stalker.promptUnlockChannel(true);
            } else {
                // The lock is saved first, then blockedKeys is reloaded from lockStore so that it
                // mirrors the stored locks, and the adapter redraws.
                stalker.lockStore.addLockedChannel(PortalUtils.cachedVersion + stalker.channels.get(stalker.programIndex).getName());
                Toast.makeText(stalker, "Channel Locked....", Toast.LENGTH_SHORT).show();
                stalker.blockedKeys.clear();
                stalker.blockedKeys.addAll(stalker.lockStore.getLockedChannels());
                stalker.channelAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception during lookup or storage shows this toast and prints the trace.
            Toast.makeText(stalker, "Channel Already Exists...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
