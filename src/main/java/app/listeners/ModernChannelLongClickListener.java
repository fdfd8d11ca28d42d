/*
 * Handles a long press on a channel in the modern live TV list, acting according to the selected
 * category. In Favorites (category 0), the pressed channel leaves the favourites store and the
 * list is rebuilt from the store. In History (category 1), it leaves the history store and the
 * list is reloaded. In other categories, an options dialog offers favourite, add-to-category,
 * record, lock and play actions. When the method returns, it returns false, so the long press is
 * not reported as consumed.
 */
package app.listeners;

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
import app.settings.PortalUtils;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

public final class ModernChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ModernLiveTvActivity activity;
    public ModernChannelLongClickListener(ModernLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // unusedFlag is raised for the press, and a runnable on a new Handler lowers it 900 ms
        // later.
        this.activity.unusedFlag = true;
        // the flag is cleared again shortly after the long press
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.unusedFlag = false;
            }
        }, 900L);
        int categoryIndex = this.activity.selectedCategoryIndex;
        if (categoryIndex == 0) {
            // Favourite keys are username plus channel name; position indexes favChannelsNamesList
            // and is read before that list is cleared. The pressed channel is removed.
            this.activity.favoritesStore.removeFavourite(PortalUtils.portalUserId + M3uChannelManager.favChannelsNamesList.get(position));
            // Both lists are refilled in the same loop, which keeps a favourite's name and its
            // channel at the same index.
            M3uChannelManager.favChannelsNamesList.clear();
            this.activity.visibleChannels.clear();
            for (String key : this.activity.favoritesStore.getAll()) {
                try {
                    // Only keys that start with this user's portalUserId and whose remainder names
                    // a channel in LiveChannels.channelMap are kept. For user u1, the key u1News
                    // yields channel News. An exception on one key skips only that key.
                    if (key.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length())) != null) {
                        M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length())).getName());
                        this.activity.visibleChannels.add(LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length())));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        } else if (categoryIndex == 1) {
            // Removes the pressed channel, then reloads visibleChannels from this user's history.
            this.activity.historyStore.removeChannel(this.activity.visibleChannels.get(position), PortalUtils.portalUserId);
            this.activity.visibleChannels.clear();
            this.activity.visibleChannels.addAll(this.activity.historyStore.getChannels(PortalUtils.portalUserId));
        } else {
            try {
                Dialog dialog = new Dialog(this.activity);
                View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.record_fvrt_dialog, null);
                AppCompatButton favouriteButton = (AppCompatButton) dialogView.findViewById(R.id.favourite_btn);
                AppCompatButton addToButton = (AppCompatButton) dialogView.findViewById(R.id.add_to_btn);
                AppCompatButton recordButton = (AppCompatButton) dialogView.findViewById(R.id.record_btn);
                AppCompatButton lockButton = (AppCompatButton) dialogView.findViewById(R.id.lock_btn);
                AppCompatButton vlcButton = (AppCompatButton) dialogView.findViewById(R.id.vlc_btn);
                // The lock button text depends on whether lockedChannelKeys holds portalUserId
                // plus the name of the channel at selectedChannelIndex.
                if (this.activity.lockedChannelKeys.contains(PortalUtils.portalUserId + this.activity.visibleChannels.get(this.activity.selectedChannelIndex).getName())) {
                    lockButton.setText(this.activity.getString(R.string.unlock_channel));
                } else {
                    lockButton.setText(this.activity.getString(R.string.lock_channel));
                }

                RelativeLayout customCategoryLayout = (RelativeLayout) dialogView.findViewById(R.id.custom_cat_layout);
                ListView categoriesList = (ListView) dialogView.findViewById(R.id.custom_categories_list);
                // customCategories is reloaded from customCategoryDb for Live channels of this
                // portal type and user before the adapter is built, so the add-to list matches the
                // database.
                this.activity.customCategories.clear();
                this.activity.customCategories.addAll(this.activity.customCategoryDb.getCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId));
                CategoriesAdapter adapter = new CategoriesAdapter(this.activity.customCategories);
                categoriesList.setAdapter(adapter);
                // Choosing a custom category is handled by AddChannelToCategoryListener4, which
                // receives the adapter and this dialog.
                categoriesList.setOnItemClickListener(new AddChannelToCategoryListener4(this.activity, adapter, dialog));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);

                try {
                    // A failure to clear the window background is printed, and the dialog is still
                    // shown.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                vlcButton.setOnClickListener(new ChannelPlayOnClickListener(this.activity,
                        dialog));
                lockButton.setOnClickListener(new ChannelLockClickListener(this.activity,
                        dialog));
                // The focus listeners of the add-to and record buttons each receive
                // custom_cat_layout, and the add-to button's key listener also receives the
                // favourite button.
                addToButton.setOnFocusChangeListener(new FocusHighlightListener3(customCategoryLayout, addToButton));
                recordButton.setOnFocusChangeListener(new HideOnFocusListener5(customCategoryLayout));
                addToButton.setOnKeyListener(new ButtonKeyListener(favouriteButton, addToButton));
                // Only the favourite action receives the pressed position.
                favouriteButton.setOnClickListener(new DialogDismissClickListener13(this.activity,
                        dialog, position));
                recordButton.setOnClickListener(new DialogDismissClickListener16(this.activity, dialog));
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
                // Returning here skips notifyDataSetChanged, which runs only after the Favorites
                // or History branch has changed visibleChannels.
                return false;
            } catch (Exception e) {
                // If building the dialog throws, the exception is printed and nothing is shown.
                e.printStackTrace();
                return false;
            }
        }

        this.activity.channelAdapter.notifyDataSetChanged();
        return false;
    }
}
