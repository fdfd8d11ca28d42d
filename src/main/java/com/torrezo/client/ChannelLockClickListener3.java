/*
 * Handles a click that locks the channel selected in ClassicLiveTvActivity. It builds a key from
 * PortalUtils.portalUserId and the name of the channel at selectedChannelIndex. If favoriteNames
 * already holds that key, it opens the PIN dialog. Otherwise it stores the key in
 * lockedChannelStore, reloads favoriteNames from the store and refreshes the channel list.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class ChannelLockClickListener3 implements View.OnClickListener {
    public final ClassicLiveTvActivity activity;
    public final Dialog dialog;

    public ChannelLockClickListener3(ClassicLiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {

            // The menu dialog is closed before either branch shows the PIN dialog or a toast.
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            // For example, user id "u1" and channel "News" give the key "u1News"; a match means
            // the channel is already locked.
            if(this.activity.favoriteNames.contains(PortalUtils.portalUserId
                    + this.activity.channels.get(this.activity.selectedChannelIndex).getName())){

                this.activity.showPinDialog(true);

            }else{
                this.activity.lockedChannelStore.addLockedChannel(PortalUtils.portalUserId
                        + this.activity.channels.get(this.activity.selectedChannelIndex).getName());
                Toast.makeText(this.activity, "Channel Locked....", Toast.LENGTH_SHORT).show();
                // Clearing and then refilling makes favoriteNames match the store's full list, so
                // the adapter shows the new lock.
                this.activity.favoriteNames.clear();
                this.activity.favoriteNames.addAll(this.activity.lockedChannelStore.getLockedChannels());
                this.activity.channelAdapter.notifyDataSetChanged();
            }

        }catch (Exception e){

            // Any exception in the block, such as a bad index or a store failure, ends here with
            // this toast and a stack trace.
            Toast.makeText(this.activity, "Channel Already Exists...", Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }

    }
}
