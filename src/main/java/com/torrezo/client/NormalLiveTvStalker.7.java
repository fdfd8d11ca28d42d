package com.torrezo.client;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import app.listeners.DismissDialogListener2;
import app.listeners.NormalStalkerRefreshTask;
import app.listeners.StalkerRefreshClickListener;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Live TV screen for a Stalker portal in the "normal" style. Remote keys switch styles, zap
 * channels in fullscreen with page-by-page loading and locked-channel prompts, and open the EPG or
 * timeshift controls.
 */
public class NormalLiveTvStalker extends e.d {
    public RelativeLayout menuPanel;
    public TextView clockText;
    public TextView descriptionText;
    public RelativeLayout bottomBar2;
    public EditText searchEdit;
    public ChannelListAdapter channelAdapter;
    public ImageView archiveIcon;
    public ImageView favoriteIcon;
    public GenresJ currentCategory;
    public Handler hideHandler;
    public TextView failText;
    public NormalStalkerRefreshTask hideRunnable;
    public PlayerView playerView;
    public p3.k0_2 player;
    public TextView channelNameText2;
    public LinearLayout infoLayout;
    public TextView hourText;
    public TextView minuteText;
    public TextView durationText2;
    public TextView channelNameText;
    public TextView clockText2;
    public ImageView channelLogoView2;
    public GenresJ currentGenre;
    public ImageView statusIcon;
    public ProgressBar progressBar;
    public SeekBar seekBar;
    public AppCompatButton audioButton;
    public AppCompatButton subtitleButton;
    public AppCompatButton videoButton;
    public ImageView iconImage;

    public Vector<ChannelDatum> channels = new Vector<>();
    /**
     * The ordered list that channel up and down step through. Its size is compared with the
     * genre's total to decide when to load the next page.
     */
    public Vector<ChannelDatum> categoryChannels = new Vector<>();
    public int selectedIndex = 0;
    public ChannelDatum currentChannel = null;
    public ChannelDatum playingChannel = null;
    public boolean destroyed = false;
    public boolean isFullscreen = false;
    public boolean isControlsHidden = false;
    /**
     * Values 0 and 1 turn off the next-page loading while zapping.
     */
    public int categoryIndex = 3;
    public Handler backgroundHandler = new Handler();
    public Handler epgHandler = new Handler();
    /**
     * Parses EPG start times in the device's default time zone. SimpleDateFormat is not
     * thread-safe, so it must not be shared across threads.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public boolean pageLoading = false;
    /**
     * Page numbers already requested for the current genre. It is cleared whenever the playing
     * genre is restored.
     */
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    /**
     * Passed to every lock check before a channel is zapped to.
     */
    public Vector<String> blockedKeys = new Vector<>();
    public ArrayList downloadQueue = new ArrayList();

    public Handler autoHideHandler = new Handler();
    public androidx.activity.b_2 autoHideTask = new androidx.activity.b_2(4, this);
    public boolean autoHide = true;
    public boolean isBroadcastBusy = false;

    @Override
    public final void onDestroy() {
        // The flag is set before anything is released, as the first step of teardown.
        this.destroyed = true;
        this.isControlsHidden = false;
        p3.k0_2 dZPlayer = this.player;
        dZPlayer.a();
        dZPlayer.J();
        // Pending callbacks are removed so the hide and key-repeat runnables do not fire after
        // destroy.
        this.hideHandler.removeCallbacks(this.hideRunnable);
        this.backgroundHandler.removeCallbacks(this.keyRepeatRunnable);
        // unregisterReceiver throws IllegalArgumentException if networkReceiver is not registered
        // at this point.
        unregisterReceiver(this.networkReceiver);
        d1.a_2.a(this).d(this.timeShiftReceiver);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The chosen style is saved before the matching activity starts and this one finishes.
        if (keyCode == PortalUtils.selectedChannelIndex && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_premium));
            Intent intent = new Intent(NormalLiveTvStalker.this, ModernLiveTvStalkerActivity.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.selectedSubtitleIndex && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_classic));
            Intent intent2 = new Intent(NormalLiveTvStalker.this, ClassicLiveTvStalker.class);
            startActivity(intent2);
            finish();
        } else if (keyCode == PortalUtils.selectedVideoIndex && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_formal));
            Intent intent = new Intent(NormalLiveTvStalker.this, FormalLiveTvStalkerActivity.class);
            startActivity(intent);
            finish();
        } else if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                Intent intent = new Intent(NormalLiveTvStalker.this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            } catch (Exception exception) {
                Intent intent = new Intent(NormalLiveTvStalker.this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(NormalLiveTvStalker.this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.gridColumnCount && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.portalPassword = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(NormalLiveTvStalker.this);
            onMenuShown();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(NormalLiveTvStalker.this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Centre acts only in fullscreen. When not busy it toggles fullscreen. When busy it
            // shows the controls and schedules a refresh instead.
            if (isFullscreen) {
                if (!isBroadcastBusy) {
                    toggleFullscreen();
                } else {
                    updateControls();
                    scheduleRefresh();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // BACK works in layers: close the menu panel first, then ask before leaving a busy
            // fullscreen view, and only otherwise toggle fullscreen.
            if (menuPanel.getVisibility() == View.VISIBLE) {
                menuPanel.setVisibility(View.GONE);
            } else if (isFullscreen && isBroadcastBusy) {
                try {
                    final Dialog dialog;
                    dialog = new Dialog(NormalLiveTvStalker.this);
                    View dialogView = LayoutInflater.from(NormalLiveTvStalker.this).inflate(R.layout.pro_exit_dialog, null);
                    TextView heading = (TextView) dialogView.findViewById(R.id.exit_head_tv);
                    AppCompatButton buttonYes = (AppCompatButton) dialogView.findViewById(R.id.exit_ok_button);
                    AppCompatButton buttonNo = (AppCompatButton) dialogView.findViewById(R.id.exit_cancel_button);
                    heading.setText(getString(R.string.exit_timeshift));

                    TextView dialogName = (TextView) dialogView.findViewById(R.id.dialog_name);
                    ImageView iconImg = (ImageView) dialogView.findViewById(R.id.icon);
                    dialogName.setText(getString(R.string.exit_dialog));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);

                    // A failure to set the transparent background is logged and the dialog is
                    // still shown.
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    buttonYes.setOnClickListener(new StalkerRefreshClickListener(NormalLiveTvStalker.this, dialog));
                    buttonNo.setOnClickListener(new DismissDialogListener2(dialog));

                    dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                toggleFullscreen();
            }

            // Only BACK, and a locked target channel in the zapping blocks, return early. Every
            // other branch falls through to the channel keys below and then to handleKeyEvent and
            // super.onKeyDown. This includes the style switches that have already called finish().
            return true; // Return true to indicate that the event was handled

        }
        //**FOR PLAY NEXT CHANNEL **//
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {

                // When both bars are showing, the first channel-up press only moves focus onto the
                // seek bar. The next press changes the channel.
                if (bottomBar2.getVisibility() == View.VISIBLE && infoLayout.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                    seekBar.requestFocus();
                } else {
                    if (!isBroadcastBusy) {
                        failText.setVisibility(View.INVISIBLE);
                        favoriteIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        statusIcon.setVisibility(View.INVISIBLE);
                        bottomBar2.setVisibility(View.GONE);
                        if (this.playingChannel != null) {
                            // If the user browsed to another genre, the playing genre is first
                            // restored from categoryChannels and shown again in the adapter.
                            // selectedIndex is stored as its total count. loadedPages is cleared
                            // because its page numbers belonged to the other genre.
                            if (!currentCategory.id.equalsIgnoreCase(currentGenre.id)) {
                                currentCategory = currentGenre;
                                currentGenre.setTotalItems(selectedIndex);
                                currentGenre.getChannels().clear();
                                currentGenre.getChannels().addAll(categoryChannels);
                                channelAdapter.category = currentGenre;
                                channelAdapter.notifyDataSetChanged();
                                Log.e("playing_category_total_count", String.valueOf(currentGenre.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentGenre.getChannels().size()));
                                loadedPages.clear();
                            }


                            // indexOf gives -1 when the playing channel is not in
                            // categoryChannels, so index becomes 0 and the first channel is
                            // picked.
                            int index = categoryChannels.indexOf(this.playingChannel) + 1;
                            // Paging is skipped when categoryIndex is 0 or 1. For those, the
                            // loaded list is treated as complete.
                            if (categoryIndex != 0 && categoryIndex != 1) {
                                // at the end of the loaded list, request the next page of 14 channels
                                if (index == categoryChannels.size() &&
                                        index < channelAdapter.category.getTotalItems() &&
                                        !this.pageLoading) {

                                    // Channels come in pages of 14, so this is the 1-based page
                                    // that starts at index. For example, index 14 gives page 2 and
                                    // index 28 gives page 3. The keypress that triggers a page
                                    // load does not change the channel, because index equals the
                                    // list size and fails the check below.
                                    int pageNumber = (index / 14) + 1;
                                    // The page number is recorded before the range check. A page
                                    // outside the range is therefore remembered and never asked
                                    // for again until loadedPages is cleared.
                                    if (!loadedPages.contains(pageNumber)) {
                                        loadedPages.add(pageNumber);
                                        // Page 1 is never requested here. The upper bound is
                                        // totalItems / 14 + 1, so a total of 30 allows pages 2 and
                                        // 3.
                                        if (pageNumber <= channelAdapter.category.getTotalItems() / 14 + 1 && pageNumber > 1) {
                                            // While pageLoading is true, the end-of-list check
                                            // above requests no further page.
                                            pageLoading = true;
                                            loadChannelPage(pageNumber, currentCategory);
                                        }
                                    }
                                }
                            }


                            if (index < categoryChannels.size()) {
                                // A locked channel only opens the unlock prompt. Returning true
                                // keeps the current channel playing and skips handleKeyEvent and
                                // super.
                                if (ErrorLogger.isChannelLocked(categoryChannels.get(index), new StringBuilder().append(PortalUtils.cachedVersion), blockedKeys)) {
                                    promptUnlockSelectChannel(index);
                                    return true;
                                } else {
                                    currentChannel = categoryChannels.get(index);
                                    playingChannel = categoryChannels.get(index);
                                    // The archive icon follows the newly selected channel and is
                                    // hidden when getArchive() is 0 or less.
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    if (playingChannel != null) {
                                        playChannel(playingChannel);

                                        // Any pending hideControlsTask is dropped before
                                        // updateControls, so the controls shown for the new
                                        // channel are not hidden by an older timer.
                                        epgHandler.removeCallbacks(hideControlsTask);
                                        updateControls();
                                        // The text of channelNameText2 is copied into clockText2
                                        // before the new name is set.
                                        ViewHelpers.copyText(channelNameText2, clockText2);
                                        channelNameText.setText(playingChannel.getName());
                                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                            y2.a_2 requestCreator;
                                            // Logos that are already absolute http or https URLs
                                            // are loaded as given. Any other value is treated as a
                                            // file name under "/misc/logos/320/" on the server
                                            // taken from stalkerBaseUrl.
                                            if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                                requestCreator = com.bumptech.glide.b_2.c(this).c(this).p(playingChannel.getLogo());
                                            } else {
                                                // The portal URL pieces are appended in this order:
                                                // scheme, host, the part of the path up to the next
                                                // "/", then the fixed logo folder and the channel's
                                                // logo.
                                                int indexOfInPath = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder logoUrlBuilder = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "://");
                                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "/");
                                                ErrorLogger.concatIntBetween(PortalUtils.stalkerBaseUrl, 1, indexOfInPath, logoUrlBuilder, "/misc/logos/320/");
                                                String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrlBuilder);
                                                requestCreator = com.bumptech.glide.b_2.c(this).c(this).p(logoPath);
                                            }
                                            ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) requestCreator.g(R.drawable.placefinal2))
                                                    .n(R.drawable.placefinal2))
                                                    .E(channelLogoView2);
                                        } else {
                                            ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.c(this).c(this)
                                                    .n(R.drawable.placefinal2))
                                                    .E(channelLogoView2);
                                        }
                                        // Removing before posting keeps a single pending
                                        // auto-hide, so the 3-second timer restarts on every zap.
                                        autoHideHandler.removeCallbacks(autoHideTask);
                                        autoHideHandler.postDelayed(autoHideTask, 3000);

                                    }
                                }
                            }
                        }
                    }
                }
            }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {

            // DPAD_UP repeats the channel-up logic, including paging and the lock check. Change
            // both blocks together.
            if (bottomBar2.getVisibility() == View.VISIBLE && infoLayout.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                seekBar.requestFocus();
            } else {
                if (!isBroadcastBusy) {
                    failText.setVisibility(View.INVISIBLE);
                    favoriteIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    statusIcon.setVisibility(View.INVISIBLE);
                    bottomBar2.setVisibility(View.GONE);
                    if (this.playingChannel != null) {
                        if (!currentCategory.id.equalsIgnoreCase(currentGenre.id)) {
                            currentCategory = currentGenre;
                            currentGenre.setTotalItems(selectedIndex);
                            currentGenre.getChannels().clear();
                            currentGenre.getChannels().addAll(categoryChannels);
                            channelAdapter.category = currentGenre;
                            channelAdapter.notifyDataSetChanged();
                            Log.e("playing_category_total_count", String.valueOf(currentGenre.getTotalItems()));
                            Log.e("playing_category_channels_count", String.valueOf(currentGenre.getChannels().size()));
                            loadedPages.clear();
                        }


                        int index = categoryChannels.indexOf(this.playingChannel) + 1;
                        if (categoryIndex != 0 && categoryIndex != 1) {
                            // at the end of the loaded list, request the next page of 14 channels
                            if (index == categoryChannels.size() &&
                                    index < channelAdapter.category.getTotalItems() &&
                                    !this.pageLoading) {

                                int pageNumber = (index / 14) + 1;
                                if (!loadedPages.contains(pageNumber)) {
                                    loadedPages.add(pageNumber);
                                    if (pageNumber <= channelAdapter.category.getTotalItems() / 14 + 1 && pageNumber > 1) {
                                        pageLoading = true;
                                        loadChannelPage(pageNumber, currentCategory);
                                    }
                                }
                            }
                        }


                        if (index < categoryChannels.size()) {
                            if (ErrorLogger.isChannelLocked(categoryChannels.get(index), new StringBuilder().append(PortalUtils.cachedVersion), blockedKeys)) {
                                promptUnlockSelectChannel(index);
                                return true;
                            } else {
                                currentChannel = categoryChannels.get(index);
                                playingChannel = categoryChannels.get(index);
                                if (currentChannel != null && currentChannel.getArchive() > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);
                                } else {
                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }
                                if (playingChannel != null) {
                                    playChannel(playingChannel);

                                    epgHandler.removeCallbacks(hideControlsTask);
                                    updateControls();
                                    ViewHelpers.copyText(channelNameText2, clockText2);
                                    channelNameText.setText(playingChannel.getName());
                                    if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                        y2.a_2 requestCreator;
                                        if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                            requestCreator = com.bumptech.glide.b_2.c(this).c(this).p(playingChannel.getLogo());
                                        } else {
                                            int indexOfInPath = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder logoUrlBuilder = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "://");
                                            AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "/");
                                            ErrorLogger.concatIntBetween(PortalUtils.stalkerBaseUrl, 1, indexOfInPath, logoUrlBuilder, "/misc/logos/320/");
                                            String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrlBuilder);
                                            requestCreator = com.bumptech.glide.b_2.c(this).c(this).p(logoPath);
                                        }
                                        ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) requestCreator.g(R.drawable.placefinal2))
                                                .n(R.drawable.placefinal2))
                                                .E(channelLogoView2);
                                    } else {
                                        ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.c(this).c(this)
                                                .n(R.drawable.placefinal2))
                                                .E(channelLogoView2);
                                    }
                                    autoHideHandler.removeCallbacks(autoHideTask);
                                    autoHideHandler.postDelayed(autoHideTask, 3000);

                                }
                            }
                        }
                    }
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {

            // When the seek bar has focus, channel down moves focus to the audio button instead of
            // changing the channel.
            if (bottomBar2.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                audioButton.requestFocus();
            } else {
                if (!isBroadcastBusy) {
                    failText.setVisibility(View.INVISIBLE);
                    favoriteIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    statusIcon.setVisibility(View.INVISIBLE);
                    bottomBar2.setVisibility(View.GONE);

                    if (playingChannel != null) {
                        // At the first channel this gives -1. When the playing channel is absent
                        // from the list it gives -2. In both cases nothing is played and there is
                        // no wrap to the end.
                        int index = categoryChannels.indexOf(this.playingChannel) - 1;

                        if (index >= 0) {
                            if (ErrorLogger.isChannelLocked(categoryChannels.get(index), new StringBuilder().append(PortalUtils.cachedVersion), blockedKeys)) {
                                promptUnlockSelectChannel(index);
                                return true;
                            } else {
                                // Unlike channel up, the lock check comes before the genre restore
                                // here. A locked previous channel therefore leaves the browsed
                                // genre as it is. No paging is needed, because earlier channels
                                // are already loaded.
                                if (!currentCategory.id.equalsIgnoreCase(currentGenre.id)) {
                                    currentCategory = currentGenre;
                                    currentGenre.setTotalItems(selectedIndex);
                                    currentGenre.getChannels().clear();
                                    currentGenre.getChannels().addAll(categoryChannels);
                                    channelAdapter.category = currentGenre;
                                    channelAdapter.notifyDataSetChanged();
                                    loadedPages.clear();
                                }

                                currentChannel = categoryChannels.get(index);
                                playingChannel = categoryChannels.get(index);
                                if (currentChannel != null && currentChannel.getArchive() > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);
                                } else {
                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                                playChannel(playingChannel);

                                epgHandler.removeCallbacks(hideControlsTask);
                                updateControls();
                                ViewHelpers.copyText(channelNameText2, clockText2);
                                channelNameText.setText(playingChannel.getName());

                                if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                    y2.a_2 requestCreator;
                                    if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                        requestCreator = com.bumptech.glide.b_2.c(this).c(this).p(playingChannel.getLogo());
                                    } else {
                                        int indexOfInPath = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                        StringBuilder logoUrlBuilder = new StringBuilder();
                                        ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "://");
                                        AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "/");
                                        ErrorLogger.concatIntBetween(PortalUtils.stalkerBaseUrl, 1, indexOfInPath, logoUrlBuilder, "/misc/logos/320/");
                                        String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrlBuilder);
                                        requestCreator = com.bumptech.glide.b_2.c(this).c(this).p(logoPath);
                                    }
                                    ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) requestCreator.g(R.drawable.placefinal2))
                                            .n(R.drawable.placefinal2))
                                            .E(channelLogoView2);
                                } else {
                                    ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.c(this).c(this)
                                            .n(R.drawable.placefinal2))
                                            .E(channelLogoView2);
                                }
                                autoHideHandler.removeCallbacks(autoHideTask);
                                autoHideHandler.postDelayed(autoHideTask, 3000);
                            }
                        }
                    }
                }
            }
        }
        // DPAD_DOWN repeats the channel-down logic. Change both blocks together.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {

            // Same focus rule as channel down: the seek bar hands focus to the audio button first.
            if (bottomBar2.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                audioButton.requestFocus();
            } else {
                if (!isBroadcastBusy) {
                    failText.setVisibility(View.INVISIBLE);
                    favoriteIcon.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    statusIcon.setVisibility(View.INVISIBLE);
                    bottomBar2.setVisibility(View.GONE);

                    if (playingChannel != null) {
                        int index = categoryChannels.indexOf(this.playingChannel) - 1;

                        if (index >= 0) {
                            if (ErrorLogger.isChannelLocked(categoryChannels.get(index), new StringBuilder().append(PortalUtils.cachedVersion), blockedKeys)) {
                                promptUnlockSelectChannel(index);
                                return true;
                            } else {
                                if (!currentCategory.id.equalsIgnoreCase(currentGenre.id)) {
                                    currentCategory = currentGenre;
                                    currentGenre.setTotalItems(selectedIndex);
                                    currentGenre.getChannels().clear();
                                    currentGenre.getChannels().addAll(categoryChannels);
                                    channelAdapter.category = currentGenre;
                                    channelAdapter.notifyDataSetChanged();
                                    loadedPages.clear();
                                }

                                currentChannel = categoryChannels.get(index);
                                playingChannel = categoryChannels.get(index);
                                if (currentChannel != null && currentChannel.getArchive() > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);
                                } else {
                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                                playChannel(playingChannel);

                                epgHandler.removeCallbacks(hideControlsTask);
                                updateControls();
                                ViewHelpers.copyText(channelNameText2, clockText2);
                                channelNameText.setText(playingChannel.getName());

                                if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                    y2.a_2 requestCreator;
                                    if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                        requestCreator = com.bumptech.glide.b_2.c(this).c(this).p(playingChannel.getLogo());
                                    } else {
                                        int indexOfInPath = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                        StringBuilder logoUrlBuilder = new StringBuilder();
                                        ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "://");
                                        AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrlBuilder, "/");
                                        ErrorLogger.concatIntBetween(PortalUtils.stalkerBaseUrl, 1, indexOfInPath, logoUrlBuilder, "/misc/logos/320/");
                                        String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrlBuilder);
                                        requestCreator = com.bumptech.glide.b_2.c(this).c(this).p(logoPath);
                                    }
                                    ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) requestCreator.g(R.drawable.placefinal2))
                                            .n(R.drawable.placefinal2))
                                            .E(channelLogoView2);
                                } else {
                                    ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.c(this).c(this)
                                            .n(R.drawable.placefinal2))
                                            .E(channelLogoView2);
                                }
                                autoHideHandler.removeCallbacks(autoHideTask);
                                autoHideHandler.postDelayed(autoHideTask, 3000);
                            }
                        }
                    }
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {
            try {
                // A positive player duration takes the controls path. Otherwise, left opens the
                // week EPG for channels with an archive.
                if (this.player.getDuration() > 0) {
                    updateControls();
                    scheduleRefresh();
                } else if (playingChannel != null) {
                    if (!isBroadcastBusy) {
                        // While the video, audio or subtitle button has focus, left does nothing
                        // here and is left to the default handling below.
                        if (!videoButton.hasFocus() && !audioButton.hasFocus() && !subtitleButton.hasFocus()) {
                            if (playingChannel.getArchive() > 0) {
                                loadWeekEpg();
                            } else {
                                Toast.makeText(NormalLiveTvStalker.this, "No Archive Available", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {
            try {
                updateControls();
                scheduleRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Runs for every key not consumed by an early return above, including keys already handled
        // by a branch.
        handleKeyEvent(this, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.player.a();
        this.player.J();
    }


    /**
     * Sets progressBar to the share of the first EPG programme already elapsed, in whole minutes.
     * For example, a start 30 minutes ago with duration 3600 gives 30 / 60 * 100 = 50. Values
     * above 100 are clamped to 100. A future start gives a negative value, which is passed on as
     * is. Only programs.get(0) is read.
     */
    public static void updateProgress(NormalLiveTvStalker context, ChannelEPG model) {

        try {
            if (!model.programs.isEmpty()) {
                Date now = new Date();

                Date startDate = context.dateTimeFormat.parse(model.programs.get(0).time);
                long msec = now.getTime() - startDate.getTime();
                long sec = msec / 1000;
                long minutes = sec / 60;
                // If duration / 60 comes out as zero, the double division does not throw. It gives
                // infinity, which is clamped to 100, or NaN when minutes is also 0, whose intValue
                // is 0.
                Double d = (double) minutes / (model.programs.get(0).duration / 60) * 100.0;
                if (d.intValue() > 100) {
                    context.progressBar.setProgress(100);
                } else
                    context.progressBar.setProgress(d.intValue());
            }

        } catch (Exception exception) {
            Log.e("exp", exception.getMessage());
        }
    }


}
