/*
 * Checks the PIN entered for a locked live category and, on a match, opens that category in
 * ClassicLiveTvActivity. The entry is compared with PortalUtils.currentLanguageCode. A mismatch
 * shows a toast and clears the field 500 ms later. On a match, the prompt and the dialog are
 * closed, pending requests are cancelled and the EPG panel is reset. The channels cached for the
 * category are then shown, or, if none are cached, they are fetched through loadChannels.
 */
package com.torrezo.client;

import com.poovam.pinedittextfield.PinField;
import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.listeners.ClearEditTextRunnable;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.poovam.pinedittextfield.SquarePinField;


public final class PasswordCheckCallback implements PinField.OnTextCompleteListener {

    public final ClassicLiveTvActivity activity;
    public final SquarePinField passwordField;
    public final NumericKeyboardDialog prompt;
    public final LiveCategory category;
    public final Dialog dialog;

    public PasswordCheckCallback(ClassicLiveTvActivity activity, SquarePinField passwordField, NumericKeyboardDialog prompt, LiveCategory category, Dialog dialog) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.prompt = prompt;
        this.category = category;
        this.dialog = dialog;
    }

    @Override
    public void onTextComplete() {

        try {
            // Both checks catch an empty entry; it only shows a toast and leaves both dialogs
            // open.
            if (passwordField.getText().toString().equals("") || passwordField.getText().toString().isEmpty()) {
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (!PortalUtils.currentLanguageCode.equals(passwordField.getText().toString())) {
                Handler uiHandler = new Handler();
                // The wrong entry stays visible with the toast for 500 ms before
                // ClearEditTextRunnable, given this callback, clears it.
                uiHandler.postDelayed(new ClearEditTextRunnable(this), 500);
                Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
            } else {

                if (prompt.isShowing()) {
                    prompt.cancel();
                }

                // A non-empty list means the category was already loaded. The channels are then
                // copied from M3uChannelManager for the category at selectedCategoryIndex, not
                // read from category itself.
                if (category.getChannels().size() > 0) {

                    // A category of 25 channels shows "( 1/25 )".
                    activity.channelCountView.setText("( 1/" + M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels().size() + " )");
                    activity.categoryText.setText("");
                    activity.clockText.setText("");
                    activity.epgStatusView.setText("");
                    activity.epgProgressBar.setProgress(0);
                    activity.epgEntries.clear();
                    PortalUtils.cancelAllRequests();
                    activity.categoryFilter.notifyDataSetChanged();
                    activity.channels.clear();
                    activity.channels.addAll(M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels());
                    activity.allChannels2.clear();
                    // allChannels2 receives its own copy of the new list next to channels.
                    activity.allChannels2.addAll(activity.channels);
                    // The adapter is built over activity.channels and bound to channelList on
                    // first use; after that it is only notified.
                    if (activity.channelAdapter == null) {
                        activity.channelAdapter = activity.new LiveTvRetryClickListener2(activity.channels, activity);
                        activity.channelList.setAdapter(activity.channelAdapter);
                    } else {
                        activity.channelAdapter.notifyDataSetChanged();
                    }
                } else {
                    activity.categoryText.setText("");
                    activity.clockText.setText("");
                    activity.epgStatusView.setText("");
                    activity.epgProgressBar.setProgress(0);
                    activity.epgEntries.clear();
                    if (activity.categoryList != null) {
                        activity.categoryList.cancel();
                    }
                    PortalUtils.cancelAllRequests();
                    activity.categoryFilter.notifyDataSetChanged();
                    activity.channels.clear();
                    // selectedCategory is recorded before loadChannels starts fetching this
                    // category's channels.
                    activity.selectedCategory = category;
                    ClassicLiveTvActivity.loadChannels(activity, category);
                }

                // firstLoad is cleared and the dialog closed only after a correct PIN.
                activity.firstLoad = false;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
