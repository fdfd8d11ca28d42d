/*
 * Handles a click that locks the channel at pendingIndex in FormalLiveTvStalkerActivity. The lock
 * key is PortalUtils.cachedVersion joined with the channel name. If categoryNames already contains
 * the key, the unlock dialog opens. Otherwise the key is saved in recentStore, categoryNames is
 * reloaded from the store's locked list, and the channel adapter is refreshed.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class FormalChannelLockClickListener implements View.OnClickListener {
    public final FormalLiveTvStalkerActivity activity;
    public final Dialog dialog;

    public FormalChannelLockClickListener(FormalLiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {

            // The dialog is dismissed first so it is gone before another dialog or a toast
            // appears.
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            // For example, prefix "p" and channel "Sport" give the key "pSport"; finding it means
            // the channel is already locked.
            if(this.activity.categoryNames.contains(PortalUtils.cachedVersion
                    + this.activity.channels.get(this.activity.pendingIndex).getName())){

                this.activity.showUnlockDialog(true);

            }else{
                this.activity.recentStore.addLockedChannel(PortalUtils.cachedVersion
                        + this.activity.channels.get(this.activity.pendingIndex).getName());
                Toast.makeText(this.activity, "Channel Locked....", Toast.LENGTH_SHORT).show();
                // Clearing and then adding everything back keeps categoryNames identical to the
                // store's list of locked channels.
                this.activity.categoryNames.clear();
                this.activity.categoryNames.addAll(this.activity.recentStore.getLockedChannels());
                this.activity.channelAdapter.notifyDataSetChanged();
            }

        }catch (Exception e){

            // Every exception in the block is reported with this same toast and a stack trace.
            Toast.makeText(this.activity, "Channel Already Exists...", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }

    }
}
