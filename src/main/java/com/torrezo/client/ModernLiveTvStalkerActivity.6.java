package com.torrezo.client;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.TrackAdapter;
import androidx.appcompat.widget.AppCompatButton;
import base.BaseActivity;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import app.log.AppHelpers;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;
import net.Call;
import player.PlayerController;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.ui.adapters.CategoryAdapter;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

/**
 * Live TV screen for a Stalker portal in the modern style. Almost all behaviour is driven by
 * remote keys in onKeyDown.
 */
public class ModernLiveTvStalkerActivity extends BaseActivity {
  //  UI Layer
    public ImageView backgroundImage, iconImage, leftIcon, batteryIcon, archiveIcon;
    public AppCompatButton confirmButton,cancelButton,playButton;


    public TextView channelNameText, clock, playerHeading, categoryLabel, durationView, channelNameView2;

    public ListView categoryList2;
    public CategoryAdapter categoryAdapter;

    public SeekBar brightnessSeekBar;
    public RelativeLayout bottomBar, bufferLayout, channelInfoLayout ;
    public LinearLayout controlsLayout, containerLayout;
    public ImageView channelLogo;

    /**
     * Paging of a category's channels runs only when viewMode is neither 0 nor 1, so the default
     * of 3 has paging on.
     */
    public int viewMode = 3;

    public ChannelDatum selectedChannel;

    public Call<Channel> channelCall;
    /**
     * When the browsed category becomes the playing one, this value is stored as that category's
     * total item count.
     */
    public int selectedIndex=0;
    public Handler timeHandler = new Handler();
    public Handler controlsHandler = new Handler();
    public ChannelDatum currentChannel;
    public PlayerController player;
    public TrackAdapter channelDataStore;
    public ChannelAdapter channelAdapter2;
    /**
     * Channels of the browsed category, in list order. Channel up and down step through this list
     * by position.
     */
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    public LinkedList channelHistory = new LinkedList<>();
    public GenresJ CurrentCategory, currentGenre;

    /**
     * Twelve-hour clock with an AM/PM marker, e.g. 19:05 is shown as "07:05 PM".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    /**
     * Once set, no further page is requested on channel up until something clears it again.
     */
    public boolean moreRequested = false;

    /**
     * Page numbers already requested for the playing category, so each page is asked for at most
     * once. It is emptied whenever the playing category is replaced.
     */
    public ArrayList<Integer> categoryIds = new ArrayList<>();
    public Vector<String> categoryNames = new Vector<>();

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The style switches store the chosen style before starting the matching activity and
        // finishing this one. The saved preference and the open screen therefore name the same
        // style.
        if (keyCode == PortalUtils.selectedSubtitleIndex && event.getAction()== KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_classic));
            Intent i = new Intent(ModernLiveTvStalkerActivity.this, ClassicLiveTvStalker.class);
            startActivity(i);
            finish();
        }    else if (keyCode == PortalUtils.selectedAudioIndex && event.getAction()== KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_normal));
            Intent i = new Intent(ModernLiveTvStalkerActivity.this, NormalLiveTvStalker.class);
            startActivity(i);
            finish();
        }    else if (keyCode == PortalUtils.selectedChannelIndex && event.getAction()== KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_formal));
            Intent i = new Intent(ModernLiveTvStalkerActivity.this, FormalLiveTvStalkerActivity.class);
            startActivity(i);
            finish();
        }     else if (keyCode == 1000001 && event.getAction()== KeyEvent.ACTION_DOWN) {
            // Remote key that opens the multiscreen view
            try {
                Intent intent = new Intent(this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            } catch (Exception ignored) {
                Intent intent = new Intent(this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction()== KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(ModernLiveTvStalkerActivity.this);
        }

        else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.gridColumnCount && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.menuTitle = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(ModernLiveTvStalkerActivity.this);
            showSettingsMenu();
        }

        else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        }

        else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Nothing happens until channel data is loaded. While busy, the key only shows the
            // controls and restarts their hide timer instead of opening the overlay.
            if (dataLoaded) {
                if (!isBusy) {
                    showChannelOverlay();

                } else {
                    updateControlVisibility();
                    resetHideTimer();
                }
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Before data is loaded, the key slides the category bar up, but only if it is hidden.
            // A second press while it is visible does nothing.
            if (!dataLoaded) {

                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(
                            getApplicationContext(),
                            R.anim.bottom_up);
                    bottomBar.startAnimation(animation);
                    categoryList2.requestFocus();
                    showCategoryList();

                }
            } else {
                try {
                    // A positive duration is treated as a seekable stream, so the key shows the
                    // playback controls instead of the EPG.
                    if (player.getDuration() > 0) {
                        updateControlVisibility();
                        resetHideTimer();
                    } else {
                        // Without a playing stream, open the week EPG of the channel if it has an archive
                        if (!isBusy && selectedChannel != null && !confirmButton.hasFocus() && !playButton.hasFocus() && !cancelButton.hasFocus()) {
                            if (selectedChannel.getArchive() > 0) {
                                loadWeekEpg();
                            } else {
                                Toast.makeText(this, "No Archive Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure here, for example from the player, is logged and the key still
                    // falls through to handleKeyEvent and super.
                    e.printStackTrace();
                }

            }
        }

        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (dataLoaded) {
                // With the info panel and container both shown, the first press only moves focus
                // to the brightness bar. A later press then switches the channel.
                if (channelInfoLayout.getVisibility() == View.VISIBLE && containerLayout.getVisibility() == View.VISIBLE && !brightnessSeekBar.hasFocus()) {
                    brightnessSeekBar.requestFocus();
                } else {
                    if (!isBusy) {
                        clock.setVisibility(View.INVISIBLE);
                        leftIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        channelInfoLayout.setVisibility(View.GONE);
                        if (selectedChannel != null) {
                            // If the user browsed to another category, that category becomes the
                            // playing one before stepping. Its channels are replaced by the
                            // browsed list and the adapter is rebound. currentGenre and
                            // CurrentCategory must both be non-null here, and ids are compared
                            // ignoring case.
                            if (!currentGenre.id.equalsIgnoreCase(CurrentCategory.id)) {
                                currentGenre = CurrentCategory;
                                currentGenre.setTotalItems(selectedIndex);
                                currentGenre.getChannels().clear();
                                currentGenre.getChannels().addAll(filteredChannels);
                                channelAdapter2.genres = currentGenre;
                                channelAdapter2.notifyDataSetChanged();
                                Log.e("playing_category_total_count", String.valueOf(currentGenre.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentGenre.getChannels().size()));
                                categoryIds.clear();
                            }
                            // indexOf gives -1 for a channel missing from the list, so the step
                            // lands on index 0, the first channel.
                            int nextIndex = filteredChannels.indexOf(selectedChannel) + 1;
                            // A page is requested only when the selection already sits on the last
                            // loaded channel and the category reports more items than are loaded.
                            if (viewMode != 0 && viewMode != 1 && nextIndex == filteredChannels.size() && nextIndex < channelAdapter2.genres.getTotalItems() && !moreRequested) {
                                // Pages hold 14 channels and are numbered from 1. For example, 28
                                // loaded channels give 28 / 14 + 1 = page 3.
                                int nextIndex2 = (nextIndex / 14) + 1;
                                if (!categoryIds.contains(nextIndex2)) {
                                    // The page is recorded even when the bounds below reject it,
                                    // so it is never tried again for this category.
                                    categoryIds.add(nextIndex2);
                                    // For a total of 60, this gives 60 / 14 = 4, so pages up to 5
                                    // pass. Page 1 is never requested from here.
                                    int totalChanel = channelAdapter2.genres.getTotalItems() / 14;
                                    if (nextIndex2 <= totalChanel + 1) {
                                        if (nextIndex2 > 1) {
                                            moreRequested = true;
                                            loadGenrePage(nextIndex2, currentGenre);
                                        }
                                    }
                                }
                            }
                            // When a page was just requested, nextIndex equals the list size. The
                            // selection then stays put until more channels arrive.
                            if (nextIndex < filteredChannels.size()) {
                                StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                                // The lock check gets a builder seeded with the cached version and
                                // the category names.
                                if (ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), builder, categoryNames)) {
                                    promptChannelUnlock(nextIndex);
                                    // A locked channel is neither selected nor played. The unlock
                                    // prompt gets its index, and the key is consumed.
                                    return true;
                                } else {
                                    currentChannel = filteredChannels.get(nextIndex);
                                    selectedChannel = filteredChannels.get(nextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    if (selectedChannel != null) {
                                        playChannel(selectedChannel);
                                        // A pending hide is cancelled before the controls are
                                        // shown, so an older timer cannot hide the new channel's
                                        // info.
                                        controlsHandler.removeCallbacks(hideControlsRunnable);
                                        updateControlVisibility();
                                        ViewHelpers.copyText(channelNameView2, categoryLabel);
                                        channelNameText.setText(selectedChannel.getName());
                                        com.bumptech.glide.n_2 request;
                                        if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                                            y2.a_2 options;
                                            // Absolute http and https logos are loaded as given.
                                            // Any other value is resolved against the portal base
                                            // URL under /misc/logos/320/.
                                            if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                                                options = com.bumptech.glide.b_2.c(this).c(this).p(selectedChannel.getLogo());
                                            } else {
                                                int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder urlBuilder = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, urlBuilder, "://");
                                                AppHelpers.appendHost(PortalUtils.stalkerBaseUrl, urlBuilder, "/");
                                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, urlBuilder, "/misc/logos/320/");
                                                String logoUrl = ViewHelpers.buildLogoUrl(selectedChannel, urlBuilder);
                                                options = com.bumptech.glide.b_2.c(this).c(this).p(logoUrl);
                                            }
                                            // The placefinal2 drawable is applied in both
                                            // branches, so a channel without a logo still gets an
                                            // image.
                                            request = (com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) options.g(R.drawable.placefinal2))
                                                    .n(R.drawable.placefinal2);
                                        } else {
                                            request = com.bumptech.glide.b_2.c(this).c(this).n(R.drawable.placefinal2);
                                        }
                                        request.E(channelLogo);
                                        // Removing before posting keeps one pending focusHelper.
                                        // Fast repeated presses restart the 3 second delay.
                                        timeHandler.removeCallbacks(focusHelper);
                                        timeHandler.postDelayed(focusHelper, 3000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Same steps as channel up, except the buffering layout is also hidden here.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {


            if (dataLoaded) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE && containerLayout.getVisibility() == View.VISIBLE  && !brightnessSeekBar.hasFocus()) {
                    brightnessSeekBar.requestFocus();
                } else {
                    if (!isBusy) {
                        clock.setVisibility(View.INVISIBLE);
                        leftIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        channelInfoLayout.setVisibility(View.GONE);
                        bufferLayout.setVisibility(View.GONE);
                        if (selectedChannel != null) {
                            if (!currentGenre.id.equalsIgnoreCase(CurrentCategory.id)) {
                                currentGenre = CurrentCategory;
                                currentGenre.setTotalItems(selectedIndex);
                                currentGenre.getChannels().clear();
                                currentGenre.getChannels().addAll(filteredChannels);
                                channelAdapter2.genres = currentGenre;
                                channelAdapter2.notifyDataSetChanged();
                                Log.e("playing_category_total_count", String.valueOf(currentGenre.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentGenre.getChannels().size()));
                                categoryIds.clear();
                            }
                            int nextIndex = filteredChannels.indexOf(selectedChannel) + 1;
                            if (viewMode != 0 && viewMode != 1 && nextIndex == filteredChannels.size() && nextIndex < channelAdapter2.genres.getTotalItems() && !moreRequested) {
                                int nextIndex2 = (nextIndex / 14) + 1;
                                if (!categoryIds.contains(nextIndex2)) {
                                    categoryIds.add(nextIndex2);
                                    int totalChanel = channelAdapter2.genres.getTotalItems() / 14;
                                    if (nextIndex2 <= totalChanel + 1) {
                                        if (nextIndex2 > 1) {
                                            moreRequested = true;
                                            loadGenrePage(nextIndex2, currentGenre);
                                        }
                                    }
                                }
                            }
                            if (nextIndex < filteredChannels.size()) {
                                StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                                if (ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), builder, categoryNames)) {
                                    promptChannelUnlock(nextIndex);
                                    return true;
                                } else {
                                    currentChannel = filteredChannels.get(nextIndex);
                                    selectedChannel = filteredChannels.get(nextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    if (selectedChannel != null) {
                                        playChannel(selectedChannel);
                                        controlsHandler.removeCallbacks(hideControlsRunnable);
                                        updateControlVisibility();
                                        ViewHelpers.copyText(channelNameView2, categoryLabel);
                                        channelNameText.setText(selectedChannel.getName());
                                        com.bumptech.glide.n_2 request;
                                        if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                                            y2.a_2 options;
                                            if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                                                options = com.bumptech.glide.b_2.c(this).c(this).p(selectedChannel.getLogo());
                                            } else {
                                                int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder urlBuilder = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, urlBuilder, "://");
                                                AppHelpers.appendHost(PortalUtils.stalkerBaseUrl, urlBuilder, "/");
                                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, urlBuilder, "/misc/logos/320/");
                                                String logoUrl = ViewHelpers.buildLogoUrl(selectedChannel, urlBuilder);
                                                options = com.bumptech.glide.b_2.c(this).c(this).p(logoUrl);
                                            }
                                            request = (com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) options.g(R.drawable.placefinal2))
                                                    .n(R.drawable.placefinal2);
                                        } else {
                                            request = com.bumptech.glide.b_2.c(this).c(this).n(R.drawable.placefinal2);
                                        }
                                        request.E(channelLogo);
                                        timeHandler.removeCallbacks(focusHelper);
                                        timeHandler.postDelayed(focusHelper, 3000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dataLoaded) {
                // With the info panel shown and the brightness bar focused, the first press moves
                // focus to the play button instead of switching.
                if (channelInfoLayout.getVisibility() == View.VISIBLE && brightnessSeekBar.hasFocus()) {
                    playButton.requestFocus();
                } else {
                    if (!isBusy) {
                        clock.setVisibility(View.INVISIBLE);
                        leftIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        channelInfoLayout.setVisibility(View.GONE);
                        if (selectedChannel != null) {
                            // Stepping down never requests a page. At index 0, or when the channel
                            // is missing from the list, nothing happens.
                            int nextIndex = filteredChannels.indexOf(selectedChannel) - 1;
                            if (nextIndex >= 0) {
                                StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                                if (ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), builder, categoryNames)) {
                                    promptChannelUnlock(nextIndex);
                                    return true;
                                } else {
                                    // Unlike stepping up, the playing category is replaced only
                                    // after the lock check passes. A locked target therefore
                                    // leaves the category unchanged.
                                    if (!currentGenre.id.equalsIgnoreCase(CurrentCategory.id)) {
                                        currentGenre = CurrentCategory;
                                        currentGenre.setTotalItems(selectedIndex);
                                        currentGenre.getChannels().clear();
                                        currentGenre.getChannels().addAll(filteredChannels);
                                        channelAdapter2.genres = currentGenre;
                                        channelAdapter2.notifyDataSetChanged();
                                        categoryIds.clear();

                                    }
                                    currentChannel = filteredChannels.get(nextIndex);
                                    selectedChannel = filteredChannels.get(nextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    playChannel(selectedChannel);
                                    controlsHandler.removeCallbacks(hideControlsRunnable);
                                    updateControlVisibility();
                                    ViewHelpers.copyText(channelNameView2, categoryLabel);
                                    channelNameText.setText(selectedChannel.getName());
                                    com.bumptech.glide.n_2 request;
                                    if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                                        y2.a_2 options;
                                        if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                                            options = com.bumptech.glide.b_2.c(this).c(this).p(selectedChannel.getLogo());
                                        } else {
                                            int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder urlBuilder = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, urlBuilder, "://");
                                            AppHelpers.appendHost(PortalUtils.stalkerBaseUrl, urlBuilder, "/");
                                            ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, urlBuilder, "/misc/logos/320/");
                                            String logoUrl = ViewHelpers.buildLogoUrl(selectedChannel, urlBuilder);
                                            options = com.bumptech.glide.b_2.c(this).c(this).p(logoUrl);
                                        }
                                        request = (com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) options.g(R.drawable.placefinal2))
                                                .n(R.drawable.placefinal2);
                                    } else {
                                        request = com.bumptech.glide.b_2.c(this).c(this).n(R.drawable.placefinal2);
                                    }
                                    request.E(channelLogo);
                                    timeHandler.removeCallbacks(focusHelper);
                                    timeHandler.postDelayed(focusHelper, 3000);
                                }


                            }
                        }
                    }
                }
            }
        }

        // Same steps as channel down.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dataLoaded) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE && brightnessSeekBar.hasFocus()) {
                    playButton.requestFocus();
                } else {
                    if (!isBusy) {
                        clock.setVisibility(View.INVISIBLE);
                        leftIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        channelInfoLayout.setVisibility(View.GONE);
                        if (selectedChannel != null) {
                            int nextIndex = filteredChannels.indexOf(selectedChannel) - 1;
                            if (nextIndex >= 0) {
                                StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                                if (ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), builder, categoryNames)) {
                                    promptChannelUnlock(nextIndex);
                                    return true;
                                } else {
                                    if (!currentGenre.id.equalsIgnoreCase(CurrentCategory.id)) {
                                        currentGenre = CurrentCategory;
                                        currentGenre.setTotalItems(selectedIndex);
                                        currentGenre.getChannels().clear();
                                        currentGenre.getChannels().addAll(filteredChannels);
                                        channelAdapter2.genres = currentGenre;
                                        channelAdapter2.notifyDataSetChanged();
                                        categoryIds.clear();

                                    }
                                    currentChannel = filteredChannels.get(nextIndex);
                                    selectedChannel = filteredChannels.get(nextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    playChannel(selectedChannel);
                                    controlsHandler.removeCallbacks(hideControlsRunnable);
                                    updateControlVisibility();
                                    ViewHelpers.copyText(channelNameView2, categoryLabel);
                                    channelNameText.setText(selectedChannel.getName());
                                    com.bumptech.glide.n_2 request;
                                    if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                                        y2.a_2 options;
                                        if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                                            options = com.bumptech.glide.b_2.c(this).c(this).p(selectedChannel.getLogo());
                                        } else {
                                            int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder urlBuilder = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, urlBuilder, "://");
                                            AppHelpers.appendHost(PortalUtils.stalkerBaseUrl, urlBuilder, "/");
                                            ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, urlBuilder, "/misc/logos/320/");
                                            String logoUrl = ViewHelpers.buildLogoUrl(selectedChannel, urlBuilder);
                                            options = com.bumptech.glide.b_2.c(this).c(this).p(logoUrl);
                                        }
                                        request = (com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) options.g(R.drawable.placefinal2))
                                                .n(R.drawable.placefinal2);
                                    } else {
                                        request = com.bumptech.glide.b_2.c(this).c(this).n(R.drawable.placefinal2);
                                    }
                                    request.E(channelLogo);
                                    timeHandler.removeCallbacks(focusHelper);
                                    timeHandler.postDelayed(focusHelper, 3000);
                                }

                            }
                        }
                    }
                }


            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (dataLoaded) {
                    updateControlVisibility();
                    resetHideTimer();
                    // Once data is loaded, the key is consumed so handleKeyEvent and super never
                    // see it. Before that, it falls through.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // This runs for every key not consumed above, after any branch that matched.
        handleKeyEvent(this,keyCode,event);
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public final void onPause() {
        super.onPause();
        // Playback is stopped before the player is released on every pause. Nothing in this method
        // starts it again.
        player.stopPlayback();
        player.releasePlayer();
    }

    /**
     * dataLoaded starts false, so every channel key above is ignored until it is set.
     */
    public boolean isBusy=false, dataLoaded;
    public boolean channelUpdated = false;

    public androidx.appcompat.widget.n1_2 focusHelper= new androidx.appcompat.widget.n1_2(3,this);

}
