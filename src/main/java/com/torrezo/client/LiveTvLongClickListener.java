/*
 * Handles a long press on the live channel list. It pauses the activity for 900 ms, and when
 * viewMode is 1 it removes the current channel from the history store for
 * PortalUtils.cachedVersion. It then reloads both channels and channelQueue from that store. In
 * any other mode it builds a dialog from record_fvrt_dialog whose buttons and custom-category list
 * are wired to listeners that receive the activity and the dialog. The method returns false on
 * every path.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.adapters.CategoriesAdapter;
import app.listeners.ButtonFocusListener2;
import app.listeners.ChannelCategoryItemClickListener;
import app.listeners.DpadRightFocusListener;
import app.listeners.HideOnFocusListener6;
import app.listeners.LiveTvDialogCloseListener;
import app.listeners.StalkerChannelClickListener;
import app.listeners.VlcClickListener;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;

import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

public final class LiveTvLongClickListener implements AdapterView.OnItemLongClickListener {
    public final LiveTvStalkerActivity activity;

    public LiveTvLongClickListener(LiveTvStalkerActivity liveTvStalkerActivity) {
        this.activity = liveTvStalkerActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long j) {
        // The flag is set now and cleared by a task on a new Handler 900 ms later, whatever
        // happens below.
        this.activity.isPaused = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.isPaused = false;
            }
        }, 900);
        if (this.activity.viewMode == 1) {
            LiveHistoryDb liveHistoryDb = this.activity.hiddenChannelStore;
            ChannelDatum channelDatum = this.activity.currentChannel;
            // The channel removed is activity.currentChannel, not the item at the pressed
            // position.
            liveHistoryDb.deleteChannelDatum(PortalUtils.cachedVersion, channelDatum);
            this.activity.channels.clear();
            this.activity.channels.addAll(this.activity.hiddenChannelStore.loadChannelDatums(PortalUtils.cachedVersion));
            // The queue is refilled from the reloaded list, so later EPG requests cover only
            // channels still in history.
            this.activity.channelQueue.clear();
            this.activity.channelQueue.addAll(this.activity.channels);
            Toast.makeText(this.activity, "Channel Removed from History....", Toast.LENGTH_SHORT).show();
            this.activity.categoryAdapter.notifyDataSetChanged();


        } else {
            try {
                final Dialog dialog = new Dialog(this.activity);
                View inflate = LayoutInflater.from(this.activity).inflate(R.layout.record_fvrt_dialog, null);
                AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.id.favourite_btn);
                AppCompatButton appCompatButton2 = (AppCompatButton) inflate.findViewById(R.id.add_to_btn);
                final AppCompatButton appCompatButton3 = (AppCompatButton) inflate.findViewById(R.id.record_btn);
                final RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.custom_cat_layout);
                AppCompatButton appCompatButton4 = (AppCompatButton) inflate.findViewById(R.id.lock_btn);
                AppCompatButton appCompatButton5 = (AppCompatButton) inflate.findViewById(R.id.vlc_btn);
                // The lock key is cachedVersion followed directly by the channel name: with "p1"
                // and "News" it is "p1News". Its presence in categoryNames switches the button
                // text to unlock.
                if (this.activity.categoryNames.contains(PortalUtils.cachedVersion + this.activity.currentChannel.getName())) {
                    appCompatButton4.setText(this.activity.getString(R.string.unlock_channel));
                } else {
                    appCompatButton4.setText(this.activity.getString(R.string.lock_channel));
                }
                ListView listView = (ListView) inflate.findViewById(R.id.custom_categories_list);
                // The custom "Live" categories are reloaded for the current portal type and
                // cachedVersion each time the dialog opens.
                this.activity.customCategories.clear();
                this.activity.customCategories.addAll(this.activity.categoryStore.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion));
                CategoriesAdapter categoriesAdapter = new CategoriesAdapter(this.activity.customCategories);
                listView.setAdapter(categoriesAdapter);
                listView.setOnItemClickListener(new ChannelCategoryItemClickListener(this.activity, categoriesAdapter, dialog));
                // Android requires window features to be requested before setContentView,
                // otherwise it throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(inflate);
                // A failure to set the background is only printed, and the dialog is still shown.
                try {
                    dialog.getWindow().setBackgroundDrawableResource(17170445);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                appCompatButton2.setOnFocusChangeListener(new ButtonFocusListener2(relativeLayout, appCompatButton2));
                appCompatButton3.setOnFocusChangeListener(new HideOnFocusListener6(relativeLayout));
                appCompatButton2.setOnKeyListener(new DpadRightFocusListener(appCompatButton, appCompatButton2));
                // Only the favourite button receives the pressed position; the other buttons act
                // on the activity's state.
                appCompatButton.setOnClickListener(new StalkerChannelClickListener(this.activity, dialog, i));
                appCompatButton4.setOnClickListener(new LockChannelClickListener(this.activity, dialog));
                appCompatButton5.setOnClickListener(new VlcClickListener(this.activity, dialog));
                appCompatButton3.setOnClickListener(new LiveTvDialogCloseListener(this.activity, dialog));
                // The animation is set before show so that it applies to this dialog.
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
                // Returning false tells the AdapterView the long click was not consumed.
                return false;
            } catch (Exception e2) {
                // If building the dialog fails, nothing is shown and the pause still clears after
                // 900 ms.
                e2.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
