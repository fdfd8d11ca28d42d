package com.torrezo.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.api.ApiService;
import app.base.BaseActivity;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.db.LiveCategoryDb;
import app.listeners.LiveCategoriesLoadCallback;
import app.net.Call;
import app.net.Callback;
import app.net.Response;
import app.player.PlayerController;
import app.qrcode.BitmapException;
import app.settings.PortalUtils;
import app.settings.TimeShiftDialog;
import app.storage.LockedChannelsStore;
import app.ui.adapters.CategoryIconAdapter;
import app.ui.adapters.ShortEpgAdapter;
import app.util.ErrorLogger;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.Recording.RecordingService;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONObject;

public class NormalLiveTvActivity extends BaseActivity {
    public static final int CATEGORY_LOAD_FLAG;
    public TextView hourText;
    public String currentCategory;
    public ShortEpgAdapter epgAdapter;
    public EditText endHourInput;
    public EditText endMinuteInput;
    public ImageView logoImage;
    public ImageView fullscreenIcon;
    public ImageView channelLogo;
    public RelativeLayout bufferLayout;
    public TextView dayView;
    public RelativeLayout bottomBar;
    public ImageView posterImage;
    public RelativeLayout infoPanel;
    public RelativeLayout epgPanel;
    public PlayerView playerView;
    public PlayerController player;
    public TextView categoryLabel;
    public TextView categoryTitleView;
    public String currentChannelName;
    public String currentCategoryName;
    public LockedChannelsStore epgRepository;
    public CategoryIconAdapter channelAdapter2;
    public M3uShortEpg currentEpg;
    public CustomCategoriesDbHelper favoriteStore;
    public LinearLayout controlsLayout;
    public CustomCategoryLiveChannelsDbHelper channelDao;
    public LiveCategoryDb categoryManager;
    public TextView channelNameText;
    public TextView nextEpgTitleView;
    public TextView currentEpgTimeView;
    public TextView detailsView;
    public SimpleDateFormat dateFormat;
    public TextView channelNameView;
    public SimpleDateFormat dateFormat2;
    public TextView categoryNameView;
    public Calendar startCalendar;
    public ImageView channelInfoLogo;
    public Calendar endCalendar;
    public ImageView channelLogo2;
    public ZoneId localZone;
    public ZoneId endZone;
    public RelativeLayout categoryPanel;
    public RelativeLayout categoryPanel2;
    public DateTimeFormatter startFormatter;
    public RelativeLayout bottomBar2;
    public DateTimeFormatter dateTimeFormatter;
    public SeekBar progressBar2;
    public String currentDateString;
    public AppCompatButton focusButton;
    public AppCompatButton favouriteButton;
    public AppCompatButton actionButton2;
    public Vector<LiveChannels> filteredChannels = new Vector<>();
    public boolean autoHideEnabled = true;
    public boolean adultUnlocked = false;
    public LiveChannels currentChannel = null;
    public Handler uiHandler = new Handler();
    public int selectedCategoryIndex = 3;
    public Handler mainHandler = new Handler();
    public Handler hideControlsHandler = new Handler();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<String> categoryNames2;
    public boolean ignoreFocus;
    public ArrayList<ChannelEpgListings> epgListings;
    public ArrayList<ChannelEpgListings> epgListingsCache;
    public String selectedDate;

    /**
     * The categories request is only enqueued here, and its result is delivered to
     * LiveCategoriesLoadCallback. onPostExecute therefore runs before the categories have arrived.
     */
    public final class CategoriesLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            NormalLiveTvActivity activity = NormalLiveTvActivity.this;
            String baseUrl = PortalUtils.stalkerDeviceId;
            String userId = PortalUtils.portalUserId;
            String serial = PortalUtils.stalkerSerial;
            try {
                PortalUtils.buildRetrofit(baseUrl).create(ApiService.class)
                        .performAction(userId, serial, "get_live_categories")
                        .enqueue(new LiveCategoriesLoadCallback(activity));
            } catch (Exception e) {
                // Only synchronous failures while building the request reach here; network errors
                // go to the callback.
                activity.onCategoriesLoadFailed();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            bottomBar2.setVisibility(View.INVISIBLE);
            categoryPanel2.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams Params2 = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            // -1 is MATCH_PARENT, so the player fills the screen. The same params object is
            // applied to bufferLayout so both cover the same area.
            Params2.width = -1;
            Params2.height = -1;
            playerView.setLayoutParams(Params2);
            bufferLayout.setLayoutParams(Params2);
        }
    }


    /**
     * The category is looked up by the name at selectedCategoryIndex, and only if it is one of the
     * user's own "Live" categories for the current portal.
     */
    public final class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            if (favoriteStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(
                    categoryNames2.get(selectedCategoryIndex))) {
                // When several categories share the name, only the first match is deleted.
                CustomCategories category = (CustomCategories) favoriteStore.findCategories(
                        categoryNames2.get(selectedCategoryIndex), "Live", PortalUtils.portalType, PortalUtils.portalUserId
                ).get(0);
                // The name is removed only after both lookups, because they read the list at this
                // same index.
                categoryNames2.remove(selectedCategoryIndex);
                // The category's channels are deleted by its id before the category itself is
                // deleted.
                channelDao.deleteLiveChannels(String.valueOf(category.getId()));
                ErrorLogger.deleteCategory(category, favoriteStore);
                categoryManager.deleteCategory(category.getCat_name(), PortalUtils.portalUserId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the background deletion, so the list change becomes
            // visible here.
            channelAdapter2.notifyDataSetChanged();
            // pollTask runs 100 ms after the list refresh.
            new android.os.Handler().postDelayed(pollTask, 100);
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(NormalLiveTvActivity.this, "Category Deleted....", 1).show();
            super.onPostExecute(result);
        }
    }

    /**
     * The request starts at once and the result arrives later through the callback. The catch
     * below only covers failures while building or enqueueing the request.
     */
    public final void loadShortEpg(final LiveChannels channel) {
        LiveChannels channels = channel;
        try {
            endCalendar = Calendar.getInstance();
            this.startCalendar = Calendar.getInstance();
            this.currentDateString = this.dateFormat.format(this.startCalendar.getTime());
            this.dateFormat2.format(this.startCalendar.getTime());
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", channels.getStreamId(), 50).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        categoryNameView.setText(categoryLabel.getText().toString());
                        channelNameView.setText(channel.getName());
                        // The QR code is built from currentChannel's URL, while the name and logo
                        // below come from the channel argument.
                        String channelUrl = getChannelUrl(currentChannel);
                        try {
                            // A QR failure only leaves the previous bitmap in place; the rest of
                            // the panel is still filled.
                            Bitmap bitmap = PortalUtils.generateQrCode(channelUrl, 150, 150);
                            channelInfoLogo.setImageBitmap(bitmap);
                        } catch (BitmapException e) {
                            e.printStackTrace();
                        }
                        Glide.with(NormalLiveTvActivity.this).load(channel.getStreamIcon()).into(channelLogo2);
                        // The EPG fields are only touched on API 26 and above because
                        // M3uShortEpg.fromJSON takes java.time zones and formatters. Below that,
                        // only the header, logo and QR code are updated and the hide timer is not
                        // restarted.
                        if (Build.VERSION.SDK_INT >= 26) {
                            // A null or empty body, an empty listing array, a JSON error or a
                            // network failure all leave the same "no info" state with the EPG
                            // panel hidden.
                            if (response.body != null && !response.body.isEmpty()) {
                                JSONArray jSONArray = new JSONObject(response.body).getJSONArray("epg_listings");
                                if (jSONArray.length() > 0) {
                                    int i = 0;
                                    // At most the first four entries are read. A null parse is
                                    // skipped but still advances the index, so when entry 0 fails
                                    // to parse the current-programme fields keep their old text
                                    // and entry 1 can still fill the next-programme fields.
                                    while (i < jSONArray.length() && i <= 3) {
                                        M3uShortEpg fromJSON = M3uShortEpg.fromJSON(jSONArray.getJSONObject(i), NormalLiveTvActivity.this.localZone, NormalLiveTvActivity.this.endZone, NormalLiveTvActivity.this.endCalendar, NormalLiveTvActivity.this.startFormatter, NormalLiveTvActivity.this.currentDateString, NormalLiveTvActivity.this.dateTimeFormatter);
                                        // currentEpg ends up as whatever the last read entry
                                        // parsed to, including null.
                                        NormalLiveTvActivity.this.currentEpg = fromJSON;
                                        if (fromJSON != null) {
                                            NormalLiveTvActivity.this.epgPanel.setVisibility(View.VISIBLE);
                                            // Index 0 is shown as the current programme with its
                                            // progress; index 1 as the next programme, after which
                                            // the method returns.
                                            if (i == 0) {
                                                NormalLiveTvActivity.this.channelNameText.setText(fromJSON.getTitle());
                                                NormalLiveTvActivity.this.currentEpgTimeView.setText(fromJSON.getStartTime() + " - " + fromJSON.getEndTime());
                                                updateProgressBar(NormalLiveTvActivity.this, fromJSON);
                                            }
                                            if (i == 1) {
                                                NormalLiveTvActivity.this.nextEpgTitleView.setText(fromJSON.getTitle());
                                                NormalLiveTvActivity.this.detailsView.setText(fromJSON.getStartTime() + " - " + fromJSON.getEndTime());
                                                updateControlVisibility();
                                                restartHideTimer();
                                                return;
                                            }
                                        }
                                        i++;
                                    }
                                    // Without a next programme the controls and hide timer are left unchanged
                                    return;
                                } else {
                                    NormalLiveTvActivity.this.epgPanel.setVisibility(View.GONE);
                                    NormalLiveTvActivity.this.channelNameText.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                                    NormalLiveTvActivity.this.currentEpgTimeView.setText("");
                                    NormalLiveTvActivity.this.nextEpgTitleView.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                                    NormalLiveTvActivity.this.detailsView.setText("");
                                    updateControlVisibility();
                                }
                            } else {
                                NormalLiveTvActivity.this.epgPanel.setVisibility(View.GONE);
                                NormalLiveTvActivity.this.channelNameText.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                                NormalLiveTvActivity.this.currentEpgTimeView.setText("");
                                NormalLiveTvActivity.this.nextEpgTitleView.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                                NormalLiveTvActivity.this.detailsView.setText("");
                                updateControlVisibility();
                            }
                            restartHideTimer();
                        }
                    } catch (Exception e3) {
                        NormalLiveTvActivity.this.epgPanel.setVisibility(View.GONE);
                        NormalLiveTvActivity.this.channelNameText.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                        NormalLiveTvActivity.this.currentEpgTimeView.setText("");
                        NormalLiveTvActivity.this.nextEpgTitleView.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                        NormalLiveTvActivity.this.detailsView.setText("");
                        updateControlVisibility();
                        restartHideTimer();
                        e3.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable th) {
                    NormalLiveTvActivity.this.epgPanel.setVisibility(View.GONE);
                    NormalLiveTvActivity.this.channelNameText.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                    NormalLiveTvActivity.this.currentEpgTimeView.setText("");
                    NormalLiveTvActivity.this.nextEpgTitleView.setText(NormalLiveTvActivity.this.getString(R.string.no_info));
                    NormalLiveTvActivity.this.detailsView.setText("");
                    updateControlVisibility();
                    restartHideTimer();
                }
            });
        } catch (Exception e) {
            this.epgPanel.setVisibility(View.GONE);
            this.channelNameText.setText(getString(R.string.no_info));
            this.currentEpgTimeView.setText("");
            this.nextEpgTitleView.setText(getString(R.string.no_info));
            this.detailsView.setText("");
            updateControlVisibility();
            restartHideTimer();
            e.printStackTrace();
        }
    }

    public final class ChannelAdapter extends BaseAdapter {

        public Context context;
        public Vector<LiveChannels> channels;
        public LockedChannelsStore lockStore;

        public ChannelAdapter(Vector<LiveChannels> channels, NormalLiveTvActivity context) {
            this.channels = channels;
            this.context = context;
            this.lockStore = new LockedChannelsStore(context);
        }

        @Override
        public final int getCount() {
            return channels.size();
        }

        @Override
        public final Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Ids are positions, so they are not stable when the list changes.
            return position;
        }

        /**
         * Any exception while binding is only logged, so the row may be returned partly filled.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            try {
                ChannelViewHolder channelViewHolder;
                if (convertView == null) {
                    // Inflate the layout if it's not already inflated
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.text_item_normal, parent, false);

                    // Initialize ViewHolder and store it in the convertView's tag
                    channelViewHolder = new ChannelViewHolder();
                    channelViewHolder.nameView = (TextView) convertView.findViewById(R.id.chan_name);
                    channelViewHolder.logoView = (ImageView) convertView.findViewById(R.id.chan_logo);
                    channelViewHolder.favIconView = (ImageView) convertView.findViewById(R.id.fav_icon);
                    channelViewHolder.lockIconView = (ImageView) convertView.findViewById(R.id.lock_icon);
                    channelViewHolder.numberView = (TextView) convertView.findViewById(R.id.chan_number);
                    channelViewHolder.epgView = (TextView) convertView.findViewById(R.id.chan_epg);
                    channelViewHolder.progressBar = (SeekBar) convertView.findViewById(R.id.progressBar);
                    channelViewHolder.progressPercentageView = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                    // Store the viewholder with the view
                    convertView.setTag(channelViewHolder);
                } else {
                    // Reuse the existing view and get the viewholder
                    channelViewHolder = (ChannelViewHolder) convertView.getTag();
                }

                // Set data to the views using the viewholder
                channelViewHolder.numberView.setText("" + (position + 1));
                channelViewHolder.nameView.setText(channels.get(position).getName());
                // The playing channel is matched by stream id, ignoring case.
                if (currentChannel != null && channels.get(position).getStreamId()
                        .equalsIgnoreCase(currentChannel.getStreamId())) {
                    channelViewHolder.nameView.setTextColor(getResources().getColorStateList(R.color.playing_channel_color));
                } else {
                    channelViewHolder.nameView.setTextColor(getResources().getColorStateList(R.color.chan_new_color_premium));
                }

                String epg = channels.get(position).getCurrentProgram();
                Log.d("ChanEPG", "getView: " + epg);
                if (epg == null || epg.isEmpty() || epg.equals(""))
                    channelViewHolder.epgView.setText(context.getString(R.string.epg_not_available));
                else
                    channelViewHolder.epgView.setText(channels.get(position).getCurrentProgram());

                // Locks are keyed by portal user id followed by the channel name, so a lock
                // applies per user and to every channel with that name.
                if (lockStore.getLockedChannels().contains(PortalUtils.portalUserId + channels.get(position).getName())) {
                    channelViewHolder.lockIconView.setVisibility(View.VISIBLE);
                } else {
                    channelViewHolder.lockIconView.setVisibility(View.INVISIBLE);
                }

                Glide.with(context)
                        .load(channels.get(position).getStreamIcon())
                        .placeholder(R.drawable.placefinal2) //Sets the loading view.
                        .error(R.drawable.placefinal2) //Sets the loading view if the loading fails.
                        .into(channelViewHolder.logoView);

                // A negative progress value is shown as 0% rather than passed to the bar.
                if (channels.get(position).getCurProgramProgress() < 0) {
                    channelViewHolder.progressBar.setProgress(0);
                    channelViewHolder.progressPercentageView.setText("" + 0 + "%");
                } else {
                    channelViewHolder.progressBar.setProgress(channels.get(position).getCurProgramProgress());
                    channelViewHolder.progressPercentageView.setText(channels.get(position).getCurProgramProgress() + "%");
                }
                Vector<String> favChannelsNamesList = M3uChannelManager.favChannelsNamesList;
                // Favourites are matched by channel name against the shared list in
                // M3uChannelManager.
                if (favChannelsNamesList != null && !favChannelsNamesList.isEmpty()
                        && M3uChannelManager.favChannelsNamesList.contains(channels.get(position).getName())) {
                    channelViewHolder.favIconView.setVisibility(View.VISIBLE);
                } else {
                    channelViewHolder.favIconView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public final class ChannelViewHolder {
            public TextView epgView;
            public TextView nameView;
            public TextView progressPercentageView;
            public SeekBar progressBar;
            public ImageView favIconView;
            public ImageView lockIconView;
            public TextView numberView;
            public ImageView logoView;
        }
    }

    /**
     * This does nothing unless the hide delay is non-zero and the category panel is currently
     * hidden, so repeated calls while it is shown leave the controls alone.
     */
    public final void updateControlVisibility() {
        if (PortalUtils.retryDelayMs != 0 && categoryPanel.getVisibility() == View.GONE) {
            categoryPanel.setVisibility(View.VISIBLE);
            // A positive duration shows the full control set and moves focus to the seek bar.
            if (player.getDuration() > 0) {
                bottomBar.setVisibility(View.GONE);
                infoPanel.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.VISIBLE);
                focusButton.setVisibility(View.VISIBLE);
                actionButton2.setVisibility(View.VISIBLE);
                favouriteButton.setVisibility(View.VISIBLE);
                progressBar2.setFocusable(true);
                progressBar2.requestFocus();
                return;
            }
            bottomBar.setVisibility(View.VISIBLE);
            favouriteButton.setVisibility(View.GONE);
            // The audio button is shown only when there is more than one audio track, and it takes
            // focus first.
            if (audioTracks.size() > 1) {
                infoPanel.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                focusButton.setVisibility(View.VISIBLE);
                progressBar2.setFocusable(false);
                focusButton.requestFocus();
            } else {
                focusButton.setVisibility(View.GONE);
            }
            if (subtitleTracks.size() > 1) {
                infoPanel.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                progressBar2.setFocusable(false);
                actionButton2.setVisibility(View.VISIBLE);
                // The subtitle button takes focus only when the audio button was not shown.
                if (audioTracks.size() < 2) {
                    actionButton2.requestFocus();
                }
                return;
            }
            // Reached only when there are fewer than two subtitle tracks.
            actionButton2.setVisibility(View.GONE);
        }
    }

    /**
     * currentChannel must be set, because its stream id is read before the request is sent.
     */
    public final void showTvGuide() {
        PortalUtils.showLoadingDialog(this);
        // The shared date list and both listing lists are cleared before the request, so a failed
        // request leaves them empty.
        ChannelEpgListings.epgListingDates.clear();
        this.epgListingsCache.clear();
        this.epgListings.clear();
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getFullEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, currentChannel.getStreamId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    PortalUtils.dismissLoadingDialog();
                    // A null body makes the JSONObject constructor throw; the catch then dismisses
                    // the loader without a toast.
                    JSONArray jSONArray = new JSONObject(response.body).getJSONArray("epg_listings");
                    if (jSONArray.length() > 0) {
                        NormalLiveTvActivity.this.epgListings.clear();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            NormalLiveTvActivity.this.epgListings.add(ChannelEpgListings.fromJSON(jSONArray.getJSONObject(i)));
                        }
                        // Keep only the listings of the selected day
                        for (int i2 = 0; i2 < NormalLiveTvActivity.this.epgListings.size(); i2++) {
                            String[] split = NormalLiveTvActivity.this.epgListings.get(i2).getStartTime().split(" ");
                            // The date part before the first space ("yyyy-MM-dd") is rewritten as
                            // "dd MMM yyyy" in English so it can be compared with selectedDate,
                            // ignoring case. A parse error on any entry ends in the catch, and no
                            // dialog is shown.
                            Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(split[0]);
                            split[0] = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parse);
                            if (split.length != 0 && split[0].equalsIgnoreCase(NormalLiveTvActivity.this.selectedDate)) {
                                NormalLiveTvActivity.this.epgListingsCache.add(NormalLiveTvActivity.this.epgListings.get(i2));
                            }
                        }
                        // The dialog receives both the selected day's listings and the full list.
                        new TimeShiftDialog(NormalLiveTvActivity.this, NormalLiveTvActivity.this.currentChannel, ChannelEpgListings.epgListingDates, NormalLiveTvActivity.this.epgListingsCache, NormalLiveTvActivity.this.epgListings).show();
                        return;
                    }
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(NormalLiveTvActivity.this, "No Tv Guide Available", 0).show();
                } catch (Exception e) {
                    PortalUtils.dismissLoadingDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable th) {
                PortalUtils.dismissLoadingDialog();
            }
        });
    }

    public final void restartHideTimer() {
        // The pending hide is removed first so that only one is ever queued and the delay restarts
        // from now.
        this.hideControlsHandler.removeCallbacks(this.controlsHider);
        this.hideControlsHandler.postDelayed(this.controlsHider, PortalUtils.retryDelayMs);
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        // 130 is KeyEvent.KEYCODE_MEDIA_RECORD
        if (i == 130) {
            // ignoreFocus swallows a single record key-up and is reset afterwards either way.
            if (!this.ignoreFocus) {
                // While a recording is running, the same key stops RecordingService instead of
                // opening the record panel.
                if (!PortalUtils.isEnabled) {
                    setupRecordPanel();
                } else {
                    stopService(new Intent(this, RecordingService.class));
                    Toast.makeText(this, "Recording Canceled....", 0).show();
                }
            }
            this.ignoreFocus = false;
        }
        return super.onKeyUp(i, keyEvent);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Playback restarts on resume only when a channel has already been chosen.
        if (this.currentChannel != null) {
            applyResizeMode();
            playChannel(getChannelUrl(this.currentChannel));
        }
    }


}
