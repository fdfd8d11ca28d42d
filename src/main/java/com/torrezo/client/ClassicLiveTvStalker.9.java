package com.torrezo.client;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;

import app.api.StalkerApi;
import app.base.BaseActivity;
import app.category.EpgProgramAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.log.AppHelpers;
import app.player.PlayerController;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.storage2.RecentChannelStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Live TV screen for Stalker portals: channel list, EPG info and player controls.
 */
public class ClassicLiveTvStalker extends BaseActivity {

    public static final int CLASS_CODE;

    /**
     * addToWatchHistory treats indexes 0, 1 and 2 like custom live categories.
     */
    public int categoryIndex = 3;
    public ArrayList<String> categoryNames = new ArrayList<>();


    public ProgressBar progressBar;
    public LinearLayout controlsBar;
    public RelativeLayout epgPanel;

    public ProgressBar epgProgressBar;
    public TextView liveProgramNameText;
    public TextView durationText2, nextProgramText, nextProgramTimingText;
    public ImageView overlayImage;
    public ImageView brightnessImage;
    public TextView timeText;
    public TextView dateText;
    public ImageView backgroundImage;

    public ImageView categoryIcon;
    public ImageView channelLogo;
    public ImageView epgSampleImage;
    public TextView channelNameText2, channelNameText, liveText, descriptionText;
    public ChannelListAdapter channelAdapter;
    public ChannelListAdapter2 channelAdapter2;

    public ImageView arrowUpImage;
    public ImageView favoriteIcon;

    public RelativeLayout overlayLayout;
    public RelativeLayout channelInfoBar;
    public SeekBar seekBar;
    public AppCompatButton centerButton;
    public AppCompatButton prevButton;
    public AppCompatButton nextButton;
    public PlayerController player;
    public boolean epgRefreshPending;
    public TextView titleText;
    public EpgProgramAdapter epgAdapter;

    public String keyUpAction = "keyUpPress";


    public RelativeLayout channelListLayout;


    public RelativeLayout bottomBar;
    public Handler handler2 = new Handler();
    public PlayerView playerView;
    public TextView minuteText;
    public TextView hourText;
    public EditText searchInput;
    public EditText pinInput;
    public GenresJ currentGenre;
    /**
     * currentChannel2 drives the EPG list and watch history. currentChannel drives the header and
     * replay on resume.
     */
    public ChannelDatum currentChannel2 = null;
    public ChannelDatum currentChannel = null;

    public CustomCategoriesDbHelper categoryStore;
    public Call<Channel> channelCall;

    /**
     * Queue of ChannelDatum waiting for their EPG request; loadChannelEpg consumes it one entry
     * per response.
     */
    public LinkedList downloadHistory = new LinkedList();

    public boolean fullscreen = false;
    public boolean isPaused = false;
    /**
     * Upcoming programs of currentChannel2, starting after the live one.
     */
    public Vector<ChannelEPG.Program> epgPrograms = new Vector<>();

    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public Vector<Integer> aspectRatioIds = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public RecentChannelStore historyRecorder;
    /**
     * Entries are cachedVersion followed by the channel name.
     */
    public Vector<String> lockedChannelNames= new Vector<>();

    public final void loadChannelsPage(final int pageNumber, final GenresJ currentGenre) {
        try {
            // The MAC and the time zone ID are URL-encoded because they can contain ':' or '/',
            // e.g. "Europe/Berlin" is sent as "Europe%2FBerlin". The same cookie is built in
            // loadChannelEpg and loadNowPlayingEpg.
            String cookie = "PHPSESSID=null;" +
                    "mac=" + java.net.URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" +
                    "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" +
                    "stb_lang=en;" +
                    "timezone=" + java.net.URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String fullBaseUrl =  PortalUtils.stalkerBaseUrl;
            String baseUrl = fullBaseUrl.replace(Uri.parse(fullBaseUrl).getLastPathSegment(), "");

            Retrofit retrofit = PortalUtils.buildGsonRetrofit(baseUrl);
            StalkerApi api = retrofit.create(StalkerApi.class);
            channelCall = api.getChannelsByGenre(PortalUtils.stalkerBaseUrl + PortalUtils.itvChannelListQuery, currentGenre.getId(), pageNumber, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, PortalUtils.stalkerBaseUrl, Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            channelCall.enqueue(new ChannelListCallback3(this, currentGenre, pageNumber));


        } catch (Exception e) {
            // Only failures before enqueue reach this catch, such as encoding or URL parsing.
            // Network errors go to ChannelListCallback3.
            handleChannelsLoadError();
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkDownloadTask;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    public final String formatTimestamp(long timestamp) {
        Calendar tz = Calendar.getInstance();
        tz.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(tz.getTimeInMillis()));
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Timestamps are in seconds, so 1700000000 becomes 1700000000000 ms. The result is
        // formatted in the device's default time zone as yyyy-MM-dd HH:mm:ss.
        return sdf.format(new java.util.Date(timestamp * 1000));
    }

    public final void loadChannelEpg(ChannelDatum channel, SimpleDateFormat sdf) {

        try {
            String cookie = "PHPSESSID=null;" +
                    "mac=" + java.net.URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" +
                    "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" +
                    "stb_lang=en;" +
                    "timezone=" + java.net.URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String fullBaseUrl =  PortalUtils.stalkerBaseUrl;
            String baseUrl = fullBaseUrl.replace(Uri.parse(fullBaseUrl).getLastPathSegment(), "");

            Retrofit retrofit = PortalUtils.buildRetrofit(baseUrl);
            StalkerApi api = retrofit.create(StalkerApi.class);
            Call<String> channelUrlCall = api.getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channel.id, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

            channelUrlCall.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    Log.e("epg_exception", throwable.getMessage());
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        // EPG requests are chained: start the next queued channel first
                        ChannelDatum channel2 = (ChannelDatum) downloadHistory.poll();
                        if (channel2 != null) {
                            loadChannelEpg(channel2, sdf);
                        }

                        if (response.body() !=null && !response.body().isEmpty()) {
                            JSONObject jsonObject = new JSONObject(response.body());
                           ChannelEPG channelEpg = ChannelEPG.fromJSON(jsonObject);

                            channel.setChannelEPG(channelEpg);

                            if (!channelEpg.programs.isEmpty()) {

                                ClassicLiveTvStalker.updateChannelProgress(ClassicLiveTvStalker.this, channel.getChannelEPG(), channel);

                                BaseAdapter adapter = null;
                                // FAVORITE and History are matched ignoring case, but custom live
                                // categories must match exactly (see isLiveCategory). A
                                // categoryIndex outside categoryNames throws and is logged by the
                                // catch.
                                if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE") || isLiveCategory(categoryNames.get(categoryIndex)) || categoryNames.get(categoryIndex).equalsIgnoreCase("History")) {
                                    adapter = channelAdapter2;
                                } else {
                                    adapter = channelAdapter;
                                }
                                adapter.notifyDataSetChanged();

                                // Only the channel in currentChannel2 updates the info panel and
                                // the upcoming list. If currentChannel2 is null this throws, and
                                // the catch only logs it after the row has already been refreshed.
                                if (channel.id.equalsIgnoreCase(currentChannel2.id)) {
                                    ClassicLiveTvStalker.updateCatchupProgress(ClassicLiveTvStalker.this, channel.getChannelEPG());
                                    liveText.setText(channelEpg.programs.get(0).name);
                                    descriptionText.setText(channelEpg.programs.get(0).descr);
                                    nextProgramText.setText(formatTime(formatTimestamp(channelEpg.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm"))
                                            + " - " + formatTime(formatTimestamp(channelEpg.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                    epgPrograms.clear();

                                    // Program 0 is shown as the live item above, so the list
                                    // starts at index 1. Four programs leave three entries in
                                    // epgPrograms.
                                    for (int a = 1; a < channelEpg.programs.size(); ++a) {
                                        epgPrograms.add(channelEpg.programs.get(a));
                                    }
                                    epgAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }catch (Exception e){
                        AppHelpers.logException(e, "epg_exception");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service is unavailable. Otherwise it returns true as soon as any
        // network reports CONNECTED.
        if (connectivityManager != null) {
            NetworkInfo[] tempNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (tempNetworkInfo != null) {
                for (int i = 0; i < tempNetworkInfo.length; i++)
                    if (tempNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

            }
        }
        return false;
    }

    public final boolean isLiveCategory(String category) {

        // Reads the store on every call. ArrayList.contains uses equals, so the match is
        // case-sensitive.
        ArrayList<String> categoryNames = categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
        return categoryNames.contains(category);
    }

    public final void rebuildAspectRatios(){
        try {
            // Clearing first keeps repeated calls from duplicating entries. One ratio is built per
            // ID, in order.
            aspectRatios.clear();
            for(int a=0; a < aspectRatioIds.size(); ++a){
                AspectRatio ratio = new AspectRatio(aspectRatioIds.get(a), -1);
                aspectRatios.add(ratio);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void addToWatchHistory(String videoUrl) {

        try {
            if (historyRecorder == null) {
                return;
            }
            // Indexes 0 to 2 and the custom live categories record history under each channel's
            // own genre. Other categories use currentGenre.
            if (categoryIndex == 0 || categoryIndex == 1 || categoryIndex == 2 || isLiveCategory(categoryNames.get(categoryIndex))) {
                GenresJ genre = StalkerChannelManager.numberMap.get(currentChannel2.tvGenreId);
                // Genres with censored == 1 and locked channels are never recorded. The lock key
                // is cachedVersion directly followed by the channel name, with no separator.
                if (genre ==null || genre.censored==1 || lockedChannelNames.contains(PortalUtils.cachedVersion+currentChannel2.getName())){
                    return;
                }
                historyRecorder.saveRecent(genre.getId(), genre.getTitle(), videoUrl);
            } else {
                // Titles containing "adult" in any case are never recorded, and neither are
                // missing IDs, titles or URLs.
                if (currentGenre.getId() == null || currentGenre.getTitle() == null || videoUrl == null || currentGenre.getTitle().toLowerCase().contains("adult") || currentGenre.getTitle().toLowerCase().contains("adults") || lockedChannelNames.contains(PortalUtils.cachedVersion+currentChannel2.getName())) {
                    return;
                }
                historyRecorder.saveRecent(currentGenre.getId(), currentGenre.getTitle(), videoUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog exitDialog;

    public boolean autoPlayPending;
    public boolean isInitialized =false;
    public final void setSidebarMargin(int margin) {
        // The cast requires channelListLayout's parent to be a RelativeLayout. The top, right and
        // bottom margins stay fixed at 3, 38 and 20 pixels.
        ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) channelListLayout.getLayoutParams();
        params.setMargins(margin, 3, 38, 20);
        channelListLayout.setLayoutParams(params);
    }
    public final void loadNowPlayingEpg(ChannelDatum channel) {
        try {
            String cookie = "PHPSESSID=null;" +
                    "mac=" + java.net.URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" +
                    "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" +
                    "stb_lang=en;" +
                    "timezone=" + java.net.URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String fullBaseUrl =  PortalUtils.stalkerBaseUrl;
            String baseUrl = fullBaseUrl.replace(Uri.parse(fullBaseUrl).getLastPathSegment(), "");

            Retrofit retrofit = PortalUtils.buildRetrofit(baseUrl);
            StalkerApi api = retrofit.create(StalkerApi.class);
            Call<String> channelUrlCall = api.getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channel.id, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            channelUrlCall.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable throwable) {


                    epgPanel.setVisibility(View.GONE);
                    liveProgramNameText.setText(getString(R.string.no_info));
                    titleText.setText(getString(R.string.no_info));
                    durationText2.setText("");
                    nextProgramTimingText.setText("");
                    epgProgressBar.setProgress(0);
                    updateControlsVisibility();
                   scheduleHide();
                   Log.e("epg_exp",throwable.getMessage());
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {


                        // The header comes from currentChannel, not from the channel argument. The
                        // argument only selects which EPG is requested. The header is set only
                        // when a response arrives; onFailure leaves it unchanged.
                        channelNameText.setText(currentChannel.getName());
                        // A genre ID missing from numberMap throws here, and the catch shows the
                        // "no info" panel.
                        channelNameText2.setText(StalkerChannelManager.numberMap.get(currentChannel.tvGenreId).getTitle());

                        if (currentChannel.getLogo() == null || currentChannel.getLogo().isEmpty()) {
                            Glide.with(ClassicLiveTvStalker.this).load(R.drawable.placefinal2).into(channelLogo);
                        } else {
                            if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                                Glide.with(ClassicLiveTvStalker.this).load(currentChannel.getLogo()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(channelLogo);
                            } else {
                                // Relative logo paths live under the portal's misc/logos folder
                                int slashIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);

                                String updatedLogo = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, slashIndex) + "/misc/logos/320/" + currentChannel.getLogo();
                                Glide.with(ClassicLiveTvStalker.this).load(updatedLogo).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(channelLogo);

                            }
                        }


                        if (response.body() !=null && !response.body().isEmpty()) {

                            JSONObject jsonObject = new JSONObject(response.body());
                            ChannelEPG channelEpg = ChannelEPG.fromJSON(jsonObject);

                            if (!channelEpg.programs.isEmpty()) {
                                epgPanel.setVisibility(View.VISIBLE);

                                liveProgramNameText.setText(channelEpg.programs.get(0).name);

                                int classCode = ClassicLiveTvStalker.CLASS_CODE;
                                durationText2.setText(formatTime(formatTimestamp(channelEpg.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " +
                                        formatTime(formatTimestamp(channelEpg.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));

                                // A second program is optional. With only one, titleText and
                                // nextProgramTimingText keep whatever they showed before.
                                if (channelEpg.programs.size() > 1) {
                                    titleText.setText(channelEpg.programs.get(1).name);
                                    nextProgramTimingText.setText(
                                            formatTime(formatTimestamp(channelEpg.programs.get(1).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " +
                                                    formatTime(formatTimestamp(channelEpg.programs.get(1).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm"))
                                    );
                                }
                                ClassicLiveTvStalker.updateEpgProgress(ClassicLiveTvStalker.this, channelEpg);
                                updateControlsVisibility();
                            }else{
                                epgPanel.setVisibility(View.GONE);
                                liveProgramNameText.setText(getString(R.string.no_info));
                                titleText.setText(getString(R.string.no_info));
                                durationText2.setText("");
                                nextProgramTimingText.setText("");
                                epgProgressBar.setProgress(0);

                                updateControlsVisibility();
                            }

                        }else{
                            epgPanel.setVisibility(View.GONE);
                            liveProgramNameText.setText(getString(R.string.no_info));
                            titleText.setText(getString(R.string.no_info));
                            durationText2.setText("");
                            nextProgramTimingText.setText("");
                            epgProgressBar.setProgress(0);

                            updateControlsVisibility();
                        }
                        // Every response path, including the catch, schedules the overlay to hide,
                        // as onFailure does.
                        scheduleHide();
                    } catch (Exception e) {
                        epgPanel.setVisibility(View.GONE);
                        liveProgramNameText.setText(getString(R.string.no_info));
                        titleText.setText(getString(R.string.no_info));
                        durationText2.setText("");
                        nextProgramTimingText.setText("");
                        epgProgressBar.setProgress(0);

                        updateControlsVisibility();

                        scheduleHide();

                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing when PortalUtils.retryDelayMs is 0, or when the overlay is already visible. A
     * positive player duration shows the full seek controls with focus on the seek bar.
     */
    public final void updateControlsVisibility() {

        if (PortalUtils.retryDelayMs ==0){
            return;
        }

        if (overlayLayout.getVisibility()==View.GONE){
                overlayLayout.setVisibility(View.VISIBLE);

                if (player.getDuration()>0){
                    bottomBar.setVisibility(View.GONE);
                    channelInfoBar.setVisibility(View.VISIBLE);
                    controlsBar.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    centerButton.setVisibility(View.VISIBLE);
                    seekBar.setFocusable(true);
                    seekBar.requestFocus();
                }else {
                    bottomBar.setVisibility(View.VISIBLE);
                    centerButton.setVisibility(View.GONE);

                    // A button appears only when there is more than one track. The audio button
                    // takes focus first; the subtitle button gets it only when there is no audio
                    // button.
                    if (audioTracks.size()>1){
                        channelInfoBar.setVisibility(View.VISIBLE);
                        controlsBar.setVisibility(View.GONE);
                        prevButton.setVisibility(View.VISIBLE);
                        seekBar.setFocusable(false);
                        prevButton.requestFocus();
                    }else{
                        prevButton.setVisibility(View.GONE);
                    }

                    if (subtitleTracks.size()>1){
                        channelInfoBar.setVisibility(View.VISIBLE);
                        controlsBar.setVisibility(View.GONE);
                        seekBar.setFocusable(false);
                        nextButton.setVisibility(View.VISIBLE);
                        if (audioTracks.size()<2) {
                            nextButton.requestFocus();
                        }
                    }else{
                        nextButton.setVisibility(View.GONE);
                    }
                }
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {

        // While PortalUtils.isEnabled is set, the record key stops RecordingService. Otherwise it
        // opens the record dialog unless isInitialized is set. isInitialized is cleared after
        // every record key press.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {

            if (!PortalUtils.isEnabled) {
                if (!isInitialized) {
                    setupRecordDialog();
                }
            } else {
                Toast.makeText(ClassicLiveTvStalker.this, "Recording" +
                        " Canceled....", Toast.LENGTH_SHORT).show();
                Intent service = new Intent(ClassicLiveTvStalker.this, RecordingService.class);
                stopService(service);
            }
            isInitialized = false;
        }
        return super.onKeyUp(keyCode, event);
    }



    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the player and replays the last channel on every resume. Nothing plays while no
        // channel has been chosen.
        if (currentChannel !=null) {
            setupPlayer();
            playChannel(currentChannel);
        }
    }

}
