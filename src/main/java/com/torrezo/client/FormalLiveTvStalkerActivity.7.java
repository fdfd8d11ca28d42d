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

import androidx.appcompat.widget.AppCompatButton;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;
import base.BaseActivity;
import playback.PlayerController;
import api.Call;
import app.ui.adapters.CategoryListAdapter;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.log.AppHelpers;
import app.util.ViewHelpers;
import app.util.ErrorLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import imageloading.ImageRequest;

/**
 * Live TV screen for a Stalker portal. It handles remote-control keys to switch the TV style, zap
 * between channels in the current category, open the channel list or archive, and load further
 * pages of channels as zapping reaches the end of what is loaded.
 */
public class FormalLiveTvStalkerActivity extends BaseActivity {

    public PlayerController player;

    public ChannelDatum playingChannel;
    public ChannelDatum currentChannel;

    public LinearLayout bottomBar;

    public TextView errorTextView;
    public ImageView coverView;



    public ImageView channelLogoView2;

    public TextView channelNameView2;

    public LinearLayout bottomPanelLayout;

    public RelativeLayout controlsLayout;

    public RelativeLayout bottomLayout;

    public SeekBar seekBar;

    public AppCompatButton channelsButton;
    public ImageView lockIcon;
    public ImageView archiveIcon;
    public AppCompatButton archiveButton;
    public AppCompatButton nextButton;

    public TextView categoryTitleView;

    public ListView channelList;
    public RelativeLayout bottomBar3;
    public CategoryListAdapter categoryAdapter;
    public Call<Channel> channelLoader;

    public GenresJ selectedGenre;


    public ChannelAdapter channelAdapter;


    /**
     * Paging is skipped while this is 0 or 1. Any other value lets zapping request the next page
     * of the category.
     */
    public int categoryIndex = 3;


    public Vector<ChannelDatum> filteredChannels = new Vector<>();

    public int currentIndex = 0;
    public LinkedList history = new LinkedList<>();
    public boolean isFavorite;
    public GenresJ currentCategory;
    /**
     * 12-hour clock with an AM/PM marker, for example "07:05 PM".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public Handler uiHandler = new Handler();
    public TextView errorText;
    public ImageView centerStatusIcon;
    public ImageView iconView;
    public ArrayList<ExoTrackClass> textTracks = new ArrayList<>();


    public boolean isLoadingMore = false;
    /**
     * Page numbers already requested for the playing category. A page is added before its load
     * starts, so the same page is never requested twice. The list is cleared when the playing
     * category is replaced by the browsed one.
     */
    public ArrayList<Integer> loadedPages = new ArrayList<>();


    /**
     * Passed to every lock check below along with the lock prefix.
     */
    public Vector<String> categoryNames = new Vector<>();
    public Handler catchupHandler = new Handler();

    public androidx.appcompat.widget.i1_2 focusHelper =
            new androidx.appcompat.widget.i1_2(this, 2);



    public boolean isCatchupProgram = false;


    /**
     * Playback is stopped and the player released on every pause, so nothing keeps playing once
     * the activity leaves the foreground.
     */
    @Override
    public final void onPause() {
        super.onPause();
        player.stop();
        player.release();

    }


    /**
     * Manejo de eventos de teclado (control remoto).
     */
    @Override
    public final boolean onKeyDown(int code, KeyEvent event) {

        // The first chain handles style switching, menus and panel keys. The channel and D-pad
        // handlers after it are separate ifs, so a key can also reach onKeyAction and
        // super.onKeyDown at the end. Only a locked channel returns early.
        if (code == PortalUtils.keyClassicStyle
            && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Guardar preferencia ("clásica")
            SettingsStore.setLiveTvStyle(this
                    , getString(R.string.tv_style_classic));

            // The choice is saved before the new screen starts, so the new style applies from here
            // on. finish() keeps the two live screens from stacking.
            Intent intent =
                    new Intent(this, ClassicLiveTvStalker.class);
            startActivity(intent);
            finish();
        }else if (code == PortalUtils.keyNormalStyle
            && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Guardar preferencia ("normal")
            SettingsStore.setLiveTvStyle(this
                    , getString(R.string.tv_style_normal));

            Intent intent =
                    new Intent(this, NormalLiveTvStalker.class);
            startActivity(intent);
            finish();
        } else if (code == PortalUtils.keyPremiumStyle
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Guardar preferencia ("premium")
            SettingsStore.setLiveTvStyle(this
                    , getString(R.string.tv_style_premium));

            Intent intent =
                    new Intent(this, ModernLiveTvStalkerActivity.class);
            startActivity(intent);
            finish();
        }
        else if (code == 1000001
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // If starting the multiscreen activity throws, the catch starts the same intent once
            // more and still finishes this screen.
            try {

                Intent intent = new Intent(this, stalker_multiscreen.class);

                startActivity(intent);
                finish();

            } catch (Exception e) {
                // Reintentar una vez antes de cerrar
                Intent intent = new Intent(this, stalker_multiscreen.class);

                startActivity(intent);
                finish();
            }
        }

        else if (code == KeyEvent.KEYCODE_F4
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (code == KeyEvent.KEYCODE_MENU
                || (code == PortalUtils.keyMenu
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();

        } else if (code == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {

            PortalUtils.reconnectSavedPortal(this);

        } else if (code == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Mostrar lista de canales
            if (isFavorite) {
                // During catch-up playback this key only brings back the controls instead of the
                // channel list.
                if (!isCatchupProgram) {
                    restoreChannelList();
                } else {
                    updateControlsVisibility();
                    scheduleAutoHide();
                }
            }

        } else if (code == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

            // The channel panel opens only when it is GONE, so repeated presses do not restart the
            // slide-up animation. Focus moves to the list so the D-pad scrolls channels.
            if (!isFavorite) {
                if (bottomBar3.getVisibility() == View.GONE) {
                    bottomBar3.setVisibility(View.VISIBLE);
                    Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                    bottomBar3.startAnimation(bottomUp);
                    channelList.requestFocus();
                    showOpenMenuIcon();
                }
            } else {
                try {
                    // A positive duration means seekable content, so the key shows the controls.
                    // Otherwise a live channel opens its archive week, but only if it has one.
                    if (player.getDuration() > 0) {
                        updateControlsVisibility();
                        scheduleAutoHide();
                    } else if (playingChannel != null) {

                        if (!isCatchupProgram) {

                            // The archive opens only when no control-bar button has focus, so
                            // moving left between those buttons does not open it.
                            if (!(archiveButton.hasFocus() || channelsButton.hasFocus() || nextButton.hasFocus())) {
                                if (playingChannel.getArchive() > 0) {
                                    loadEpgWeek();
                                } else {
                                    Toast.makeText(this, "No Archive Available", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Channel up moves forward in filteredChannels. The first press moves focus to the seek
        // bar when the controls and bottom panel are showing. Zapping happens only when that is
        // not the case.
        if (code == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFavorite) {

                if (controlsLayout.getVisibility() == View.VISIBLE && bottomPanelLayout.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                    seekBar.requestFocus();

                } else {

                    // Catch-up playback ignores zapping. Status overlays are hidden before
                    // switching so they do not linger over the new channel.
                    if (!isCatchupProgram) {
                        errorText.setVisibility(View.INVISIBLE);
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        lockIcon.setVisibility(View.INVISIBLE);
                        controlsLayout.setVisibility(View.GONE);
                        if (playingChannel != null) {
                            // If the user browsed to a different genre, that genre becomes the
                            // playing category. It takes over the loaded list, its total is taken
                            // from currentIndex, and page tracking starts over.
                            if (!currentCategory.id.equalsIgnoreCase(selectedGenre.id)) {

                                currentCategory = selectedGenre;
                                currentCategory.setTotalItems(currentIndex);
                                currentCategory.getChannels().clear();
                                currentCategory.getChannels().addAll(filteredChannels);

                                channelAdapter.genre = selectedGenre;

                                channelAdapter.notifyDataSetChanged();

                                Log.e("playing_category_total_count", String.valueOf(currentCategory.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentCategory.getChannels().size()));
                                loadedPages.clear();
                            }

                            // If the playing channel is not in the list, indexOf gives -1 and
                            // nextIndex becomes 0, so zapping restarts at the first channel.
                            int cch = filteredChannels.indexOf(playingChannel);

                            int nextIndex = cch + 1;

                            int totCount = filteredChannels.size();

                            // Al llegar al final de lo cargado, pedir la siguiente página (14 canales por página)
                            if (categoryIndex != 0 && categoryIndex != 1 && nextIndex == totCount && nextIndex < channelAdapter.genre.getTotalItems()) {

                                // Paging runs only at the end of the loaded list while the genre
                                // reports more items. isLoadingMore blocks a second request until
                                // it is reset elsewhere.
                                if (!isLoadingMore) {
                                    // Pages hold 14 channels. With 28 loaded, nextIndex is 28 and
                                    // initPage is 28 / 14 + 1 = 3.
                                    int initPage = nextIndex /14 + 1;


                                    if (!loadedPages.contains(initPage)) {
                                        loadedPages.add(initPage);

                                        // With 40 items, totalPages is 40 / 14 + 1 = 3. Page 1 is
                                        // never requested here, so nothing loads while fewer than
                                        // 14 channels are loaded.
                                        int totalPages = channelAdapter.genre.getTotalItems()
                                                / 14 + 1;
                                        if (initPage <= totalPages && initPage > 1) {
                                            isLoadingMore = true;
                                            loadGenreChannels(initPage, currentCategory);

                                        }

                                    }
                                }


                            }

                            // When nextIndex equals the loaded size, the page request above is all
                            // this press does. The channel does not change until a later press
                            // finds the new items.
                            if( nextIndex < filteredChannels.size() ) {

                                // A locked target opens the unlock dialog instead, and the playing
                                // channel stays as it was.
                                if (!ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), new StringBuilder().append(PortalUtils.lockPrefix), categoryNames)) {

                                    this.currentChannel = filteredChannels.get(nextIndex);
                                    this.playingChannel = filteredChannels.get(nextIndex);

                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }

                                    if (playingChannel != null) {
                                        playChannel(playingChannel);
                                        // Any pending hide is cancelled before the controls are
                                        // shown for the new channel.
                                        uiHandler.removeCallbacks(hideControls);
                                        updateControlsVisibility();
                                        ViewHelpers.copyText( categoryTitleView,errorTextView);

                                        channelNameView2.setText(playingChannel.getName());

                                        RequestBuilder requestBuilder;
                                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                            ImageRequest logoRequest;
                                            if (!playingChannel.logo.startsWith("http://") && !playingChannel.logo.startsWith("https://")) {
                                                // Logo relativo: se arma la URL a partir del portal
                                                int endIndex = AppHelpers.findIndex(PortalUtils.portalUrl, "/", 1);
                                                StringBuilder logoUrl = new StringBuilder();
                                                ViewHelpers.appendPart(PortalUtils.portalUrl, logoUrl, "://");
                                                AppHelpers.appendSegment(PortalUtils.portalUrl, logoUrl, "/");
                                                ErrorLogger.appendRange(PortalUtils.portalUrl, 1, endIndex, logoUrl, "/misc/logos/320/");
                                                String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrl);
                                                logoRequest = Glide.c(FormalLiveTvStalkerActivity.this)
                                                        .c(FormalLiveTvStalkerActivity.this)
                                                        .p(logoPath);
                                            } else {
                                                logoRequest = Glide.c(FormalLiveTvStalkerActivity.this)
                                                        .c(FormalLiveTvStalkerActivity.this)
                                                        .p(playingChannel.getLogo());
                                            }
                                            requestBuilder = (RequestBuilder) ((RequestBuilder) logoRequest.g(R.drawable.placefinal2))
                                                    .n(R.drawable.placefinal2);
                                        } else {
                                            requestBuilder = Glide.c(FormalLiveTvStalkerActivity.this)
                                                    .c(FormalLiveTvStalkerActivity.this)
                                                    .n(R.drawable.placefinal2);
                                        }
                                        requestBuilder.E(channelLogoView2);

                                        // Removing before posting keeps only one pending
                                        // focusHelper. Rapid zapping restarts the 3000 ms delay
                                        // each time.
                                        catchupHandler.removeCallbacks(focusHelper);
                                        catchupHandler.postDelayed(focusHelper, 3000);
                                    }

                                }else{

                                    // Returning true consumes the key, so onKeyAction and
                                    // super.onKeyDown are not reached for a locked channel.
                                    showChannelUnlockDialog(nextIndex);
                                    return true;
                                }

                            }

                        }
                    }

                }
            }
        }

        // D-pad up behaves like channel up: seek-bar focus first, then category takeover, paging
        // and a forward zap. It also hides bottomLayout.
        if (code == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFavorite) {

                if (controlsLayout.getVisibility() == View.VISIBLE && bottomPanelLayout.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                    seekBar.requestFocus();

                } else {

                    if (!isCatchupProgram) {
                        errorText.setVisibility(View.INVISIBLE);
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        lockIcon.setVisibility(View.INVISIBLE);
                        controlsLayout.setVisibility(View.GONE);
                        // Only this key hides bottomLayout before zapping. Channel up leaves it as
                        // it is.
                        bottomLayout.setVisibility(View.GONE);
                        if (playingChannel != null) {
                            if (!currentCategory.id.equalsIgnoreCase(selectedGenre.id)) {

                                currentCategory = selectedGenre;
                                currentCategory.setTotalItems(currentIndex);
                                currentCategory.getChannels().clear();
                                currentCategory.getChannels().addAll(filteredChannels);

                                channelAdapter.genre = selectedGenre;

                                channelAdapter.notifyDataSetChanged();

                                Log.e("playing_category_total_count", String.valueOf(currentCategory.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentCategory.getChannels().size()));
                                loadedPages.clear();
                            }
                            // A playing channel missing from the list gives -1 here, so the zap
                            // goes to index 0.
                            int cch = filteredChannels.indexOf(playingChannel);

                            int nextIndex = cch + 1;

                            int totCount = filteredChannels.size();

                            // Al llegar al final de lo cargado, pedir la siguiente página (14 canales por página)
                            if (categoryIndex != 0 && categoryIndex != 1 && nextIndex == totCount && nextIndex < channelAdapter.genre.getTotalItems()) {

                                if (!isLoadingMore) {
                                    // Same 14-per-page math: nextIndex 14 gives page 2, the first
                                    // page ever requested from here.
                                    int initPage = nextIndex  / 14 + 1;


                                    if (!loadedPages.contains(initPage)) {
                                        loadedPages.add(initPage);

                                        int totalPages = channelAdapter.genre.getTotalItems()
                                                / 14 + 1;
                                        if (initPage <= totalPages && initPage > 1) {
                                            isLoadingMore = true;
                                            loadGenreChannels(initPage, currentCategory);

                                        }

                                    }
                                }


                            }

                            if (nextIndex < filteredChannels.size()) {

                                if (!ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), new StringBuilder().append(PortalUtils.lockPrefix), categoryNames)) {

                                    this.currentChannel = filteredChannels.get(nextIndex);
                                    this.playingChannel = filteredChannels.get(nextIndex);

                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    if (playingChannel != null) {
                                        playChannel(playingChannel);
                                        uiHandler.removeCallbacks(hideControls);
                                        updateControlsVisibility();

                                        ViewHelpers.copyText( categoryTitleView,errorTextView);

                                        channelNameView2.setText(playingChannel.getName());
                                        RequestBuilder requestBuilder;
                                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                            ImageRequest logoRequest;
                                            if (!playingChannel.logo.startsWith("http://") && !playingChannel.logo.startsWith("https://")) {
                                                // Logo relativo: se arma la URL a partir del portal
                                                int endIndex = AppHelpers.findIndex(PortalUtils.portalUrl, "/", 1);
                                                StringBuilder logoUrl = new StringBuilder();
                                                ViewHelpers.appendPart(PortalUtils.portalUrl, logoUrl, "://");
                                                AppHelpers.appendSegment(PortalUtils.portalUrl, logoUrl, "/");
                                                ErrorLogger.appendRange(PortalUtils.portalUrl, 1, endIndex, logoUrl, "/misc/logos/320/");
                                                String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrl);
                                                logoRequest = Glide.c(FormalLiveTvStalkerActivity.this)
                                                        .c(FormalLiveTvStalkerActivity.this)
                                                        .p(logoPath);
                                            } else {
                                                logoRequest = Glide.c(FormalLiveTvStalkerActivity.this)
                                                        .c(FormalLiveTvStalkerActivity.this)
                                                        .p(playingChannel.getLogo());
                                            }
                                            requestBuilder = (RequestBuilder) ((RequestBuilder) logoRequest.g(R.drawable.placefinal2))
                                                    .n(R.drawable.placefinal2);
                                        } else {
                                            requestBuilder = Glide.c(FormalLiveTvStalkerActivity.this)
                                                    .c(FormalLiveTvStalkerActivity.this)
                                                    .n(R.drawable.placefinal2);
                                        }
                                        requestBuilder.E(channelLogoView2);

                                        catchupHandler.removeCallbacks(focusHelper);
                                        catchupHandler.postDelayed(focusHelper, 3000);
                                    }
                                } else {

                                    showChannelUnlockDialog(nextIndex);
                                    return true;
                                }
                            }

                        }
                    }
                }
            }
        }


        // Channel down moves back one channel. While the seek bar has focus, the press moves focus
        // to the channels button instead. No page is requested going backwards.
        if ((code == KeyEvent.KEYCODE_CHANNEL_DOWN)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isFavorite) {
                if (controlsLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                    channelsButton.requestFocus();
                } else {


                    if (!isCatchupProgram) {
                        errorText.setVisibility(View.INVISIBLE);
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        lockIcon.setVisibility(View.INVISIBLE);
                        controlsLayout.setVisibility(View.GONE);
                        if (playingChannel != null) {
                            // At the first channel this gives -1 and nothing happens. A playing
                            // channel missing from the list gives -2, which is skipped too.
                            int getNextIndex = filteredChannels.indexOf(playingChannel) - 1;
                            if (getNextIndex >= 0) {
                                // The lock check comes before the category takeover here. A locked
                                // previous channel therefore leaves the playing category
                                // unchanged, while the up keys take over the category first.
                                if (!ErrorLogger.isChannelLocked(filteredChannels.get(getNextIndex), new StringBuilder().append(PortalUtils.lockPrefix), categoryNames)) {


                                    if (!currentCategory.id.equalsIgnoreCase(selectedGenre.id)) {

                                        currentCategory = selectedGenre;
                                        currentCategory.setTotalItems(currentIndex);
                                        currentCategory.getChannels().clear();
                                        currentCategory.getChannels().addAll(filteredChannels);

                                        channelAdapter.genre = selectedGenre;

                                        channelAdapter.notifyDataSetChanged();
                                        loadedPages.clear();
                                    }

                                    this.currentChannel = filteredChannels.get(getNextIndex);
                                    this.playingChannel = filteredChannels.get(getNextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    playChannel(playingChannel);
                                    uiHandler.removeCallbacks(hideControls);
                                    updateControlsVisibility();
                                    ViewHelpers.copyText( categoryTitleView,errorTextView);
                                    channelNameView2.setText(playingChannel.getName());
                                    RequestBuilder requestBuilder;
                                    if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                        ImageRequest logoRequest;
                                        if (!playingChannel.logo.startsWith("http://") && !playingChannel.logo.startsWith("https://")) {
                                            // Logo relativo: se arma la URL a partir del portal
                                            int endIndex = AppHelpers.findIndex(PortalUtils.portalUrl, "/", 1);
                                            StringBuilder logoUrl = new StringBuilder();
                                            ViewHelpers.appendPart(PortalUtils.portalUrl, logoUrl, "://");
                                            AppHelpers.appendSegment(PortalUtils.portalUrl, logoUrl, "/");
                                            ErrorLogger.appendRange(PortalUtils.portalUrl, 1, endIndex, logoUrl, "/misc/logos/320/");
                                            String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrl);
                                            logoRequest = Glide.c(FormalLiveTvStalkerActivity.this)
                                                    .c(FormalLiveTvStalkerActivity.this)
                                                    .p(logoPath);
                                        } else {
                                            logoRequest = Glide.c(FormalLiveTvStalkerActivity.this)
                                                    .c(FormalLiveTvStalkerActivity.this)
                                                    .p(playingChannel.getLogo());
                                        }
                                        requestBuilder = (RequestBuilder) ((RequestBuilder) logoRequest.g(R.drawable.placefinal2))
                                                .n(R.drawable.placefinal2);
                                    } else {
                                        requestBuilder = Glide.c(FormalLiveTvStalkerActivity.this)
                                                .c(FormalLiveTvStalkerActivity.this)
                                                .n(R.drawable.placefinal2);
                                    }
                                    requestBuilder.E(channelLogoView2);

                                    catchupHandler.removeCallbacks(focusHelper);
                                    catchupHandler.postDelayed(focusHelper, 3000);

                                } else {

                                    // Consumes the key so the locked channel is not also handled
                                    // by onKeyAction or the superclass.
                                    showChannelUnlockDialog(getNextIndex);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // D-pad down mirrors channel down: focus moves off the seek bar first, then it zaps back
        // one channel with the same lock check and category takeover.
        if ((code == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isFavorite) {
                if (controlsLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                    channelsButton.requestFocus();
                } else {

                    if (!isCatchupProgram) {
                        errorText.setVisibility(View.INVISIBLE);
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        lockIcon.setVisibility(View.INVISIBLE);
                        controlsLayout.setVisibility(View.GONE);
                        if (playingChannel != null) {
                            // No wrap-around: at index 0 the result is -1 and the key does
                            // nothing.
                            int getNextIndex = filteredChannels.indexOf(playingChannel) - 1;
                            if (getNextIndex >= 0) {
                                if (!ErrorLogger.isChannelLocked(filteredChannels.get(getNextIndex), new StringBuilder().append(PortalUtils.lockPrefix), categoryNames)) {


                                    if (!currentCategory.id.equalsIgnoreCase(selectedGenre.id)) {

                                        currentCategory = selectedGenre;
                                        currentCategory.setTotalItems(currentIndex);
                                        currentCategory.getChannels().clear();
                                        currentCategory.getChannels().addAll(filteredChannels);

                                        channelAdapter.genre = selectedGenre;

                                        channelAdapter.notifyDataSetChanged();
                                        loadedPages.clear();
                                    }
                                    this.currentChannel = filteredChannels.get(getNextIndex);
                                    this.playingChannel = filteredChannels.get(getNextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    playChannel(playingChannel);
                                    uiHandler.removeCallbacks(hideControls);
                                    updateControlsVisibility();
                                    ViewHelpers.copyText( categoryTitleView,errorTextView);
                                    channelNameView2.setText(playingChannel.getName());
                                    RequestBuilder requestBuilder;
                                    if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                        ImageRequest logoRequest;
                                        if (!playingChannel.logo.startsWith("http://") && !playingChannel.logo.startsWith("https://")) {
                                            // Logo relativo: se arma la URL a partir del portal
                                            int endIndex = AppHelpers.findIndex(PortalUtils.portalUrl, "/", 1);
                                            StringBuilder logoUrl = new StringBuilder();
                                            ViewHelpers.appendPart(PortalUtils.portalUrl, logoUrl, "://");
                                            AppHelpers.appendSegment(PortalUtils.portalUrl, logoUrl, "/");
                                            ErrorLogger.appendRange(PortalUtils.portalUrl, 1, endIndex, logoUrl, "/misc/logos/320/");
                                            String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrl);
                                            logoRequest = Glide.c(FormalLiveTvStalkerActivity.this)
                                                    .c(FormalLiveTvStalkerActivity.this)
                                                    .p(logoPath);
                                        } else {
                                            logoRequest = Glide.c(FormalLiveTvStalkerActivity.this)
                                                    .c(FormalLiveTvStalkerActivity.this)
                                                    .p(playingChannel.getLogo());
                                        }
                                        requestBuilder = (RequestBuilder) ((RequestBuilder) logoRequest.g(R.drawable.placefinal2))
                                                .n(R.drawable.placefinal2);
                                    } else {
                                        requestBuilder = Glide.c(FormalLiveTvStalkerActivity.this)
                                                .c(FormalLiveTvStalkerActivity.this)
                                                .n(R.drawable.placefinal2);
                                    }
                                    requestBuilder.E(channelLogoView2);

                                    catchupHandler.removeCallbacks(focusHelper);
                                    catchupHandler.postDelayed(focusHelper, 3000);
                                } else {

                                    showChannelUnlockDialog(getNextIndex);
                                    return true;
                                }

                            }

                        }
                    }
                }
            }


        }

        // Right shows the controls and restarts the auto-hide timer. Exceptions are only printed,
        // so a failure here does not end key handling.
        if (code == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && isFavorite) {


            try {

                updateControlsVisibility();
                scheduleAutoHide();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Every key not consumed above also reaches the shared key handler and then the default
        // handling.
        onKeyAction(FormalLiveTvStalkerActivity.this, code, event);
        return super.onKeyDown(code, event);
    }


}
