/*
 * Shows the programme guide for one channel taken from the launching intent: a list of days
 * fetched from the portal and, for the chosen day, one page of programmes. On create, DayLoadTask
 * fetches the week and selects today, then starts ProgramLoadTask, which fetches a page into epg
 * and builds the ProgramAdapter. Choosing a day, or pausing on one, reloads the programme page,
 * and Up or Down at either end of the list requests the neighbouring page. Clicking an archived
 * programme calls playArchive, and key 7 schedules or cancels a recording through
 * RecordingService. The listeners, key handler, runnables and tasks share state through fields
 * such as epg, selectedIndex, currentDate, currentPage and the static saved values.
 */
package com.torrezo.client;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.core.content.ContextCompat;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.StalkerApi;
import app.listeners.BackgroundImageTarget;
import app.listeners.BackgroundTarget;
import app.listeners.ProgramLinkCallback;
import app.listeners.TvGuideExitListener;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.torrezo.client.Recording.RecordingService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;

public class TvGuideStalker extends AppCompatActivity {

    /**
     * Taken from the first programme page that loads after onCreate: the portal's page, its
     * selected item and the date asked for. ProgramLoadTask compares later pages with them to
     * decide whether to mark the live row. They are static, so onCreate resets them for each new
     * guide screen.
     */
    public static String savedDate;
    public static int savedItem;
    public static int savedPage;
    /**
     * Page of the programme list being shown. It is set from the portal's answer and stepped by Up
     * or Down at the ends of the list.
     */
    public static int currentPage;

    // ── Player ────────────────────────────────────────────────────────────────
    public SimpleExoPlayer player;
    public PlayerView playerView;

    // ── Views ─────────────────────────────────────────────────────────────────
    public ListView dayList;
    /**
     * Programmes of the selected day, backed by programAdapter over epg.programs.
     */
    public ListView catchupList;
    public ImageView channelIconView;
    public TextView categoryView;
    public TextView programNameView;
    public TextView programDescView;
    /**
     * Description view inside the most recently selected programme row. It is hidden when the list
     * loses focus and on Up or Down.
     */
    public TextView selectedDescView;
    /**
     * Frame above the guide that holds playback. Each path that hides it also stops and releases
     * the player.
     */
    public RelativeLayout topFrame;
    public LottieAnimationView loadingAnimation;
    public TextView errorView;
    public ImageView sampleImage;
    private HomeKeyMonitor monitor;

    // ── Data ──────────────────────────────────────────────────────────────────
    public ChannelDatum channel;
    /**
     * Last programme page parsed by ProgramLoadTask. It is replaced on the background thread and
     * set to null when a request fails, so readers check it or catch the exception.
     */
    public ChannelEPG epg;
    /**
     * Programme clicked last, compared with the next click to tell playArchive whether the same
     * row was chosen again.
     */
    public ChannelEPG.Program selectedProgram;
    /**
     * Days filled in DayLoadTask's background step. The DayAdapter and the day listeners index
     * into it by position.
     */
    public Vector<EpgWeekJsData> days;
    public DayAdapter dayAdapter;
    public ProgramAdapter programAdapter;

    // ── State ─────────────────────────────────────────────────────────────────
    public boolean firstLoad = true;
    /**
     * False until the day list reports its first selection. That event comes from the selection
     * set in DayLoadTask and is skipped, so the opening selection does not reload the programmes.
     */
    public boolean scrollReady;
    /**
     * Set in onCreate, it gates the update of the title and description when a programme row is
     * selected.
     */
    public boolean detailsEnabled;
    /**
     * Set when a day is chosen with page "0", so the portal picks the page. The next result with a
     * non-zero page is then adopted once as currentPage.
     */
    public boolean pendingPageLoad;
    /**
     * Set once sampleRunnable has started a load, so it stops posting itself again.
     */
    public boolean sampleDismissed;

    public int dayIndex;
    /**
     * Index into epg.programs of the programme row that was selected or clicked last. Recording
     * and playback read the row through it.
     */
    public int selectedIndex = 0;
    /**
     * Uptime of the last Up or Down press in the programme list. titleUpdateRunnable waits 1500 ms
     * after it.
     */
    public long lastKeyTime;
    /**
     * Uptime of the last day-list move. sampleRunnable loads the day only after 500 ms without a
     * move.
     */
    public long sampleShownAt;

    /**
     * Date string from the chosen day's fMysql. ProgramLoadTask sends it as the date parameter.
     */
    public String currentDate = "";
    public String category = "";

    // ── Direction flags: "up" / "down" / "noflow" ─────────────────────────────
    public String dirUp   = "up";
    public String dirDown = "down";
    public String dirNoflow = "noflow";

    public TvGuideStalker() {
        new SimpleDateFormat("hh:mm", Locale.ENGLISH);
        new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
    }

    // ─────────────────────────────────────────────────────────────────────────
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvguide_layout);

        RelativeLayout topLayout = findViewById(R.id.top_relative_layout);
        // Background from the stored theme name. "custom_theme" loads a picture from
        // Pictures/uploaded_backgrounds, and any other name is fetched from the backgrounds host
        // with the name appended. Both loads skip the disk cache, and any exception falls back to
        // the bundled drawable.
        try {
            SharedPreferences prefs = getSharedPreferences("MyNewThemePreferences", Context.MODE_PRIVATE);
            String themeName = prefs.getString("appnewthemename", "turkeyflag");
            Log.d("backNameIs", "changeMainBackground: " + themeName);
            String baseUrl = "https://backgrounds.example/pan_main_back/" + themeName;

            if (themeName.equals("custom_theme")) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + "/uploaded_backgrounds/custom_theme_back.jpg");
                // When the custom file is missing, nothing is loaded and the layout keeps its
                // current background.
                if (file.exists()) {
                    RequestManager requestManager = Glide.with(getApplicationContext());
                    RequestBuilder request = (RequestBuilder) requestManager
                            .load(Uri.fromFile(file))
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    request.into(new BackgroundImageTarget(topLayout));
                }
            } else {
                RequestBuilder request = (RequestBuilder) Glide.with(getApplicationContext())
                        .load(baseUrl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                request.into(new BackgroundTarget(topLayout));
            }
        } catch (Exception e) {
            topLayout.setBackgroundResource(R.drawable.welcome_page_background);
            e.printStackTrace();
        }

        initPlayer();

        categoryView = findViewById(R.id.catName);
        programNameView = findViewById(R.id.programName);
        programDescView = findViewById(R.id.program_description);
        channelIconView = findViewById(R.id.channel_icon);
        dayList = findViewById(R.id.day_list);
        catchupList = findViewById(R.id.catchup_program_list);
        loadingAnimation = findViewById(R.id.animationView);
        errorView = findViewById(R.id.error_player);
        topFrame = findViewById(R.id.top_frame);

        // Registered here and unregistered in onDestroy. The listener receives this activity.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new TvGuideExitListener(this));
        monitor.register();

        // Resets the paging state, including the static fields that may still hold values from a
        // previous guide screen, so the first page loaded sets them again.
        days = new Vector<>();
        days.clear();
        firstLoad = true;
        currentPage = 0;
        pendingPageLoad = false;
        savedPage = 0;
        savedItem = 0;
        savedDate = "";
        this.highlightIndex = 0;
        scrollReady = false;
        detailsEnabled = true;

        // Overlay shown while the day list is being scrolled. sampleRunnable hides it once the
        // selection settles.
        sampleImage = findViewById(R.id.sample_img);
        sampleImage.setVisibility(View.GONE);

        // A missing extras bundle throws here. The exception is only printed and the category
        // stays empty.
        try {
            category = getIntent().getExtras().getString("channel_category", "");
            categoryView.setText(category);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The selected channel is required: ProgramLoadTask builds its request from
        // channel.getId(). The logo is loaded only when the channel has a non-empty logo value.
        channel = (ChannelDatum) getIntent().getExtras().getSerializable("selectedChannel");
        if (channel != null && channel.logo != null && !channel.logo.isEmpty()) {
            Glide.with(this)
                    .load(channel.getLogo())
                    .error(R.drawable.ic_launcher)
                    .placeholder(R.drawable.ic_launcher)
                    .into(channelIconView);
        }

        // Starts the loading chain. DayLoadTask fills the days, then starts ProgramLoadTask for
        // today.
        new DayLoadTask().execute(new String[0]);

        catchupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selectedIndex = position;

                    if (topFrame.getVisibility() == View.VISIBLE) {
                        topFrame.setVisibility(View.INVISIBLE);
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                player.stop();
                                player.release();
                            }
                        }, 100L);
                    }

                    if (epg != null && detailsEnabled) {
                        programNameView.setText(epg.getPrograms().get(selectedIndex).name);
                        // Kept so that losing focus, or pressing Up or Down, can hide this row's
                        // description.
                        selectedDescView = view.findViewById(R.id.prog_desc);
                        programDescView.setText(epg.programs.get(selectedIndex).descr);
                        ChannelEPG.Program program = epg.programs.get(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        catchupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView startTimeView = view.findViewById(R.id.prog_start_time);
                if (startTimeView != null) {
                    startTimeView.getText().toString();
                }

                ChannelEPG.Program item = programAdapter.getItem(position);
                // A second click on the row clicked last passes isSame true to playArchive, and
                // the first click or a click on a different row passes false. The playable row is
                // looked up by selectedIndex, which the click and the selection listener set.
                // selectedProgram is set afterwards so the next click compares against this one.
                selectedIndex = position;
                // Only a programme with mark_archive 1 and a non-empty cmd is played. Any other
                // click only records selectedProgram.
                if (selectedProgram == null) {
                    if (epg.programs.get(selectedIndex).mark_archive == 1
                            && !epg.programs.get(selectedIndex).cmd.isEmpty()) {
                        playArchive(TvGuideStalker.this, epg.programs.get(selectedIndex).cmd, false);
                    }
                } else if (selectedProgram.id.equalsIgnoreCase(epg.programs.get(selectedIndex).id)) {
                    if (item != null && item.mark_archive == 1 && !epg.programs.get(selectedIndex).cmd.isEmpty()) {
                        playArchive(TvGuideStalker.this, item.cmd, true);
                    }
                } else if (epg.programs.get(selectedIndex).mark_archive == 1
                        && !epg.programs.get(selectedIndex).cmd.isEmpty()) {
                    playArchive(TvGuideStalker.this, epg.programs.get(selectedIndex).cmd, false);
                }
                selectedProgram = item;
            }
        });

        catchupList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the description of the selected row when focus leaves the list, for
                // example when Left returns focus to the day list.
                if (!hasFocus && selectedDescView != null) {
                    selectedDescView.setVisibility(View.GONE);
                }
            }
        });

        dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    dayIndex = position;
                    EpgWeekJsData item = days.get(position);
                    currentPage = 1;
                    currentDate = item.fMysql;
                    pendingPageLoad = true;
                    catchupList.setAdapter(null);
                    ProgramLoadTask task = new ProgramLoadTask();
                    String[] args = {"0", dirDown};
                    task.execute(args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dayList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (scrollReady) {
                        dayIndex = position;
                        if (sampleImage.getVisibility() == View.VISIBLE) {
                            sampleShownAt = SystemClock.uptimeMillis();
                        } else {
                            sampleDismissed = false;
                            new Handler().postDelayed(sampleRunnable, 100L);
                            sampleShownAt = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(View.VISIBLE);
                        }
                    }
                    scrollReady = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    // ─────────────────────────────────────────────────────────────────────────
    public static void playArchive(TvGuideStalker stalker, String cmd, boolean isSame) {
        // Asks the portal for a playable link to an archived programme. The answer goes to
        // ProgramLinkCallback with the activity and isSame. Encoding or lookup errors are only
        // printed, and no request is sent.
        try {
            // Cookie carrying the device MAC, a serial number derived from it, the language and
            // the URL-encoded default time zone. DayLoadTask and ProgramLoadTask build the same
            // one.
            String cookie = "PHPSESSID=null;"
                    + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8")
                    + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            String lastSegment = Uri.parse(baseUrl).getLastPathSegment();
            PortalUtils.buildGsonRetrofit(baseUrl.replace(lastSegment, ""))
                    .create(StalkerApi.class)
                    .requestLink(PortalUtils.stalkerBaseUrl + PortalUtils.archiveLinkPath, cmd, cookie, bearerToken,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new ProgramLinkCallback(stalker, isSame));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    public Handler handler = new Handler();

    public final void initPlayer() {
        // Builds a player with adaptive track selection and default buffering. Any previous player
        // is released first, so only one instance holds decoders.
        playerView = findViewById(R.id.playerView);
        AdaptiveTrackSelection.Factory configBuilder = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector dataSource = new DefaultTrackSelector(configBuilder);
        DefaultLoadControl options = new DefaultLoadControl();
        if (player != null) {
            player.release();
        }
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(dataSource).setLoadControl(options).build();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Applies the stored locale to the base context before it is attached, so resources of
        // this activity resolve in that language.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        monitor.unregister();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning to the guide hides the playback frame. The player is stopped and released 100
        // ms later, and the null check covers a player that was never built.
        topFrame.setVisibility(View.INVISIBLE);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.stop();
                    player.release();
                }
            }
        }, 100L);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Playback stops whenever the guide leaves the foreground.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    public int highlightIndex = 0;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the day list, Left or Back closes the guide, and Right moves focus to the first
        // programme.
        if (dayList.hasFocus()) {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)
                    || (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    if (catchupList != null) {
                        catchupList.setSelection(0);
                        catchupList.requestFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // In the programme list, 7 records, Up and Down page at the list ends, and Back or Left
        // return focus to the day list.
        if (catchupList != null && catchupList.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_7 && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    // Recording applies only to a programme with mark_archive 0 and open_archive
                    // non-zero. A list with no programmes is skipped.
                    if (epg != null && epg.getPrograms() != null && epg.programs.size() > 0
                            && epg.programs.get(this.selectedIndex).mark_archive == 0
                            && epg.programs.get(this.selectedIndex).open_archive != 0) {

                        Calendar calendar = Calendar.getInstance();
                        Date now2 = calendar.getTime();
                        long nowMs = now2.getTime();
                        // start_ts is in seconds, so it is multiplied by 1000 before the
                        // subtraction in milliseconds. A program starting 5,400,000 ms from now
                        // gives 5400 s, which is 90 minutes.
                        Date endDate = new Date(epg.programs.get(selectedIndex).start_ts * 1000L);
                        long endMs = endDate.getTime();
                        long diffMs = endMs - nowMs;
                        long diffSeconds = diffMs / 1000;
                        long diffMinutes = diffSeconds / 60;

                        if (diffMinutes % 60 <= 0) {
                            Toast toast = Toast.makeText(this,
                                    "You can only Schedule Recording for Upcoming programs...", 0);
                            toast.show();
                        } else if (PortalUtils.isEnabled) {
                            Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                            Intent recordIntent = new Intent(this, RecordingService.class);
                            stopService(recordIntent);
                        } else {
                            // The file name is the channel name, the current date and time as
                            // day_month_year_hour_minute, the hour and minute again, and ".mp4".
                            SimpleDateFormat sdf = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                            String filename = channel.getName() + sdf.format(new Date())
                                    + new SimpleDateFormat("HH_mm").format(now2) + ".mp4";
                            // Returns an app directory on each storage volume. With more than one,
                            // the second volume gets a tv_recordings folder. Otherwise the file
                            // goes under the public Downloads/tv_recordings. mkdir creates only
                            // the last folder, and the toast appears only when that folder was
                            // just created.
                            File[] rootDirs = ContextCompat.getExternalFilesDirs(this, null);
                            File recordPath;
                            if (rootDirs.length > 1) {
                                File usbFolder = new File(rootDirs[1].getPath() + "/tv_recordings");
                                if (!usbFolder.exists()) {
                                    if (usbFolder.mkdir()) {
                                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                recordPath = new File(usbFolder.getPath() + "/" + filename);
                            } else {
                                recordPath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS + "/tv_recordings/" + filename);
                            }

                            // Below 60 minutes the toast gives minutes only. Otherwise it gives
                            // hours and the rest, so 135 minutes reads "2 hrs 15 mins".
                            if (diffMinutes >= 1) {
                                Toast toast;
                                if (diffMinutes < 60) {
                                    toast = Toast.makeText(this,
                                            epg.programs.get(selectedIndex).name
                                                    + " Recording Scheduled after " + diffMinutes + " mins", 0);
                                } else {
                                    toast = Toast.makeText(this,
                                            epg.programs.get(selectedIndex).name
                                                    + " Recording Schedules after " + diffMinutes / 60
                                                    + " hrs " + diffMinutes % 60 + " mins", 0);
                                }
                                toast.show();
                                Intent recordIntent = new Intent(this, RecordingService.class);
                                // The programme duration is in seconds and is sent as whole
                                // minutes: 5400 becomes 90, and 5430 also becomes 90.
                                recordIntent.putExtra("minutes",
                                        Long.valueOf(String.valueOf(epg.programs.get(selectedIndex).duration / 60)));
                                // The service waits start_minutes, which is the time until the
                                // program starts as computed above, and start_seconds is always 0.
                                recordIntent.putExtra("start_minutes", diffMinutes);
                                recordIntent.putExtra("start_seconds", 0);
                                recordIntent.putExtra("channelName", channel.getName());
                                recordIntent.putExtra("channel_cmd", channel.getCmd());
                                // A temporary link is requested when the channel is flagged "1"
                                // for it or its cmd points at a localhost HTTP address.
                                if (channel.useHttpTmpLink.equalsIgnoreCase("1")
                                        || channel.getCmd().contains("http://localhost")) {
                                    recordIntent.putExtra("ch_use_tmp_url", true);
                                } else {
                                    recordIntent.putExtra("ch_use_tmp_url", false);
                                }
                                // The service receives the target as a file URI string.
                                recordIntent.putExtra("file_path", Uri.fromFile(recordPath).toString());
                                startService(recordIntent);
                            } else {
                                Toast toast = Toast.makeText(this,
                                        "Selected Time Duration should be greater then Zero", 1);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Down on the last row loads the next page, and page 0 goes to 1. The day list is
                // made unfocusable until ProgramLoadTask finishes, and the adapter is cleared, so
                // focus and clicks cannot use rows of the old page.
                if (selectedDescView != null) {
                    selectedDescView.setVisibility(View.GONE);
                }
                lastKeyTime = SystemClock.uptimeMillis();
                int size = catchupList.getCount() - 1;
                if (catchupList.getSelectedItemPosition() == size) {
                    if (currentPage == 0) {
                        currentPage = 1;
                        dayList.setFocusable(false);
                        catchupList.setAdapter(null);
                        ProgramLoadTask task = new ProgramLoadTask();
                        task.execute(new String[]{String.valueOf(currentPage), dirDown});
                    } else {
                        currentPage++;
                        dayList.setFocusable(false);
                        catchupList.setAdapter(null);
                        ProgramLoadTask task = new ProgramLoadTask();
                        task.execute(new String[]{String.valueOf(currentPage), dirDown});
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Up on the first row loads the previous page, and page 1 goes to page 0. Focus
                // and adapter are handled as for Down.
                if (selectedDescView != null) {
                    selectedDescView.setVisibility(View.GONE);
                }
                lastKeyTime = SystemClock.uptimeMillis();
                if (catchupList.getSelectedItemPosition() == 0) {
                    if (currentPage != 1) {
                        currentPage--;
                        dayList.setFocusable(false);
                        catchupList.setAdapter(null);
                        ProgramLoadTask task = new ProgramLoadTask();
                        task.execute(new String[]{String.valueOf(currentPage), dirUp});
                    } else {
                        currentPage = 0;
                        dayList.setFocusable(false);
                        catchupList.setAdapter(null);
                        ProgramLoadTask task = new ProgramLoadTask();
                        task.execute(new String[]{String.valueOf(currentPage), dirUp});
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    // Back stays on this screen, so the programme playing in the top frame stops
                    // with it, as on Left.
                    if (topFrame.getVisibility() == View.VISIBLE) {
                        topFrame.setVisibility(View.INVISIBLE);
                        if (player != null) {
                            player.stop();
                            player.release();
                        }
                    }
                    dayList.requestFocus();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Hides the playback frame and releases the player after 100 ms, then returns
                // focus to the day list. Unlike Back, the key also goes to the default handling.
                try {
                    if (topFrame.getVisibility() == View.VISIBLE) {
                        topFrame.setVisibility(View.INVISIBLE);
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (player != null) {
                                    player.stop();
                                    player.release();
                                }
                            }
                        }, 100L);
                    }
                    dayList.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This custom key code opens the multiscreen activity, and finishAffinity then closes this
        // activity and those below it in the task. The catch repeats the same two calls.
        if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                startActivity(new Intent(this, stalker_multiscreen.class));
                finishAffinity();
            } catch (Exception e) {
                startActivity(new Intent(this, stalker_multiscreen.class));
                finishAffinity();
            }
        }

        // F4 opens the network speed dialog from any focus.
        if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        }

        // Every key but Back in the program list also goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    // ─────────────────────────────────────────────────────────────────────────
    public Runnable sampleRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                if (now - sampleShownAt > 500L) {
                    sampleDismissed = true;
                    sampleImage.setVisibility(View.GONE);
                    try {
                        EpgWeekJsData item = days.get(dayIndex);
                        currentPage = 1;
                        currentDate = item.fMysql;
                        pendingPageLoad = true;
                        catchupList.setAdapter(null);
                        ProgramLoadTask task = new ProgramLoadTask();
                        task.execute(new String[]{"0", dirNoflow});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!sampleDismissed) {
                    new Handler().postDelayed(TvGuideStalker.this.sampleRunnable, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public Runnable titleUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long rowItem = SystemClock.uptimeMillis();
                if (rowItem - lastKeyTime > 1500) {
                    programNameView.setText(epg.getPrograms().get(selectedIndex).name);
                    programDescView.setText(epg.programs.get(selectedIndex).descr);
                    handler.removeCallbacks(TvGuideStalker.this.titleUpdateRunnable);
                } else {
                    handler.postDelayed(TvGuideStalker.this.titleUpdateRunnable, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // ─────────────────────────────────────────────────────────────────────────
    // DayAdapter
    // ─────────────────────────────────────────────────────────────────────────
    public final class DayAdapter extends ArrayAdapter<EpgWeekJsData> {

        public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        public SimpleDateFormat formatter2 = new SimpleDateFormat("EEEE, dd. MMMM yyyy");

        public DayAdapter(Vector<EpgWeekJsData> data, TvGuideStalker stalker) {
            super(stalker, R.layout.epg_days_row_item, data);
            new Date();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            DayHolder holder;

            EpgWeekJsData item = getItem(position);

            // A new row is inflated only when no recycled view is offered. The holder in its tag
            // avoids repeating the view lookups.
            if (convertView == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.epg_days_row_item, parent, false);
                holder = new DayHolder();
                holder.dateView = row.findViewById(R.id.day_sql_date);
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (DayHolder) row.getTag();
            }

            try {
                Date date = formatter.parse(item.fMysql);
                holder.dateView.setText(formatter2.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return row;
        }

        public final class DayHolder {
            public TextView dateView;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // ProgramAdapter
    // ─────────────────────────────────────────────────────────────────────────
    public final class ProgramAdapter extends ArrayAdapter<ChannelEPG.Program> {

        /**
         * Written for each row just before display. If reading the duration fails, the row shows
         * the value left by the previous row.
         */
        public int durationMinutes = 0;
        /**
         * Row of the live programme from highlightIndex, or -1 for none.
         */
        public int liveIndex;

        public ProgramAdapter(Vector<ChannelEPG.Program> data, TvGuideStalker stalker, int liveIdx) {
            super(stalker, R.layout.epg_prog_row_item, data);
            this.liveIndex = liveIdx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ProgramHolder holder;

            try {
                ChannelEPG.Program item = getItem(position);

                if (convertView == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.epg_prog_row_item, parent, false);
                    holder = new ProgramHolder();
                    holder.titleView = row.findViewById(R.id.prog_name);
                    holder.descView = row.findViewById(R.id.prog_desc);
                    holder.startTimeView = row.findViewById(R.id.prog_start_time);
                    holder.durationView = row.findViewById(R.id.prog_duration);
                    holder.recIconView = row.findViewById(R.id.rec_pic);
                    LinearLayout timerLayout = row.findViewById(R.id.timer_layout);
                    row.setTag(holder);
                } else {
                    holder = (ProgramHolder) row.getTag();
                }

                try {
                    // Duration is in seconds and is shown in whole minutes, so 2700 shows "45 |
                    // Minute".
                    durationMinutes = item.duration / 60;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.titleView.setText(item.name);
                holder.descView.setText(item.descr);
                holder.startTimeView.setText(item.t_time_24 + " to " + item.t_time_to_24);
                holder.durationView.setText(durationMinutes + " | Minute");

                try {
                    // Icon rules: mark_archive 1 shows the record icon, and 0 shows the clock icon
                    // unless open_archive is also 0. The live row with mark_archive 0 shows the
                    // live icon instead. Any other mark_archive value leaves the icon hidden.
                    holder.recIconView.setVisibility(View.INVISIBLE);
                    if (item.mark_archive == 1) {
                        holder.recIconView.setImageResource(R.drawable.tvguide_rec_icon);
                        holder.recIconView.setVisibility(View.VISIBLE);
                    } else if (item.mark_archive == 0) {
                        holder.recIconView.setImageResource(R.drawable.tvguide_clock_icon);
                        holder.recIconView.setVisibility(View.VISIBLE);
                    }
                    if (item.mark_archive == 0 && item.open_archive == 0) {
                        holder.recIconView.setVisibility(View.INVISIBLE);
                    }
                    if (liveIndex != -1 && item.mark_archive == 0 && liveIndex == position) {
                        holder.recIconView.setImageResource(R.drawable.tvguide_live_icon);
                        holder.recIconView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return row;
        }

        public final class ProgramHolder {
            public TextView titleView;
            public TextView startTimeView;
            public TextView durationView;
            public ImageView recIconView;
            public TextView descView;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // DayLoadTask — loads the week of days
    // ─────────────────────────────────────────────────────────────────────────
    public final class DayLoadTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            StringBuilder sb = new StringBuilder();
            try {
                String cookie = "PHPSESSID=null;"
                        + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8")
                        + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

                URLConnection conn = (HttpURLConnection)
                        new URL(PortalUtils.stalkerBaseUrl + PortalUtils.weekEpgPath).openConnection();
                conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
                conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Cookie", cookie);
                conn.setRequestProperty("Authorization", bearerToken);
                conn.setRequestProperty("Referer", PortalUtils.stalkerBaseUrl);
                conn.setRequestProperty("Host", Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + (Uri.parse(PortalUtils.stalkerBaseUrl).getPort() != -1 ? ":" + Uri.parse(PortalUtils.stalkerBaseUrl).getPort() : ""));

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "iso-8859-1"), 8);
                for (String line; (line = reader.readLine()) != null; ) {
                    sb.append(line).append("\n");
                }

                Gson gson = new Gson();
                EpgWeekJs epgWeek = gson.fromJson(sb.toString(), EpgWeekJs.class);
                // Appends the js entries to the shared days vector on the background thread. The
                // adapter over it is built afterwards on the UI thread in onPostExecute.
                days.addAll(epgWeek.js);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                dayAdapter = new DayAdapter(days, TvGuideStalker.this);
                dayList.setAdapter(dayAdapter);

                // The loop does not stop at the first match, so the last day with today == 1 sets
                // todayIndex and currentDate. With no match todayIndex stays 0 and currentDate
                // keeps its value.
                for (int i = 0; i < days.size(); i++) {
                    EpgWeekJsData day = days.get(i);
                    if (day.today == 1) {
                        todayIndex = i;
                        currentDate = day.fMysql;
                    }
                }

                int listHeight = dayList.getHeight();
                // Centers today roughly: on a 600 px list the row is placed 265 px from the top.
                dayList.setSelectionFromTop(todayIndex, listHeight / 2 - 35);

                // Load today's program list
                new ProgramLoadTask().execute(new String[]{"0", dirNoflow});

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Position of today in days, set by DayLoadTask.onPostExecute.
     */
    public int todayIndex = 0;

    // ─────────────────────────────────────────────────────────────────────────
    // ProgramLoadTask — loads a page of programs for selected day
    // ─────────────────────────────────────────────────────────────────────────
    public final class ProgramLoadTask extends AsyncTask {

        public ProgramLoadTask() {}

        @Override
        public void onPreExecute() {}

        /**
         * p[0] is the page number sent to the portal, where 0 lets the portal choose. p[1] is the
         * direction tag. The result replaces epg, and on failure epg is cleared.
         */
        @Override
        public Object doInBackground(Object[] params) {
            String[] p = (String[]) params;
            StringBuilder sb = new StringBuilder();
            try {
                String direction = p[1]; // "up" / "down" / "noflow"
                String cookie = "PHPSESSID=null;"
                        + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8")
                        + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

                // The request names the channel id, currentDate and the page from p[0].
                URLConnection conn = (HttpURLConnection)
                        new URL(PortalUtils.stalkerBaseUrl + PortalUtils.epgInfoPath
                                + "&ch_id=" + channel.getId()
                                + "&date=" + currentDate
                                + "&p=" + p[0]
                                + "&JsHttpRequest=1-xml").openConnection();
                conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 2116 Mobile Safari/533.3");
                conn.setRequestProperty("X-User-Agent", "Model: MAG254; Link: Ethernet");
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Cookie", cookie);
                conn.setRequestProperty("Authorization", bearerToken);
                conn.setRequestProperty("Referer", PortalUtils.stalkerBaseUrl);
                conn.setRequestProperty("Host", Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + (Uri.parse(PortalUtils.stalkerBaseUrl).getPort() != -1 ? ":" + Uri.parse(PortalUtils.stalkerBaseUrl).getPort() : ""));

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "iso-8859-1"), 8);
                for (String line; (line = reader.readLine()) != null; ) {
                    sb.append(line).append("\n");
                }

                JSONObject json = new JSONObject(sb.toString());
                // epg is replaced on the background thread and read in onPostExecute on the UI
                // thread.
                epg = ChannelEPG.fromJSON2(json);

            } catch (Exception e) {
                epg = null;
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(Object result) {
            // Focus can return to the day list now that the page has arrived, after key paging
            // made it unfocusable.
            dayList.setFocusable(true);
            try {
                if (firstLoad) {
                    savedPage = epg.currentPage;
                    currentPage = epg.currentPage;
                    savedItem = epg.selectedItem;
                    savedDate = currentDate;
                    firstLoad = false;
                }
                if (pendingPageLoad && epg.currentPage != 0) {
                    currentPage = epg.currentPage;
                    pendingPageLoad = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The live row is marked only on the date and page of the first load, and there
                // savedItem is treated as 1-based: savedItem 3 marks row 2. Any other date or page
                // gives -1.
                if (!savedDate.equals(currentDate) || savedPage != currentPage) {
                    highlightIndex = -1;
                } else {
                    highlightIndex = savedItem - 1;
                }
                // When the request failed, epg is null and the exception is printed. Every caller
                // cleared or had not yet set an adapter, so the list stays empty.
                programAdapter = new ProgramAdapter(epg.programs, TvGuideStalker.this, highlightIndex);
                catchupList.setAdapter(programAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
