/*
 * Handles the lock action for the selected channel in the modern live TV screen. A channel that is
 * already locked opens the adult PIN dialog; otherwise it is stored as locked and the list is
 * refreshed. Lock keys are the portal user id followed by the channel name, so locks are kept per
 * user.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;

import com.torrezo.client.ModernLiveTvActivity;

public final class ChannelLockClickListener implements View.OnClickListener {

    public final ModernLiveTvActivity activity;

    public final Dialog dialog;

    public ChannelLockClickListener(ModernLiveTvActivity modernLiveTvActivity, Dialog dialog) {
        this.activity = modernLiveTvActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (this.activity.lockedChannelKeys.contains(PortalUtils.portalUserId + this.activity.visibleChannels.get(this.activity.selectedChannelIndex).getName())) {
                this.activity.showAdultPinDialog(true);
            } else {
                LockedChannelsStore lockStore = this.activity.lockStore;
                lockStore.addLockedChannel(PortalUtils.portalUserId + this.activity.visibleChannels.get(this.activity.selectedChannelIndex).getName());
                Toast.makeText(this.activity, "Channel Locked....", Toast.LENGTH_SHORT).show();
                this.activity.lockedChannelKeys.clear();
                // lockedChannelKeys is reloaded from the store, so the adapter marks exactly what
                // was saved.
                this.activity.lockedChannelKeys.addAll(this.activity.lockStore.getLockedChannels());
                this.activity.channelAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Toast.makeText(this.activity, "Channel Already Exists...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
