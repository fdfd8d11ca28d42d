package com.torrezo.client;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.adapters.TrackAdapter;
import app.api.StalkerApi;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.listeners.ProfileCallback;
import app.login.PortalHelper;
import app.settings.PortalUtils;
import app.storage2.CategoryStore2;
import app.ui.adapters.CategoryIconAdapter;
import app.util.ErrorLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LiveTvStalkerActivity extends e.d {
    public static final int START_INDEX;
    public int viewMode = 3;
    public CategoryIconAdapter channelAdapter;
    public TrackAdapter channelRepository;
    public ImageView arrowBackground;
    public ImageView arrowIcon;
    public AppCompatButton actionButton;
    public ImageView logoView;

    public ImageView epgSampleImage;
    public TextView channelNameText, currentDurationLabel, epgProgressText, epgEndText, currentTimeText, channelNameView;

    public RelativeLayout bottomPanel, channelLayout, contentLayout, channelListLayout;
    public ProgressBar progressBar;
    public ImageView backIcon, groupIconView;
    public boolean isLoading = false;
    public boolean fullScreen;
    public long lastEventTime;

    public Vector<ChannelDatum> channels = new Vector<>();
    public int selectedIndex;
    public ChannelDatum lastChannel;
    public boolean isPaused = false;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public Runnable channelQueueTask = new Runnable() {
        @Override
        public void run() {
            // The queue is polled once per run. If it is empty, nothing plays.
            ChannelDatum nextChannel = (ChannelDatum) channelQueue.poll();
            if (nextChannel != null) {
                playChannel(LiveTvStalkerActivity.this, nextChannel);
            }
        }
    };
    public boolean isAutoPlay = true;
    public CategoryStore2 categoryManager;
    public Handler clearHandler = new Handler();
    public Vector<String> categoryNames = new Vector<>();
    public CustomCategoriesDbHelper categoryStore;
    public boolean downloadActive = false;
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    public ArrayList downloadQueue = new ArrayList<>();
    public ArrayList<String> categoryNames2 = new ArrayList<>();
    public ArrayList<String> categoryIds = new ArrayList<>();
    public ArrayList<EpgTableDatum> epgEntries = new ArrayList<>();
    public CustomCategoryLiveChannelsDbHelper channelStore;

    public class PagedChannelAdapter extends BaseAdapter {
        Context context;
        GenresJ genre;

        public class ViewHolder {
            public TextView chanEpg;
            public ImageView chanLogo;
            public TextView chanName;
            public TextView chanNumber;
            public ImageView favIcon;
            public ImageView lockIcon;
            public TextView progPercentage;
            public SeekBar progressBar;
        }

        public PagedChannelAdapter(LiveTvStalkerActivity context) {
            this.context = context;
        }

        public void setGenre(GenresJ g) {
            this.genre = g;
        }

        @Override
        public int getCount() {
            return this.genre.getTotalItems();
        }

        @Override
        public Object getItem(int position) {
            // Only loaded rows, or positions at or past the total, are read from the list. Any
            // other position starts a page load and returns null. getView then fails inside its
            // try block and shows a blank row until that page arrives.
            if (position < this.genre.getChannels().size() || position >= this.genre.getTotalItems()) {
                return this.genre.getChannels().get(position);
            }
            // Channels arrive in pages of 14; request each missing page only once.
            int page = (position / 14) + 1;
            // While a download is active, nothing is recorded, so the same page can be requested
            // on a later call.
            if (!LiveTvStalkerActivity.this.downloadActive && !LiveTvStalkerActivity.this.loadedPages.contains(page)) {
                // The page is recorded before the range check, so a page outside the range is
                // marked as tried and never asked for again.
                LiveTvStalkerActivity.this.loadedPages.add(Integer.valueOf(page));
                // Page 1 is never fetched here. The upper bound is total/14 + 1, so a total of 30
                // allows pages 2 and 3. Position 30 maps to page 3.
                if (page <= (this.genre.getTotalItems() / 14) + 1 && page > 1) {
                    // The flag is raised before the request starts, so only one page fetch runs at
                    // a time. No other page is requested while it stays true.
                    LiveTvStalkerActivity.this.downloadActive = true;
                    LiveTvStalkerActivity.this.requestStreamUrl(page, this.genre);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            ChannelDatum channels = (ChannelDatum) getItem(position);
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.text_item_pro_premium, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.chanName = (TextView) view.findViewById(R.id.chan_name);
                viewHolder.chanEpg = (TextView) view.findViewById(R.id.chan_epg);
                viewHolder.chanLogo = (ImageView) view.findViewById(R.id.chan_logo);
                viewHolder.favIcon = (ImageView) view.findViewById(R.id.fav_icon);
                viewHolder.lockIcon = (ImageView) view.findViewById(R.id.lock_icon);
                viewHolder.chanNumber = (TextView) view.findViewById(R.id.chan_number);
                viewHolder.progressBar = (SeekBar) view.findViewById(R.id.progressBar);
                viewHolder.progPercentage = (TextView) view.findViewById(R.id.current_prog_percentage);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                // Row numbers shown to the user start at 1.
                viewHolder.chanNumber.setText("" + (position + 1));
                viewHolder.chanName.setText(channels.getName());
                // The playing channel is matched by id, ignoring case. With no channel played yet,
                // every row uses the normal color.
                if (LiveTvStalkerActivity.this.lastChannel == null || !channels.getId().equalsIgnoreCase(LiveTvStalkerActivity.this.lastChannel.id)) {
                    viewHolder.chanName.setTextColor(LiveTvStalkerActivity.this.getResources().getColorStateList(R.color.chan_new_color_premium));
                } else {
                    viewHolder.chanName.setTextColor(LiveTvStalkerActivity.this.getResources().getColorStateList(R.color.playing_channel_color));
                }
                if (channels.getChannelEPG() != null && channels.getChannelEPG().programs.size() > 0) {
                    viewHolder.chanEpg.setText(channels.getChannelEPG().programs.get(0).name);
                } else {
                    viewHolder.chanEpg.setText(LiveTvStalkerActivity.this.getString(R.string.epg_not_available));
                }
                // Locked entries are stored as the cached portal version followed by the channel
                // name. A channel is shown locked only on an exact match.
                if (LiveTvStalkerActivity.this.categoryNames.contains(PortalUtils.cachedVersion + channels.getName())) {
                    // Visibility 0 is View.VISIBLE. Visibility 4 hides the icon but keeps its
                    // space.
                    viewHolder.lockIcon.setVisibility(0);
                } else {
                    viewHolder.lockIcon.setVisibility(4);
                }
                if (channels.getLogo() == null || channels.getLogo().isEmpty()) {
                    Glide.with(this.context).load(R.drawable.placefinal2).into(viewHolder.chanLogo);
                } else {
                    if (channels.logo.startsWith("http://") || channels.logo.startsWith("https://")) {
                        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(channels.getLogo()).g(R.drawable.placefinal2)).n(R.drawable.placefinal2)).into(viewHolder.chanLogo);
                    } else {
                        int indexOf = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                        // If the base path has no second slash, indexOf returns -1 and substring
                        // throws. The row then falls to the catch block.
                        String logoUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, indexOf) + "/misc/logos/320/" + channels.getLogo();
                        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(logoUrl).g(R.drawable.placefinal2)).n(R.drawable.placefinal2)).into(viewHolder.chanLogo);
                    }
                }
                // A negative progress is shown as 0 %. Any other value is shown as given.
                if (channels.getChCurrentProgramProgress() < 0) {
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.progPercentage.setText("0%");
                } else {
                    viewHolder.progressBar.setProgress(channels.getChCurrentProgramProgress());
                    viewHolder.progPercentage.setText(channels.getChCurrentProgramProgress() + "%");
                }
                // Channel ids must parse as integers to be checked against favourites. A
                // non-numeric id throws and the row falls to the catch block.
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channels.getId()))) {
                    viewHolder.favIcon.setVisibility(4);
                } else {
                    viewHolder.favIcon.setVisibility(0);
                }
            } catch (Exception e) {
                // A failed row is fully blanked, so a recycled view never keeps the previous
                // channel's data.
                viewHolder.chanEpg.setText("");
                viewHolder.progressBar.setProgress(0);
                viewHolder.chanName.setText("");
                viewHolder.favIcon.setVisibility(4);
                viewHolder.progPercentage.setText("");
                viewHolder.chanLogo.setImageResource(R.drawable.placefinal2);
                e.printStackTrace();
                return view;
            }
            return view;
        }
    }

    public class GroupAdapter extends BaseAdapter {
        public Context context;

        public class ChannelViewHolder {
            public TextView chanName;
            public TextView chanNumber;
            public TextView chanEpg;
            public ImageView chanLogo;
            public CircularProgressIndicator progressBar;
            public TextView progPercentage;
            public ImageView favIcon;
            public ImageView lockIcon;
        }

        public GroupAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // This adapter shows only channels already held in memory and never triggers page
            // loads.
            return LiveTvStalkerActivity.this.channels.size();
        }

        @Override
        public Object getItem(int i) {
            return LiveTvStalkerActivity.this.channels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ChannelViewHolder channelViewHolder;
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.text_item_pro_premium, parent, false);
                channelViewHolder = new ChannelViewHolder();
                channelViewHolder.chanName = (TextView) view.findViewById(R.id.chan_name);
                channelViewHolder.chanEpg = (TextView) view.findViewById(R.id.chan_epg);
                channelViewHolder.chanLogo = (ImageView) view.findViewById(R.id.chan_logo);
                channelViewHolder.favIcon = (ImageView) view.findViewById(R.id.fav_icon);
                channelViewHolder.lockIcon = (ImageView) view.findViewById(R.id.lock_icon);
                channelViewHolder.chanNumber = (TextView) view.findViewById(R.id.chan_number);
                channelViewHolder.progressBar = (CircularProgressIndicator) view.findViewById(R.id.ch_progressBar);
                channelViewHolder.progPercentage = (TextView) view.findViewById(R.id.current_prog_percentage);
                view.setTag(channelViewHolder);
            } else {
                channelViewHolder = (ChannelViewHolder) view.getTag();
            }
            try {
                channelViewHolder.chanNumber.setText("" + (position + 1));
                channelViewHolder.chanName.setText(LiveTvStalkerActivity.this.channels.get(position).getName());
                if (LiveTvStalkerActivity.this.channels.get(position).getLogo() == null || LiveTvStalkerActivity.this.channels.get(position).getLogo().isEmpty()) {
                    Glide.with(this.context).load(R.drawable.placefinal2).into(channelViewHolder.chanLogo);
                } else {
                    if (LiveTvStalkerActivity.this.channels.get(position).logo.startsWith("http://") || LiveTvStalkerActivity.this.channels.get(position).logo.startsWith("https://")) {
                        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(LiveTvStalkerActivity.this.channels.get(position).getLogo()).g(R.drawable.placefinal2)).n(R.drawable.placefinal2)).into(channelViewHolder.chanLogo);
                    } else {
                        int indexOf = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                        String logoUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, indexOf) + "/misc/logos/320/" + LiveTvStalkerActivity.this.channels.get(position).getLogo();
                        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(logoUrl).g(R.drawable.placefinal2)).n(R.drawable.placefinal2)).into(channelViewHolder.chanLogo);
                    }
                }
                if (LiveTvStalkerActivity.this.channels.get(position).getChannelEPG() != null && LiveTvStalkerActivity.this.channels.get(position).getChannelEPG().programs.size() > 0) {
                    channelViewHolder.chanEpg.setText(LiveTvStalkerActivity.this.channels.get(position).getChannelEPG().programs.get(0).name);
                } else {
                    channelViewHolder.chanEpg.setText(LiveTvStalkerActivity.this.getString(R.string.epg_not_available));
                }
                if (LiveTvStalkerActivity.this.categoryNames.contains(PortalUtils.cachedVersion + LiveTvStalkerActivity.this.channels.get(position).getName())) {
                    channelViewHolder.lockIcon.setVisibility(0);
                } else {
                    channelViewHolder.lockIcon.setVisibility(4);
                }
                if (LiveTvStalkerActivity.this.channels.get(position).getChCurrentProgramProgress() < 0) {
                    channelViewHolder.progressBar.setProgress(0);
                    channelViewHolder.progPercentage.setText("0%");
                } else {
                    channelViewHolder.progressBar.setProgress(LiveTvStalkerActivity.this.channels.get(position).getChCurrentProgramProgress());
                    channelViewHolder.progPercentage.setText(LiveTvStalkerActivity.this.channels.get(position).getChCurrentProgramProgress() + "%");
                }
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(LiveTvStalkerActivity.this.channels.get(position).getId()))) {
                    // Visibility 8 is View.GONE, so a non-favourite row gives up the icon's space.
                    // The paged adapter keeps that space instead.
                    channelViewHolder.favIcon.setVisibility(8);
                } else {
                    channelViewHolder.favIcon.setVisibility(0);
                }
            } catch (Exception e) {
                // Here the failure is only logged. Fields set after the failing step keep whatever
                // the recycled view held.
                e.printStackTrace();
            }
            return view;
        }
    }

    public class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... aVoid) {
            ArrayList<String> names = LiveTvStalkerActivity.this.categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
            // The category is looked up by the name at viewMode before that name is removed from
            // the list. After the removal, the index points at a different entry.
            if (names.contains(LiveTvStalkerActivity.this.categoryNames2.get(LiveTvStalkerActivity.this.viewMode))) {
                CustomCategories category = (CustomCategories) LiveTvStalkerActivity.this.categoryStore.findCategories(LiveTvStalkerActivity.this.categoryNames2.get(LiveTvStalkerActivity.this.viewMode), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                LiveTvStalkerActivity.this.categoryNames2.remove(LiveTvStalkerActivity.this.viewMode);
                // The category's channels are deleted by its id before the category itself is
                // removed from the stores.
                LiveTvStalkerActivity.this.channelStore.deleteLiveChannels(String.valueOf(category.getId()));
                ErrorLogger.deleteCategory(category, LiveTvStalkerActivity.this.categoryStore);
                LiveTvStalkerActivity.this.categoryManager.removeCategory(category.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        /**
         * This runs on the UI thread after the deletion. It refreshes the list and queues
         * pendingSwitchTask 100 ms later. A toast duration of 1 is Toast.LENGTH_LONG.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            LiveTvStalkerActivity.this.channelAdapter.notifyDataSetChanged();
            new Handler().postDelayed(LiveTvStalkerActivity.this.pendingSwitchTask, 100L);
            Toast.makeText(LiveTvStalkerActivity.this, "Category Deleted....", 1).show();
            super.onPostExecute(aVoid);
        }
    }

    public class DownloadKey {
        public GenresJ genre;
        public int page;
        public int skip;

        public DownloadKey(GenresJ genre) {
            this.genre = genre;
            // A new key starts at page 0 with skip 1.
            this.page = 0;
            this.skip = 1;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof DownloadKey)) {
                return false;
            }
            DownloadKey key = (DownloadKey) obj;
            if (key.genre == null && this.genre == null) {
                return true;
            }
            if (key.genre == null || this.genre == null) {
                return false;
            }
            if (key.genre.getId().equalsIgnoreCase(this.genre.getId()) && key.page == this.page && key.skip == this.skip) {
                return true;
            }
            return false;
        }
    }

    public class LoadChannelsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... arg0) {
            PortalHelper.loadAccountInfo(LiveTvStalkerActivity.this);
            LiveTvStalkerActivity activity = LiveTvStalkerActivity.this;
            try {
                // Cookie fields are joined with ";". The MAC and the time zone id are URL-encoded,
                // so "Europe/Paris" becomes "Europe%2FParis". PHPSESSID is sent as the literal
                // text "null".
                String cookie = "PHPSESSID=" +
                        "null" + ";mac=" +
                        URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" + "sn=" +
                        PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=" +
                        "en" + ";" + "timezone=" +
                        URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerValue = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                // The Retrofit base is the portal URL with its last path segment text removed. The
                // full profile URL is passed separately.
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                        .create(StalkerApi.class)
                        .getProfile(
                                PortalUtils.buildProfileUrl(),
                                cookie,
                                bearerValue,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new ProfileCallback(activity));
            } catch (Exception e) {
                // This is reached only if building the request fails, for example during URL
                // encoding. Failures of the request itself reach ProfileCallback.
                activity.cancelLoading("4");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            LiveTvStalkerActivity.this.arrowBackground = (ImageView) LiveTvStalkerActivity.this.findViewById(R.id.group_channel_iv);
            LiveTvStalkerActivity.this.fullScreen = true;
            LiveTvStalkerActivity.this.contentLayout.setVisibility(4);
            LiveTvStalkerActivity.this.backIcon.setVisibility(4);
            LiveTvStalkerActivity.this.channelListLayout.setVisibility(4);
            LiveTvStalkerActivity.this.channelLayout.setVisibility(4);
            LiveTvStalkerActivity.this.bottomPanel.setVisibility(4);
        }
    }

    public void loadTodayEpg() {
        try {
            PortalUtils.showLoadingDialog(this);
            // Previous entries are cleared before the request, so a failed request leaves the list
            // empty.
            this.epgEntries.clear();
            String cookie = "PHPSESSID=" +
                    "null" + ";mac=" +
                    URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" + "sn=" +
                    PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=" +
                    "en" + ";" + "timezone=" +
                    URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            Retrofit retrofit = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), ""));
            String bearerValue = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            retrofit.create(StalkerApi.class).getEpgWeek(
                    PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery,
                    cookie,
                    bearerValue,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new Callback<EpgWeekJs>() {
                        @Override
                        public void onResponse(Call<EpgWeekJs> call, Response<EpgWeekJs> response) {
                            try {
                                if (response.isSuccessful()) {
                                    // Only the first day flagged today == 1 is loaded, and the
                                    // whole week is passed along with it. If no day is flagged,
                                    // nothing is loaded.
                                    for (int i = 0; i < response.body().js.size(); i++) {
                                        if (response.body().js.get(i).today.intValue() == 1) {
                                            LiveTvStalkerActivity.loadEpg(1, LiveTvStalkerActivity.this, response.body().js.get(i), response.body().js);
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                PortalUtils.dismissLoadingDialog();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<EpgWeekJs> call, Throwable t) {
                            // The loading dialog shown at the start is dismissed on every failure
                            // path. A toast duration of 0 is Toast.LENGTH_SHORT.
                            PortalUtils.dismissLoadingDialog();
                            Toast.makeText(LiveTvStalkerActivity.this, t.getMessage(), 0).show();
                        }
                    });
        } catch (Exception ee) {
            PortalUtils.dismissLoadingDialog();
            ee.printStackTrace();
        }
    }

    /**
     * Removing any pending run before posting keeps at most one hideControlsTask queued. Each call
     * restarts the delay.
     */
    public void scheduleChannelPoll() {
        this.clearHandler.removeCallbacks(this.hideControlsTask);
        this.clearHandler.postDelayed(this.hideControlsTask, PortalUtils.retryDelayMs);
    }

    /**
     * The input must match "yyyy-MM-dd HH:mm:ss". It is converted in the device's default zone and
     * printed with the given formatter. Below API 26, or on a parse failure, the result is "".
     */
    public String formatDate(String date, Calendar cal, DateTimeFormatter format) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                Date dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                // The caller's Calendar is changed to the parsed time.
                cal.setTime(dt);
                cal.get(2);
                return format.format(LocalDateTime.ofInstant(cal.toInstant(), ZoneId.systemDefault()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
