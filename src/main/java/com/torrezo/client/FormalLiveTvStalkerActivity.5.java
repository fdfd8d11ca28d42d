package com.torrezo.client;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import app.util.ErrorLogger;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.session.ChannelSession;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.storage2.RecentChannelStore;
import app.listeners.ErrorReporter;
import app.keyboard.NumericKeyboardDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;

public class FormalLiveTvStalkerActivity extends e.d {

    public LiveHistoryDb historyStore;
    public LinkedList history = new LinkedList<>();
    public ListView channelList, channelList2;
    public ChannelAdapter channelAdapter;
    public ImageView arrowImage, lockIcon, coverView, thumbnailView;
    public PlayerView playerView;

    public TextView clockView, errorTextView, titleView, epgTitleView, categoryTitleView;
    public int categoryIndex = 3;
    /**
     * channels is the list currently shown; filteredChannels is a copy of the list the playing
     * channel was started from, which restoreChannelList puts back.
     */
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    public int currentIndex = 0;
    public boolean isFavorite = false;
    public ChannelDatum playingChannel, currentChannel;
    public RecentChannelStore historyRecorder;
    public boolean firstLoad = true;
    public Handler uiHandler = new Handler();
    public Handler timeoutHandler;
    public boolean loadCancelled = false;
    public ErrorReporter errorReporter;
    public boolean uiLoaded = false;
    /**
     * Filled from recentStore.getLockedChannels() and matched against channels in
     * checkChannelLock.
     */
    public Vector<String> categoryNames = new Vector<>();
    public GenresJ selectedGenre, currentCategory;
    public Handler catchupHandler = new Handler();
    public LockedChannelsStore recentStore;
    public RelativeLayout overlayLayout, bottomLayout, channelInfoLayout, controlsLayout,
            footerLayout, bottomBar2, bufferingLayout, bottomBar3, loadingLayout;
    public LinearLayout bottomBar;
    public ChannelAdapter2 channelAdapter2;
    public ImageView iconView, channelLogoView2;
    public Dialog infoDialog;
    public TextView channelNameView2;
    public ChannelSession channelSession;
    public boolean forceOverlay, hasPendingChannels;
    public int pendingIndex, channelRetries = PortalUtils.maxRetries;
    public androidx.appcompat.widget.i1_2 focusHelper = new androidx.appcompat.widget.i1_2(this, 2);

    /**
     * Adds currentChannel to the watch history for PortalUtils.cachedVersion. Requires
     * currentChannel to be non-null with a numeric id; a non-numeric id makes Integer.parseInt
     * throw out of this method.
     */
    public final void checkChannelLock() {
        String tvGenreId = this.currentChannel.tvGenreId;
        if (tvGenreId != null) {
            final GenresJ genresM = StalkerChannelManager.numberMap.get(tvGenreId);
            // censored genres are never stored in the history
            if (genresM != null && genresM.censored.intValue() == 1) {
                return;
            }
        }
        // A channel already stored for this cachedVersion is not saved a second time.
        if (!historyStore.getChannelIds(PortalUtils.cachedVersion).contains(Integer.parseInt(currentChannel.getId()))) {
            // Channels matching a locked entry in categoryNames, or shown under a category title
            // containing "adult" or "adults", are also kept out of the history.
            if (!ErrorLogger.matchesChannelName(this.currentChannel, new StringBuilder().append(PortalUtils.cachedVersion), categoryNames)
                    && !ErrorLogger.hasKeyword(categoryTitleView, "adult")
                    && !ErrorLogger.hasKeyword(categoryTitleView, "adults")) {
                historyStore.saveChannelDatum(PortalUtils.cachedVersion, currentChannel);
            }
        }
    }

    /**
     * Stops the pending errorReporter so the load timeout cannot fire after loading has ended,
     * then hides the loading UI. Exceptions are only printed.
     */
    public final void cancelLoading() {
        try {
            Log.d("cancelLoading", "cancelLoading: ");
            this.timeoutHandler.removeCallbacks(this.errorReporter);
            this.loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            // loadCancelled makes this block run at most once per activity, however many times
            // loading is cancelled.
            if (!this.loadCancelled) {
                this.loadCancelled = true;

                if (!SettingsStore.getCheckUpdate(this).equals(getString(R.string.update_not_available)) || (SettingsStore.getCheckUpdate(this).isEmpty())) {
                    Log.d("ExoPlayer", "Update available... ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> channelNames = new ArrayList<>();
    public ArrayList<String> categoryIds = new ArrayList<>();

    /**
     * Does nothing unless hasPendingChannels is set, and clears it first, so one request restores
     * the list only once.
     */
    public final void restoreChannelList() {
        if (hasPendingChannels) {
            hasPendingChannels = false;
            controlsLayout.setVisibility(View.GONE);
            bufferingLayout.setVisibility(View.GONE);
            if (!isFavorite && (selectedGenre != null)) {
                forceOverlay = true;
                // categoryIds is searched by genre title, so the category selection relies on
                // titles being unique.
                categoryIndex = categoryIds.indexOf(selectedGenre.title);
                channelList.setSelection(categoryIndex);
                // channels, the category's own channel list and the adapter are all reset to the
                // filteredChannels snapshot, so all three show the same order.
                channels.clear();
                channels.addAll(filteredChannels);
                currentCategory = selectedGenre;
                currentCategory.getChannels().clear();
                currentCategory.getChannels().addAll(filteredChannels);
                channelAdapter.genre = selectedGenre;
                // currentIndex holds the adapter count saved when the channel was started from the
                // PIN dialog, so the total matches the restored list.
                channelAdapter.genre.setTotalItems(currentIndex);
                channelAdapter.notifyDataSetChanged();
                // equals() is tried first; if it fails, the first channel whose id matches
                // ignoring case is selected instead.
                if (!filteredChannels.contains(playingChannel)) {
                    for (int i = 0; i < filteredChannels.size(); i++) {
                        if (playingChannel.id.equalsIgnoreCase(filteredChannels.get(i).id)) {
                            channelList2.setSelection(i);
                            break;
                        }
                    }
                } else {
                    channelList2.setSelection(filteredChannels.indexOf(playingChannel));
                }
                categoryTitleView.setText(selectedGenre.title);
                // Position counter, e.g. the 5th channel of 20 shows "( 5/20 )".
                epgTitleView.setText("( " + (filteredChannels.indexOf(playingChannel) + 1) + "/" + selectedGenre.getTotalItems() + " )");
                new Handler().postDelayed(longPressRunnable, 3000);
            }
            channelList2.requestFocus();
            // This selection follows currentChannel and replaces the one made above.
            int ind = channels.indexOf(currentChannel);
            channelList2.setSelection(ind);
            channelInfoLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            bottomBar3.setVisibility(View.VISIBLE);
            bottomBar2.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            uiLoaded = true;
            playerView.setForeground(null);
        }
    }

    /**
     * Renders the logo string as a 150x150 QR bitmap into coverView, then thumbnailView. If the
     * second bitmap fails, the first one stays in place.
     */
    public final void loadLogo(String logo)
    {
        try {
            Bitmap bitmap = PortalUtils.generateQrCode(logo, 150, 150);
            coverView.setImageBitmap(bitmap);
            try {
                Bitmap bitmap1 = PortalUtils.generateQrCode(logo, 150, 150);
                thumbnailView.setImageBitmap(bitmap1);
            } catch (w6.v_2 e) {
                e.printStackTrace();
            }
        } catch (w6.v_2 e) {
            e.printStackTrace();
        }
    }

    /**
     * PIN dialog shown for a locked channel at pendingIndex. When readyToClearRecent is true, a
     * correct PIN removes the lock. Otherwise the channel is played, or the controls are toggled
     * if it is already playing. pendingIndex must be a valid index into channels; if not, the
     * exception is caught and the dialog stays open.
     */
    public final void showUnlockDialog(boolean readyToClearRecent) {
        try {
            final Dialog dialog = new Dialog(this);
            LayoutInflater inflater = getLayoutInflater();
            View view2 = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField pinField = (SquarePinField)view2.findViewById(R.id.squareField);
            dialog.requestWindowFeature(1);
            dialog.setContentView(view2);
            dialog.getWindow().setSoftInputMode(3);
            // Input comes from NumericKeyboardDialog, not the system keyboard.
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new PinFieldFocusListener(pinField);
            pinField.setOnClickListener(new PinFieldClickListener(keyboard));
            try {
                dialog.getWindow().setBackgroundDrawableResource(17170445);
            } catch (Exception e) {
                e.printStackTrace();
            }

            pinField.setOnTextCompleteListener(new l9.b_2.a_2() {
                @Override
                public final void a() {
                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(FormalLiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The entered PIN must equal PortalUtils.currentLanguageCode exactly.
                        if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                            if (keyboard.isShowing()) {
                                keyboard.cancel();
                            }
                            if (readyToClearRecent) {
                                // Lock entries are keyed by cachedVersion followed by the channel
                                // name.
                                recentStore.removeLockedChannel(PortalUtils.cachedVersion + channels.get(pendingIndex).getName());
                                categoryNames.clear();
                                // categoryNames is reloaded from the store so checkChannelLock and
                                // the adapter stop treating the channel as locked.
                                categoryNames.addAll(recentStore.getLockedChannels());
                                Toast.makeText(FormalLiveTvStalkerActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                FormalLiveTvStalkerActivity.this.channelAdapter.notifyDataSetChanged();
                            }
                            else if (playingChannel == null) {
                                // A newly started channel always gets the full retry budget.
                                channelRetries = PortalUtils.maxRetries;
                                playingChannel = channels.get(pendingIndex);
                                currentChannel = channels.get(pendingIndex);
                                playChannel(channels.get(pendingIndex));
                                if (categoryIndex == 1 && channels.indexOf(currentChannel) != 0) {
                                    // For categoryIndex 1 the chosen channel is swapped to the
                                    // front, not shifted there. For example, [A,B,C] with C chosen
                                    // becomes [C,B,A].
                                    Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    if (channelAdapter2 != null) {
                                        channelAdapter2.notifyDataSetChanged();
                                        channelList2.setSelection(0);
                                    }
                                }
                            }
                            else {
                                if (channels.get(pendingIndex).getId().equalsIgnoreCase(playingChannel.getId())) {
                                    toggleControls();
                                } else {
                                    channelRetries  = PortalUtils.maxRetries;
                                    playingChannel = channels.get(pendingIndex);
                                    currentChannel = channels.get(pendingIndex);
                                    // Snapshot of the list, genre and count that
                                    // restoreChannelList later puts back.
                                    filteredChannels.clear();
                                    filteredChannels.addAll(channels);
                                    selectedGenre = channelAdapter.genre;
                                    currentIndex = channelAdapter.getCount();
                                    playChannel(channels.get(pendingIndex));
                                    if (categoryIndex == 1 && channels.indexOf(currentChannel) != 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                        if (channelAdapter2 != null) {
                                            channelAdapter2.notifyDataSetChanged();
                                            channelList2.setSelection(0);
                                        }
                                    }
                                }
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                                return;
                            }
                            return;
                        }
                        // On a wrong PIN the field is cleared after 500 ms so the next attempt
                        // starts empty.
                        new Handler().postDelayed(new ClearTextRunnable(this), 500);
                        Toast.makeText(FormalLiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // to show Channel Unlock Dialog
    public final void showChannelUnlockDialog(int pos) {
        try {
            if (infoDialog != null && infoDialog.isShowing()){
                infoDialog.dismiss();
            }
            infoDialog = new Dialog(this);
            LayoutInflater inflater = getLayoutInflater();
            View view2 = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField pinField = (SquarePinField)view2.findViewById(R.id.squareField);
            infoDialog.requestWindowFeature(1);
            infoDialog.setContentView(view2);
            infoDialog.getWindow().setSoftInputMode(3);
            pinField.setShowSoftInputOnFocus(false);

            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new ChannelPinFieldFocusListener(pinField);
            pinField.setOnClickListener(new ChannelPinFieldClickListener(keyboard));
            try {
                infoDialog.getWindow().setBackgroundDrawableResource(17170445);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pinField.setOnTextCompleteListener(new l9.b_2.a_2() {
                @Override
                public final void a() {
                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(FormalLiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                            if (keyboard.isShowing()) {
                                keyboard.cancel();
                            }
                            currentChannel = channels.get(pos);
                            // The session is reset before playChannel so state from the previous
                            // channel does not carry over.
                            channelSession.reset();
                            playChannel(currentChannel);
                            channelList2.setSelection(pos);
                            // The pending hideControls is removed before controls are shown again,
                            // so an earlier timer cannot hide them immediately.
                            uiHandler.removeCallbacks(hideControls);
                            updateControlsVisibility();
                            channelNameView2.setText(categoryTitleView.getText().toString());
                            errorTextView.setText(currentChannel.getName());
                            if (currentChannel.getLogo() != null && !(currentChannel.getLogo().isEmpty())) {
                                if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                                    Glide.with(FormalLiveTvStalkerActivity.this)
                                            .load(currentChannel.getLogo())
                                            .g(R.drawable.placefinal2)
                                            .n(R.drawable.placefinal2)
                                            .into(channelLogoView2);
                                } else {
                                    // relative logo paths are resolved against the portal's base path
                                    int portEndIdx = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                    String logo = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" +
                                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" +
                                            Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, portEndIdx) +
                                            "/misc/logos/320/" + currentChannel.getLogo();

                                    Glide.with(FormalLiveTvStalkerActivity.this)
                                            .load(logo)
                                            .g(R.drawable.placefinal2)
                                            .n(R.drawable.placefinal2)
                                            .into(channelLogoView2);
                                }
                            } else {
                                Glide.with(FormalLiveTvStalkerActivity.this)
                                        .load(R.drawable.placefinal2)
                                        .into(channelLogoView2);
                            }
                            // The focusHelper timer is restarted, so only one run is pending, 3 s
                            // after the last unlock.
                            catchupHandler.removeCallbacks(focusHelper);
                            catchupHandler.postDelayed(focusHelper, 3000);
                            Log.e("current_channel_position", String.valueOf(pos));
                            if (infoDialog.isShowing()) {
                                infoDialog.dismiss();
                                return;
                            }
                            return;
                        }
                        new Handler().postDelayed(new FormalClearTextRunnable(this), 500);
                        Toast.makeText(FormalLiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            infoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The open-menu arrow is paired with the right-arrow icon; showGroupsMenuIcon sets the
     * opposite pair.
     */
    public final void showOpenMenuIcon() {
        try {
            Glide.c(this).c(this)
                    .load(R.drawable.open_menu_icon)
                    .f(j2.l.b)
                    .u()
                    .into(arrowImage);
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showGroupsMenuIcon() {
        try {
            Glide.c(this).c(this)
                    .load(R.drawable.groups_normal)
                    .f(j2.l.b)
                    .u()
                    .into(arrowImage);
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
