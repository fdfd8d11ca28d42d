/*
 * Full-screen live TV screen that plays channels from an M3U playlist in an ExoPlayer, with a
 * category list and a channel list laid over the video. onCreate builds the player, fills the
 * category list from M3uPlaylistChannelManager, plays the first channel of the first category and
 * posts loadChannelsTask to fill the channel list. Listener classes from app.listeners are given
 * this activity and drive it through its public members. Shared fields such as channels,
 * currentChannel, categoryIndex, lastChannelChangeTime and overlaysHidden link key handling, list
 * selection and playback. A broadcast receiver shows or dismisses a no-network dialog, and
 * onDestroy undoes what onCreate registered.
 */
package com.torrezo.client;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import androidx.appcompat.app.AppCompatActivity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.PlaylistCategorySelectListener;
import app.listeners.ChannelCategorySelectedListener;
import app.listeners.PlaylistItemClickListener;
import app.listeners.PlaylistKeyListener;
import app.listeners.LiveTvPlaylistKeyListener;
import app.listeners.LongClickFlagListener;
import app.listeners.CheckBlockCallback;
import app.listeners.WifiSettingsClickListener27;
import app.listeners.DialogOkClickListener;
import app.listeners.ExitAppCallback3;
import app.listeners.LiveTvPlaybackListener;

import app.api.OnAirApi;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.adapters.CategoryIconAdapter;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.M3UPlaylist.M3uPlayListCategories;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannelManager;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannels;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistLiveChannelsAdapter;

import java.util.ArrayList;

public class LiveTvM3uPlaylist extends AppCompatActivity {
    public PlayerView playerView;

    public SimpleExoPlayer exoPlayer;
    /**
     * Created by loadChannelsTask on its first load and only notified after that; it wraps the
     * channels list itself, so that list must be changed in place rather than replaced.
     */
    public com.torrezo.client.Models.M3UPlaylist.M3uPlaylistLiveChannelsAdapter channelAdapter;
    public CategoryIconAdapter categoryAdapter;
    public ListView categoryList;
    public ListView channelList;
    public ImageView sampleImage, channelIcon, qrCodeView, arrowLeft, groupChannelIcon;
    public RelativeLayout channelLayout, descriptionLayout, categoryListLayout, channelListLayout;
    /**
     * True while the video shows without the description and lists; hideOverlays sets it, and the
     * back and DPAD_CENTER handlers clear it. Up and down zap channels only while it is true.
     */
    public boolean overlaysHidden;
    /**
     * Set once loadChannelsTask has loaded a category; from then on, a run that falls inside the
     * 500 ms window no longer reschedules itself.
     */
    public boolean categoryLoaded;

    public TextView categoryTitleView;

    public TextView channelsCountLabel;
    public TextView programNameView;
    public TextView programDescView;

    /**
     * Channel now playing; the up and down keys find its position in channels with indexOf, so it
     * must be an element of the loaded category for zapping to step from it.
     */
    public com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannels currentChannel;
    /**
     * Set in onCreate to the first channel of the first category.
     */
    public com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannels firstChannel;

    /**
     * Channels of the category shown in channelList; loadChannelsTask clears and refills this same
     * instance so the adapter sees the change.
     */
    public ArrayList<M3uPlaylistChannels> channels = new ArrayList<M3uPlaylistChannels>();

    /**
     * Position in M3uPlaylistChannelManager.getAllCategories() that loadChannelsTask loads; starts
     * at the first category.
     */
    public int categoryIndex = 0;
    public int pendingIndex;
    public Dialog networkDialog;
    private HomeKeyMonitor mHomeWatcher;
    public DisplayMetrics displayMetrics;

    /**
     * Compared with SystemClock.uptimeMillis() in loadChannelsTask, so it must hold an uptime
     * value for the 500 ms debounce to work.
     */
    public long lastChannelChangeTime;

    public boolean reconnecting  = false;

    /**
     * onDestroy removes playStreamTask from this handler, so a delayed playStreamTask posted
     * elsewhere is not dropped on exit.
     */
    public Handler handler = new Handler();
    /**
     * Reads currentChannel when it runs, not when it is posted, so a later selection decides which
     * stream starts.
     */
    public Runnable playStreamTask = new Runnable() {
        @Override
        public void run() {
            playStream(currentChannel.getStreamUrl());
        }
    };

    /**
     * Re-attaches the player to the view, prepares a media source that
     * PortalUtils.createMediaSource2 builds for the URL and starts playback as soon as it is
     * ready. Any exception is only logged, so a failure here leaves the screen open.
     */
    public final void playStream(String stream_url) {
        Log.e("stream_url", stream_url);
        try {
            // Only a stream that is actually playing is stopped and detached first; a buffering or
            // idle player goes straight to prepare.
            if (exoPlayer.isPlaying()) {
                exoPlayer.stop();
                playerView.setPlayer(null);
            }
            playerView.setPlayer(exoPlayer);
            exoPlayer.prepare(PortalUtils.createMediaSource2(LiveTvM3uPlaylist.this, stream_url));
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pairs with showLeftArrow: onKeyDown calls this one when the category list slides in,
     * hideOverlays calls the other. The disk cache is off, so the drawable is decoded each time;
     * errors are only logged.
     */
    public final void showRightArrow(){
        try {
            Glide.with(LiveTvM3uPlaylist.this)
                    .load(R.drawable.channel_center_new)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()
                    .into(groupChannelIcon);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of showRightArrow, run from hideOverlays to put back the groups drawable and the
     * left arrow.
     */
    public final void showLeftArrow(){
        try {
            Glide.with(LiveTvM3uPlaylist.this)
                    .load(R.drawable.groups_center_new)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()
                    .into(groupChannelIcon);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Back does not call super here: with overlays hidden it shows the description, channel list
     * and channel banner again, otherwise it hides them through hideOverlays. The category list is
     * not reopened by this path.
     */
    @Override
    public final void onBackPressed() {
        if (overlaysHidden) {
            if (overlaysHidden) {
                overlaysHidden = false;
                descriptionLayout.setVisibility(View.VISIBLE);
                channelListLayout.setVisibility(View.VISIBLE);
                channelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            hideOverlays();
        }
    }
    /**
     * Order matters: views and the player must exist before the adapter, the first playback and
     * the listeners that use them. The category list must be non-empty and its first category must
     * hold a channel, since get(0) is called without checks.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.torrezo.client.R.layout.activity_special_premium_tv_m3u);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Log.e("metric", String.valueOf(displayMetrics.density));

        playerView = findViewById(R.id.playerView);
        // The player view takes no focus and shows no controls, so D-pad keys reach the lists and
        // onKeyDown.
        playerView.setFocusable(false);
        playerView.setUseController(false);

        // Adaptive track selection lets the player switch between variants of a stream; the load
        // control keeps default buffering.
        AdaptiveTrackSelection.Factory httpConfig = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector cacheDataSource = new DefaultTrackSelector(httpConfig);
        DefaultLoadControl playbackOptions = new DefaultLoadControl();
        exoPlayer = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(cacheDataSource).setLoadControl(playbackOptions).build();
        // FILL stretches the video to the view on both axes, ignoring its aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        channelLayout = this.findViewById(R.id.channel_layout);
        descriptionLayout = this.findViewById(R.id.description_layout);
        qrCodeView = this.findViewById(R.id.qr_code);
        arrowLeft = this.findViewById(R.id.arrow_left);
        ImageView arrowRight = this.findViewById(R.id.arrow_right);
        groupChannelIcon = this.findViewById(R.id.group_channel_iv);



        LiveTvPlaybackListener livetvPlaybackListener = new LiveTvPlaybackListener(this);
        exoPlayer.addListener(livetvPlaybackListener);
        channelList = this.findViewById(R.id.chan_list);
        categoryList = this.findViewById(R.id.cat_list);
        sampleImage = this.findViewById(R.id.sample_img);
        channelIcon = this.findViewById(R.id.channel_icon);
        // The program list is looked up only to make it unfocusable, so D-pad navigation skips it.
        ListView programList = findViewById(R.id.short_epg);
        programList.setFocusable(false);
        channelListLayout = this.findViewById(R.id.chan_list_layout);
        categoryListLayout = this.findViewById(R.id.cat_list_layout);
        categoryTitleView = findViewById(R.id.channels_category);
        channelsCountLabel = findViewById(R.id.channels_count);

        programNameView = this.findViewById(R.id.viewing_channel_program_name);
        programDescView = this.findViewById(R.id.viewing_channel_desc);
        // loadChannelsTask reads getAllCategories() by categoryIndex, so positions in this adapter
        // match category indexes.
        categoryAdapter = new CategoryIconAdapter(M3uPlaylistChannelManager.getAllCategories());
        Log.e("no_of_cat_names", String.valueOf(M3uPlaylistChannelManager.getAllCategories().size()) );

        categoryList.setAdapter(categoryAdapter);
        categoryList.setSelection(0);

        categoryTitleView.setText(M3uPlaylistChannelManager.getAllCategories().get(0));
        // The channel list is filled by loadChannelsTask after onCreate returns. With
        // lastChannelChangeTime still 0, an uptime such as 120000 ms gives a gap far over 500, so
        // this first run loads category 0 at once.
        new Handler().post(loadChannelsTask);

        //setting default values
        com.torrezo.client.Models.M3UPlaylist.M3uPlayListCategories allChannelsCategory = (com.torrezo.client.Models.M3UPlaylist.M3uPlayListCategories) M3uPlayListCategories.getNamedCategory(M3uPlaylistChannelManager.getAllCategories().get(0));
        // Both fields start on the channel that is played below, so playStreamTask and zapping
        // have a channel to work from.
        firstChannel = M3uPlayListCategories.getNamedCategory(M3uPlaylistChannelManager.getAllCategories().get(0)).getChannels().get(0);
        currentChannel = M3uPlayListCategories.getNamedCategory(M3uPlaylistChannelManager.getAllCategories().get(0)).getChannels().get(0);

        playStream(((M3uPlaylistChannels)allChannelsCategory.getChannels().get(0)).getStreamUrl());

        // Selection, click, key and long-click handling is delegated to listener classes that
        // receive this activity.
        categoryList.setOnItemSelectedListener(new PlaylistCategorySelectListener(LiveTvM3uPlaylist.this));
        channelList.setOnItemSelectedListener(new ChannelCategorySelectedListener(LiveTvM3uPlaylist.this));
        channelList.setOnItemClickListener(new PlaylistItemClickListener(LiveTvM3uPlaylist.this));
        categoryList.setOnKeyListener(new PlaylistKeyListener(LiveTvM3uPlaylist.this));
        channelList.setOnKeyListener(new LiveTvPlaylistKeyListener(LiveTvM3uPlaylist.this));
        channelList.setOnItemLongClickListener(new LongClickFlagListener(LiveTvM3uPlaylist.this));
        // Wi-Fi state and connectivity broadcasts all go to networkReceiver, which onDestroy
        // unregisters.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(networkReceiver, filter);

        // Encodes a fixed text into a 150 by 150 QR matrix and copies it into a bitmap: set
        // modules become black, the rest white.
        MultiFormatWriter qrEncoder = new MultiFormatWriter();
        Bitmap bitmap1 = null;
        try {
            BitMatrix result = qrEncoder.encode("Coming Soon.",
                    BarcodeFormat.QR_CODE, 150, 150, null);

            int w = result.getWidth();
            int h = result.getHeight();
            // Pixels are stored row by row, so module (x, y) lands at y * w + x; with w of 150,
            // module (3, 2) goes to index 303.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            bitmap1 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap1.setPixels(pixels, 0, w, 0, 0, w, h);
            qrCodeView.setImageBitmap(bitmap1);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Home-key presses go to ExitAppCallback3; onDestroy unregisters the monitor.
        mHomeWatcher = new HomeKeyMonitor(LiveTvM3uPlaylist.this);
        mHomeWatcher.setListener(new ExitAppCallback3(LiveTvM3uPlaylist.this));
        mHomeWatcher.register();
    }

    /**
     * Checks connectivity on each broadcast: when connected, a showing dialog is dismissed; when
     * not, noNetworkDialog opens one unless one is already up.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(LiveTvM3uPlaylist.this)) {

                if (networkDialog != null && networkDialog.isShowing())
                    networkDialog.dismiss();
            }
            if (!isNetworkConnected(LiveTvM3uPlaylist.this)) {
                noNetworkDialog();
            }
        }
    };
    /**
     * Menu, centre and left form one if/else chain; up and down are checked after it, separately.
     * The result always comes from super.onKeyDown.
     */
    @Override
    public final boolean onKeyDown(int key, KeyEvent event) {

        // && binds tighter than ||, so KEYCODE_MENU opens the menu on any action. Only
        // PortalUtils.menuKeyCode also requires ACTION_DOWN. The device's MAC address is then
        // sent to checkBlock.
        if (key == KeyEvent.KEYCODE_MENU || key == PortalUtils.menuKeyCode
                && event.getAction() == KeyEvent.ACTION_DOWN){
            PortalUtils.showMenuStyleDialog(LiveTvM3uPlaylist.this);
            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl)
                    .create(OnAirApi.class)
                    .checkBlock(PortalUtils.readMacAddress(LiveTvM3uPlaylist.this))
                    .enqueue(new CheckBlockCallback(LiveTvM3uPlaylist.this));
        } else if (key == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Centre only restores the overlays; when they already show, nothing happens here.
            if (overlaysHidden) {
                if (overlaysHidden) {
                    overlaysHidden = false;
                    descriptionLayout.setVisibility(View.VISIBLE);
                    channelListLayout.setVisibility(View.VISIBLE);
                    channelLayout.setVisibility(View.VISIBLE);
                }
            }

        } else if (key == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left opens the category list only while overlays show and the list is closed: the
            // channel list zooms, the category list slides up and takes focus, and the arrow icon
            // changes.
            if (!overlaysHidden && categoryListLayout.getVisibility() == View.GONE) {
                categoryListLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                        com.torrezo.client.R.anim.tvlist_zoom_in);
                channelListLayout.startAnimation(animation);
                Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                        com.torrezo.client.R.anim.bottom_up);
                categoryListLayout.startAnimation(animation1);
                categoryList.requestFocus();

                showRightArrow();
            }

        }

        // Up and down zap only while overlays are hidden; as && binds tighter than ||, DPAD_UP
        // counts on any action, while CHANNEL_UP needs ACTION_DOWN.
        if (key == KeyEvent.KEYCODE_DPAD_UP && overlaysHidden ||
                key == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN && overlaysHidden) {

            // If currentChannel is not in channels, indexOf gives -1, so up moves to index 0 and
            // down does nothing. Otherwise up steps forward, e.g. index 4 of 10 becomes 5, and
            // stops at the last index.
            int index = channels.indexOf(currentChannel);

            if(index + 1 < channels.size()){
                index = index+1;
                currentChannel = channels.get(index);
                playStream(currentChannel.getStreamUrl());
                channelList.setSelection(index);
                Log.e("current_channel_position", String.valueOf(index));
            }
        }
        if (key == KeyEvent.KEYCODE_DPAD_DOWN  && overlaysHidden ||
                key == KeyEvent.KEYCODE_CHANNEL_DOWN  && event.getAction() == KeyEvent.ACTION_DOWN  && overlaysHidden ) {

            int index = channels.indexOf(currentChannel);
            // Down stops at index 0; index 5 becomes 4.
            if(index >0){
                index = index-1;
                currentChannel = channels.get(index);
                playStream(currentChannel.getStreamUrl());
                channelList.setSelection(index);
                Log.e("current_channel_position", String.valueOf(index));
            }
        }
        return super.onKeyDown(key, event);
    }

    /**
     * Does nothing if overlays are already hidden. With the category list open, it closes only
     * that list with reverse animations and moves focus to the first channel, while the channel
     * list stays visible; otherwise it hides the description, channel list, banner and category
     * list. overlaysHidden becomes true in both branches.
     */
    public final void hideOverlays() {
        if (!overlaysHidden) {
            overlaysHidden = true;
            if (categoryListLayout.getVisibility() == View.VISIBLE) {
                channelList.setSelection(0);
                channelList.requestFocus();
                categoryListLayout.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), com.torrezo.client.R.anim.tvlist_zoom_out);
                channelListLayout.startAnimation(animation);
                animation = AnimationUtils.loadAnimation(getApplicationContext(), com.torrezo.client.R.anim.bottom_down);
                categoryListLayout.startAnimation(animation);
            } else {
                descriptionLayout.setVisibility(View.GONE);
                channelListLayout.setVisibility(View.GONE);
                channelLayout.setVisibility(View.GONE);
                categoryListLayout.setVisibility(View.GONE);
            }
            // In both branches the icon changes back through showLeftArrow.
            showLeftArrow();
        }
    }
    /**
     * Builds a fresh untitled dialog from channel_network_dialog only when none is showing, so
     * repeated broadcasts do not stack dialogs. The network button gets
     * WifiSettingsClickListener27, the OK button DialogOkClickListener, and back can cancel it;
     * errors are only logged.
     */
    private void noNetworkDialog() {
        try {
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(LiveTvM3uPlaylist.this);



                View view1 = LiveTvM3uPlaylist.this.getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(view1);
                try {
                    // A transparent window background lets the inflated layout set its own look; a
                    // failure here is only logged.
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                Button cart = (Button) view1.findViewById(R.id.dialog_network);
                Button cancel = (Button) view1.findViewById(R.id.dialog_ok);

                networkDialog.setCancelable(true);


                cart.setOnClickListener(new WifiSettingsClickListener27(LiveTvM3uPlaylist.this));
                cancel.setOnClickListener(new DialogOkClickListener(LiveTvM3uPlaylist.this));

                try {
                    if (networkDialog != null) {
                        networkDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED; with no service, a
     * null array or no connected entry it returns false.
     */
    public final boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networks = cm.getAllNetworkInfo();
            if (networks != null) {
                for (int i = 0; i < networks.length; i++) {
                    if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Loads the selected category once no change happened for 500 ms, otherwise retries
    public Runnable loadChannelsTask = new Runnable() {
        @Override
        public void run() {
            // With lastChannelChangeTime at 10000 ms, a run at 10300 finds 300 and retries 100 ms
            // later if nothing has loaded yet, while a run at 10600 finds 600 and loads. Once
            // categoryLoaded is true, a run inside the window ends with no load and no retry.
            long t = SystemClock.uptimeMillis();
            if (t - lastChannelChangeTime > 500) {
                categoryLoaded = true;
                // sampleImage is hidden once a category loads.
                sampleImage.setVisibility(View.GONE);
                Log.e("index", String.valueOf(categoryIndex));
                categoryTitleView.setText(M3uPlaylistChannelManager.getAllCategories().get(categoryIndex));
                // Cleared and refilled in place because the adapter holds this same list.
                channels.clear();
                channels.addAll(M3uPlayListCategories.getNamedCategory(M3uPlaylistChannelManager.getAllCategories().get(categoryIndex)).getChannels());
                    Log.e("channel_size", String.valueOf(M3uPlayListCategories.getNamedCategory(M3uPlaylistChannelManager.getAllCategories().get(categoryIndex)).getChannels().size()));
                if (channelAdapter == null) {
                    channelAdapter = new com.torrezo.client.Models.M3UPlaylist.M3uPlaylistLiveChannelsAdapter(channels, LiveTvM3uPlaylist.this);
                    channelList.setAdapter(channelAdapter);
                } else {
                    channelAdapter.notifyDataSetChanged();
                }
            } else if (!categoryLoaded) {
                // Retries go through a new Handler, not the handler field, so onDestroy's
                // removeCallbacks does not touch them.
                new Handler().postDelayed(loadChannelsTask, 100);
            }
        }
    };

    @Override
    public final void attachBaseContext(Context base) {
        // LocaleHelper.applyLocale runs on the base context before super attaches it, so what it
        // sets there is in place when resources are first read.
        PortalUtils.ApkDownloadTask instance = PortalUtils.apkTask;
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    @Override
    public final void onDestroy() {
        // Undoes onCreate: both receivers are unregistered, any pending playStreamTask is dropped,
        // and the view is detached before release() is called on the player.
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        mHomeWatcher.unregister();
        handler.removeCallbacks(playStreamTask);
        playerView.setPlayer(null);
        exoPlayer.release();
    }


}
