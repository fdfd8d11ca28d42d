/*
 * Handles a long press on the live channel list in FormalLiveTvActivity, first raising
 * isInitialized for a short window so that ChannelClickListener ignores taps. In category 0 it
 * removes the pressed favorite and rebuilds the favorites lists. In category 1 it removes the
 * pressed history entry and reloads history. In any other category it opens the
 * record/favourite/lock dialog and wires its buttons to listeners that act on the activity. Every
 * path returns false, so the long press is not consumed.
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

import androidx.appcompat.widget.AppCompatButton;

import app.adapters.CategoriesAdapter;
import app.listeners.AddChannelToCategoryListener;
import app.listeners.ButtonRightKeyListener;
import app.listeners.CategoryDialogClickListener;
import app.listeners.HideOnFocusListener2;
import app.listeners.LayoutButtonFocusListener;
import app.listeners.LiveTvCloseListener;
import app.listeners.PlayChannelClickListener;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;

public final class ChannelLongClickListener2 implements AdapterView.OnItemLongClickListener {
    public final FormalLiveTvActivity activity;

    public ChannelLongClickListener2(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Ignore item clicks for a short time after the long press
        activity.isInitialized = true;
        // new Handler() binds to the calling thread's looper, so the reset runs on that same
        // thread 900 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                activity.isInitialized = false;
            }
        }, 900L);
        if (activity.selectedCategoryIndex == 0) {
            // favChannelsNamesList lines up index for index with visibleChannels, because the loop
            // below fills both in the same order.
            activity.favoritesStore.removeFavorite(PortalUtils.portalUserId + M3uChannelManager.favChannelsNamesList.get(position));
            M3uChannelManager.favChannelsNamesList.clear();
            activity.visibleChannels.clear();
            // Only stored keys with the current portalUserId prefix are kept, and only when the
            // rest names a channel in channelMap. With id "u7", the key "u7News" looks up "News".
            for (String str : activity.favoritesStore.getFavorites()) {
                try {
                    if (str.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(str.substring(PortalUtils.portalUserId.length())) != null) {
                        M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(str.substring(PortalUtils.portalUserId.length())).getName());
                        activity.visibleChannels.add(LiveChannels.channelMap.get(str.substring(PortalUtils.portalUserId.length())));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else if (activity.selectedCategoryIndex == 1) {
            // History is stored per portal user and reloaded whole after the removal.
            activity.historyStore.removeChannel(activity.visibleChannels.get(position), PortalUtils.portalUserId);
            activity.visibleChannels.clear();
            activity.visibleChannels.addAll(activity.historyStore.getChannels(PortalUtils.portalUserId));
        } else {
            try {
                final Dialog dialog = new Dialog(activity);
                View recordDialogView = LayoutInflater.from(activity).inflate(R.layout.record_fvrt_dialog, null);
                AppCompatButton favouriteBtn = recordDialogView.findViewById(R.id.favourite_btn);
                AppCompatButton addToBtn = recordDialogView.findViewById(R.id.add_to_btn);
                AppCompatButton recordBtn = recordDialogView.findViewById(R.id.record_btn);
                AppCompatButton lockBtn = recordDialogView.findViewById(R.id.lock_btn);
                AppCompatButton vlcBtn = recordDialogView.findViewById(R.id.vlc_btn);
                // The lock button reads Unlock when portalUserId plus the name of the channel at
                // selectedChannelIndex is among lockedChannelKeys, and Lock otherwise.
                lockBtn.setText(activity.lockedChannelKeys.contains(PortalUtils.portalUserId + activity.visibleChannels.get(activity.selectedChannelIndex).getName()) ? activity.getString(R.string.unlock_channel) : activity.getString(R.string.lock_channel));
                RelativeLayout customCatLayout = (RelativeLayout) recordDialogView.findViewById(R.id.custom_cat_layout);
                ListView customCategoryList = (ListView) recordDialogView.findViewById(R.id.custom_categories_list);
                activity.customCategories.clear();
                // The custom Live categories for this portal type and user are reloaded each time
                // the dialog opens.
                activity.customCategories.addAll(activity.customCategoryStore.getCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId));
                CategoriesAdapter categoriesAdapter = new CategoriesAdapter(activity.customCategories);
                customCategoryList.setAdapter(categoriesAdapter);
                customCategoryList.setOnItemClickListener(new AddChannelToCategoryListener(activity, categoriesAdapter, dialog));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(recordDialogView);
                try {
                    // A failure here is printed and the dialog still opens.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                vlcBtn.setOnClickListener(new PlayChannelClickListener(activity, dialog));
                lockBtn.setOnClickListener(new LockChannelClickListener2(activity, dialog));
                addToBtn.setOnFocusChangeListener(new LayoutButtonFocusListener(customCatLayout, addToBtn));
                recordBtn.setOnFocusChangeListener(new HideOnFocusListener2(customCatLayout));
                addToBtn.setOnKeyListener(new ButtonRightKeyListener(favouriteBtn, addToBtn));
                favouriteBtn.setOnClickListener(new CategoryDialogClickListener(activity, dialog, position));
                recordBtn.setOnClickListener(new LiveTvCloseListener(activity, dialog));
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
                // The dialog path returns here, skipping the adapter refresh at the end.
                return false;
            } catch (Exception e3) {
                e3.printStackTrace();
                return false;
            }
        }
        // Only the favorites and history paths reach this refresh.
        activity.channelAdapter.notifyDataSetChanged();
        return false;
    }
}
