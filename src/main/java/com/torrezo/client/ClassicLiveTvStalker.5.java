package com.torrezo.client;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.base.BaseActivity;
import app.cache.CacheStrategy;
import app.encoding.BitmapException;
import app.keyboard.NumericKeyboardDialog;
import app.pinfield.PasswordDialog;
import app.player.PlayerController;
import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;
import app.storage2.RecentChannelStore;
import app.tasks.LogoHideTask;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * Live TV screen for a Stalker portal. It shows a channel list beside a preview player that can
 * switch to fullscreen, and PIN dialogs for locked channels and groups.
 */
public class ClassicLiveTvStalker extends BaseActivity {
    public ImageView loadingLogo;
    public ImageView groupChannelImage;
    public TextView titleText;
    public EditText searchField;
    public RelativeLayout channelInfoBar;
    public RelativeLayout bottomBar;
    public AppCompatButton actionButton;
    public RelativeLayout loadingLayout;
    public ProgressBar progressBar;
    public ChannelListAdapter channelAdapter;
    public PlayerView overlayImage;
    public PlayerController player;
    public GenresJ currentGenre;
    public LockedChannelsStore favoritesStore;
    public long lastInputTime;
    public Dialog pinDialog;
    public RecentChannelStore historyRecorder;
    public TextView descriptionText;
    public boolean autoPlayPending;
    public TextView channelNameText;
    public TextView categoryText;
    public TextView channelNameText2;
    public TextView channelsCountText;
    public ImageView backgroundImage2;
    public TextView nextProgramText;
    public ImageView channelLogo;
    public TextView timeText;
    public TextView dateText;
    public RelativeLayout overlayLayout;
    public TextView hourText;
    public TextView dayText;
    public SeekBar seekBar;
    public TextView categoryCounterText;
    public ChannelListAdapter2 channelAdapter2;
    public ImageView tvguidebox;
    public RelativeLayout channelListLayout;
    public RelativeLayout categoryLayout;
    public GenresJ channelGenres;
    public ListView channelList;
    public ListView groupList;
    public String currentUrl = "";
    /**
     * channels is the list on screen. allChannels is a copy of the list the playing channel was
     * picked from, taken when a new channel starts.
     */
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> allChannels = new Vector<>();
    /**
     * Item count of the allChannels snapshot. toggleFullscreen writes it back into channelGenres.
     */
    public int savedCount = 0;
    public ChannelDatum currentChannel2 = null;
    public ChannelDatum currentChannel = null;
    public int defaultColor = PortalUtils.maxRetries;
    public boolean destroyed = false;
    public boolean fullscreen = false;
    public boolean isPaused = false;
    public boolean isGroupMode = false;
    public int categoryIndex = 3;
    public int selectedIndex = 0;
    public Handler progressHandler = new Handler();
    public boolean isLocked = true;
    /**
     * Kept equal to favoritesStore.getLockedChannels(), and reloaded after every unlock.
     */
    public Vector<String> lockedChannelNames = new Vector<>();
    public Handler hideHandler = new Handler();
    public LogoHideTask hideRunnable = new LogoHideTask(3, this);
    public boolean autoSelectFirst = true;
    public ArrayList<String> categoryNames = new ArrayList<String>() ;

    /**
     * isPaused true means fullscreen. Each call flips to the other mode, and both branches update
     * isPaused.
     */
    public final void toggleFullscreen() {
        if (isPaused) {
            // Leaving fullscreen, back to the preview
            autoSelectFirst = true;
            overlayImage.setForeground(null);
            loadGroupsIcon();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // densityDpi is density * 160. Density 2.0 gives 320, and about 1.33 gives 213.
            int densityDpi = (int) (displayMetrics.density * 160f);
            // tvdpi and xhdpi screens get the smaller preview
            switch (densityDpi) {

                case 213:
                case 320: {

                    isPaused = false;
                    channelListLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams previewparams = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
                    // At density 2.0 the preview is 960 x 560 px.
                    previewparams.width = (int) (480 * displayMetrics.density);
                    previewparams.height = (int) (280 * displayMetrics.density);
                    overlayImage.setLayoutParams(previewparams);
                    // loadingLayout gets the same params object, so it covers exactly the preview
                    // area.
                    loadingLayout.setLayoutParams(previewparams);

                    break;
                }

                default: {

                    isPaused = false;
                    // Only this branch hides the bottom and info bars. The 213/320 branch leaves
                    // them as they are.
                    bottomBar.setVisibility(View.GONE);
                    channelInfoBar.setVisibility(View.GONE);
                    channelListLayout.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams previewparams = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
                    // At density 1.5 the preview is 961 x 570 px, with the cast truncating 961.5.
                    previewparams.width = (int) (641 * displayMetrics.density);
                    previewparams.height = (int) (380 * displayMetrics.density);
                    overlayImage.setLayoutParams(previewparams);
                    loadingLayout.setLayoutParams(previewparams);

                    break;
                }
            }

            channelList.requestFocus();
            overlayLayout.setVisibility(View.GONE);
            // Set true on leaving fullscreen, and false only when entering with a positive
            // duration.
            destroyed = true;
            if (!isGroupMode && channelGenres != null) {
                autoPlayPending = true;


                // indexOf gives -1 when the title is not in categoryNames.
                categoryIndex = categoryNames.indexOf(channelGenres.title);
                groupList.setSelection(categoryIndex);
                // This puts back the list, genre and count saved when the playing channel was
                // chosen. The screen then returns to that channel's group, whatever group was
                // browsed in fullscreen.
                channels.clear();
                channels.addAll(allChannels);
                currentGenre = channelGenres;
                channelGenres.getChannels().clear();
                channelGenres.getChannels().addAll(allChannels);
                channelAdapter.genre = (channelGenres);
                channelGenres.setTotalItems(savedCount);
                channelAdapter.notifyDataSetChanged();
                // contains compares with equals. If that fails, the channel is found by id,
                // case-insensitively.
                if (!allChannels.contains(currentChannel)) {
                    for (int i = 0; i < allChannels.size(); i++) {
                        if (currentChannel.id.equalsIgnoreCase(allChannels.get(i).id)) {
                            channelList.setSelection(i);
                            break;
                        }
                    }
                } else {
                    channelList.setSelection(allChannels.indexOf(currentChannel));
                }
                categoryText.setText(channelGenres.title);
                // The shown position is 1-based. Index 4 of 120 shows "( 5/120 )".
                channelsCountText.setText("( " + (allChannels.indexOf(currentChannel) + 1) + "/" + channelGenres.getTotalItems()
                        + " )");
                // previewUpdater runs 3000 ms after leaving fullscreen.
                new Handler().postDelayed(previewUpdater, 3000);


            }


        } else {
            // Enter fullscreen player mode
            isPaused = true;
            // Entering fullscreen clears group mode, so leaving it again takes the restore path
            // above.
            isGroupMode = false;
            categoryLayout.setVisibility(View.GONE);
            channelListLayout.setVisibility(View.GONE);

            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.tvlist_zoom_out);
            channelListLayout.startAnimation(anim);

            RelativeLayout.LayoutParams previewparams = (RelativeLayout.LayoutParams) overlayImage.getLayoutParams();
            // The player and loading layer both fill the parent in fullscreen.
            previewparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            previewparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            overlayImage.setLayoutParams(previewparams);
            loadingLayout.setLayoutParams(previewparams);

            loadGroupsIcon();
            long duration = player.getDuration();
            // Controls, the hide timer and the seek bar reset apply only when the player reports a
            // positive duration. Otherwise only the now-playing EPG for currentChannel2 is loaded.
            if (duration > 0){

                destroyed = false;
                updateControlsVisibility();
                scheduleHide();
                seekBar.setProgress(0);
                updateChannelInfo();
            }

            else {
                loadNowPlayingEpg(currentChannel2);
            }


        }
    }

    /**
     * Builds a 150 x 150 QR bitmap from url for two views, one bitmap each. If the first fails,
     * the second is skipped. If the second fails, the first stays set.
     */
    public final void loadThumbnail(String url) {
        try {
            Bitmap bitm = PortalUtils.generateQrCode(url, 150, 150);
            backgroundImage2.setImageBitmap(bitm);

            try {

                Bitmap bitm2 = PortalUtils.generateQrCode(url, 150, 150);
                loadingLogo.setImageBitmap(bitm2);


            } catch (BitmapException e) {
                e.printStackTrace();
            }


        } catch (BitmapException e) {
            e.printStackTrace();
        }
    }

    /**
     * PIN dialog for a locked channel at selectedIndex. With fromList true it removes the lock.
     * Otherwise it plays the channel, or toggles fullscreen if that channel is already playing.
     */
    public final void showUnlockDialog(
            final boolean fromList)
    {
        try {
            final Dialog dialog;
            dialog = new Dialog(ClassicLiveTvStalker.this);
            View sub = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = sub.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView( sub);
            // The system keyboard stays hidden. Digits come from NumericKeyboardDialog, opened by
            // clicking the field.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new ChannelPinFieldTextListener(pinField);
            pinField.setOnClickListener(new ChannelPinFieldClickListener(keyboard));


            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {ex.printStackTrace();}
            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener() {
                @Override
                public final void onPinComplete() {
                    try {
                        // An empty entry only shows a toast, and the dialog stays open.
                        if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                            // The entry must equal PortalUtils.currentLanguageCode exactly, case
                            // included.
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }


                                if (fromList) {
                                    // The lock key is PortalUtils.cachedVersion followed by the
                                    // channel name. It must match the key the channel was locked
                                    // under, or nothing is removed.
                                    favoritesStore.removeLockedChannel(PortalUtils.cachedVersion + channels.get(selectedIndex).getName() );
                                    lockedChannelNames.clear();
                                    lockedChannelNames.addAll(favoritesStore.getLockedChannels());

                                    Toast.makeText(ClassicLiveTvStalker.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                    channelAdapter.notifyDataSetChanged();

                                }  else {
                                    // No channel playing yet: start the selected one without
                                    // taking a list snapshot.
                                    if (currentChannel == null)
                                    {
                                        defaultColor = PortalUtils.maxRetries;
                                        currentChannel = channels.get(selectedIndex);
                                        currentChannel2 = channels.get(selectedIndex);

                                        playChannel(channels.get(selectedIndex));

                                        if (categoryIndex == 1) {
                                            if (channels.indexOf(currentChannel2) != 0)
                                            {
                                                // In category 1 the playing channel moves to index 0
                                                // and the old first item takes its slot. Playing at
                                                // 5 puts it at 0 and the old first at 5. The refresh
                                                // and reselect happen only when channelAdapter2
                                                // exists.
                                                Collections.swap(channels, channels.indexOf(currentChannel2), 0);
                                                if (channelAdapter2 != null) {
                                                    channelAdapter2.notifyDataSetChanged();
                                                    channelList.setSelection(0);
                                                }
                                            }
                                        }
                                    }
                                    else if (channels.get(selectedIndex).getId().equalsIgnoreCase(currentChannel.getId())   )
                                    {
                                        toggleFullscreen();
                                    }
                                    else {
                                        defaultColor = PortalUtils.maxRetries;
                                        currentChannel = channels.get(selectedIndex);
                                        currentChannel2 = channels.get(selectedIndex);
                                        // Snapshot the current list, genre and count so
                                        // toggleFullscreen can restore them later.
                                        allChannels.clear();
                                        allChannels.addAll(channels);
                                        channelGenres = channelAdapter.genre;
                                        savedCount = channelAdapter.getCount();
                                        playChannel(channels.get(selectedIndex));

                                        if (categoryIndex == 1) {
                                            if (channels.indexOf(currentChannel2) != 0)
                                            {
                                                Collections.swap(channels, channels.indexOf(currentChannel2), 0);
                                                if (channelAdapter2 != null) {
                                                    channelAdapter2.notifyDataSetChanged();
                                                    channelList.setSelection(0);
                                                }
                                            }
                                        }
                                    }

                                }


                                // The dialog closes only on a correct PIN. A wrong PIN keeps it
                                // open and schedules ClearClassicSearchRunnable after 500 ms.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {

                                new  Handler().postDelayed(new ClearClassicSearchRunnable(this), 500);
                                Toast.makeText(ClassicLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ClassicLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {ex.printStackTrace();}
    }
    /**
     * PIN dialog that plays the channel at position. Any dialog already held in pinDialog is
     * dismissed first, so this field tracks only one.
     */
    public final void showUnlockDialogAt(
            final int position)
    {
        try {
            if (pinDialog != null && pinDialog.isShowing())
            {
                pinDialog.dismiss();
            }
            pinDialog = new Dialog(this);
            View sub = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = sub.findViewById(R.id.squareField);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView( sub);
            pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new PositionPinFieldTextListener(pinField);
            pinField.setOnClickListener(new PositionPinFieldClickListener(keyboard));


            try {
                pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {ex.printStackTrace();}
            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener() {
                @Override public final void onPinComplete() {
                    try {
                        if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }

                                // Only currentChannel2 changes here. currentChannel and the
                                // allChannels snapshot keep their values.
                                currentChannel2 = channels.get(position);
                                historyRecorder.clearRecent();
                                playChannel(currentChannel2);
                                channelList.setSelection(position);
                                // Drop a pending hideControlsRunnable so an earlier timer does not
                                // hide the controls shown next.
                                progressHandler.removeCallbacks(hideControlsRunnable);
                                updateControlsVisibility();
                                channelNameText2.setText(categoryText.getText().toString());
                                channelNameText.setText(currentChannel2.getName());
                                if (currentChannel2.getLogo() != null && !currentChannel2.getLogo().isEmpty()) {


                                    // Logos with an http or https scheme are loaded as given. Any
                                    // other value is treated as a file name on the portal.
                                    if (currentChannel2.logo.startsWith("http://") || currentChannel2.logo.startsWith("https://")) {
                                        Glide.f(ClassicLiveTvStalker.this)
                                                .p(currentChannel2.getLogo())
                                                .g(R.drawable.placefinal2)
                                                .n(R.drawable.placefinal2)
                                                .E(channelLogo);
                                    }
                                    else {

                                        // Relative logos are served from the portal's misc/logos folder
                                        String ddd="";
                                        ddd = ddd.toString() + Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1)) + "/misc/logos/" + "320" + "/" + currentChannel2.getLogo();
                                        Glide.f(ClassicLiveTvStalker.this)
                                                .p(ddd)
                                                .g(R.drawable.placefinal2)
                                                .n(R.drawable.placefinal2)
                                                .E(channelLogo);
                                    }


                                } else {
                                    Glide.f(ClassicLiveTvStalker.this)
                                            .n(R.drawable.placefinal2)
                                            .E(channelLogo);
                                }

                                // Removing first keeps a single pending hideRunnable, which fires
                                // 3000 ms after the last PIN unlock.
                                hideHandler.removeCallbacks(hideRunnable);
                                hideHandler.postDelayed(hideRunnable, 3000);


                                Log.e("current_channel_position" , String.valueOf(position));



                                // Closed only on a correct PIN. A wrong one schedules
                                // ClearSearchRunnable3 after 500 ms and keeps the dialog open.
                                if (pinDialog.isShowing()) {
                                    pinDialog.dismiss();
                                }
                            } else {
                                new Handler().postDelayed(new ClearSearchRunnable3(this), 500);
                                Toast.makeText(ClassicLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ClassicLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        pinDialog.show();
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Sets the open-menu drawable on groupChannelImage. Load errors are only logged.
     */
    public final void loadMenuIcon() {
        try {

            Glide.c(ClassicLiveTvStalker.this).c(ClassicLiveTvStalker.this)
                    .n(R.drawable.open_menu_icon)
                    .f(CacheStrategy.PRESET)
                    .u()
                    .E(groupChannelImage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the groups drawable on groupChannelImage. Load errors are only logged.
     */
    public final void loadGroupsIcon() {
        try {

            Glide.c(ClassicLiveTvStalker.this).c(ClassicLiveTvStalker.this)
                    .n(R.drawable.groups_normal)
                    .f(CacheStrategy.PRESET)
                    .u()
                    .E(groupChannelImage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * PIN dialog for a locked group. The title text comes from R.string.adult_dialog_message.
     */
    public final void showGroupUnlockDialog(final GenresJ genre) {
        try {
            final Dialog dialog;
            dialog = new Dialog(ClassicLiveTvStalker.this);
            View sub = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            ((TextView)sub.findViewById(R.id.title)).setText(getString(R.string.adult_dialog_message));
            final SquarePinField pinField = sub.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView( sub);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new GroupPinFieldTextListener(pinField);
            pinField.setOnClickListener(new GroupPinFieldClickListener(keyboard));


            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {ex.printStackTrace();}
            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener() {
                @Override
                public final void onPinComplete() {
                    try {
                        if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }



                                // The group's channels are loaded before isLocked is cleared.
                                ClassicLiveTvStalker.loadGenreChannels(ClassicLiveTvStalker.this, genre);
                                isLocked = false;
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {

                                // A wrong PIN keeps the dialog open and schedules
                                // ClearSearchRunnable2 after 500 ms.
                                new  Handler().postDelayed(new ClearSearchRunnable2(this), 500);
                                Toast.makeText(ClassicLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ClassicLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {ex.printStackTrace();}
    }
}
