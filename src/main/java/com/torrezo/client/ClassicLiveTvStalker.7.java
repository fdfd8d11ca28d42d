package com.torrezo.client;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import base.BaseActivity;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import config.Globals;
import helpers.ChannelHelpers;
import helpers.TextHelpers;
import imageload.RequestOptionsBase;
import listeners.DialogDismissClickListener;
import listeners.ExitTimeshiftClickListener;
import listeners.RefreshRunnable;
import playback.PlayerController;
import app.prefs.SettingsStore;
import tasks.LogoHideTask;
import urls.UrlHelpers;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Classic-style live TV screen for Stalker channels. The style keys save the chosen style and
 * replace this activity with the matching one.
 */
public class ClassicLiveTvStalker extends BaseActivity {
    public RelativeLayout searchLayout;
    public EditText searchField;
    public EditText nameSearchField;
    public RelativeLayout controlsLayout;
    public ImageView archiveIcon;
    public ImageView recordIcon;
    public TextView badgeText;
    public Handler refreshHandler;
    public RefreshRunnable refreshRunnable;
    public ChannelListAdapter channelAdapter;
    public PlayerController player;
    public GenresJ currentGenre;
    public LinearLayout controlsBar;
    public TextView timeText;
    public TextView liveText;
    public Dialog activeDialog;
    public TextView channelNameText;
    public TextView channelNumberText;
    public TextView zapNumberText;
    public TextView categoryText;
    public TextView nextProgramText;
    public ImageView channelLogo;
    public ImageView overlayImage;
    public TextView nextProgramTimingText;
    public SeekBar seekBar;
    public TextView categoryCounterText;
    public AppCompatButton prevButton;
    public TextView channelsCountText;
    public AppCompatButton centerButton;
    public AppCompatButton nextButton;
    public ImageView iconView;
    public RelativeLayout playerLayout;
    public RelativeLayout channelListLayout;
    public GenresJ playingGenre;
    public ListView channelListView;
    public String keyDownTag = "keyDownPress";
    public String inputText = "";
    public Handler mainHandler = new Handler();
    /**
     * Copy of the playing category's channels and total, used to put the list back on that
     * category before zapping.
     */
    public Vector<ChannelDatum> playingChannels = new Vector<>();
    public int playingTotalItems = 0;
    public ChannelDatum selectedChannel = null;
    public ChannelDatum currentChannel = null;
    public boolean destroyed = false;
    public boolean isFullScreen = false;
    public boolean isActive = false;
    public int categoryIndex = 3;
    public Handler pollHandler = new Handler();
    public Handler infoHandler = new Handler();
    public boolean isFetchingPage = false;
    /**
     * Page numbers already requested for the listed category. Cleared whenever the list returns to
     * the playing category.
     */
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    public Vector<String> lockedChannels = new Vector<>();
    public Handler hideHandler = new Handler();
    /**
     * Posted with a 3000 ms delay after each zap, and any earlier post is removed first.
     */
    public LogoHideTask hideRunnable = new LogoHideTask(3, this);
    public boolean autoSelectFirst = true;
    public boolean isTimeShiftMode = false;

    /**
     * The flags are set before teardown so anything still checking destroyed or isActive treats
     * the activity as gone. The player is stopped and released here and again in onPause, so both
     * calls must tolerate running twice.
     */
    @Override
    public final void onDestroy() {
        destroyed = true;
        isActive = false;
        player.stopPlayback();
        player.releasePlayer();
        // Pending posts are removed so none of them runs after the activity is destroyed.
        refreshHandler.removeCallbacks(refreshRunnable);
        pollHandler.removeCallbacks(pollRunnable);
        mainHandler.removeCallbacks(mainRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(epgShiftReceiver);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so networkReceiver must stay registered until this point.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back returns from this block. Every other branch, including the style switches that
        // call finish(), falls through to the checks below, handleKeyInput and super.onKeyDown.
        // Breaking out of the label skips only the rest of this chain.
        handled: {
            Intent intent;
            // Action 0 is KeyEvent.ACTION_DOWN. The chosen style is saved before the new activity
            // starts, and finish() removes this screen from the back stack.
            if (keyCode == Globals.premiumStyleKey && event.getAction() == 0) {
                SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_premium));
                intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                startActivity(intent);
                finish();
            } else if (keyCode == Globals.normalStyleKey && event.getAction() == 0) {
                SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_normal));
                intent = new Intent(this, NormalLiveTvStalker.class);
                startActivity(intent);
                finish();
            } else if (keyCode != Globals.formalStyleKey || event.getAction() != 0) {
                // Key code 1000001 opens the multi-screen view. If the first start throws, it is
                // started once more outside the try, and this screen finishes either way.
                if (keyCode == 1000001 && event.getAction() == 0) {
                    try {
                        startActivity(new Intent(this, stalker_multiscreen.class));
                        finish();
                        break handled;
                    } catch (Exception e) {
                        startActivity(new Intent(this, stalker_multiscreen.class));
                    }
                    finish();
                } else if (keyCode == 134 && event.getAction() == 0) {
                    Globals.onKeyF4(this);
                } else if (keyCode != 82 && (keyCode != Globals.menuKey || event.getAction() != 0)) {
                    if (keyCode == 168 && event.getAction() == 0) {
                        Globals.onKeyZoomIn(this);
                    } else if (keyCode == 23 && event.getAction() == 0) {
                        if (isFullScreen) {
                            if (!isTimeShiftMode) {
                                goBack();
                            } else {
                                showInfoBar();
                                showPlayerControls();
                            }
                        }
                    } else if (keyCode == 4 && event.getAction() == 0) {
                        if (searchLayout.getVisibility() == 0) {
                            searchLayout.setVisibility(8);
                        } else if (isFullScreen && isTimeShiftMode) {
                            // Ask before leaving time-shift playback
                            try {
                                Dialog dialog = new Dialog(this);
                                View view = LayoutInflater.from(this)
                                        .inflate(R.layout.pro_exit_dialog, null);
                                TextView headText = (TextView) view.findViewById(R.id.exit_head_tv);
                                View okButton = (AppCompatButton) view.findViewById(R.id.exit_ok_button);
                                View cancelButton = (AppCompatButton) view.findViewById(R.id.exit_cancel_button);
                                headText.setText(getString(R.string.exit_timeshift));
                                TextView dialogName = (TextView) view.findViewById(R.id.dialog_name);
                                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                                dialogName.setText(getString(R.string.exit_dialog));
                                // 1 is Window.FEATURE_NO_TITLE, and it must be requested before
                                // setContentView or the framework throws.
                                dialog.requestWindowFeature(1);
                                dialog.setContentView(view);
                                try {
                                    // A failure to make the window transparent is only logged and
                                    // the dialog still shows.
                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                okButton.setOnClickListener(new ExitTimeshiftClickListener(this, dialog));
                                cancelButton.setOnClickListener(new DialogDismissClickListener(dialog));
                                // The animation style is set before show() so it applies when the
                                // dialog opens.
                                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goBack();
                        }
                        // Back always returns true, even when the dialog could not be built, so
                        // super.onKeyDown never finishes the activity on Back.
                        return true;
                    }
                } else {
                    Globals.menuTitle = getResources().getString(R.string.live_tv_menu_item);
                    Globals.showMenu(this);
                    refreshAfterMenu();
                }
            } else {
                SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_formal));
                intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // 21 is KEYCODE_DPAD_LEFT. Outside full screen it opens the channel list, selecting group
        // 0 and refreshing the list before giving it focus.
        if (keyCode == 21 && event.getAction() == 0) {
            if (!isFullScreen) {
                if (channelListLayout.getVisibility() != 0) {
                    channelListLayout.setVisibility(0);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.tvlist_classic_zoom_in);
                    playerLayout.startAnimation(animation);
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.bottom_up);
                    channelListLayout.startAnimation(animation1);
                    selectGroup(0);
                    updateChannelList();
                    channelListView.requestFocus();
                }
            } else {
                try {
                    // A positive duration brings up the controls. Otherwise Left asks for the live
                    // channel's archive, but only outside time-shift and while no control button
                    // has focus, so Left inside the control bar keeps moving focus.
                    if (player.getDuration() > 0L) {
                        showInfoBar();
                        showPlayerControls();
                    } else if (currentChannel != null && !isTimeShiftMode && !nextButton.hasFocus() && !prevButton.hasFocus() && !centerButton.hasFocus()) {
                        if (currentChannel.getArchive() > 0) {
                            openArchive();
                        } else {
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(this, "No Archive Available", 0).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 166 is KEYCODE_CHANNEL_UP; with DPAD Up below it zaps forward in full screen. While the
        // control bar shows and the seek bar lacks focus, the press only focuses the seek bar. In
        // time-shift nothing zaps.
        if (keyCode == 166 && event.getAction() == 0 && isFullScreen) {
            if (controlsLayout.getVisibility() == 0 && controlsBar.getVisibility() == 0 && !seekBar.hasFocus()) {
                seekBar.requestFocus();
            } else if (!isTimeShiftMode) {
                // Visibility 4 is INVISIBLE and 8 is GONE. The old channel's badge, icons and
                // controls are cleared before the zap; the archive icon is set again for the new
                // channel.
                badgeText.setVisibility(4);
                recordIcon.setVisibility(4);
                archiveIcon.setVisibility(4);
                overlayImage.setVisibility(4);
                controlsLayout.setVisibility(8);
                if (currentChannel != null) {
                    // Switch the list back to the category that is playing
                    if (!currentGenre.id.equalsIgnoreCase(playingGenre.id)) {
                        (currentGenre = playingGenre).setTotalItems(playingTotalItems);
                        playingGenre.getChannels().clear();
                        playingGenre.getChannels().addAll(playingChannels);
                        ChannelListAdapter adapter = channelAdapter;
                        adapter.genre = playingGenre;
                        adapter.notifyDataSetChanged();
                        Log.e("playing_category_total_count", String.valueOf(playingGenre.getTotalItems()));
                        Log.e("playing_category_channels_count", String.valueOf(playingGenre.getChannels().size()));
                        // Recorded page numbers belonged to the category being browsed. Clearing
                        // them lets the playing category request its own pages.
                        loadedPages.clear();
                    }
                    // indexOf returns -1 when currentChannel is not in playingChannels, so
                    // nextIndex becomes 0 and the zap goes to the first channel.
                    int nextIndex = playingChannels.indexOf(currentChannel) + 1;
                    // Category modes 0 and 1 never request pages here; the field starts at 3.
                    int mode = categoryIndex;
                    // Load the next page (14 channels each) when the end of the loaded list is reached
                    if (mode != 0 && mode != 1 && nextIndex == playingChannels.size() && nextIndex < channelAdapter.genre.getTotalItems() && !isFetchingPage) {
                        // Example: with 28 channels loaded, nextIndex is 28 and page is 28 / 14 +
                        // 1 = 3.
                        int page = nextIndex / 14 + 1;
                        if (!loadedPages.contains(page)) {
                            // The page is recorded even when the range check below rejects it, so
                            // each page number is tried at most once until loadedPages is cleared.
                            loadedPages.add(Integer.valueOf(page));
                            // Upper bound example: with 40 channels in total, pages up to 40 / 14
                            // + 1 = 3 are allowed. Page 1 is never requested from here.
                            if (page <= channelAdapter.genre.getTotalItems() / 14 + 1 && page > 1) {
                                // Nothing in this method clears isFetchingPage, so it has to be
                                // cleared when the page arrives or no later page is ever
                                // requested.
                                isFetchingPage = true;
                                loadChannelPage(page, currentGenre);
                            }
                        }
                    }
                    // At the end of the loaded list nextIndex equals the size. Unless the new page
                    // has already been added, this press only sends the page request and plays
                    // nothing.
                    if (nextIndex < playingChannels.size()) {
                        Vector<String> vector = lockedChannels;
                        StringBuilder builder = new StringBuilder().append(Globals.lockKeyPrefix);
                        // A locked channel is handed to openLockedChannel by index and the key is
                        // consumed, so handleKeyInput and super.onKeyDown do not run.
                        if (ChannelHelpers.isLocked(playingChannels.get(nextIndex), builder, vector)) {
                            openLockedChannel(nextIndex);
                            return true;
                        }
                        // Both fields move together so the list selection and the playing channel
                        // stay the same item.
                        selectedChannel = playingChannels.get(nextIndex);
                        currentChannel = playingChannels.get(nextIndex);
                        ChannelDatum selected = selectedChannel;
                        if (selected != null && selected.getArchive() > 0) {
                            archiveIcon.setVisibility(0);
                        } else {
                            archiveIcon.setVisibility(4);
                        }
                        ChannelDatum datum = currentChannel;
                        if (datum != null) {
                            playChannel(datum);
                            // Removing the pending hide first keeps an earlier timer from closing
                            // the bar just shown for the new channel.
                            infoHandler.removeCallbacks(infoHideRunnable);
                            showInfoBar();
                            TextView zapNumber = this.zapNumberText;
                            TextHelpers.copyText(channelNumberText, zapNumber);
                            channelNameText.setText(currentChannel.getName());
                            com.bumptech.glide.n_2 request;
                            if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                                RequestOptionsBase base;
                                if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                                    // Relative logo path: build it from the portal address
                                    int slashIndex = UrlHelpers.findIndex(Globals.portalUrl, "/", 1);
                                    StringBuilder builder1 = new StringBuilder();
                                    TextHelpers.appendScheme(Globals.portalUrl, builder1, "://");
                                    UrlHelpers.appendHost(Globals.portalUrl, builder1, "/");
                                    ChannelHelpers.appendRange(Globals.portalUrl, 1, slashIndex, builder1, "/misc/logos/320/");
                                    String logoUrl = TextHelpers.buildLogoUrl(currentChannel, builder1);
                                    base = com.bumptech.glide.b_2.c(this).c(this).p(logoUrl);
                                } else {
                                    base = com.bumptech.glide.b_2.c(this).c(this).p(currentChannel.getLogo());
                                }
                                request = (com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) base.placeholder(R.drawable.placefinal2))
                                        .n(R.drawable.placefinal2);
                            } else {
                                // Without a logo the channel gets the placefinal2 drawable, the
                                // same one used as placeholder above.
                                request = com.bumptech.glide.b_2.c(this).c(this).n(R.drawable.placefinal2);
                            }
                            request.E(channelLogo);
                            // Restarting the timer keeps a single pending hide, so during rapid
                            // zapping the logo hides 3000 ms after the last zap.
                            hideHandler.removeCallbacks(hideRunnable);
                            hideHandler.postDelayed(hideRunnable, 3000L);
                        }
                    }
                }
            }
        }
        // 19 is KEYCODE_DPAD_UP and repeats the Channel Up handling above.
        if (keyCode == 19 && event.getAction() == 0 && isFullScreen) {
            if (controlsLayout.getVisibility() == 0 && controlsBar.getVisibility() == 0 && !seekBar.hasFocus()) {
                seekBar.requestFocus();
            } else if (!isTimeShiftMode) {
                badgeText.setVisibility(4);
                recordIcon.setVisibility(4);
                archiveIcon.setVisibility(4);
                overlayImage.setVisibility(4);
                controlsLayout.setVisibility(8);
                if (currentChannel != null) {
                    if (!currentGenre.id.equalsIgnoreCase(playingGenre.id)) {
                        (currentGenre = playingGenre).setTotalItems(playingTotalItems);
                        playingGenre.getChannels().clear();
                        playingGenre.getChannels().addAll(playingChannels);
                        ChannelListAdapter adapter = channelAdapter;
                        adapter.genre = playingGenre;
                        adapter.notifyDataSetChanged();
                        Log.e("playing_category_total_count", String.valueOf(playingGenre.getTotalItems()));
                        Log.e("playing_category_channels_count", String.valueOf(playingGenre.getChannels().size()));
                        loadedPages.clear();
                    }
                    int nextIndex = playingChannels.indexOf(currentChannel) + 1;
                    int mode = categoryIndex;
                    if (mode != 0 && mode != 1 && nextIndex == playingChannels.size() && nextIndex < channelAdapter.genre.getTotalItems() && !isFetchingPage) {
                        int page = nextIndex / 14 + 1;
                        if (!loadedPages.contains(page)) {
                            loadedPages.add(Integer.valueOf(page));
                            if (page <= channelAdapter.genre.getTotalItems() / 14 + 1 && page > 1) {
                                isFetchingPage = true;
                                loadChannelPage(page, currentGenre);
                            }
                        }
                    }
                    if (nextIndex < playingChannels.size()) {
                        Vector<String> vector = lockedChannels;
                        StringBuilder builder = new StringBuilder().append(Globals.lockKeyPrefix);
                        if (ChannelHelpers.isLocked(playingChannels.get(nextIndex), builder, vector)) {
                            openLockedChannel(nextIndex);
                            return true;
                        }
                        selectedChannel = playingChannels.get(nextIndex);
                        currentChannel = playingChannels.get(nextIndex);
                        ChannelDatum selected = selectedChannel;
                        if (selected != null && selected.getArchive() > 0) {
                            archiveIcon.setVisibility(0);
                        } else {
                            archiveIcon.setVisibility(4);
                        }
                        ChannelDatum datum = currentChannel;
                        if (datum != null) {
                            playChannel(datum);
                            infoHandler.removeCallbacks(infoHideRunnable);
                            showInfoBar();
                            TextView zapNumber = this.zapNumberText;
                            TextHelpers.copyText(channelNumberText, zapNumber);
                            channelNameText.setText(currentChannel.getName());
                            com.bumptech.glide.n_2 request;
                            if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                                RequestOptionsBase base;
                                if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                                    int slashIndex = UrlHelpers.findIndex(Globals.portalUrl, "/", 1);
                                    StringBuilder builder1 = new StringBuilder();
                                    TextHelpers.appendScheme(Globals.portalUrl, builder1, "://");
                                    UrlHelpers.appendHost(Globals.portalUrl, builder1, "/");
                                    ChannelHelpers.appendRange(Globals.portalUrl, 1, slashIndex, builder1, "/misc/logos/320/");
                                    String logoUrl = TextHelpers.buildLogoUrl(currentChannel, builder1);
                                    base = com.bumptech.glide.b_2.c(this).c(this).p(logoUrl);
                                } else {
                                    base = com.bumptech.glide.b_2.c(this).c(this).p(currentChannel.getLogo());
                                }
                                request = (com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) base.placeholder(R.drawable.placefinal2))
                                        .n(R.drawable.placefinal2);
                            } else {
                                request = com.bumptech.glide.b_2.c(this).c(this).n(R.drawable.placefinal2);
                            }
                            request.E(channelLogo);
                            hideHandler.removeCallbacks(hideRunnable);
                            hideHandler.postDelayed(hideRunnable, 3000L);
                        }
                    }
                }
            }
        }
        // 167 is KEYCODE_CHANNEL_DOWN; with DPAD Down below it zaps back. While the controls show
        // and the seek bar has focus, the press moves focus to the previous button instead.
        if (keyCode == 167 && event.getAction() == 0 && isFullScreen) {
            if (controlsLayout.getVisibility() == 0 && seekBar.hasFocus()) {
                prevButton.requestFocus();
            } else if (!isTimeShiftMode) {
                badgeText.setVisibility(4);
                recordIcon.setVisibility(4);
                archiveIcon.setVisibility(4);
                overlayImage.setVisibility(4);
                controlsLayout.setVisibility(8);
                ChannelDatum datum = currentChannel;
                if (datum != null) {
                    // At the first channel, or when currentChannel is not in playingChannels
                    // (indexOf gives -1, so -2), previousIndex is below 0 and nothing plays. There
                    // is no wrap and no backward paging.
                    int previousIndex = playingChannels.indexOf(datum) - 1;
                    if (previousIndex >= 0) {
                        Vector<String> vector = lockedChannels;
                        StringBuilder builder = new StringBuilder().append(Globals.lockKeyPrefix);
                        // The lock check runs before the list is reset to the playing category, so
                        // a locked previous channel leaves the browsed category in place, unlike
                        // the zap-forward path.
                        if (ChannelHelpers.isLocked(playingChannels.get(previousIndex), builder, vector)) {
                            openLockedChannel(previousIndex);
                            return true;
                        }
                        if (!currentGenre.id.equalsIgnoreCase(playingGenre.id)) {
                            (currentGenre = playingGenre).setTotalItems(playingTotalItems);
                            playingGenre.getChannels().clear();
                            playingGenre.getChannels().addAll(playingChannels);
                            ChannelListAdapter adapter = channelAdapter;
                            adapter.genre = playingGenre;
                            adapter.notifyDataSetChanged();
                            loadedPages.clear();
                        }
                        selectedChannel = playingChannels.get(previousIndex);
                        currentChannel = playingChannels.get(previousIndex);
                        ChannelDatum selected = selectedChannel;
                        if (selected != null && selected.getArchive() > 0) {
                            archiveIcon.setVisibility(0);
                        } else {
                            archiveIcon.setVisibility(4);
                        }
                        playChannel(currentChannel);
                        infoHandler.removeCallbacks(infoHideRunnable);
                        showInfoBar();
                        TextView zapNumber = this.zapNumberText;
                        TextHelpers.copyText(channelNumberText, zapNumber);
                        channelNameText.setText(currentChannel.getName());
                        com.bumptech.glide.n_2 request;
                        if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                            RequestOptionsBase base;
                            if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                                int slashIndex = UrlHelpers.findIndex(Globals.portalUrl, "/", 1);
                                StringBuilder builder1 = new StringBuilder();
                                TextHelpers.appendScheme(Globals.portalUrl, builder1, "://");
                                UrlHelpers.appendHost(Globals.portalUrl, builder1, "/");
                                ChannelHelpers.appendRange(Globals.portalUrl, 1, slashIndex, builder1, "/misc/logos/320/");
                                String logoUrl = TextHelpers.buildLogoUrl(currentChannel, builder1);
                                base = com.bumptech.glide.b_2.c(this).c(this).p(logoUrl);
                            } else {
                                base = com.bumptech.glide.b_2.c(this).c(this).p(currentChannel.getLogo());
                            }
                            request = (com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) base.placeholder(R.drawable.placefinal2))
                                    .n(R.drawable.placefinal2);
                        } else {
                            request = com.bumptech.glide.b_2.c(this).c(this).n(R.drawable.placefinal2);
                        }
                        request.E(channelLogo);
                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler.postDelayed(hideRunnable, 3000L);
                    }
                }
            }
        }
        // 20 is KEYCODE_DPAD_DOWN and repeats the Channel Down handling above.
        if (keyCode == 20 && event.getAction() == 0 && isFullScreen) {
            if (controlsLayout.getVisibility() == 0 && seekBar.hasFocus()) {
                prevButton.requestFocus();
            } else if (!isTimeShiftMode) {
                badgeText.setVisibility(4);
                recordIcon.setVisibility(4);
                archiveIcon.setVisibility(4);
                overlayImage.setVisibility(4);
                controlsLayout.setVisibility(8);
                ChannelDatum datum = currentChannel;
                if (datum != null) {
                    int previousIndex = playingChannels.indexOf(datum) - 1;
                    if (previousIndex >= 0) {
                        Vector<String> vector = lockedChannels;
                        StringBuilder builder = new StringBuilder().append(Globals.lockKeyPrefix);
                        if (ChannelHelpers.isLocked(playingChannels.get(previousIndex), builder, vector)) {
                            openLockedChannel(previousIndex);
                            return true;
                        }
                        if (!currentGenre.id.equalsIgnoreCase(playingGenre.id)) {
                            (currentGenre = playingGenre).setTotalItems(playingTotalItems);
                            playingGenre.getChannels().clear();
                            playingGenre.getChannels().addAll(playingChannels);
                            ChannelListAdapter adapter = channelAdapter;
                            adapter.genre = playingGenre;
                            adapter.notifyDataSetChanged();
                            loadedPages.clear();
                        }
                        selectedChannel = playingChannels.get(previousIndex);
                        currentChannel = playingChannels.get(previousIndex);
                        ChannelDatum selected = selectedChannel;
                        if (selected != null && selected.getArchive() > 0) {
                            archiveIcon.setVisibility(0);
                        } else {
                            archiveIcon.setVisibility(4);
                        }
                        playChannel(currentChannel);
                        infoHandler.removeCallbacks(infoHideRunnable);
                        showInfoBar();
                        TextView zapNumber = this.zapNumberText;
                        TextHelpers.copyText(channelNumberText, zapNumber);
                        channelNameText.setText(currentChannel.getName());
                        com.bumptech.glide.n_2 request;
                        if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                            RequestOptionsBase base;
                            if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                                int slashIndex = UrlHelpers.findIndex(Globals.portalUrl, "/", 1);
                                StringBuilder builder1 = new StringBuilder();
                                TextHelpers.appendScheme(Globals.portalUrl, builder1, "://");
                                UrlHelpers.appendHost(Globals.portalUrl, builder1, "/");
                                ChannelHelpers.appendRange(Globals.portalUrl, 1, slashIndex, builder1, "/misc/logos/320/");
                                String logoUrl = TextHelpers.buildLogoUrl(currentChannel, builder1);
                                base = com.bumptech.glide.b_2.c(this).c(this).p(logoUrl);
                            } else {
                                base = com.bumptech.glide.b_2.c(this).c(this).p(currentChannel.getLogo());
                            }
                            request = (com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) base.placeholder(R.drawable.placefinal2))
                                    .n(R.drawable.placefinal2);
                        } else {
                            request = com.bumptech.glide.b_2.c(this).c(this).n(R.drawable.placefinal2);
                        }
                        request.E(channelLogo);
                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler.postDelayed(hideRunnable, 3000L);
                    }
                }
            }
        }
        // 22 is KEYCODE_DPAD_RIGHT. In full screen it only reveals the info bar and controls;
        // errors are logged and ignored.
        if (keyCode == 22 && event.getAction() == 0 && isFullScreen) {
            try {
                showInfoBar();
                showPlayerControls();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every key not consumed by an earlier return reaches handleKeyInput, including keys that
        // already switched style or finished the activity.
        handleKeyInput(this, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Playback is torn down on every pause, not only on exit; onDestroy repeats both calls.
     */
    @Override
    public final void onPause() {
        super.onPause();
        player.stopPlayback();
        player.releasePlayer();
    }
}
