/*
 * Handles a long press on a row of the live channel list and picks its action from
 * activity.selectedCategoryIndex. Index 0 removes the pressed channel from the favourites store,
 * then rebuilds favChannelsNamesList and visibleChannels from that store. Index 1 deletes the
 * pressed custom channel and reloads the user's custom channels. Any other index opens a dialog
 * whose buttons hand the work to other listeners. The two list-changing cases end by refreshing
 * channelAdapter, while the dialog case returns before that. Every path returns false, so the long
 * press is never reported as consumed.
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
import app.listeners.AddChannelToCategoryListener3;
import app.listeners.FocusHighlightListener2;
import app.listeners.HideOnFocusListener4;
import app.listeners.ButtonFocusKeyListener2;
import app.listeners.LiveChannelPlayClickListener2;
import app.listeners.LiveTvDialogClickListener;
import app.listeners.LiveTvDismissClickListener;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;

public final class LiveChannelLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * The activity whose lists, stores and flags every branch below reads and changes.
     */
    public final LiveTvActivity activity;

    public LiveChannelLongClickListener(LiveTvActivity liveTvActivity) {

        activity = liveTvActivity;

    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

        // startupDone stays true for 900 ms after each long press and is then cleared by the
        // posted Runnable, so other code reading it sees a short window after the press.
        activity.startupDone = true;

        // new Handler() binds to the looper of the calling thread, the UI thread for list
        // callbacks, so the reset also runs there.
        Handler r = new Handler();
        r.postDelayed(new Runnable() {
            @Override
            public void run() {

                activity.startupDone = false;
            }
        }, 900);

        switch (activity.selectedCategoryIndex) {
            case 0:
                // Favourite keys are portalUserId followed by the channel name, e.g. id "u1" and
                // name "News" give "u1News"; position indexes favChannelsNamesList, so that list
                // must match the rows shown.
                activity.favouritesStore.removeFavourite(PortalUtils.portalUserId + M3uChannelManager.favChannelsNamesList.get(position));
                // Both lists are emptied and refilled in one loop, so a name's index in
                // favChannelsNamesList stays the index of its channel in visibleChannels.
                M3uChannelManager.favChannelsNamesList.clear();
                activity.visibleChannels.clear();

                for (String s : activity.favouritesStore.getFavourites()) {
                    // A failure on one stored entry is caught, so the remaining favourites still
                    // load.
                    try {
                        // Add only favourites for current portal and user.
                        if (s.startsWith(PortalUtils.portalUserId)) {
                            // Cutting off the prefix leaves the channel name; favourites whose
                            // name is not in channelMap are skipped, so channels that are not
                            // loaded do not appear.
                            if (LiveChannels.channelMap.get(s.substring(PortalUtils.portalUserId.length())) != null) {
                                M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(s.substring(PortalUtils.portalUserId.length())).getName());
                                activity.visibleChannels.add(LiveChannels.channelMap.get(s.substring(PortalUtils.portalUserId.length())));
                            }
                        }

                    } catch (Exception e) {

                        e.getMessage();
                    }
                }


                break;
            case 1:

                // Deletes by the channel object at the pressed row, then rebuilds visibleChannels
                // from the store for the same user, so the list shows what the store now holds.
                activity.customChannelStore.deleteLiveChannels(activity.visibleChannels.get(position), PortalUtils.portalUserId);
                activity.visibleChannels.clear();
                activity.visibleChannels.addAll(activity.customChannelStore.loadLiveChannels(PortalUtils.portalUserId));

                break;
            default:

                try {

                    // A new dialog is built on each press, and the category list and every button
                    // listener receive this same instance.
                    final Dialog dialog = new Dialog(activity);
                    LayoutInflater factory = LayoutInflater.from(activity);
                    View languageDialog = factory.inflate(R.layout.record_fvrt_dialog, null);
                    AppCompatButton favouriteBtn = (AppCompatButton) languageDialog.findViewById(R.id.favourite_btn);
                    AppCompatButton addToBtn = (AppCompatButton) languageDialog.findViewById(R.id.add_to_btn);
                    AppCompatButton recordBtn = (AppCompatButton) languageDialog.findViewById(R.id.record_btn);
                    final AppCompatButton lockBtn = (AppCompatButton) languageDialog.findViewById(R.id.lock_btn);
                    AppCompatButton vlcBtn = (AppCompatButton) languageDialog.findViewById(R.id.vlc_btn);

                    // The label reads unlock when portalUserId plus the name of the channel at
                    // selectedChannelIndex is in unlockedChannels, and lock otherwise.
                    lockBtn.setText(activity.unlockedChannels.contains(PortalUtils.portalUserId + activity.visibleChannels.get(activity.selectedChannelIndex).getName()) ? activity.getString(R.string.unlock_channel) : activity.getString(R.string.lock_channel));

                    final RelativeLayout categoryLayout = (RelativeLayout) languageDialog.findViewById(R.id.custom_cat_layout);
                    ListView categoriesList = (ListView) languageDialog.findViewById(R.id.custom_categories_list);

                    // populating array
                    activity.customCategories.clear();
                    // The list is cleared first so repeated long presses do not append the same
                    // categories again; only "Live" categories for the current portal type and
                    // user are loaded.
                    activity.customCategories.addAll(activity.customCategoryStore.getCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId));
                    CategoriesAdapter categoriesAdapter = new CategoriesAdapter(activity.customCategories);
                    categoriesList.setAdapter(categoriesAdapter);

                    // Picking a category is handled by AddChannelToCategoryListener3, which gets
                    // the same adapter and dialog.
                    categoriesList.setOnItemClickListener(new AddChannelToCategoryListener3(activity, categoriesAdapter, dialog));

                    // Window features must be requested before setContentView adds content,
                    // otherwise Android throws, so this order must stay.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(languageDialog);

                    try {

                        // A transparent window background leaves only the inflated layout visible;
                        // if it fails, the error is only logged and the dialog is still shown.
                        dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent
                        );

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // Add channel to a lock setting
                    lockBtn.setOnClickListener(new ChannelLockClickListener(activity, dialog));

                    // categoryLayout goes to the focus listeners of addToBtn and recordBtn, and
                    // the key listener on addToBtn also gets favouriteBtn.
                    addToBtn.setOnFocusChangeListener(new FocusHighlightListener2(categoryLayout, addToBtn));
                    recordBtn.setOnFocusChangeListener(new HideOnFocusListener4(categoryLayout));
                    addToBtn.setOnKeyListener(new ButtonFocusKeyListener2(favouriteBtn, addToBtn));

                    // Each action button gets its own listener with the same dialog; only the
                    // favourite listener also receives the pressed position.
                    vlcBtn.setOnClickListener(new LiveChannelPlayClickListener2(activity, dialog));
                    favouriteBtn.setOnClickListener(new LiveTvDialogClickListener(activity, dialog, position));
                    recordBtn.setOnClickListener(new LiveTvDismissClickListener(activity, dialog));


                    // The exit animation style is set on the window attributes before show.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;

                    dialog.show();
                    // Returns here without notifyDataSetChanged because no list changed; a failure
                    // while building the dialog also returns false.
                    return false;

                } catch (Exception err) {
                    err.printStackTrace();
                    return false;
                }

        }

        // Reached only from cases 0 and 1, after visibleChannels has been rebuilt.
        activity.channelAdapter.notifyDataSetChanged();
        return false;

    }

}
