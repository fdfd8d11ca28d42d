/*
 * Handles long presses on the ModernLiveTvStalkerActivity channel list, keying history, locks and
 * custom categories by PortalUtils.cachedVersion. The fullscreen flag is raised and a delayed task
 * lowers it again. The history path reloads channels and history from channelStore. The dialog
 * path builds record_fvrt_dialog and hands the dialog to the button listeners, and the pressed
 * index to the favourite listener.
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
import app.listeners.CategoryChannelItemClickListener2;
import app.listeners.ChannelPlayClickListener3;
import app.listeners.FocusBackgroundListener;
import app.listeners.HideLayoutFocusListener2;
import app.listeners.KeyRightFocusListener;
import app.listeners.ModernStalkerDismissClickListener;
import app.listeners.StalkerItemClickListener;
import app.settings.PortalUtils;

/**
 * Handles a long press in the Stalker live list. In view mode 1 it removes the long-pressed entry
 * from history. Otherwise it opens the channel options dialog.
 */
public final class StalkerChannelLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ModernLiveTvStalkerActivity activity;

    public StalkerChannelLongClickListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {
        // Flag is held for 900 ms after the long press
        activity.fullscreen = true;
        // new Handler() uses the calling thread's looper, so the flag is lowered on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                activity.fullscreen = false;
            }
        }, 900L);
        if (activity.viewMode == 1) {
            // Acts on the long-pressed history entry.
            activity.channelStore.deleteChannelDatum(PortalUtils.cachedVersion, activity.channels.get(index));
            // channels is reloaded from channelStore under cachedVersion, and history is refilled
            // with the same entries, so both reflect the deletion.
            activity.channels.clear();
            activity.channels.addAll(activity.channelStore.loadChannelDatums(PortalUtils.cachedVersion));
            activity.history.clear();
            activity.history.addAll(activity.channels);
            Toast.makeText(activity, "Channel Removed from History....", Toast.LENGTH_SHORT).show();
            // Only channelAdapter3 is notified of the change.
            activity.channelAdapter3.notifyDataSetChanged();
        } else {
            try {
                final Dialog dialog = new Dialog(activity);
                View recordDialogView = LayoutInflater.from(activity).inflate(R.layout.record_fvrt_dialog, null);
                AppCompatButton favouriteBtn = recordDialogView.findViewById(R.id.favourite_btn);
                AppCompatButton addToBtn = recordDialogView.findViewById(R.id.add_to_btn);
                AppCompatButton recordBtn = recordDialogView.findViewById(R.id.record_btn);
                AppCompatButton lockBtn = recordDialogView.findViewById(R.id.lock_btn);
                AppCompatButton vlcBtn = recordDialogView.findViewById(R.id.vlc_btn);
                // The lock label follows currentChannel, not the pressed index. It reads Unlock if
                // cachedVersion plus that channel's name is in categoryNames, and Lock otherwise.
                lockBtn.setText(activity.categoryNames.contains(PortalUtils.cachedVersion + activity.currentChannel.getName()) ? activity.getString(R.string.unlock_channel) : activity.getString(R.string.lock_channel));
                RelativeLayout layout = recordDialogView.findViewById(R.id.custom_cat_layout);
                ListView customCategoryList = recordDialogView.findViewById(R.id.custom_categories_list);
                activity.customCategories.clear();
                // The custom Live categories for this portal type are reloaded from categoryHelper
                // under cachedVersion each time the dialog opens.
                activity.customCategories.addAll(activity.categoryHelper.getCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion));
                CategoriesAdapter categoriesAdapter = new CategoriesAdapter(activity.customCategories);
                customCategoryList.setAdapter(categoriesAdapter);
                customCategoryList.setOnItemClickListener(new CategoryChannelItemClickListener2(activity, categoriesAdapter, dialog));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(recordDialogView);
                try {
                    // A failure setting the transparent background is printed and the dialog still
                    // opens.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Each button gets its own listener. ChannelLockClickListener6, on the lock
                // button, dismisses this dialog before it locks the channel or opens the unlock
                // prompt.
                vlcBtn.setOnClickListener(new ChannelPlayClickListener3(activity, dialog));
                addToBtn.setOnFocusChangeListener(new FocusBackgroundListener(layout, addToBtn));
                recordBtn.setOnFocusChangeListener(new HideLayoutFocusListener2(layout));
                addToBtn.setOnKeyListener(new KeyRightFocusListener(favouriteBtn, addToBtn));
                // Only the favourite button's listener receives the pressed index.
                favouriteBtn.setOnClickListener(new StalkerItemClickListener(activity, dialog, index));
                lockBtn.setOnClickListener(new ChannelLockClickListener6(activity, dialog));
                recordBtn.setOnClickListener(new ModernStalkerDismissClickListener(activity, dialog));
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            } catch (Exception e3) {
                // A failure while building the dialog is printed, and the dialog is not shown.
                e3.printStackTrace();
            }
        }
        // Returning false in both paths leaves the long press unconsumed.
        return false;
    }
}
