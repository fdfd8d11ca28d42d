package com.torrezo.client;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import app.listeners.DialogDismissClickListener4;
import app.listeners.DialogDismissClickListener5;
import app.listeners.StalkerLiveTvRefreshRunnable;
import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;
import app.storage2.RecentChannelStore;
import app.ui.adapters.CategoryAdapter;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import base.BaseActivity;
import cache.CacheStrategy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;
import pin.PasswordDialog;
import qrcode.BitmapException;

public class ModernLiveTvStalkerActivity extends BaseActivity {

    /* ------------------------------------------------------------------
       Constants & config
       ------------------------------------------------------------------ */
    public static final int DEFAULT_PAGE_SIZE;


    public boolean isActive = false;



    public Handler handler;

    public androidx.appcompat.widget.n1_2 focusHelper = new androidx.appcompat.widget.n1_2(3, this);
        public boolean wasPlayingBeforePin;



    public TextView currentHours;
    public TextView dateView;



    public LinearLayout containerLayout;
    public PlayerView playerView;
    public RelativeLayout channelLayout;
    public RelativeLayout bottomOverlay;
    public boolean epgVisible = false;


    public RecentChannelStore channelStore2;

    public boolean adultChecked = false;

    public ChannelAdapter channelAdapter2;
    public GroupAdapter channelAdapter3;
    public boolean dataLoaded;

    public ListView categoryList2;
    public ListView channelList;
    public RelativeLayout bottomBar;
    public RelativeLayout controlsLayout2;
    public RelativeLayout bufferLayout;
    public RelativeLayout bottomControlsLayout;
    public RelativeLayout categoryListLayout;
    public RelativeLayout overlayLayout;
    public RelativeLayout channelListLayout;
    public TextView categoryLabel;
    public TextView channelNameView;
    public TextView channelNameView2;
    public ImageView arrowLeft;
    public ImageView channelLogo;
    public TextView channelNameText;
    public RelativeLayout onairLoadingLayout;
    public TextView statusText;
    public LinearLayout controlsLayout;


    public int currentPage;
    public ImageView artworkView;
    public ImageView thumbnailView;
    public ImageView backgroundImage;
    public ImageView extraImageView;
    public GenresJ currentGenre;
    public ChannelDatum currentChannel;
    public ChannelDatum selectedChannel;
    public GenresJ currentCategory;
    /**
     * Reset to PortalUtils.maxRetries before each new playChannel call.
     */
    public int cacheMode = PortalUtils.maxRetries;
    public int selectedIndex=0;
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    public StalkerLiveTvRefreshRunnable hideRunnable;

    public LinkedList history = new LinkedList<>();

    /* ------------------------------------------------------------------
       Controls visibility
       ------------------------------------------------------------------ */
    public Handler hideControlsHandler = new Handler();

    public Dialog pinDialog;
    public TextView emptyText;

    public LockedChannelsStore dataLoader;
    public boolean epgLoaded = false;

    public Vector<String> categoryNames =new Vector<String>();
    public ArrayList<String> categoryNames3 =new ArrayList<String>();
    public CategoryAdapter categoryAdapter;


    public boolean isBusy = false;
    public int viewMode = 3;


    /* ------------------------------------------------------------------
       Handlers & timers
       ------------------------------------------------------------------ */
    public Handler clockHandler= new Handler();


    /**
     * Hides the loading UI and stops the pending hideRunnable so it cannot fire after loading
     * ended. epgLoaded makes the update-status check run only once per activity.
     */
    public final void cancelLoading(){
        try{
            Log.d("cancelLoading", "cancelLoading: ");
            handler.removeCallbacks(hideRunnable);
            onairLoadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            if (!epgLoaded) {
                epgLoaded = true;
                // True when the stored update status is anything other than the "not available"
                // string, including empty. It only logs.
                if (!SettingsStore.getCheckUpdate(ModernLiveTvStalkerActivity.this).equals(getString(R.string.update_not_available)) || SettingsStore.getCheckUpdate(ModernLiveTvStalkerActivity.this).isEmpty()) {
                    Log.d("ExoPlayer", "Update available... ");
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs only while dataLoaded is true and clears it first. The next back press therefore takes
     * the enterFullScreen branch of onBackPressed instead of restoring again.
     */
    public final void restoreChannelView() {
        if (dataLoaded){
            dataLoaded =false;
            categoryListLayout.setVisibility(View.GONE);
            bottomControlsLayout.setVisibility(View.GONE);

            // The category snapshot is only restored when isActive is false and a category was
            // saved.
            if(!isActive && currentCategory != null) {
                wasPlayingBeforePin = true;
                // viewMode is reused here for the category's position in categoryNames3. It is -1
                // when the title is absent, and the viewMode == 1 checks in the PIN dialog read
                // this same field.
                viewMode = categoryNames3.indexOf(currentCategory.title);
                categoryList2.setSelection(viewMode);
                channels.clear();
                // This restores the snapshot taken when a channel from another category was
                // played, so the list shows the category the playing channel came from rather than
                // the one last browsed.
                channels.addAll(filteredChannels);
                currentGenre =currentCategory;
                currentCategory.getChannels().clear();
                currentCategory.getChannels().addAll(filteredChannels);
                channelAdapter2.genres = currentCategory;
                currentCategory.setTotalItems(selectedIndex);
                channelAdapter2.notifyDataSetChanged();
                if(!filteredChannels.contains(selectedChannel)) {
                    // the instance may differ, so match the selected channel by id
                    for (int j =0;j<filteredChannels.size();j++){
                        if (selectedChannel.id.equalsIgnoreCase(filteredChannels.get(j).id)){
                            channelList.setSelection(j);
                            break;
                        }
                    }
                }else {
                    channelList.setSelection(filteredChannels.indexOf(selectedChannel));
                }
                categoryLabel.setText(currentCategory.title);
                // The position is shown 1-based, so index 4 of 12 reads "( 5/12 )". A channel
                // missing from filteredChannels gives indexOf -1 and shows "( 0/12 )". The total
                // is the count saved in selectedIndex when this category was snapshotted.
                channelNameView.setText("( "+String.valueOf(filteredChannels.indexOf(selectedChannel) + 1) + "/" + String.valueOf(currentCategory.getTotalItems())+" )");
                new Handler().postDelayed(longPressRunnable,3000);
            }

            channelList.requestFocus();
            // indexOf gives -1 if currentChannel is no longer in channels.
            channelList.setSelection(channels.indexOf(currentChannel));
            bottomBar.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.VISIBLE);
            channelListLayout.setVisibility(View.VISIBLE);
            channelLayout.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.VISIBLE);
            bufferLayout.setVisibility(View.GONE);
            adultChecked = true;
            playerView.setForeground(null);
        }

    }

    public final void loadArtwork(String content) {
        Bitmap qrBitmap = null;
        try {
            // Two separate bitmaps are generated. The inner try lets a thumbnail failure keep the
            // artwork already set. If the first call throws, the thumbnail is not attempted.
            qrBitmap = PortalUtils.generateQrCode(content, 150, 150);
            artworkView.setImageBitmap(qrBitmap);
            try {
                thumbnailView.setImageBitmap(PortalUtils.generateQrCode(content, 150, 150));
            } catch (BitmapException ex) {
                ex.printStackTrace();
            }
        } catch (BitmapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the PIN for the channel at currentPage. With flag true a correct PIN removes that
     * channel from the locked store. With flag false it plays the channel, or goes full screen if
     * it is already selected. currentPage must be a valid index into channels.
     */
    public final void showAdultUnlockDialog(final boolean flag) {

        try {
            final Dialog mBottomSheetDialog = new Dialog(this);
            View parentView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);


            SquarePinField pinField = (SquarePinField) parentView.findViewById(R.id.squareField);

            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mBottomSheetDialog.setContentView(parentView);
            mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The system keyboard stays hidden. Digits come from the NumericKeyboardDialog, which
            // opens when the field is clicked.
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog customKeyboard = new NumericKeyboardDialog(this);

            customKeyboard.listener = new ModernLiveTvStalkerPinKeyListener(pinField);

            pinField.setOnClickListener(new ModernLiveTvStalkerDialogOpener1(customKeyboard));

            try {
                mBottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener() {
                @Override
                public final void onPinConfirmed() {
                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(ModernLiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        } else {
                            // The entered PIN must equal PortalUtils.currentLanguageCode exactly.
                            // Anything else keeps the dialog open.
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (customKeyboard.isShowing()) {
                                    customKeyboard.cancel();
                                }
                                if (flag) {
                                    // The lock key is PortalUtils.cachedVersion followed by the
                                    // channel name. categoryNames is then reloaded from the store
                                    // so the adapter redraws with the updated locked set.
                                    dataLoader.removeLockedChannel(PortalUtils.cachedVersion+channels.get(currentPage).getName());
                                    categoryNames.clear();
                                    categoryNames.addAll(dataLoader.getLockedChannels());
                                    Toast.makeText(ModernLiveTvStalkerActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                    channelAdapter2.notifyDataSetChanged();
                                } else {

                                    // With no channel selected yet, the channel at currentPage is
                                    // played directly and no category snapshot is taken.
                                    if (selectedChannel == null) {
                                        cacheMode = PortalUtils.maxRetries;

                                        selectedChannel = channels.get(currentPage);
                                        currentChannel = channels.get(currentPage);
                                        playChannel(channels.get(currentPage));
                                        // In view mode 1 the played channel is swapped with index
                                        // 0, not moved. For example, [A, B, C] playing C becomes
                                        // [C, B, A]. The list is only refreshed and reselected at
                                        // 0 when channelAdapter3 exists.
                                        if(viewMode==1 && channels.indexOf(currentChannel) != 0){
                                            Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                            if (channelAdapter3!=null){
                                                channelAdapter3.notifyDataSetChanged();
                                                channelList.setSelection(0);
                                            }
                                        }
                                    } else {
                                        // Confirming the channel that is already selected (matched
                                        // by id) only enters full screen, without restarting
                                        // playback.
                                        if (channels.get(currentPage).getId().equalsIgnoreCase(selectedChannel.getId())) {


                                            enterFullScreen();
                                        } else {
                                            cacheMode = PortalUtils.maxRetries;

                                            selectedChannel = channels.get(currentPage);
                                            currentChannel = channels.get(currentPage);

                                            // This snapshots the list, its category and its count
                                            // at play time. restoreChannelView rebuilds the
                                            // channel list from these fields, so they must be set
                                            // before playback starts.
                                            filteredChannels.clear();
                                            filteredChannels.addAll(channels);

                                            currentCategory = channelAdapter2.genres;
                                            selectedIndex = channelAdapter2.getCount();
                                            playChannel(channels.get(currentPage));
                                            if(viewMode==1 && channels.indexOf(currentChannel) != 0){
                                                Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                                if (channelAdapter3!=null){
                                                    channelAdapter3.notifyDataSetChanged();
                                                    channelList.setSelection(0);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The dialog is only closed after a correct PIN. An exception
                                // earlier in this branch leaves it showing.
                                if (mBottomSheetDialog.isShowing()) {
                                    mBottomSheetDialog.dismiss();
                                }
                            } else {
                                // A wrong PIN leaves the dialog open and clears the field after
                                // 500 ms so the user can retry.
                                new Handler().postDelayed(new ModernLiveTvClearTextRunnable(this), 500);
                                Toast.makeText(ModernLiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            });

            mBottomSheetDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Plays channels.get(index) after a correct PIN. index must be valid in channels. Any previous
     * PIN dialog is dismissed first, so pinDialog only ever refers to one open dialog.
     */
    public final void showChannelUnlockDialog(final int index) {

        try {
            if (pinDialog != null && pinDialog.isShowing()){
                pinDialog.dismiss();
            }
            pinDialog = new Dialog(this);
            View parentView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);


            SquarePinField pinField = (SquarePinField) parentView.findViewById(R.id.squareField);

            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            pinDialog.setContentView(parentView);
            pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog customKeyboard = new NumericKeyboardDialog(this);

            customKeyboard.listener = new ModernLiveTvStalkerPinKeyListener2(pinField);

            pinField.setOnClickListener(new ModernLiveTvStalkerDialogOpener2(customKeyboard));

            try {
                pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener() {
                @Override
                public final void onPinConfirmed() {
                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(ModernLiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        } else {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (customKeyboard.isShowing()) {
                                    customKeyboard.cancel();
                                }
                                currentChannel = channels.get(index);
                                // The recent-channel store is cleared before the new channel
                                // starts.
                                channelStore2.clearRecent();
                                playChannel(currentChannel);

                                channelList.setSelection(index);

                                // The pending auto-hide is cancelled before recomputing, so an old
                                // timer cannot hide the controls just shown.
                                hideControlsHandler.removeCallbacks(hideControlsRunnable);
                                updateControlVisibility();




                                channelNameView2.setText(categoryLabel.getText().toString());
                                channelNameText.setText(currentChannel.getName());

                                if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                                    // Absolute URLs are loaded as given. Any other value is
                                    // treated as a path relative to the portal.
                                    if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                                        Glide.with(ModernLiveTvStalkerActivity.this)
                                                .load(currentChannel.getLogo())
                                                .g(R.drawable.placefinal2)
                                                .n(R.drawable.placefinal2).into(channelLogo);
                                    } else {

                                        // relative logo path: resolve it under the portal's first path segment
                                        int last = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                        String mid_path = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, last);
                                        String str = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme()+"://"+Uri.parse(PortalUtils.stalkerBaseUrl).getHost()+"/"+mid_path+"/misc/logos/320/"+currentChannel.getLogo();
                                        Glide.with(ModernLiveTvStalkerActivity.this)
                                                .load(str)
                                                .g(R.drawable.placefinal2)
                                                .n(R.drawable.placefinal2).into(channelLogo);
                                    }
                                } else {
                                    Glide.with(ModernLiveTvStalkerActivity.this)
                                            .load(R.drawable.placefinal2).into(channelLogo);
                                }

                                // Remove-then-post restarts the 3 s delay instead of queueing a
                                // second callback.
                                clockHandler.removeCallbacks(focusHelper);
                                clockHandler.postDelayed(focusHelper, 3000);
                                Log.e("current_channel_position",  String.valueOf(index));
                                if (pinDialog.isShowing()) {
                                    pinDialog.dismiss();
                                }
                            } else {
                                new Handler().postDelayed(new ModernLiveTvSearchClearTask(this), 500);
                                Toast.makeText(ModernLiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            });

            pinDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Pairs the menu icon with the right arrow. showGroupsIcon below pairs the groups icon with
     * the left arrow.
     */
    public final void showMenuIcon(){
        try {
            Glide.c(this).c(this)
                    .load(R.drawable.open_menu_icon)
                    .f(CacheStrategy.ICONS)
                    .u()
                    .into(backgroundImage);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public final void showGroupsIcon(){
        try {
            Glide.c(this).c(this)
                    .load(R.drawable.groups_normal)
                    .f(CacheStrategy.ICONS)
                    .u()
                    .into(backgroundImage);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Back handling, in this order. An open controlsLayout2 is closed first. Otherwise, with
     * dataLoaded and isBusy set, an exit confirmation is shown; with only dataLoaded set, the
     * channel list is restored. Without dataLoaded, the player goes full screen.
     */
    @Override
    public final void onBackPressed() {

        if (controlsLayout2.getVisibility()==View.VISIBLE){
            controlsLayout2.setVisibility(View.GONE);
        }else {
            if (dataLoaded){
                if (isBusy){
                    try {
                        final Dialog mBottomSheetDialog = new Dialog(this);
                        View parentView = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);


                        TextView headtv = (TextView) parentView.findViewById(R.id.exit_head_tv);
                        AppCompatButton okbtn = (AppCompatButton) parentView.findViewById(R.id.exit_ok_button);
                        AppCompatButton cancelbtn = (AppCompatButton) parentView.findViewById(R.id.exit_cancel_button);
                        headtv.setText(getString(R.string.exit_timeshift));

                        final TextView mNameText = (TextView) parentView.findViewById(R.id.dialog_name);
                        ImageView imageView = (ImageView) parentView.findViewById(R.id.icon);
                        mNameText.setText(getString(R.string.exit_dialog));

                        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mBottomSheetDialog.setContentView(parentView);


                        try {
                            mBottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        okbtn.setOnClickListener(new DialogDismissClickListener4(this,mBottomSheetDialog));
                        cancelbtn.setOnClickListener(new DialogDismissClickListener5(mBottomSheetDialog));
                        // The window animation must be set before show() for the opening
                        // transition to use it.
                        mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        mBottomSheetDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    restoreChannelView();
                }
            }else {
                enterFullScreen();
            }
        }

    }


}
