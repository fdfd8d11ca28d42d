/*
 * Checks a completed PIN entry against PortalUtils.currentLanguageCode and, on a match, opens the
 * chosen category in the live TV activity. An empty entry only shows a toast. On a match the
 * password dialog is cancelled, the EPG views and lists are cleared and pending requests are
 * cancelled. If the category already has channels, the lists are refilled from the named category
 * at selectedCategoryIndex; otherwise the category becomes selectedCategory and its channels are
 * requested. A wrong entry shows a toast and posts ClearSearchRunnable after 500 ms.
 */
package com.torrezo.client;

import com.poovam.pinedittextfield.PinField;
import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.listeners.ClearSearchRunnable;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinCheckListener implements PinField.OnTextCompleteListener {
    public final SquarePinField pinField;
    public final NumericKeyboardDialog passwordDialog;
    public final LiveCategory category;
    public final Dialog dialog;
    public final NormalLiveTvActivity activity;

    public PinCheckListener(NormalLiveTvActivity activity, SquarePinField pinField, NumericKeyboardDialog passwordDialog, LiveCategory category, Dialog dialog) {
        this.activity = activity;
        this.pinField = pinField;
        this.passwordDialog = passwordDialog;
        this.category = category;
        this.dialog = dialog;
    }

    @Override
    public void onTextComplete() {
        try {
            if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                return;
            }
            // Exact, case-sensitive string comparison of the typed digits.
            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                if (passwordDialog.isShowing()) passwordDialog.cancel();
                if (category.getChannels().size() > 0) {
                    // Counts come from the category named at selectedCategoryIndex, not from the
                    // category field; with 12 channels the text is "( 1/12 )".
                    activity.channelCountView.setText("( 1/" + M3uChannelManager.getNamedCategory(activity.categoryNames2.get((activity.selectedCategoryIndex))).getChannels().size() + " )");
                    activity.epgStartView.setText("");
                    activity.epgEndView.setText("");
                    activity.channelInfoText.setText("");
                    activity.programSeekBar.setProgress(0);
                    activity.epgEntries.clear();
                    PortalUtils.cancelAllRequests();
                    activity.epgAdapter.notifyDataSetChanged();
                    activity.channels.clear();
                    activity.channels.addAll(M3uChannelManager.getNamedCategory(activity.categoryNames2.get(activity.selectedCategoryIndex)).getChannels());
                    activity.filteredChannels.clear();
                    // filteredChannels starts as a full copy of channels, so no filter from before
                    // remains.
                    activity.filteredChannels.addAll(activity.channels);
                    activity.channelAdapter.notifyDataSetChanged();
                } else {
                    activity.epgStartView.setText("");
                    activity.epgEndView.setText("");
                    activity.channelInfoText.setText("");
                    activity.programSeekBar.setProgress(0);
                    activity.epgEntries.clear();
                    // Only this branch cancels pendingRequest before the new category load is
                    // started.
                    if (activity.pendingRequest != null) {
                            activity.pendingRequest.cancel();
                    }
                    PortalUtils.cancelAllRequests();
                    activity.epgAdapter.notifyDataSetChanged();
                    activity.channels.clear();
                    activity.selectedCategory = category;
                    NormalLiveTvActivity.loadCategoryChannels(activity, activity.selectedCategory);
                }
                // Both match paths clear controlsVisible and dismiss the outer dialog. The return
                // that follows skips the wrong-PIN toast.
                activity.controlsVisible = false;
                if (dialog.isShowing()) dialog.dismiss();
                return;
            }
            new Handler().postDelayed(new ClearSearchRunnable(this), 500);
            Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
