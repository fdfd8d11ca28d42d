/*
 * Handles a long press on a channel row of FormalLiveTvStalkerActivity, first setting the
 * activity's isFiltering flag for 900 ms. In the history list, the activity's current channel is
 * deleted from the history store, and both channel lists are reloaded from it. In any other list,
 * it builds an options dialog whose buttons are wired to listener classes that receive the
 * activity and the dialog.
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
import app.listeners.ButtonRightKeyListener2;
import app.listeners.CategoryChannelItemClickListener;
import app.listeners.ChannelPlayClickListener2;
import app.listeners.DialogDismissClickListener10;
import app.listeners.DialogDismissClickListener9;
import app.listeners.HideLayoutFocusListener;
import app.listeners.LayoutFocusListener;
import app.settings.PortalUtils;

public final class LongClickChannelListener implements AdapterView.OnItemLongClickListener {
    /**
     * Activity whose lists, stores and current channel the long press reads and changes.
     */
    public final FormalLiveTvStalkerActivity activity;

    public LongClickChannelListener(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // isFiltering stays true for 900 ms after each long press; the Handler uses the calling
        // thread's Looper, which for list events is the main thread.
        activity.isFiltering = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.isFiltering = false;
            }
        }, 900);

        // In the history list a long press removes the channel, elsewhere it opens the channel options dialog
        if (activity.categoryIndex == 1) {
            // Removes activity.currentChannel, not the row at position i, from the history kept
            // under PortalUtils.cachedVersion.
            activity.historyStore.deleteChannelDatum(PortalUtils.cachedVersion, activity.currentChannel);

            // channels and history are both rebuilt from the store after the delete, so they match
            // what was saved.
            activity.channels.clear();
            activity.channels.addAll(activity.historyStore.loadChannelDatums(PortalUtils.cachedVersion));
            activity.history.clear();
            activity.history.addAll(activity.channels);
            Toast.makeText(activity, "Channel Removed from History....", Toast.LENGTH_SHORT).show();
            activity.channelAdapter2.notifyDataSetChanged();
        } else {
            try {
                final Dialog dialog = new Dialog(activity);
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.record_fvrt_dialog, null);
                AppCompatButton favBtn = dialogView.findViewById(R.id.favourite_btn);
                final AppCompatButton catBtn = dialogView.findViewById(R.id.add_to_btn);
                AppCompatButton recordBtn = dialogView.findViewById(R.id.record_btn);
                AppCompatButton lockBtn = dialogView.findViewById(R.id.lock_btn);
                final AppCompatButton vlc_btn = dialogView.findViewById(R.id.vlc_btn);
                // Lock state is an entry in categoryNames made of cachedVersion plus the channel
                // name; for example, "p" and "News" give "pNews". When it is present, the button
                // offers unlock.
                if (activity.categoryNames.contains(PortalUtils.cachedVersion + activity.currentChannel.getName())) {
                    lockBtn.setText(activity.getString(R.string.unlock_channel));
                } else {
                    lockBtn.setText(activity.getString(R.string.lock_channel));
                }
                final RelativeLayout layout = dialogView.findViewById(R.id.custom_cat_layout);
                final ListView customCategoriesList = dialogView.findViewById(R.id.custom_categories_list);
                // Custom Live categories for the current portal type and cachedVersion are
                // reloaded each time the dialog opens, replacing the previous contents.
                activity.customCategories.clear();

                activity.customCategories.addAll(activity.categoryRepository.getCustomCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion));
                final CategoriesAdapter adapter3 = new CategoriesAdapter(activity.customCategories);

                customCategoriesList.setAdapter(adapter3);
                customCategoriesList.setOnItemClickListener(new CategoryChannelItemClickListener(activity, adapter3, dialog));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                try {
                    // Makes the dialog window background transparent; if this throws, the error is
                    // logged and the dialog is still built and shown.
                    dialog.getWindow()
                            .setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                vlc_btn.setOnClickListener(new ChannelPlayClickListener2(activity, dialog));


                // Both the catBtn focus listener and the recordBtn focus listener are given the
                // layout that holds the custom category list.
                catBtn.setOnFocusChangeListener(new LayoutFocusListener(layout, catBtn));

                recordBtn.setOnFocusChangeListener(new HideLayoutFocusListener(layout));
                catBtn.setOnKeyListener(new ButtonRightKeyListener2(favBtn, catBtn));

                // The favourite button is the only one given the pressed row position.
                favBtn.setOnClickListener(new DialogDismissClickListener9(activity, dialog, i));

                lockBtn.setOnClickListener(new FormalChannelLockClickListener(activity, dialog));
                recordBtn.setOnClickListener(new DialogDismissClickListener10(activity, dialog));

                Window window = dialog.getWindow();
                // The exit animation style is set on the window before show, so it applies to this
                // dialog.
                window.getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            } catch (Exception e) {
                // Any failure while building the dialog is only logged, and the press is still
                // reported as consumed.
                e.printStackTrace();
            }
        }

        // Returning true reports the long press as consumed, so the list does not go on to its
        // normal click or context-menu handling.
        return true;
    }
}
