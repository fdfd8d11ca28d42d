package com.torrezo.client;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;
import app.storage2.RecentChannelStore;
import app.ui.adapters.CategoryIconAdapter;
import base.BaseActivity;
import cache.CacheStrategy;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import imaging.BitmapException;
import pin.PasswordDialog;
import playback.PlayerController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class NormalLiveTvStalker extends BaseActivity {
    public PlayerView playerView;
    public ListView channelList,categoryListView;
    public RelativeLayout channelListLayout,categoryListLayout,playerContainer,bottomBar2,bottomBar,controlBar;

    public LockedChannelsStore lockedChannelsStore;
    public RecentChannelStore lastChannelStore;
    public GenresJ currentCategory;
    public RelativeLayout controlsLayout;

    public TextView minuteText;
    public CategoryChannelAdapter channelAdapter;
    public Vector<ChannelDatum> channels = new Vector<>();
    /**
     * Snapshot of the channel list the playing channel was chosen from; toggleFullscreen restores
     * it.
     */
    public Vector<ChannelDatum> categoryChannels = new Vector<>();

    public ChannelListAdapter channelAdapter2;
    public CategoryIconAdapter channelAdapter3;

    public TextView currentProgramTime,channelNameText,clockText2,durationText,descriptionText,durationText2,programInfoText;
    public ImageView channelLogoView,channelLogoView2;
    public ImageView iconImage, favoriteIcon,bannerView,iconImageJ1,groupChannelImage;
    public TextView categoryLabel,channelsCountText;
    public SeekBar seekBar;
    public PlayerController player;

    /**
     * This is a channel count (see promptUnlockSelectChannel and toggleFullscreen), not a list
     * position.
     */
    public int selectedIndex = 0;
    public ChannelDatum currentChannel = null;
    public ChannelDatum playingChannel = null;
    public int clickMode = PortalUtils.defaultClickMode;
    public boolean destroyed = false;
    public boolean isFullscreen = false;
    public boolean isControlsHidden = false,hasLoadedGenre;
    public int categoryIndex = 3;
    public boolean isAutoPlay = true;
    public int programIndex = 0;
    public Handler epgHandler = new Handler();
    public boolean isFirstLoad = true;
    /**
     * Mirrors lockedChannelsStore.getLockedChannels() and is reloaded after each unlock.
     */
    public Vector<String> blockedKeys = new Vector();

    public EditText searchInput;
    public Dialog dialog;
    public boolean autoHideEnabled = true;
    public Handler autoHideHandler = new Handler();
    public androidx.activity.b_2 autoHideTask = new androidx.activity.b_2(4,this);
    public ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * Genre of the playing channel; it differs from currentCategory once the user browses another
     * category.
     */
    public GenresJ currentGenre;



    /**
     * Switches the player between fullscreen and the layout with the category and channel lists.
     */
    public final void toggleFullscreen() {
        if (!isFullscreen) {
            // Enter fullscreen
            isFullscreen = true;
            isControlsHidden = false;
            channelListLayout.setVisibility(View.GONE);
            categoryListLayout.setVisibility(View.GONE);
            // playerView and playerContainer share one params object, so both views always get the
            // same size.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
            playerContainer.setLayoutParams(params);
            loadGroupsIcon();

            // With a positive duration only the controls, the seek bar and the header are
            // refreshed. Otherwise the EPG is loaded for currentChannel instead.
            if (player.getDuration() > 0) {
                destroyed = false;
                updateControls();
                scheduleRefresh();
                seekBar.setProgress(0);
                updateNowPlaying();
            } else {
                loadEpg(currentChannel);
            }
        } else {
            autoHideEnabled = true;
            playerView.setForeground(null);
            loadGroupsIcon();

            // Leave fullscreen
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            // Converts density into a dpi value for the switch. For example, a density of 2.0
            // gives 320 and takes the first branch; a density of 1.5 gives 240 and takes the
            // default branch.
            int dpi = (int) (160 * metrics.density);

            switch (dpi) {
                case DisplayMetrics.DENSITY_XHIGH: // 320 dpi
                case 213:
                    isFullscreen = false;

                    categoryListLayout.setVisibility(View.VISIBLE);
                    channelListLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams paramws = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    // Sizes are dp values scaled to pixels and truncated by the cast. At density
                    // 2.0 this gives 960 x 560 px.
                    paramws.width = (int) (480 * metrics.density);
                    paramws.height = (int) (280 * metrics.density);
                    playerView.setLayoutParams(paramws);
                    playerContainer.setLayoutParams(paramws);
                    channelList.requestFocus();

                    controlBar.setVisibility(View.GONE);
                    // Both branches set this to true on leaving fullscreen; entering fullscreen
                    // with a positive duration resets it to false.
                    destroyed = true;
                    break;
                default:

                    isFullscreen = false;
                    bottomBar2.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    categoryListLayout.setVisibility(View.VISIBLE);
                    channelListLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    // At density 1.5 this gives 961 x 570 px, since 641 * 1.5 = 961.5 is
                    // truncated.
                    params1.width =  (int) (641 * metrics.density);
                    params1.height = (int) (380 * metrics.density);
                    playerView.setLayoutParams(params1);
                    playerContainer.setLayoutParams(params1);
                    channelList.requestFocus();

                    controlBar.setVisibility(View.GONE);
                    destroyed = true;
            }

            // The lists are restored only when controls were not hidden and a playing genre has
            // been recorded.
            if(!isControlsHidden){
                if(currentGenre!=null){
                    // Restore the category and channel list of the playing channel
                    hasLoadedGenre = true;
                    // categoryNames must hold the genre titles in list order; if the title is
                    // missing, k and categoryIndex become -1.
                    int k = categoryIndex = categoryNames.indexOf(currentGenre.title);
                    categoryListView.setSelection(k);
                    // channels and the genre's own list are both refilled from categoryChannels,
                    // the snapshot taken when the playing channel was chosen. Leaving fullscreen
                    // therefore returns to that list even if another category was browsed in the
                    // meantime.
                    channels.clear();
                    channels.addAll(categoryChannels);
                    currentCategory = currentGenre;
                    currentGenre.getChannels().clear();
                    currentGenre.getChannels().addAll(categoryChannels);
                    channelAdapter.genre = currentGenre;

                    // selectedIndex holds the channel count captured when this channel started
                    // playing (channelAdapter.getCount()), so the label's total is the size of
                    // that snapshot, not of the list now on screen.
                    currentGenre.setTotalItems(selectedIndex);
                    channelAdapter.notifyDataSetChanged();

                    if(!categoryChannels.contains(playingChannel)){
                        // The same channel can arrive as a different object, so when the instance
                        // is not found the row is matched by id, ignoring case.
                        for (int i = 0; i < categoryChannels.size(); i++) {

                            if(playingChannel.id.equalsIgnoreCase(categoryChannels.get(i).id)){
                                channelList.setSelection(i);
                                break;
                            }
                        }
                    }else {
                        channelList.setSelection(categoryChannels.indexOf(playingChannel));
                    }

                    categoryLabel.setText(currentGenre.title);
                    // Shows the 1-based position of the playing channel in the snapshot, e.g.
                    // index 4 of 20 gives "( 5/20 )". If the playing channel object is not in the
                    // snapshot, indexOf is -1 and the label reads "( 0/20 )".
                    channelsCountText.setText("( "
                            + (categoryChannels.indexOf(playingChannel) + 1) + "/" + currentGenre.getTotalItems() + " )");

                    // This is posted on a fresh Handler, so removeCallbacks on epgHandler or
                    // autoHideHandler never cancels it.
                    new android.os.Handler().postDelayed(keyRepeatRunnable,3000);
                }
            }
        }
    }
    /**
     * Renders streamUrl as a 150 x 150 QR bitmap into two views. The second render sits inside the
     * first try, so if the first fails neither view changes. If only the second fails, the first
     * image stays.
     */
    public final void setLogoImages(String streamUrl) {
        try {
            Bitmap logoBitmap = PortalUtils.generateQrCode(streamUrl,150,150);
            iconImageJ1.setImageBitmap(logoBitmap);

            try {
                Bitmap logoBitmap2 = PortalUtils.generateQrCode(streamUrl,150,150);
                channelLogoView.setImageBitmap(logoBitmap2);

            } catch (BitmapException e2) {
                e2.printStackTrace();
            }

        } catch (BitmapException e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens a PIN dialog for the channel at programIndex. isUnlock true removes that channel's
     * lock; false plays the channel or toggles fullscreen. programIndex is read when the PIN
     * completes, not when the dialog opens.
     */
    public final void promptUnlockChannel(boolean isUnlock) {
        try {

            final Dialog alertDialog = new Dialog(NormalLiveTvStalker.this);

            LayoutInflater inflater = this.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = dialogView.findViewById(R.id.squareField);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(dialogView);

            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvStalker.this);

            keyboard.keyListener = new PinFieldKeyListener2(pinField);

            pinField.setOnClickListener(new ShowDialogOnClickListener3(keyboard));

            try
            {
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener()
            {
                @Override
                public void onPinComplete()
                {

                    try
                    {
                        // An empty field only shows a toast; the dialog stays open.
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty())
                        {
                            Toast.makeText(NormalLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())){

                                if (keyboard.isShowing()){
                                    keyboard.cancel();
                                }

                                if(isUnlock){

                                    // The lock key is PortalUtils.cachedVersion plus the channel
                                    // name, so it must be built exactly as when the channel was
                                    // locked. blockedKeys is then reloaded from the store so the
                                    // adapter sees the change.
                                    lockedChannelsStore.removeLockedChannel(PortalUtils.cachedVersion+channels.get(programIndex).getName());
                                    blockedKeys.clear();
                                    blockedKeys.addAll(lockedChannelsStore.getLockedChannels());
                                    Toast.makeText(NormalLiveTvStalker.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                    channelAdapter.notifyDataSetChanged();
                                }else {
                                    // With nothing playing yet, the chosen channel simply starts.
                                    // No list snapshot is taken on this path.
                                    if(playingChannel == null){
                                        clickMode = PortalUtils.defaultClickMode;
                                        playingChannel = channels.get(programIndex);
                                        currentChannel = channels.get(programIndex);
                                        playChannel(channels.get(programIndex));
                                        // In category 1 the chosen channel is swapped into
                                        // position 0, and the channel that was at the top takes
                                        // its old place. The list is refreshed only when
                                        // channelAdapter2 exists.
                                        if(categoryIndex ==1){

                                            if(channels.indexOf(currentChannel) != 0){
                                                Collections.swap(channels,channels.indexOf(currentChannel),0);
                                                if(channelAdapter2!=null){
                                                    channelAdapter2.notifyDataSetChanged();
                                                    channelList.setSelection(0);
                                                }
                                            }

                                        }
                                    }else {

                                        // Picking the channel that is already playing toggles
                                        // fullscreen instead of restarting it.
                                        if(channels.get(programIndex).getId().equalsIgnoreCase(playingChannel.getId())){
                                            toggleFullscreen();
                                        }
                                        else
                                        {
                                            clickMode = PortalUtils.defaultClickMode;
                                            playingChannel = channels.get(programIndex);
                                            currentChannel = channels.get(programIndex);

                                            // Snapshot the list and genre the new channel came
                                            // from before playing it; toggleFullscreen restores
                                            // them when leaving fullscreen.
                                            categoryChannels.clear();
                                            categoryChannels.addAll(channels);
                                            currentGenre = channelAdapter.genre;

                                            selectedIndex = channelAdapter.getCount();
                                            playChannel(channels.get(programIndex));

                                            if(categoryIndex ==1){

                                                if(channels.indexOf(currentChannel) != 0){
                                                    Collections.swap(channels,channels.indexOf(currentChannel),0);
                                                    if(channelAdapter2!=null){
                                                        channelAdapter2.notifyDataSetChanged();
                                                        channelList.setSelection(0);
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }

                                if (alertDialog.isShowing()){
                                    alertDialog.dismiss();
                                }
                            }
                            else
                            {
                                // A wrong PIN clears the field after 500 ms and leaves the dialog
                                // open for another try.
                                new Handler().postDelayed(new ClearTextRunnable2(this), 500);
                                Toast.makeText(NormalLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure inside the confirm handler is logged only; the dialog stays
                        // as it was.
                        e.printStackTrace();
                    }
                }
            });

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a PIN dialog for the channel at position. Any dialog already held in the dialog field
     * is dismissed first, so only one shows. On success the channel plays and the overlay header
     * is filled in.
     */
    public final void promptUnlockSelectChannel(int position) {
        try {

            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = new Dialog(NormalLiveTvStalker.this);

            LayoutInflater inflater = this.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = dialogView.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);

            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvStalker.this);

            keyboard.keyListener = new PinFieldKeyListener3(pinField);

            pinField.setOnClickListener(new ShowDialogOnClickListener4(keyboard));

            try
            {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener()
            {
                @Override
                public void onPinComplete()
                {

                    try
                    {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty())
                        {
                            Toast.makeText(NormalLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString()))
                            {
                                if (keyboard.isShowing()){
                                    keyboard.cancel();
                                }

                                currentChannel = channels.get(position);

                                // The recent-channel store is cleared before this channel starts.
                                lastChannelStore.clearRecent();
                                playChannel(currentChannel);
                                channelList.setSelection(position);

                                // The pending hide of the controls is cancelled, so the controls
                                // refreshed below stay up.
                                epgHandler.removeCallbacks(hideControlsTask);
                                updateControls();

                                clockText2.setText(categoryLabel.getText().toString());
                                channelNameText.setText(currentChannel.getName());

                                if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                                    if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                                        Glide.f(NormalLiveTvStalker.this)
                                                .p(currentChannel.getLogo())
                                                .g(R.drawable.placefinal2)
                                                .n(R.drawable.placefinal2)
                                                .E(channelLogoView2);
                                    } else {
                                        // Relative logo paths are served from the portal's first path segment
                                        int thirdSlash = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                        String portalUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme()+"://"+Uri.parse(PortalUtils.stalkerBaseUrl).getHost()+"/"+Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1,thirdSlash);
                                        String logoUrl = portalUrl + "/misc/logos/320/"+currentChannel.getLogo();
                                        Glide.f(NormalLiveTvStalker.this)
                                                .p(logoUrl)
                                                .g(R.drawable.placefinal2)
                                                .n(R.drawable.placefinal2)
                                                .E(channelLogoView2);
                                    }
                                } else {
                                    // A null or empty logo shows the placeholder.
                                    Glide.f(NormalLiveTvStalker.this)
                                            .n(R.drawable.placefinal2)
                                            .E(channelLogoView2);
                                }

                                // Remove before reposting, so at most one auto-hide is pending and
                                // it fires 3000 ms after the last pick.
                                autoHideHandler.removeCallbacks(autoHideTask);

                                autoHideHandler.postDelayed(autoHideTask,3000);

                                Log.e("current_channel_position", String.valueOf(position));

                                // Dismisses whatever dialog the field holds at this moment.
                                if (dialog.isShowing()){
                                    dialog.dismiss();
                                }

                            }
                            else
                            {
                                new Handler().postDelayed(new ClearSearchRunnable(this), 500);
                                Toast.makeText(NormalLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void loadMenuIcon() {

        try {

            Glide.c(NormalLiveTvStalker.this)
                    .c(NormalLiveTvStalker.this)
                    .n(R.drawable.open_menu_icon)
                    .f(CacheStrategy.ICON_STRATEGY)
                    .u()
                    .E(groupChannelImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * toggleFullscreen calls this both on entering and on leaving fullscreen. Load failures are
     * logged and leave the previous image.
     */
    public final void loadGroupsIcon() {

        try {

            Glide.c(NormalLiveTvStalker.this)
                    .c(NormalLiveTvStalker.this)
                    .n(R.drawable.groups_normal)
                    .f(CacheStrategy.ICON_STRATEGY)
                    .u()
                    .E(groupChannelImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a PIN dialog with the adult message as its title. On success the genre is enqueued for
     * download and isFirstLoad is cleared.
     */
    public final void promptUnlockGenre(GenresJ genress) {
        try {

            final Dialog alertDialog = new Dialog(NormalLiveTvStalker.this);

            LayoutInflater inflater = this.getLayoutInflater();

            View dialogView = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            ((TextView) dialogView.findViewById(R.id.title)).setText(getString(R.string.adult_dialog_message));
            final SquarePinField pinField = dialogView.findViewById(R.id.squareField);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(dialogView);

            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvStalker.this);

            keyboard.keyListener = new PinFieldKeyListener(pinField);

            pinField.setOnClickListener(new ShowDialogOnClickListener2(keyboard));

            try
            {
                alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            pinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener()
            {
                @Override
                public void onPinComplete()
                {

                    try
                    {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty())
                        {
                            Toast.makeText(NormalLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())){

                                if (keyboard.isShowing()){
                                    keyboard.cancel();
                                }

                                enqueueGenreDownload(NormalLiveTvStalker.this, genress);
                                // Cleared only after a correct PIN.
                                isFirstLoad = false;

                                if (alertDialog.isShowing()){
                                    alertDialog.dismiss();
                                }
                            }
                            else
                            {
                                new Handler().postDelayed(new ClearNormalSearchRunnable(this), 500);
                                Toast.makeText(NormalLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the overlay header from currentChannel and currentCategory. Both must be non-null, or
     * the header update stops and the catch logs it.
     */
    public final void updateNowPlaying() {
        try {

            iconImage.setImageResource(R.drawable.pauseplay);

            channelNameText.setText(currentChannel.getName());
            clockText2.setText(currentCategory.getTitle());
            if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                // Absolute http or https logos are loaded as given; any other value is treated as
                // a path relative to the portal.
                if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                    Glide.c(NormalLiveTvStalker.this)
                            .c(NormalLiveTvStalker.this)
                            .p(currentChannel.getLogo())
                            .g(R.drawable.placefinal2)
                            .n(R.drawable.placefinal2)
                            .E(channelLogoView2);
                } else {

                    // Relative logo paths are served from the portal's first path segment
                    int thirdSlash = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                    String portalUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme()+"://"+Uri.parse(PortalUtils.stalkerBaseUrl).getHost()+"/"+Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1,thirdSlash);
                    String logoUrl = portalUrl + "/misc/logos/320/"+currentChannel.getLogo();
                    Glide.c(NormalLiveTvStalker.this)
                            .c(NormalLiveTvStalker.this)
                            .p(logoUrl)
                            .g(R.drawable.placefinal2)
                            .n(R.drawable.placefinal2)
                            .E(channelLogoView2);
                }
            } else {
                Glide.c(NormalLiveTvStalker.this)
                        .c(NormalLiveTvStalker.this)
                        .n(R.drawable.placefinal2)
                        .E(channelLogoView2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is outside the try, so the progress updater is posted even when currentChannel or
        // currentCategory is null and the header update failed.
        epgHandler.postDelayed(progressUpdater, 500);
    }

}
