package com.torrezo.client;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import app.api.StalkerApi;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.listeners.ProfileLoadCallback;
import app.login.PortalHelper;
import app.settings.PortalUtils;
import app.storage2.CategoryStore2;
import app.storage2.ChannelDatabase;
import app.ui.adapters.CategoryIconAdapter;
import app.util.ErrorLogger;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.Vector;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ClassicLiveTvStalker extends AppCompatActivity {

    public static final int ACTIVITY_CODE;
    public PlayerView playerView;
    public ImageView loadingLogo, epgSampleImage, categoryIcon, overlayImage;
    public TextView channelNameText2, liveText, hourText, bufferingText, durationText2, titleText, nextProgramText;
    public RelativeLayout loadingLayout, channelInfoLayout, categoryLayout, channelListLayout;
    public ProgressBar progressBar;
    public SeekBar seekBar;
    public LinearLayout controlsBar;
    public CategoryIconAdapter categoryAdapter;
    public CustomCategoriesDbHelper categoryStore;
    public CustomCategoryLiveChannelsDbHelper categoryIdStore;
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public Vector<ChannelDatum> channels = new Vector<>();
    public CategoryStore2 categoryDao;
    public ChannelDatum currentChannel = null;
    public LinkedList<String> downloadHistory = new LinkedList<>();
    public boolean fullscreen = false;
    public boolean isPaused = false;
    /**
     * Index into categoryNames that CategoryDeleteTask removes.
     */
    public int categoryIndex = 3;
    public Handler progressHandler = new Handler();
    /**
     * Page numbers already considered by ChannelListAdapter2.getItem.
     */
    public ArrayList<Integer> channelNumbers= new ArrayList<>();
    public boolean isFetchingPage=false;
    public Vector<String> lockedChannelNames = new Vector<>();
    public ArrayList epgEntries = new ArrayList();
    public Handler hideHandler = new Handler();
    public boolean autoSelectFirst = true;
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ChannelDatabase channelController;
    public ArrayList<EpgTableDatum> epgPrograms2 = new ArrayList<>();
    public final void loadEpgToday() {
        try {
            PortalUtils.showLoadingDialog(ClassicLiveTvStalker.this);
            // Clear old EPG data
            epgPrograms2.clear();

            // The MAC and timezone ID are URL-encoded, so "Europe/Paris" is sent as
            // "Europe%2FParis". The serial number is derived from the same MAC, so both cookie
            // fields always agree.
            String baseCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;" + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            // URL WITHOUT last path segment
            String baseUrl = PortalUtils.stalkerBaseUrl;
            Uri uri = Uri.parse(baseUrl);
            String trimmedBaseUrl = baseUrl.replace(uri.getLastPathSegment(), "");

            // Now create Retrofit
            Retrofit retrofit = PortalUtils.buildGsonRetrofit(trimmedBaseUrl);

            // Create API
            StalkerApi stalkerApi = retrofit.create(StalkerApi.class);

            Call<EpgWeekJs> getEpgWeek = stalkerApi.getEpgWeek(PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery,
                    baseCookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

            // enqueue returns at once; the callbacks run later on Retrofit's callback executor.
            getEpgWeek.enqueue(new Callback<EpgWeekJs>() {
                @Override
                public void onResponse(Call<EpgWeekJs> call, Response<EpgWeekJs> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only the first day flagged today == 1 is used. The whole week list
                            // is handed on with it, and no later day is examined.
                            for (int i = 0; i < response.body().js.size(); i++) {
                                if (response.body().js.get(i).today == 1) {
                                    fetchChannelEpg(1, ClassicLiveTvStalker.this, response.body().js.get(i), response.body().js);
                                    return;
                                }
                            }
                            // A successful response with no day marked as today starts no channel
                            // EPG fetch.
                            return;
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        // Reached, for example, when the body is null. The dialog is closed here
                        // because no callback follows.
                        PortalUtils.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<EpgWeekJs> call, Throwable t) {
                    PortalUtils.dismissLoadingDialog();

                    Toast.makeText(
                            ClassicLiveTvStalker.this,
                            t.getMessage() + " :  eRROR",
                            Toast.LENGTH_SHORT
                    ).show();
                    ErrorLogger.logError( t,new StringBuilder().append("onFailure: "), "EPG_ERROR");

                }
            });
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    public final void scheduleHide() {
        // Removing first keeps a single pending hide. Each call restarts the full delay instead of
        // stacking timers.
        progressHandler.removeCallbacks(hideControlsRunnable);
        progressHandler.postDelayed(hideControlsRunnable, PortalUtils.retryDelayMs);
    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and moves the caller's calendar to
     * that time. Below API 26, or on a parse failure, it returns "".
     */
    public final String formatTime(String input, Calendar calendar, DateTimeFormatter formatter) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(input);
                calendar.setTime(date);

                int currentMonth = calendar.get(Calendar.MONTH);

                LocalDateTime ldt = LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault());

                return formatter.format(ldt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Identifies a genre together with its position and page; two entries without a genre are equal
    public final class GenreEntry {
        public GenresJ genre;
        public int position;
        public int page;

        public GenreEntry(GenresJ genre) {
            this.genre = genre;
            position = 0;
            page = 1;
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof GenreEntry) {
                GenreEntry entry = (GenreEntry) other;
                GenresJ otherGenre = entry.genre;
                if (otherGenre == null && genre == null) {
                    return true;
                }
                // IDs compare ignoring case, and position and page must also match. An entry with
                // a genre never equals one without.
                if (otherGenre != null && genre != null && otherGenre.getId().equalsIgnoreCase(genre.getId())
                        && entry.position == position && entry.page == page) {
                    return true;
                }
            }
            return false;
        }
    }

    public final class FavoritesLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... params) {
            PortalHelper.loadAccountInfo(ClassicLiveTvStalker.this);
            ClassicLiveTvStalker stalker = ClassicLiveTvStalker.this;
            try {
                String baseCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;" + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                // The request is only queued here. onPostExecute can run before the profile
                // response reaches ProfileLoadCallback.
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                        .create(StalkerApi.class)
                        .getProfile(PortalUtils.buildProfileUrl(), baseCookie, authorization,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new ProfileLoadCallback(stalker));
            } catch (Exception e) {
                stalker.cancelLoading();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The favourite list is rebuilt from the stored channels of the cached version. Every
            // stored channel ID must parse as an int.
            StalkerChannelManager.favChannelsIdList.clear();
            for (int i = 0; i < channelController.getChannels(PortalUtils.cachedVersion).size(); i++) {
                StalkerChannelManager.favChannelsIdList.add(Integer.parseInt(((ChannelDatum) channelController.getChannels(PortalUtils.cachedVersion).get(i)).getId()));
            }
            categoryLayout.setVisibility(View.INVISIBLE);
            channelListLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(layoutParams);
            // The player and the loading layout share one LayoutParams instance, so both are sized
            // together to fill the parent.
            loadingLayout.setLayoutParams(layoutParams);
        }
    }

    public final class ChannelListAdapter2 extends BaseAdapter {
        public Context context;

        // Constructor
        public ChannelListAdapter2(ClassicLiveTvStalker classicLiveTvStalkerViewModel) {
            this.context = classicLiveTvStalkerViewModel;
        }

        public GenresJ genre;

        public final void setGenre(GenresJ genre) {
            this.genre = genre;
        }

        @Override
        public final int getCount() {
            // The count is the server's total, not the loaded size, so the list scrolls over rows
            // that are not yet fetched.
            return genre.getTotalItems();
        }

        @Override
        public final Object getItem(int position) {
            // Positions past the loaded channels but inside the total are rows whose page is not
            // fetched yet. They return null and may start a page load. Positions inside the loaded
            // list return the channel, so page 1 must already be in genre.getChannels().
            if (position >= genre.getChannels().size() && position < genre.getTotalItems()) {
                if (!isFetchingPage) {
                    // Calculate page number based on actual item position and page size
                    int page = (position / genre.getMaxPageItems()) + 1; // Adjust for 1-based page numbers

                    // A page number is recorded even when the range check below rejects it. Each
                    // page number is therefore considered at most once for this adapter's
                    // lifetime.
                    if (!channelNumbers.contains(page)) {
                        channelNumbers.add(page);

                        // Only load if the page number is within the valid range
                        if (page <= (genre.getTotalItems() / 14) + 1 && page > 1) {
                            // While this flag is set, no further page requests start from getItem.
                            isFetchingPage = true;
                            ClassicLiveTvStalker.this.loadChannelsPage(page, genre);
                        }
                    }
                }
                return null; // Return null for that position
            } else {
                return genre.getChannels().get(position); // Return channel data if available
            }
        }


        @Override
        public final long getItemId(int position) {
            return position;
        }

        // ViewHolder for performance optimization
        public final class ViewHolder {
            public TextView percentView, channelEpgText2, chanNumber, chanName;
            public SeekBar progressBar;
            public ImageView channelLogo, favIcon, onPlayIcon;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Null for a row whose page has not arrived. The first dereference in the try block
            // then throws, and the catch below blanks the row.
            final ChannelDatum currentItem = (ChannelDatum) getItem(position);
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.text_item_pro_classic, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.chanName = convertView.findViewById(R.id.chan_name);
                viewHolder.channelEpgText2 = convertView.findViewById(R.id.chan_epg);
                viewHolder.channelLogo = convertView.findViewById(R.id.chan_logo);
                viewHolder.onPlayIcon = convertView.findViewById(R.id.lock_icon);
                viewHolder.favIcon = convertView.findViewById(R.id.fav_icon);
                viewHolder.chanNumber = convertView.findViewById(R.id.chan_number);
                viewHolder.progressBar = convertView.findViewById(R.id.progressBar);
                viewHolder.percentView = convertView.findViewById(R.id.current_prog_percentage);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            int channelNumber = position + 1;
            try {
                viewHolder.chanNumber.setText(channelNumber + "");
                viewHolder.chanName.setText(currentItem.getName());
                if (currentChannel != null) {
                    // The playing channel is matched by ID, ignoring case.
                    if (currentItem.getId().equalsIgnoreCase(currentChannel.id)) {
                        viewHolder.chanName.setTextColor(getResources().getColorStateList(R.color.playing_channel_color));
                    } else {
                        viewHolder.chanName.setTextColor(getResources().getColorStateList(R.color.chan_new_color_premium));
                    }
                } else {
                    viewHolder.chanName.setTextColor(getResources().getColorStateList(R.color.chan_new_color_premium));
                }
                if (currentItem.getChannelEPG() != null && currentItem.getChannelEPG().programs.size() > 0) {
                    viewHolder.channelEpgText2.setText(currentItem.getChannelEPG().programs.get(0).name);
                } else {
                    viewHolder.channelEpgText2.setText(getString(R.string.epg_not_available));
                }

                String activatedVersion1 = PortalUtils.cachedVersion;
                String activatedVersion = activatedVersion1;

                // The lock key is the cached version directly followed by the channel name, so
                // "v1" and "News" give "v1News". The name is read from channels, not from
                // currentItem.
                if (lockedChannelNames.contains(activatedVersion + channels.get(position).getName())) {
                    viewHolder.onPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.onPlayIcon.setVisibility(View.INVISIBLE);
                }

                RequestBuilder<Drawable> drawableRequestBuilder = null;
                if (currentItem.getLogo() == null || currentItem.getLogo().isEmpty()) {
                    drawableRequestBuilder = Glide.with(context).load(R.drawable.placefinal2);
                } else {
                    if (!currentItem.logo.startsWith("http://") && !currentItem.logo.startsWith("https://")) {
                        Uri uri = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String path = uri.getPath();
                        int index = path.indexOf("/", 1);
                        String baseUrl = null;
                        // With no second slash, such as the path "/portal.php", the whole path
                        // minus its leading slash is used.
                        if (index != -1) {
                            baseUrl = path.substring(1, index);
                        } else {
                            baseUrl = path.replaceFirst("/", "");
                        }
                        String fullLogoUrl = uri.getScheme() + "://" + uri.getHost() + "/" + baseUrl + "/misc/logos/320/" + currentItem.getLogo();
                        drawableRequestBuilder = Glide.with(context).load(fullLogoUrl).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2);
                    } else {
                        drawableRequestBuilder = Glide.with(context).load(currentItem.getLogo()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2);
                    }
                }
                drawableRequestBuilder.into(viewHolder.channelLogo);

                // Negative progress means no known current program and is shown as 0%.
                if (currentItem.getChCurrentProgramProgress() < 0) {
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.percentView.setText("0%");
                } else {
                    viewHolder.progressBar.setProgress(currentItem.getChCurrentProgramProgress());
                    viewHolder.percentView.setText(currentItem.getChCurrentProgramProgress() + "%");
                }
                // The size check short-circuits, so the ID is parsed only when favourites exist. A
                // non-numeric ID throws into the catch.
                if (StalkerChannelManager.favChannelsIdList.size() > 0 && StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(currentItem.getId()))) {
                    viewHolder.favIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.favIcon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                    // Convert views are recycled. Without resetting every field, a blank or failed
                    // row would keep the previous row's name, logo and progress.
                    viewHolder.channelEpgText2.setText("");
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.chanName.setText("");
                    viewHolder.favIcon.setVisibility(View.INVISIBLE);
                    viewHolder.percentView.setText("");
                    viewHolder.channelLogo.setImageResource(R.drawable.placefinal2);
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public final class ChannelListAdapter extends BaseAdapter {
        public Context context;

        // Constructor
        public ChannelListAdapter(ClassicLiveTvStalker classicLiveTvStalkerViewModel) {
            this.context = classicLiveTvStalkerViewModel;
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
            return position;
        }

        // ViewHolder for performance optimization
        public final class ViewHolder {
            public TextView percentView, channelEpgText2, chanNumber, chanName;
            public CircularProgressIndicator progressBar;
            public ImageView chanLogo, favIcon, onPlayIcon;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.text_item_pro_classic, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.chanName = convertView.findViewById(R.id.chan_name);
                viewHolder.channelEpgText2 = convertView.findViewById(R.id.chan_epg);
                viewHolder.chanLogo = convertView.findViewById(R.id.chan_logo);
                viewHolder.favIcon = convertView.findViewById(R.id.fav_icon);
                viewHolder.onPlayIcon = convertView.findViewById(R.id.lock_icon);
                viewHolder.chanNumber = convertView.findViewById(R.id.chan_number);
                viewHolder.progressBar = convertView.findViewById(R.id.ch_progressBar);
                viewHolder.percentView = convertView.findViewById(R.id.current_prog_percentage);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            int channelNumber = position + 1;
            try {
                viewHolder.chanNumber.setText(channelNumber + "");
                viewHolder.chanName.setText(channels.get(position).getName());

                RequestBuilder<Drawable> drawableRequestBuilder = null;
                if (channels.get(position).getLogo() == null || channels.get(position).getLogo().isEmpty()) {
                    drawableRequestBuilder = Glide.with(context).load(R.drawable.placefinal2);
                } else {
                    // Same relative-logo rule as ChannelListAdapter2: the first path segment of
                    // the portal URL plus "/misc/logos/320/".
                    if (!channels.get(position).logo.startsWith("http://") && !channels.get(position).logo.startsWith("https://")) {
                        Uri uri = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String path = uri.getPath();
                        int index = path.indexOf("/", 1);
                        String baseUrl = null;
                        if (index != -1) {
                            baseUrl = path.substring(1, index);
                        } else {
                            baseUrl = path.replaceFirst("/", "");
                        }
                        String fullLogoUrl = uri.getScheme() + "://" + uri.getHost() + "/" + baseUrl + "/misc/logos/320/" + channels.get(position).getLogo();
                        drawableRequestBuilder = Glide.with(context).load(fullLogoUrl).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2);
                    } else {
                        drawableRequestBuilder = Glide.with(context).load(channels.get(position).getLogo()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2);
                    }
                }
                drawableRequestBuilder.into(viewHolder.chanLogo);

                if (channels.get(position).getChannelEPG() != null && channels.get(position).getChannelEPG().programs.size() > 0) {
                    viewHolder.channelEpgText2.setText(channels.get(position).getChannelEPG().programs.get(0).name);
                } else {
                    viewHolder.channelEpgText2.setText(getString(R.string.epg_not_available));
                }

                String activatedVersion1 = PortalUtils.cachedVersion;
                String activatedVersion = activatedVersion1;
                if (lockedChannelNames.contains(activatedVersion + channels.get(position).getName())) {
                    viewHolder.onPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.onPlayIcon.setVisibility(View.INVISIBLE);
                }

                if (channels.get(position).getChCurrentProgramProgress() < 0) {
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.percentView.setText("0%");
                } else {
                    viewHolder.progressBar.setProgress(channels.get(position).getChCurrentProgramProgress());
                    viewHolder.percentView.setText(channels.get(position).getChCurrentProgramProgress() + "%");
                }
                if (StalkerChannelManager.favChannelsIdList.size() > 0 && StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channels.get(position).getId()))) {
                    viewHolder.favIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.favIcon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    public final class CategoryDeleteTask extends AsyncTask<Object, Object, Object> {

        @Override
        public final Object doInBackground(Object... params) {
            // Acts only when the selected name is a stored custom Live category for this portal
            // type and version. Otherwise nothing changes.
            if (
                    categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(
                            categoryNames.get(categoryIndex)
                    )
            ) {
                // Looked up before the name is removed below, because categoryIndex is read again
                // here. The first match is taken.
                CustomCategories category = (CustomCategories) categoryStore.findCategories(
                        categoryNames.get(categoryIndex),
                        "Live",
                        PortalUtils.portalType,
                        PortalUtils.cachedVersion
                ).get(0);

                // The name is dropped first, then the category's channel links are deleted by
                // category ID, and then the category row is deleted by name.
                categoryNames.remove(categoryIndex);

                 categoryIdStore.deleteLiveChannels(String.valueOf(category.getId()));

                ErrorLogger.saveCategory(category,categoryStore);
                categoryDao.deleteCategoryByName(category.getCat_name(),PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            categoryAdapter.notifyDataSetChanged();
            // The channel reload waits 100 ms, and the toast appears whether or not a category was
            // deleted.
            new Handler().postDelayed(channelLoader, 100);
            Toast.makeText(ClassicLiveTvStalker.this, "Category Deleted....",Toast.LENGTH_LONG).show();
        }
    }
}
