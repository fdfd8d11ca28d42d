package com.torrezo.client;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import app.base.BaseActivity;
import app.cache.CacheStrategy;
import app.db.RecentChannelStore;
import app.dialogs.PasswordDialog;
import app.keyboard.NumericKeyboardDialog;
import app.qr.BitmapException;
import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;
import app.tasks.HideInfoRunnable;
import app.ui.adapters.ShortEpgAdapter;
import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.poovam.pinedittextfield.SquarePinField;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class NormalLiveTvActivity extends BaseActivity {
    public String streamUrl;
    public ImageView favoriteIcon;
    public ShortEpgAdapter shortEpgAdapter;
    public EditText searchInput;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ChannelAdapter channelAdapter;
    public ImageView iconView;
    public ImageView bannerIcon;
    public TextView categoryLabel;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView logoView;
    public LockedChannelsStore epgRepository;
    public LiveCategory selectedCategory;
    public RecentChannelStore historyReporter;
    public ImageView channelInfoLogo;
    public ImageView channelLogo2;
    public ListView channelList;
    public LiveChannels currentChannel = null;
    public Handler uiHandler = new Handler();
    /**
     * Category index 1 is the one where a played channel is moved to the top of the list.
     */
    public int selectedCategoryIndex = 3;
    public int currentIndex = 0;
    public int countdownSeconds = PortalUtils.maxRetries;
    public Handler delayHandler = new Handler();
    public Handler hideControlsHandler = new Handler();
    /**
     * In-memory copy of the locked channel keys, reloaded from epgRepository after each unlock.
     */
    public Vector<String> lockedChannelNames = new Vector<>();
    public Handler hideHandler;
    public HideInfoRunnable infoHideTask;
    public ArrayList<ChannelEpgListings> epgListings;

    /**
     * Builds two different strings from the same portal fields. The QR image gets "live/" and a
     * ".ts" suffix and is encrypted, while the returned URL has neither. For example, with device
     * id "D", user "u", serial "s" and stream id 7, the QR data before encryption is
     * "Dlive/u/s/7.ts" and the return value is "Du/s/7".
     */
    public final String getChannelUrl(LiveChannels channel) {
        String channelUrl = "";
        try {
            String data = PortalUtils.stalkerDeviceId + "live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channel.getStreamId() + ".ts";
            // A failure while encrypting or drawing the QR code is only logged, so the returned
            // URL is still built and playback is not blocked.
            try {
                // Shows the encrypted stream link as a QR code
                data = PortalUtils.encryptAes(data, PortalUtils.encryptionGuideName.getBytes());
                Bitmap bitmap = PortalUtils.generateQrCode(data, 150, 150);
                iconView.setImageBitmap(bitmap);
            } catch (BitmapException | NoSuchPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            channelUrl = PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channel.getStreamId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelUrl;
    }


    /**
     * Asks for the PIN. When verify is true, the channel at currentIndex is unlocked. When it is
     * false, the entered PIN acts as permission to play or toggle that channel. The dialog closes
     * only on a correct PIN.
     */
    public final void showUnlockDialog(boolean verify) {
        try {
            Dialog dialog = new Dialog(NormalLiveTvActivity.this);
            View dialogLayout = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField squarePinField = dialogLayout.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogLayout);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            squarePinField.setShowSoftInputOnFocus(false);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvActivity.this);
            keyboard.keyboardInputListener = new PinFieldKeyListenerA(squarePinField);
            squarePinField.setOnClickListener(new ShowDialogClickListenerC(keyboard));
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            squarePinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener() {
                @Override
                public void onPinComplete() {
                    try {
                        // An empty entry only shows a toast and keeps the dialog open for another
                        // try.
                        if (!squarePinField.getText().toString().equals("") && !squarePinField.getText().toString().isEmpty()) {
                            {
                                if (PortalUtils.currentLanguageCode.equals(squarePinField.getText().toString())) {

                                    {
                                        if (keyboard.isShowing()) {
                                            keyboard.cancel();
                                        }
                                        if (verify) {
                                            // Lock entries are keyed by portal user id followed by
                                            // channel name, so the same name under another user
                                            // stays locked.
                                            epgRepository.removeLockedChannel(PortalUtils.portalUserId + channels.get(currentIndex).getName());
                                            // Reloads the whole list from the store instead of
                                            // removing one name, so the adapter's view of locks
                                            // always matches what is stored.
                                            lockedChannelNames.clear();
                                            lockedChannelNames.addAll(epgRepository.getLockedChannels());
                                            Toast.makeText(NormalLiveTvActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                            channelAdapter.notifyDataSetChanged();
                                        } else {
                                            if (currentChannel == null) {
                                                // Resets the retry countdown before every new
                                                // channel is started.
                                                countdownSeconds = PortalUtils.maxRetries;

                                                currentChannel = channels.get(currentIndex);
                                                // This inline URL has the same shape as
                                                // getChannelUrl's return value but skips its QR side
                                                // effect.
                                                playChannel(PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channels.get(currentIndex).getStreamId());

                                                // In category index 1, the played channel is moved
                                                // to the top by a swap, not a shift. The channel
                                                // that was first takes its old slot.
                                                if (selectedCategoryIndex == 1) {
                                                    if (channels.indexOf(currentChannel) != 0) {
                                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                                        BaseAdapter adapter = channelAdapter;
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                            channelList.setSelection(0);
                                                        }
                                                    }
                                                }
                                            } else if (channels.get(currentIndex).getStreamId().equalsIgnoreCase(currentChannel.getStreamId())) {
                                                toggleFullscreen();
                                            } else {
                                                countdownSeconds = PortalUtils.maxRetries;
                                                currentChannel = channels.get(currentIndex);
                                                // filteredChannels is rebuilt as a full copy of
                                                // channels before switching, so any earlier filter
                                                // is dropped.
                                                filteredChannels.clear();
                                                filteredChannels.addAll(channels);
                                                playChannel(getChannelUrl(channels.get(currentIndex)));

                                                if (selectedCategoryIndex == 1) {
                                                    if (channels.indexOf(currentChannel) != 0) {
                                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                                        BaseAdapter adapter = channelAdapter;
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                            channelList.setSelection(0);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                } else {
                                    // On a wrong PIN the field is cleared after half a second and
                                    // the dialog stays up for another attempt.
                                    new Handler().postDelayed(new NormalClearTextRunnable(this), 500L);
                                    Toast.makeText(NormalLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(NormalLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog loadingDialog;

    /**
     * Plays the channel at position after a correct PIN. position must be a valid index into
     * channels, otherwise the failure is logged and the dialog stays open.
     */
    public final void showPlayUnlockDialog(int position) {
        try {
            // Only one unlock dialog is tracked in loadingDialog, so any earlier one is closed
            // before it is replaced.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            loadingDialog = new Dialog(NormalLiveTvActivity.this);
            View dialogLayout = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField squarePinField = dialogLayout.findViewById(R.id.squareField);

            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(dialogLayout);
            loadingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            squarePinField.setShowSoftInputOnFocus(false);

            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(NormalLiveTvActivity.this);
            keyboard.keyboardInputListener = new PinFieldKeyListenerB(squarePinField);
            squarePinField.setOnClickListener(new ShowDialogClickListenerD(keyboard));

            try {
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            squarePinField.setOnTextCompleteListener(new PasswordDialog.PinConfirmListener() {
                @Override
                public void onPinComplete() {
                    try {
                        if (!squarePinField.getText().toString().equals("") && !squarePinField.getText().toString().isEmpty()) {
                            {
                                if (PortalUtils.currentLanguageCode.equals(squarePinField.getText().toString())) {
                                    if (keyboard.isShowing()) {
                                        keyboard.cancel();
                                    }
                                    currentChannel = channels.get(position);
                                    // The recent-channel record is cleared before the new channel
                                    // starts.
                                    historyReporter.clearRecentChannel();

                                    playChannel(getChannelUrl(currentChannel));
                                    channelList.setSelection(position);
                                    // Cancels a pending controls hide before recomputing
                                    // visibility, so the controls are not hidden right after being
                                    // shown.
                                    hideControlsHandler.removeCallbacks(controlsHider);
                                    updateControlVisibility();
                                    categoryNameView.setText(categoryLabel.getText().toString());
                                    channelNameView.setText(currentChannel.getName());

                                    Glide.f(NormalLiveTvActivity.this).p(currentChannel.getStreamIcon()).E(channelLogo2);

                                    // Removing before posting keeps a single pending hide, so the
                                    // info overlay disappears 3000 ms after the last change.
                                    hideHandler.removeCallbacks(infoHideTask);
                                    hideHandler.postDelayed(infoHideTask, 3000L);

                                    Log.e("current_channel_position", String.valueOf(position));


                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                } else {
                                    new Handler().postDelayed(new NormalLiveTvClearTextRunnable(this), 500L);
                                    Toast.makeText(NormalLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(NormalLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both icon loaders write into bannerIcon, so whichever runs last decides the image. Load
     * failures are only logged.
     */
    public final void loadOpenMenuIcon() {
        try {
            Glide.c(this).c(this).n(R.drawable.open_menu_icon).f(CacheStrategy.DEFAULT).u().E(bannerIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadGroupsIcon() {
        try {
            Glide.c(this).c(this).n(R.drawable.groups_normal).f(CacheStrategy.DEFAULT).u().E(bannerIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs currentChannel and selectedCategory to be set. If either is null the UI update stops
     * at that point, but the progress updater below is still posted.
     */
    public final void refreshNowPlaying() {
        try {
            favoriteIcon.setImageResource(R.drawable.pauseplay);
            String channelUrl = getChannelUrl(currentChannel);
            // Unlike getChannelUrl, this QR code carries the returned unencrypted URL and is shown
            // in channelInfoLogo.
            try {
                Bitmap bitmap = PortalUtils.generateQrCode(channelUrl, 150, 150);
                channelInfoLogo.setImageBitmap(bitmap);
            } catch (BitmapException e) {
                e.printStackTrace();
            }

            channelNameView.setText(currentChannel.getName());
            categoryNameView.setText(selectedCategory.getCatName());

            Glide.c(this).c(this).p(currentChannel.getStreamIcon())
                    .n(R.drawable.placefinal2)
                    .g(R.drawable.placefinal2)
                    .E(channelLogo2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try block, so progress updates start even if the screen refresh failed.
        hideControlsHandler.postDelayed(progressUpdater, 500L);
    }

    /**
     * channels is the list indexed by currentIndex and by the position passed to the unlock
     * dialogs.
     */
    public Vector<LiveChannels> channels = new Vector<LiveChannels>();
    public TextView channelNameView;
    public TextView categoryNameView;

    /**
     * Refilled from channels when switching to a different channel after unlocking.
     */
    public Vector<LiveChannels> filteredChannels = new Vector<LiveChannels>();

}
