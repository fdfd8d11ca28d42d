package com.torrezo.client;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import listeners.ExitTimeshiftClickListener;
import app.listeners.DismissDialogListener;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import app.adapters.TrackAdapter;
import app.keyboard.NumericKeyboardDialog;
import logging.LogUtils;
import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;
import app.storage2.RecentChannelStore;
import strings.StringBuilders;
import api.Call;
import cache.CacheStrategy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;
import base.BaseActivity;
import pinfield.PasswordDialog;
import tasks.LogoHideTask;

public class LiveTvStalkerActivity extends BaseActivity {

    public boolean categoryChanged;
    public boolean channelLoading = false;
    public RelativeLayout channelLayout;
    public ListView channelListView;
    public ListView categoryListView2;
    public LogoHideTask downloadManager = new LogoHideTask(4, this);

    public int viewMode = 3;
    public boolean listShown = false;
    public boolean isControlsShown = false;
    public RelativeLayout bufferPanel;
    public TrackAdapter channelRepository;
    public GroupAdapter categoryAdapter;
    public RelativeLayout overlayLayout;
    public RelativeLayout fullScreenPanel;
    public RelativeLayout fullScreenDetailsPanel;
    public Call<Channel> channelList;
    public TextView categoryTitleText;
    public TextView channelCountText;
    public boolean fullScreen;
    public LockedChannelsStore favoritesStore;
    public Dialog channelPinDialog;
    /**
     * Channels waiting for ChannelQueueRunnable; it takes one item per run.
     */
    public LinkedList channelQueue = new LinkedList<>();
    public Handler epgHandler = new Handler();
    public ChannelQueueRunnable channelQueueTask = new ChannelQueueRunnable();
    public int selectedIndex;
    public ChannelAdapter channelAdapter2;
    public ArrayList<String> categoryNames2 = new ArrayList<>();
    public Handler clearHandler = new Handler();
    public ImageView backIcon;
    public Vector<String> categoryNames = new Vector<>();
    public EditText keywordInput;
    public TextView titleView;
    public SeekBar seekBar;
    public ChannelDatum lastChannel;
    public ChannelDatum currentChannel;
    public Handler clockHandler = new Handler();
    public ImageView channelLogoView;
    public TextView channelNameView;
    public ImageView logoView;
    public TextView epgNowText;
    public Vector<ChannelDatum> channels = new Vector<ChannelDatum>();
    /**
     * Copy of channels taken when the first channel was played; exitFullScreen restores the list
     * from it.
     */
    public Vector<ChannelDatum> channelBuffer = new Vector<ChannelDatum>();
    public int channelIndex = 0;
    public PlayerView playerView;
    public GenresJ currentGenre;
    public GenresJ currentGenre2;
    public RelativeLayout bottomBar;
    /**
     * Reset to PortalUtils.maxRetries whenever a new channel is started.
     */
    public int defaultDelay = PortalUtils.maxRetries;
    public RecentChannelStore channelListController;
    public ImageView arrowIcon;
    public ImageView arrowBackground;
    public RelativeLayout channelListLayout;
    public ProgressBar loadingProgress;

    // Takes the next queued channel, if any, and hands it to the activity.
    public final class ChannelQueueRunnable implements Runnable {
        @Override
        public final void run() {
            // poll returns null on an empty queue, so an empty run does nothing.
            ChannelDatum datum = (ChannelDatum) channelQueue.poll();
            if (datum != null) {
                LiveTvStalkerActivity.processQueuedChannel(LiveTvStalkerActivity.this, datum);
            }
        }
    }

    /**
     * Does nothing unless in full screen. The list is restored only while the controls are hidden
     * and a channel has been played (currentGenre2 set).
     */
    public final void exitFullScreen(){
        if (fullScreen){

            fullScreen = false;

            fullScreenDetailsPanel.setVisibility(View.GONE);
            fullScreenPanel.setVisibility(View.GONE);

            if (!isControlsShown){
                if (currentGenre2 != null){
                    categoryChanged = true;

                    // indexOf gives -1 when the saved genre title is no longer among
                    // categoryNames2, and that -1 is also stored in viewMode.
                    viewMode = categoryNames2.indexOf(currentGenre2.title);
                    LogUtils.appendAndLog(StringBuilders.start("exitFullScreen: "), viewMode, "catIndexIs");
                    categoryListView2.setSelection(viewMode);

                    // Put back the list snapshot taken when playback first started, so the list
                    // shows the playing category again, not the one browsed in full screen.
                    channels.clear();
                    channels.addAll(channelBuffer);

                    currentGenre = currentGenre2;

                    currentGenre2.getChannels().clear();
                    currentGenre2.getChannels().addAll(channelBuffer);

                    channelAdapter2.genre = currentGenre2;
                    // channelIndex holds the adapter count captured together with channelBuffer,
                    // so the total matches the restored list.
                    currentGenre2.setTotalItems(channelIndex);
                    channelAdapter2.notifyDataSetChanged();

                    // The instance may differ from the one in the buffer, so fall back to a
                    // case-insensitive id match to find the row.
                    if (!channelBuffer.contains(lastChannel)) {
                        for (int i = 0; i < channelBuffer.size(); i++) {
                            if (lastChannel.id.equalsIgnoreCase(channelBuffer.get(i).id)) {
                                channelListView.setSelection(i);
                                break;
                            }
                        }
                    } else {
                        channelListView.setSelection(channelBuffer.indexOf(lastChannel));
                    }


                    categoryTitleText.setText(currentGenre2.title);
                    // Shows position/total, e.g. lastChannel at buffer index 4 of 20 gives "( 5/20
                    // )"; if lastChannel is not in the buffer indexOf is -1 and the position reads
                    // 0.
                    channelCountText.setText(StringBuilders.start("( ").append(channelBuffer.indexOf(lastChannel) + 1).append("/").append(currentGenre2.getTotalItems()).append(" )").toString());

                    // autoSwitchTask runs 3000 ms after leaving full screen.
                    new Handler().postDelayed(autoSwitchTask, 3000);
                }
            }
            bottomBar.setVisibility(View.VISIBLE);
            backIcon.setVisibility(ImageView.VISIBLE);
            channelListLayout.setVisibility(View.VISIBLE);
            channelLayout.setVisibility(View.VISIBLE);
            bufferPanel.setVisibility(View.GONE);
            listShown = true;

            playerView.setForeground(null);

        }
    }

    /**
     * PIN dialog for a locked channel. With unlock true a correct PIN removes the lock; otherwise
     * it plays channels[selectedIndex]. An empty or wrong PIN keeps the dialog open.
     */
    public final void showUnlockDialog(final boolean unlock){

        try {

            final Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = view.findViewById(R.id.squareField);


            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // The on-screen NumericKeyboardDialog is the only input, so the soft keyboard stays
            // hidden.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);


            final NumericKeyboardDialog keypad = new NumericKeyboardDialog(LiveTvStalkerActivity.this);
            keypad.listener = new PinFieldInputListener(pinField);

            pinField.setOnClickListener(new ShowDialogOnClickListener(keypad));
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }


            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener() {
                @Override
                public final void onComplete() {

                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(LiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The entered PIN must equal PortalUtils.currentLanguageCode exactly; on
                        // mismatch the field is cleared after 500 ms.
                        if (!PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                            new Handler().postDelayed(new LiveTvClearTextRunnable(this), 500);
                            Toast.makeText(LiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (keypad.isShowing()) {
                                keypad.cancel();
                            }

                            if (unlock) {
                                // Lock keys are PortalUtils.cachedVersion followed by the channel
                                // name, so the same prefix is needed to remove one.
                                favoritesStore.removeLockedChannel(PortalUtils.cachedVersion + channels.get(selectedIndex).getName());
                                categoryNames.clear();
                                // Reload from the store so the adapter sees the removal.
                                categoryNames.addAll(favoritesStore.getLockedChannels());

                                Toast.makeText(LiveTvStalkerActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                channelAdapter2.notifyDataSetChanged();


                            } else {
                                // First playback: snapshot the list, genre and count that
                                // exitFullScreen later restores. Later plays keep the first
                                // snapshot.
                                if (lastChannel == null) {

                                    defaultDelay = PortalUtils.maxRetries;

                                    lastChannel = channels.get(selectedIndex);
                                    currentChannel = channels.get(selectedIndex);

                                    channelBuffer.clear();
                                    channelBuffer.addAll(channels);

                                    currentGenre2 = channelAdapter2.genre;

                                    channelIndex = channelAdapter2.getCount();
                                    setChannel(channels.get(selectedIndex));


                                    if (viewMode==1 && channels.indexOf(currentChannel)!=0){
                                        // In viewMode 1 the chosen channel is swapped to the top,
                                        // not moved: [A,B,C] with C chosen becomes [C,B,A].
                                        Collections.swap(channels,channels.indexOf(currentChannel),0);
                                        if (categoryAdapter!=null) {
                                            categoryAdapter.notifyDataSetChanged();
                                            channelListView.setSelection(0);
                                        }
                                    }
                                } else {
                                    // Same channel id as the one already playing: toggle the
                                    // overlay instead of restarting the stream.
                                    if (channels.get(selectedIndex).getId().equalsIgnoreCase(lastChannel.getId())) {
                                        toggleOverlay();
                                    } else {
                                        // Every newly started channel resets defaultDelay to
                                        // PortalUtils.maxRetries.
                                        defaultDelay = PortalUtils.maxRetries;

                                        lastChannel = channels.get(selectedIndex);
                                        currentChannel = channels.get(selectedIndex);

                                        setChannel(channels.get(selectedIndex));

                                        if (viewMode==1 && channels.indexOf(currentChannel)!=0) {
                                            Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                            if (categoryAdapter != null) {
                                                categoryAdapter.notifyDataSetChanged();
                                                channelListView.setSelection(0);
                                            }
                                        }
                                    }
                                }
                            }

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Like showUnlockDialog, but plays channels[index] directly and refreshes the on-screen
     * channel info.
     */
    public final void showChannelUnlockDialog(final int index){

        try {
            // Only one channel PIN dialog at a time; the field is reused, so close any previous
            // one first.
            if (channelPinDialog!=null && channelPinDialog.isShowing()){
                channelPinDialog.dismiss();
            }

            channelPinDialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = view.findViewById(R.id.squareField);


            channelPinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            channelPinDialog.setContentView(view);
            channelPinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);


            final NumericKeyboardDialog keypad = new NumericKeyboardDialog(LiveTvStalkerActivity.this);
            keypad.listener = new PinFieldBackspaceListener(pinField);

            pinField.setOnClickListener(new ShowChannelKeypadClickListener(keypad));
            try {
                channelPinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }


            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener() {
                @Override
                public final void onComplete() {

                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(LiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (!PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                            new Handler().postDelayed(new ClearSearchTextRunnable(this), 500);
                            Toast.makeText(LiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            return;
                        } else {

                            if (keypad.isShowing()){
                                keypad.cancel();
                            }
                            currentChannel = channels.get(index);

                            // Recent entries are cleared before the channel starts.
                            channelListController.clearRecent();
                            setChannel(currentChannel);
                            channelListView.setSelection(index);

                            // Drop a pending controlsHider so the controls stay until
                            // updateControlVisibility decides.
                            clearHandler.removeCallbacks(controlsHider);
                            updateControlVisibility();


                            epgNowText.setText(categoryTitleText.getText().toString());
                            channelNameView.setText(currentChannel.getName());
                            if (currentChannel.getLogo()!=null && !currentChannel.getLogo().isEmpty()) {
                                if ((currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://"))){
                                    Glide.f(LiveTvStalkerActivity.this).p(currentChannel.getLogo())
                                            .g(R.drawable.placefinal2).n(R.drawable.placefinal2).E(channelLogoView);
                                }else {
                                    // Relative logo names are served from the portal's misc/logos folder
                                    int index = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);

                                    String baseUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, index) + "/misc/logos/320/" + currentChannel.getLogo();
                                    Glide.f(LiveTvStalkerActivity.this).p(baseUrl).g(R.drawable.placefinal2).n(R.drawable.placefinal2).E(channelLogoView);

                                }


                            }
                            else {
                                // No logo name: show the placeholder image.
                                Glide.f(LiveTvStalkerActivity.this).n(R.drawable.placefinal2).E(channelLogoView);
                            }

                            // Remove before posting so only one LogoHideTask is pending; it runs
                            // 3000 ms after the last channel change.
                            clockHandler.removeCallbacks(downloadManager);
                            clockHandler.postDelayed(downloadManager, 3000);

                            Log.e("current_channel_position", String.valueOf(index));

                            if (channelPinDialog.isShowing()){
                                channelPinDialog.dismiss();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            channelPinDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the channel-side arrow art; load errors are only logged.
     */
    public final void showRightArrow() {

        try{
            Glide.c(LiveTvStalkerActivity.this)
                    .c(LiveTvStalkerActivity.this).n(R.drawable.channel_center_new).f(CacheStrategy.STANDARD).u().E(arrowBackground);
            arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));

        }catch (Exception e){
            e.printStackTrace();

        }


    }

    /**
     * Shows the group-side arrow art; load errors are only logged.
     */
    public final void showLeftArrow() {

        try{
            Glide.c(LiveTvStalkerActivity.this)
                    .c(LiveTvStalkerActivity.this).n(R.drawable.groups_center_new).f(CacheStrategy.STANDARD).u().E(arrowBackground);
            arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));

        }catch (Exception e){
            e.printStackTrace();

        }


    }

    /**
     * Back closes the overlay first. In full screen it asks before leaving while channelLoading is
     * set, otherwise leaves full screen. Outside full screen it toggles the overlay.
     */
    @Override
    public final void onBackPressed() {

        if (overlayLayout.getVisibility()==View.VISIBLE) {
            overlayLayout.setVisibility(View.GONE);
        }else if (this.fullScreen) {
           if (channelLoading) {
               try {

                       final Dialog exitTSDialog = new Dialog(this);
                       View exitTSView = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);
                       TextView exitHead = exitTSView.findViewById(R.id.exit_head_tv);
                       AppCompatButton exitOk = exitTSView.findViewById(R.id.exit_ok_button);
                       AppCompatButton exitCancel = exitTSView.findViewById(R.id.exit_cancel_button);
                       exitHead.setText(getString(R.string.exit_timeshift));
                       TextView dialogName = exitTSView.findViewById(R.id.dialog_name);
                       ImageView icon = exitTSView.findViewById(R.id.icon);
                       dialogName.setText(getString(R.string.exit_dialog));
                       exitTSDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                       exitTSDialog.setContentView(exitTSView);
                       try {
                           exitTSDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                       exitOk.setOnClickListener(new ExitTimeshiftClickListener(LiveTvStalkerActivity.this,exitTSDialog));

                       exitCancel.setOnClickListener(new DismissDialogListener(exitTSDialog));
                       // Set before show() so the exit animation applies to this dialog.
                       exitTSDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                       exitTSDialog.show();

               } catch (Exception e) {
                   e.printStackTrace();
               }
           } else {
               exitFullScreen();

           }
        }else {
              toggleOverlay();
        }
    }
}
