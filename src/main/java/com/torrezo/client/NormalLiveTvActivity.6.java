package com.torrezo.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.listeners.DismissDialogButtonListener;
import app.listeners.LiveTvRefreshRunnable;
import app.listeners.NetworkDialogOkListener;
import app.listeners.NormalLiveTvClickListener;
import app.listeners.WifiSettingsClickListener16;
import app.log.AppHelpers;
import app.player.PlayerController;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.torrezo.client.ChannelSwitchTask;
import app.util.ViewHelpers;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.MultiScreen.m3u_multiscreen;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Live TV screen in the "normal" layout. In fullscreen, keys switch channels, show the controls,
 * or move to one of the other live TV layouts. catchupMode changes how those keys act.
 */
public class NormalLiveTvActivity extends e.d {

    public TextView hourText;
    public TextView minuteText;
    public AppCompatButton actionButton;
    public ImageView iconView;
    public ImageView archiveIcon;
    public ImageView channelLogo;
    public TextView dayView;
    public ImageView logoImage;
    public RelativeLayout infoPanel;
    public PlayerController player;
    public TextView categoryLabel;
    public TextView channelCountView;
    public Handler clockHandler;
    public LiveTvRefreshRunnable hideOverlayTask;
    public TextView epgEndView;
    public LinearLayout controlsLayout;
    public TextView channelNameText;
    public TextView channelNameView;
    public TextView categoryNameView;
    public Dialog networkDialog;
    public ImageView channelLogo2;
    public ImageView favoriteBadge;
    public boolean catchupMode;
    public SeekBar progressBar2;
    public String lastPlayedKey;
    public ListView channelList;
    public AppCompatButton focusButton;
    public RelativeLayout loadingLayout;
    public Vector<LiveChannels> channels = new Vector<LiveChannels>();
    public Vector<LiveChannels> filteredChannels = new Vector<LiveChannels>();
    public boolean ignoreFocus = false;
    public LiveChannels currentChannel = null;
    public boolean clockStopped = false;
    public boolean isFullscreen2 = false;
    public boolean active = false;
    public Handler mainHandler = new Handler();
    public Handler hideControlsHandler = new Handler();
    public Vector<String> categoryNames = new Vector<>();
    public ArrayList<String> adultCategories;
    public ArrayList<String> categoryNames2;
    public Handler hideHandler;
    public ChannelSwitchTask infoHideTask;
    public boolean epgVisible;
    public boolean fullscreenPending;
    public BroadcastReceiver epgUpdater;
    public Runnable channelSyncTask;
    public ArrayList<ChannelEpgListings> epgListings;
    public ArrayList<ChannelEpgListings> epgListingsCache;
    public String selectedDate;
    public BroadcastReceiver playbackStateListener;

    @Override
    public final void onDestroy() {
        // Set before anything else so that channelSyncTask stops reposting itself. A run that is
        // already pending still fires once more.
        clockStopped = true;

        active = false;
        player.stop();
        player.release();
        // Drops a pending overlay task so it cannot touch views after the activity is gone.
        clockHandler.removeCallbacks(hideOverlayTask);
        // Pairs with the registration of the network receiver, which happens outside this method.
        unregisterReceiver(epgUpdater);
        d1.a_2.a(this).d(playbackStateListener);

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The key codes stored in PortalUtils fields pick a layout. The choice is saved before the
        // new activity starts, so later launches open the same layout.
        if (keyCode == PortalUtils.selectedChannelIndex && event.getAction() == KeyEvent.ACTION_DOWN) {

            SettingsStore.setLiveTvStyle(NormalLiveTvActivity.this, getString(R.string.tv_style_premium));
            final Intent intent = new Intent(NormalLiveTvActivity.this, ModernLiveTvActivity.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.selectedSubtitleIndex && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(NormalLiveTvActivity.this, getString(R.string.tv_style_classic));
            final Intent intent = new Intent(NormalLiveTvActivity.this, ClassicLiveTvActivity.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.selectedVideoIndex && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(NormalLiveTvActivity.this, getString(R.string.tv_style_formal));
            final Intent intent = new Intent(NormalLiveTvActivity.this, FormalLiveTvActivity.class);
            startActivity(intent);
            finish();

        } else if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // multiscreen needs more than one allowed connection, or "unlimited"
            try {
                if (Integer.parseInt(PortalUtils.maxConnections) > 1) {
                    Intent intent = new Intent(this, m3u_multiscreen.class);
                    startActivity(intent);
                    this.finish();

                } else {
                    Toast.makeText(this, "Only One Connection is allowed by your IPTV Provider that is not sufficient for Multiscreen" +
                            " Contact Your IPTV Provider For More Connections", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                // Reached when maxConnections is not a number; "unlimited" (any case) still opens
                // multiscreen. An empty or other non-numeric value only shows the toast.
                if (PortalUtils.maxConnections.equals("") || !PortalUtils.maxConnections.toLowerCase().equalsIgnoreCase("unlimited")) {
                    Toast.makeText(this, "Unable to Start Multiscreen.....", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, m3u_multiscreen.class);
                    startActivity(intent);
                    this.finish();

                }
            }
        }

    else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(NormalLiveTvActivity.this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.gridColumnCount && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.portalPassword = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(NormalLiveTvActivity.this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Acts only in fullscreen. In catchup mode it shows the controls and restarts their
            // hide timer instead of leaving fullscreen.
            if (isFullscreen2) {
                if (catchupMode) {
                    // in catchup mode, show full controls
                    updateControlVisibility();
                    restartHideTimer();
                } else {
                    toggleFullscreen();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Order matters: an open loading overlay is closed first, then catchup asks for
            // confirmation, and only then does BACK leave fullscreen.
            if (loadingLayout.getVisibility()==View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
            } else if (isFullscreen2 && catchupMode) {
                // ask before leaving timeshift playback
                try {

                    final Dialog dialog = new Dialog(this);
                    View frameView = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);
                    TextView arrayAdapter = frameView.findViewById(R.id.exit_head_tv);
                    AppCompatButton exit_ok_button = frameView.findViewById(R.id.exit_ok_button);
                    AppCompatButton exit_cancel_button = frameView.findViewById(R.id.exit_cancel_button);

                    arrayAdapter.setText(getString(R.string.exit_timeshift));
                    TextView dialoguename = frameView.findViewById(R.id.dialog_name);
                    ImageView dialogueicon = frameView.findViewById(R.id.icon);
                    dialoguename.setText(getString(R.string.exit_dialog));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(frameView);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    exit_ok_button.setOnClickListener(new NormalLiveTvClickListener(NormalLiveTvActivity.this, dialog));

                    exit_cancel_button.setOnClickListener(new DismissDialogButtonListener(dialog));

                    dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                toggleFullscreen();

            }

            // BACK is always consumed here, so handleKeyEvent and super.onKeyDown never see it and
            // the default back handling never runs.
            return true;
        }

        // next channel
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {
            // If the info panel and controls are showing, the first press only moves focus to the
            // seek bar. A later press switches channel.
            if (infoPanel.getVisibility() == View.VISIBLE && controlsLayout.getVisibility()==View.VISIBLE && !progressBar2.hasFocus()) {
                progressBar2.requestFocus(); // focus on SeekBar
            } else {
                // Channel switching is off during catchup playback. The overlay views are still
                // hidden below before the switch.
                if (!catchupMode) {
                    dayView.setVisibility(View.INVISIBLE);
                    channelLogo.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    favoriteBadge.setVisibility(View.INVISIBLE);

                    infoPanel.setVisibility(View.GONE);
                    if (currentChannel != null) {
                        // indexOf returns -1 when the current channel is not in the filtered list,
                        // so newIndex becomes 0 and playback jumps to the first filtered channel.
                        // The list does not wrap.
                        int currentIndex = filteredChannels.indexOf(currentChannel);
                        int newIndex = currentIndex + 1;
                        if (newIndex < channels.size()) {
                            // When this check matches, the unlock dialog takes over and the key is
                            // consumed. Channel, selection and overlay stay as they are.
                            if (AppHelpers.containsChannelName(filteredChannels.get(newIndex), new StringBuilder().append(PortalUtils.portalUserId), categoryNames)) {
                                showPlayUnlockDialog(newIndex);
                                return true;
                            }
                            Log.e("channel_position", String.valueOf(newIndex));
                            currentChannel = filteredChannels.get(newIndex);
                            if (currentChannel != null) {
                                // getTvArchive must be a numeric string; any value above 0 shows
                                // the archive icon.
                                if (Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);

                                } else {

                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                            }
                            playChannel(getChannelUrl(currentChannel));
                            channelList.setSelection(newIndex);
                            // Clears a pending controlsHider before the controls are updated, so
                            // an older hide cannot act on the new channel.
                            hideControlsHandler.removeCallbacks(controlsHider);
                            updateControlVisibility();
                            LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                            categoryLabel.setText(liveCategory.getCatName());
                            ViewHelpers.copyText(categoryLabel, categoryNameView);

                            channelNameView.setText(currentChannel.getName());
                            com.bumptech.glide.b_2.c(NormalLiveTvActivity.this).c(NormalLiveTvActivity.this).p(currentChannel.getStreamIcon()).E(channelLogo2);

                            // Removing before posting leaves only one pending hide. The info panel
                            // then hides 3 seconds after the latest switch, not the first.
                            hideHandler.removeCallbacks(infoHideTask);
                            hideHandler.postDelayed(infoHideTask, 3000L);

                        }
                    }
                }
            }
        }
        // next channel
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {

            // Same as CHANNEL_UP: the first press focuses the seek bar when the panel and controls
            // are visible.
            if (infoPanel.getVisibility() == View.VISIBLE && controlsLayout.getVisibility()==View.VISIBLE && !progressBar2.hasFocus()) {
                progressBar2.requestFocus(); // focus on SeekBar
            } else {
                if (!catchupMode) {

                    dayView.setVisibility(View.INVISIBLE);
                    channelLogo.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    favoriteBadge.setVisibility(View.INVISIBLE);
                    infoPanel.setVisibility(View.GONE);
                    if (currentChannel != null) {
                        // indexOf gives -1 for a channel missing from the filtered list, so
                        // newIndex becomes 0.
                        int currentIndex = filteredChannels.indexOf(currentChannel);
                        int newIndex = currentIndex + 1;
                        if (newIndex < channels.size()) {
                            if (AppHelpers.containsChannelName(filteredChannels.get(newIndex), new StringBuilder().append(PortalUtils.portalUserId), categoryNames)) {
                                showPlayUnlockDialog(newIndex);
                                return true;
                            }
                            Log.e("channel_position", String.valueOf(newIndex));
                            currentChannel = filteredChannels.get(newIndex);
                            if (currentChannel != null) {
                                if (Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);

                                } else {
                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                            }
                            playChannel(getChannelUrl(currentChannel));
                            channelList.setSelection(newIndex);
                            hideControlsHandler.removeCallbacks(controlsHider);
                            updateControlVisibility();
                            LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                            categoryLabel.setText(liveCategory.getCatName());
                            ViewHelpers.copyText(categoryLabel, categoryNameView);
                            channelNameView.setText(currentChannel.getName());
                            com.bumptech.glide.b_2.c(NormalLiveTvActivity.this).c(NormalLiveTvActivity.this).p(currentChannel.getStreamIcon()).E(channelLogo2);
                            hideHandler.removeCallbacks(infoHideTask);
                            hideHandler.postDelayed(infoHideTask, 3000L);

                        }
                    }
                }
            }
        }
        // previous channel
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {
            // With the seek bar focused, this press only moves focus back to focusButton and does
            // not switch.
            if (infoPanel.getVisibility() == View.VISIBLE && progressBar2.hasFocus()) {
                focusButton.requestFocus();
            } else {
                if (!catchupMode) {
                    dayView.setVisibility(View.INVISIBLE);
                    channelLogo.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    favoriteBadge.setVisibility(View.INVISIBLE);
                    infoPanel.setVisibility(View.GONE);
                    if (currentChannel != null) {
                        int currentIndex = filteredChannels.indexOf(currentChannel);
                        // At index 0 this gives -1 and nothing happens; there is no wrap to the
                        // end. A channel missing from the filtered list gives -2, which is also
                        // skipped.
                        int newIndex = currentIndex - 1;
                        if (newIndex >= 0) {
                            if (AppHelpers.containsChannelName(filteredChannels.get(newIndex), new StringBuilder().append(PortalUtils.portalUserId), categoryNames)) {
                                showPlayUnlockDialog(newIndex);
                                return true;
                            }
                            currentChannel = filteredChannels.get(newIndex);
                            if (currentChannel != null) {
                                if (Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);

                                } else {

                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                            }
                            playChannel(getChannelUrl(currentChannel));
                            channelList.setSelection(newIndex);
                            hideControlsHandler.removeCallbacks(controlsHider);
                            updateControlVisibility();
                            LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                            categoryLabel.setText(liveCategory.getCatName());
                            ViewHelpers.copyText(categoryLabel, categoryNameView);

                            channelNameView.setText(currentChannel.getName());
                            com.bumptech.glide.b_2.c(NormalLiveTvActivity.this).c(NormalLiveTvActivity.this).p(currentChannel.getStreamIcon()).E(channelLogo2);
                            hideHandler.removeCallbacks(infoHideTask);
                            hideHandler.postDelayed(infoHideTask, 3000L);
                            Log.e("current_channel_position", String.valueOf(newIndex));

                        }
                    }
                }
            }
        }
        // previous channel
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {

            // Same as CHANNEL_DOWN: leaves the seek bar first, then switches on later presses.
            if (infoPanel.getVisibility() == View.VISIBLE && progressBar2.hasFocus()) {
                focusButton.requestFocus();
            } else {

                if (!catchupMode) {
                    dayView.setVisibility(View.INVISIBLE);
                    channelLogo.setVisibility(View.INVISIBLE);
                    archiveIcon.setVisibility(View.INVISIBLE);
                    favoriteBadge.setVisibility(View.INVISIBLE);
                    infoPanel.setVisibility(View.GONE);
                    if (currentChannel != null) {
                        int currentIndex = filteredChannels.indexOf(currentChannel);
                        // At the first channel, or when the current channel is not in the filtered
                        // list, newIndex is below 0 and the key does nothing here.
                        int newIndex = currentIndex - 1;
                        if (newIndex >= 0) {
                            if (AppHelpers.containsChannelName(filteredChannels.get(newIndex), new StringBuilder().append(PortalUtils.portalUserId), categoryNames)) {
                                showPlayUnlockDialog(newIndex);
                                return true;
                            }
                            currentChannel = filteredChannels.get(newIndex);
                            if (currentChannel != null) {
                                if (Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                                    archiveIcon.setVisibility(View.VISIBLE);

                                } else {

                                    archiveIcon.setVisibility(View.INVISIBLE);
                                }

                            }
                            playChannel(getChannelUrl(currentChannel));
                            channelList.setSelection(newIndex);
                            hideControlsHandler.removeCallbacks(controlsHider);
                            updateControlVisibility();
                            LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                            categoryLabel.setText(liveCategory.getCatName());
                            ViewHelpers.copyText(categoryLabel, categoryNameView);

                            channelNameView.setText(currentChannel.getName());
                            com.bumptech.glide.b_2.c(NormalLiveTvActivity.this).c(NormalLiveTvActivity.this).p(currentChannel.getStreamIcon()).E(channelLogo2);
                            hideHandler.removeCallbacks(infoHideTask);
                            hideHandler.postDelayed(infoHideTask, 3000L);
                            Log.e("current_channel_position", String.valueOf(newIndex));

                        }
                    }
                }
            }
        }
        // Left and right in fullscreen only show the controls and restart their hide timer. Errors
        // from that are logged and dropped so the key still reaches the calls below.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2) {
            try {
                updateControlVisibility();
                restartHideTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every key except BACK also reaches this call and super.onKeyDown, including keys already
        // handled above and keys that just called finish().
        handleKeyEvent(this, keyCode, event);

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // The player is stopped and released on every pause. onDestroy calls stop and release
        // again on the same instance.
        player.stop();
        player.release();
    }

    public NormalLiveTvActivity() {
        new SimpleDateFormat();
        adultCategories = new ArrayList<>();
        categoryNames2 = new ArrayList<>();
        hideHandler = new Handler();
        // infoHideTask is the runnable posted on hideHandler to hide the channel info after a
        // switch.
        infoHideTask = new ChannelSwitchTask(2, this);
        epgVisible = false;
        // Starts as true until other code changes it.
        fullscreenPending = true;
        // shows a dialog while the network is down and dismisses it once it is back
        epgUpdater = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The two checks are independent: a connected broadcast closes an open dialog, and
                // a disconnected one opens a dialog.
                if (isNetworkConnected(NormalLiveTvActivity.this)) {

                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();

                    }

                }
                if (!isNetworkConnected(NormalLiveTvActivity.this)) {
                    try {
                        // If a dialog is already showing, nothing is built, so repeated disconnect
                        // broadcasts do not stack dialogs.
                        if (networkDialog != null && networkDialog.isShowing()) {

                        } else {
                            networkDialog = new Dialog(NormalLiveTvActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View rootView = inflater.inflate(R.layout.channel_network_dialog, null);
                            networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            networkDialog.setContentView(rootView);

                            try {
                                networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            AppCompatButton networkbutton = rootView.findViewById(R.id.dialog_network);
                            AppCompatButton okbutton = rootView.findViewById(R.id.dialog_ok);

                            // The user may close it with BACK without waiting for the network.
                            networkDialog.setCancelable(true);

                            networkbutton.setOnClickListener(new WifiSettingsClickListener16(NormalLiveTvActivity.this));

                            okbutton.setOnClickListener(new NetworkDialogOkListener(NormalLiveTvActivity.this));
                            try {
                                if (networkDialog != null) {
                                    networkDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // refreshes the clock every 20 seconds until the activity is destroyed
        channelSyncTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Calendar c = Calendar.getInstance();
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minute = c.get(Calendar.MINUTE);

                    int hourLength = String.valueOf(hour).length();
                    int minuteslength = String.valueOf(minute).length();

                    // Pads to two digits: hour 9 shows as "09", hour 14 as "14". Minutes are
                    // padded the same way.
                    if (hourLength == 1) {
                        hourText.setText("0" + hour + "");
                    } else {
                        hourText.setText(hour + "" + "");
                    }

                    if (minuteslength == 1) {
                        minuteText.setText("0" + minute + "");

                    } else {

                        minuteText.setText(minute + "" + "");
                    }
                    // The repost sits inside the try, so an exception before this point ends the
                    // refresh chain. Each repost uses a new Handler on the current thread's
                    // looper.
                    if (!clockStopped) {
                        // 20000 ms, so the clock shown can lag real time by up to 20 seconds.
                        new Handler().postDelayed(channelSyncTask, 20000);
                    }


                } catch (Exception e) {
                    Log.d("DATE_TIME", e.getMessage());
                }
            }

        };
        epgListings = new ArrayList<ChannelEpgListings>();
        epgListingsCache = new ArrayList<ChannelEpgListings>();
        // Two-digit day, short month name and four-digit year, formatted in the default locale
        // when the activity is built.
        selectedDate = new SimpleDateFormat("dd MMM yyyy").format(new Date());

        // starts catchup playback of the program sent in the broadcast
        playbackStateListener = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // From now on DPAD_CENTER shows the controls instead of leaving fullscreen, BACK
                // asks before leaving, and channel switching is off.
                catchupMode = true;
                // Clears the flag so the clock's self-reposting is allowed again during catchup.
                clockStopped = false;
                channelNameView.setText(intent.getStringExtra("program_name"));
                categoryNameView.setText(intent.getStringExtra("program_timing"));
                // The same program_url is both stored and played, so lastPlayedKey always matches
                // the stream just started.
                lastPlayedKey = intent.getStringExtra("program_url");
                playChannel(intent.getStringExtra("program_url"));

                // Progress updates start 500 ms after playback is requested.
                hideControlsHandler.postDelayed(progressUpdater, 500);
            }

        };
    }


}
