/*
 * Shows a catch-up TV guide for one channel: a list of days, the programmes of the chosen day
 * beside it, a preview player and a hand-off to a full-screen catch-up player. The channel id,
 * logo and category arrive as Intent extras. The EPG request started in onCreate is answered
 * through EpgResponseCallback3. The day listeners then filter allListings into programListings by
 * matching each start date, reformatted as "dd MMM yyyy", against the chosen entry of the shared
 * ChannelEpgListings.epgListingDates. A programme click builds a timeshift URL from PortalUtils
 * fields, the programme's start and its length in minutes, and either plays it here after a delay
 * or, on a repeated click, opens CatchupNewPlayerActivity.
 */
package com.torrezo.client;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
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

import app.listeners.BackgroundDrawableTarget;
import app.listeners.BackgroundDrawableTarget2;
import app.listeners.ExitAppCallback;
import app.listeners.PlayerStateListener;
import app.startup.HomeKeyMonitor;
import app.settings.PortalUtils;
import app.settings.LocaleHelper;
import app.api.ApiService;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.Players.CatchupNewPlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class TvGuideM3u extends AppCompatActivity {

    /**
     * Created only in playTimeshift and replaced there on each preview; the other handlers in this
     * class only stop or release it, mostly after a 100 ms delay.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;

    public TextView catNameView, programNameView, programDescriptionView;
    public ImageView channelIcon;

    public ListView dayList;
    public DayListAdapter dayAdapter;
    /**
     * Set from epgListingDates by both day listeners; the repeated-click branch appends it to the
     * name extra sent to the catch-up player.
     */
    public String selectedDate;

    public ProgramListAdapter programAdapter;
    public ListView catchupProgramList;
    /**
     * Programmes of the chosen day, rebuilt from allListings on each day click or selection;
     * selectedPosition and the programme click index both point into this vector.
     */
    public Vector<ChannelEpgListings> programListings = new Vector<ChannelEpgListings>();

    /**
     * Every EPG entry of the channel; its start and end times must follow "yyyy-MM-dd HH:mm:ss",
     * the pattern every parse in this class uses.
     */
    public Vector<ChannelEpgListings> allListings = new Vector<ChannelEpgListings>();
    public String categoryName = "";

    /**
     * Shared by playRunnable, the repeated-click branch and ProgramListAdapter.getView, which all
     * overwrite it; each play path recomputes it from its own row just before building the URL.
     */
    public int durationMinutes;

    public String channelId;
    public String logoUrl;

    /**
     * topFrame is hidden on resume, on programme selection and on back or left in the programme
     * list.
     */
    public LottieAnimationView animationView;
    public TextView errorPlayerView;
    public RelativeLayout topFrame;
    private HomeKeyMonitor h;
    /**
     * Row of programListings that playRunnable plays; written by both the programme click listener
     * and the programme selection listener.
     */
    public int selectedPosition = 0;

    /**
     * Delay in milliseconds before a single-clicked row starts its preview in playerView.
     */
    public int switchDelayMs = 2000;
    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler posts
     * there and playRunnable may touch the player and views.
     */
    public Handler handler = new Handler();
    /**
     * Runs after a single click once switchDelayMs has passed. It plays the row at
     * selectedPosition, which the click handler and the list's selection listener both set.
     * A start or end time that doesn't parse as "yyyy-MM-dd HH:mm:ss" ends in the catch,
     * and nothing plays.
     */
    public Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // get throws when selectedPosition lies outside programListings, for example after
                // a day change shortened the list while the run was pending; the catch then drops
                // it and nothing plays.
                ChannelEpgListings event = programListings.get(selectedPosition);
                String starttime = event.getStartTime();
                String endtime = event.getEndTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String inputString1 = starttime;
                String inputString2 = endtime;
                Date date1 = simpleDateFormat.parse(inputString1);
                Date date2 = simpleDateFormat.parse(inputString2);
                // Programme length in milliseconds; the next steps strip whole days and keep the
                // rest in minutes, so 20:00:00 to 21:30:00 gives 5,400,000 ms, days and hours of
                // 0, and durationMinutes of 90.
                long difference = date2.getTime() - date1.getTime();
                int days = (int) (difference / (1000 * 60 * 60 * 24));
                difference = difference - (days * 1000 * 60 * 60 * 24);
                int hours = (int) (difference / (1000 * 60 * 60 * 24));
                difference = difference - (hours * 1000 * 60 * 60);
                durationMinutes = (int) (difference / (1000 * 60));
                // Turns the start "yyyy-MM-dd HH:mm:ss" into "yyyy-MM-dd:HH-mm", the form the
                // timeshift path uses; a start at 20:15:00 ends in ":20-15".
                String[] separated = event.getStartTime().split(" ");
                String date = separated[0];

                String time = separated[1];
                String[] time2 = time.split(":");

                String time3 = time2[0];
                String time4 = time2[1];

                String starttimein = date + ":" + time3 + "-" + time4;

                // Build timeshift URL
                String streamUrl = PortalUtils.stalkerDeviceId + "timeshift/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + durationMinutes + "/" + starttimein + "/" + channelId + ".ts";

                // playTimeshift releases any current player first, so each run replaces the
                // previous preview.
                playTimeshift(streamUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Index of the previous click in catchupProgramList, not reset on day changes; a click on the
     * same index as the previous click counts as a repeat and opens the full player.
     */
    public int lastClickedPosition = -1; // To track the clicked item

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tvguide_layout);
        RelativeLayout relativeLayout = findViewById(R.id.top_relative_layout);
        try {

            // Theme name read from private preferences; "custom_theme" selects an image stored on
            // the device, any other name is appended to the theme URL.
            String backName = getSharedPreferences("MyNewThemePreferences", MODE_PRIVATE).getString("appnewthemename", "turkeyflag");
            Log.d("backNameIs", "changeMainBackground: " + backName);
            String backgroundUrl = "https://themes.example/lollypop/pan_main_back/" + backName;

            if (backName.equals("custom_theme")) {
                // Load from local storage
                File imageFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + "/uploaded_backgrounds/custom_theme_back.jpg");

                // When the custom image is absent nothing is loaded and the layout keeps whatever
                // background it already has.
                if (imageFile.exists()) {
                    RequestManager requestManager = Glide.with(getApplicationContext());
                    Uri imageUri = Uri.fromFile(imageFile);
                    // DiskCacheStrategy.NONE stops Glide from serving a disk-cached copy, so a
                    // newly uploaded image under the same file name is read again.
                    RequestBuilder<Drawable> builder = requestManager
                            .load(imageUri)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    builder.into(new BackgroundDrawableTarget2(relativeLayout));
                }
            } else {
                // Load from online URL
                RequestBuilder<Drawable> builder = Glide.with(getApplicationContext())
                        .load(backgroundUrl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                builder.into(new BackgroundDrawableTarget(relativeLayout));
            }

        } catch (Exception e) {
            // Reached only when building the request throws; a load that fails later inside Glide
            // is reported to the target and never comes here.
            relativeLayout.setBackgroundResource(R.drawable.welcome_page_background);
            e.printStackTrace();
        }

        // Starts the programme list empty before the EPG request is sent.
        programListings.clear();

        // Initialize views
        playerView=(PlayerView)findViewById(R.id.playerView);
        catNameView = (TextView) findViewById(R.id.catName);
        programNameView = (TextView) findViewById(R.id.programName);
        programDescriptionView = (TextView) findViewById(R.id.program_description);
        channelIcon = (ImageView) findViewById(R.id.channel_icon);
        dayList = (ListView) findViewById(R.id.day_list);
        catchupProgramList = (ListView) findViewById(R.id.catchup_program_list);

        animationView = findViewById(R.id.animationView);
        errorPlayerView = (TextView) findViewById(R.id.error_player);
        topFrame = findViewById(R.id.top_frame);

        // detect HOME key
        h = new HomeKeyMonitor(this);
        h.setListener(new ExitAppCallback(this));
        // The monitor gets an ExitAppCallback bound to this activity; it is registered here and
        // unregistered in onDestroy, so the two calls must stay paired.
        h.register();

        // get the values
        int duration = 0;
        // Requires the launching Intent to carry extras: without any, getExtras() returns null and
        // onCreate throws here.
        channelId = getIntent().getExtras().getString("chid");
        duration = getIntent().getExtras().getInt("duration");


        // The logo is optional; when the key is absent logoUrl becomes an empty string, which is
        // what the catch-up player then receives.
        if (getIntent().getExtras().containsKey("logo")) {
            logoUrl = getIntent().getExtras().getString("logo");
            RequestBuilder<Drawable> d =
                    Glide.with(this).load(logoUrl);
            d.placeholder(R.drawable.ic_launcher).into(channelIcon);
        } else {
            logoUrl = "";
        }

        try {
            // getString with a default gives "" when the key is missing, so the category view
            // shows nothing instead of failing.
            categoryName = getIntent().getExtras().getString("chCategory", "");
            catNameView.setText(categoryName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        duration = (duration / 24);

        // epgListingDates is static and shared. It is cleared before the EPG request so dates from
        // a previously opened channel don't stay in the day list. The response goes to
        // EpgResponseCallback3.
        ChannelEpgListings.epgListingDates.clear();

        // Retrofit is built from PortalUtils.stalkerDeviceId, the same value the timeshift URLs
        // begin with, and the call is enqueued so the answer arrives asynchronously through
        // EpgResponseCallback3.
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getChannelEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, this.channelId)
                .enqueue(new EpgResponseCallback3(this));


        // A day click rebuilds programListings: each start date is parsed as "yyyy-MM-dd",
        // reformatted as "dd MMM yyyy" in the default locale and kept when it equals the clicked
        // epgListingDates entry, so those entries must use that same format.
        dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                try {
                    selectedDate = ChannelEpgListings.epgListingDates.get(index);
                    programListings.clear();

                    for (int i = 0; i < allListings.size(); i++) {
                        String eventdate = allListings.get(i).getStartTime();

                        String[] separated = eventdate.split(" ");
                        String date1 = separated[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // A start that doesn't parse throws and ends the whole loop in the catch,
                        // leaving only the rows matched before it and the adapter not notified.
                        Date localDate = sdf.parse(date1);
                        SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");
                        String cd = fmt.format(localDate);
                        String dDate = cd;
                        separated[0] = dDate;

                        if (separated.length != 0 && dDate.equals(ChannelEpgListings.epgListingDates.get(index))) {
                            programListings.add(allListings.get(i));
                        }
                    }

                    programAdapter.notifyDataSetChanged();
                    catchupProgramList.invalidate();
                    // Puts the programme list back on its first row so the new day is shown from
                    // the top.
                    catchupProgramList.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Same filter as the click listener, run when D-pad focus moves over a day, so the
        // programmes follow the highlighted day without a click.
        dayList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {

                try {
                    selectedDate = ChannelEpgListings.epgListingDates.get(index);
                    programListings.clear();

                    for (int i = 0; i < allListings.size(); i++) {
                        String eventdate = allListings.get(i).getStartTime();

                        String[] separated = eventdate.split(" ");
                        String date1 = separated[0];
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date localDate = sdf.parse(date1);

                        SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");
                        String cd = fmt.format(localDate);
                        String dDate = cd;
                        separated[0] = dDate;

                        if (separated.length != 0 && dDate.equals(ChannelEpgListings.epgListingDates.get(index))) {
                            programListings.add(allListings.get(i));
                        }
                    }
                    programAdapter.notifyDataSetChanged();
                    catchupProgramList.invalidate();
                    catchupProgramList.setSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // A click on a new row schedules playRunnable after switchDelayMs; a click on the same row
        // as the previous click opens CatchupNewPlayerActivity at once.
        catchupProgramList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                if (index != lastClickedPosition) {
                    selectedPosition = index;
                    // Removing the pending run first means rapid clicks over several rows start
                    // only one preview, for the last row clicked.
                    handler.removeCallbacks(playRunnable);
                    handler.postDelayed(playRunnable, switchDelayMs);
                } else {
                    // Play immediately on double click
                    ChannelEpgListings event = programListings.get(index);
                    String url = "";
                    String description = "";
                    try {
                        String starttime = event.getStartTime();
                        String endtime = event.getEndTime();

                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String inputString1 = starttime;
                        String inputString2 = endtime;

                        Date date1 = simpleDate.parse(inputString1);
                        Date date2 = simpleDate.parse(inputString2);

                        long difference = date2.getTime() - date1.getTime();
                        int days = (int) (difference / (1000 * 60 * 60 * 24));
                        difference = difference - (days * 1000 * 60 * 60 * 24);
                        int hours = (int) (difference / (1000 * 60 * 60 * 24));
                        difference = difference - (hours * 1000 * 60 * 60);
                        durationMinutes = (int) (difference / (1000 * 60));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Builds the same URL layout as playRunnable, so both paths request the same
                    // timeshift stream for a given row.
                    String[] separated = event.getStartTime().split(" ");
                    String date = separated[0];
                    String time = separated[1];

                    String[] time2 = time.split(":");
                    String time3 = time2[0];
                    String time4 = time2[1];

                    String starttime = date + ":" + time3 + "-" + time4;
                    url = PortalUtils.stalkerDeviceId + "timeshift/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + durationMinutes + "/" + starttime + "/" + channelId + ".ts";

                    description = event.getDescription();
                    String eventName = event.getTitle();
                    String sTime = event.getStartTime();
                    String eTime = event.getEndTime();
                    // The name extra joins title, selected day and both times with no separator,
                    // while orgName carries the bare title.
                    String progName = eventName + selectedDate + sTime + eTime;

                    Intent i1 = new Intent(TvGuideM3u.this, CatchupNewPlayerActivity.class);
                    i1.putExtra("url", url);
                    i1.putExtra("logo", logoUrl);
                    i1.putExtra("description", description);
                    i1.putExtra("duration", durationMinutes);
                    i1.putExtra("name", progName);
                    i1.putExtra("orgName", eventName);
                    i1.putExtra("vodOrSeries", "vod");
                    i1.putExtra("chCategory", categoryName);
                    // Start and end extras are the "HH:mm" part of each time, made by dropping the
                    // last three characters ":ss"; vodOrSeries is "vod" and duration is in
                    // minutes.
                    i1.putExtra("selProgramStartTime", sTime.split(" ")[1].substring(0, sTime.split(" ")[1].length() - 3));
                    i1.putExtra("selProgramEndTime", eTime.split(" ")[1].substring(0, sTime.split(" ")[1].length() - 3));
                    startActivity(i1);
                }
                lastClickedPosition = index; // Update the last clicked position
            }
        });


        // Moving the highlight over a programme shows its title and description and stops any
        // preview: topFrame is hidden and the player is stopped and released 100 ms later, so a
        // preview only starts from a click.
        catchupProgramList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                selectedPosition = position;
                topFrame.setVisibility(View.INVISIBLE);
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            player.stop();
                            player.release();
                        }
                    }
                }, 100);

                // The size check skips the text update while programListings is empty.
                if (programListings.size() > 0) {
                    programNameView.setText(programListings.get(position).getTitle());
                    programDescriptionView.setText(programListings.get(position).getDescription());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player when the screen leaves the foreground; any exception from stop or
        // release is caught and dropped.
        try {
            if (player != null) {
                player.stop();
                player.release();
            }
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        PortalUtils.ApkDownloadTask task = PortalUtils.apkTask;
        // LocaleHelper.applyLocale runs on the base context before it is attached to this
        // activity.
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        h.unregister();
    }

    /**
     * Builds a fresh SimpleExoPlayer for each preview: the old one is released, the new one gets
     * an adaptive track selector with default renderers and load control, is attached to
     * playerView, prepared with the source PortalUtils.createMediaSource2 makes from the URL and
     * set to start once ready.
     */
    public void playTimeshift(String url) {
        try {
            AdaptiveTrackSelection.Factory httpConfig = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector cds = new DefaultTrackSelector(httpConfig);
            DefaultRenderersFactory downloadUtil = new DefaultRenderersFactory(TvGuideM3u.this);
            DefaultLoadControl playbackOptions = new DefaultLoadControl();
            if (player != null) {
                player.release();
            }
            player = new SimpleExoPlayer.Builder(TvGuideM3u.this, downloadUtil).setTrackSelector(cds).setLoadControl(playbackOptions).build();
            player.stop();
            playerView.setPlayer(null);
            playerView.setPlayer(player);
            player.prepare(PortalUtils.createMediaSource2(TvGuideM3u.this, url));
            player.setPlayWhenReady(true);
            player.addListener(new PlayerStateListener(TvGuideM3u.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * keyCode 4 is KEYCODE_BACK. Left or back on the day list closes this screen. Right moves
     * focus to the first programme. Back in the programme list is consumed; every other key
     * still falls through to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dayList.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    TvGuideM3u.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                     TvGuideM3u.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    if (catchupProgramList != null) {
                        catchupProgramList.setSelection(0);
                        catchupProgramList.requestFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // In the programme list, back and left both hide topFrame, move focus to the day list and
        // stop the player 100 ms later; only back also releases it and returns true, so left still
        // reaches super.onKeyDown.
        if (catchupProgramList.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    if (topFrame.getVisibility() == View.VISIBLE) {
                        topFrame.setVisibility(View.INVISIBLE);
                    }
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null) {
                                player.stop();
                                player.release();
                            }
                        }
                    }, 100);
                    dayList.requestFocus();
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    if (topFrame.getVisibility() == View.VISIBLE) {
                        topFrame.setVisibility(View.INVISIBLE);
                    }
                    Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null) {
                                player.stop();
                            }
                        }
                    }, 100);
                    dayList.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Key code 1000001 opens the multiscreen screen and closes this one when
        // PortalUtils.deviceToken is a number above 1; a number of 1 or less shows a toast, and a
        // non-numeric token opens it only when it reads "unlimited" in any letter case.
        if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                int deviceTokenNumber = Integer.parseInt(PortalUtils.deviceToken);
                if (deviceTokenNumber > 1) {
                    Intent multiScreenIntent = new Intent(TvGuideM3u.this, m3u_multiscreen.class);
                    startActivity(multiScreenIntent);
                    finish();
                } else {
                    Toast.makeText(TvGuideM3u.this, "Only One Connection is allowed by your IPTV Provider that is not sufficient for Multiscreen Contact Your IPTV Provider For More Connections", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                if (!PortalUtils.deviceToken.equals("") && PortalUtils.deviceToken.toLowerCase().equalsIgnoreCase("unlimited")) {
                    Intent multiScreenIntent = new Intent(TvGuideM3u.this, m3u_multiscreen.class);
                    startActivity(multiScreenIntent);
                    finish();
                } else {
                    Toast.makeText(TvGuideM3u.this, "Unable to Start Multiscreen.....", Toast.LENGTH_SHORT).show();
                }
            }
        }else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN){
            // F4 opens the network speed dialog; like every key not consumed above, it then falls
            // through to super.onKeyDown.
            PortalUtils.showNetworkSpeedDialog(this);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example from the catch-up player, hides topFrame and
        // releases any leftover preview player after 100 ms.
        topFrame.setVisibility(View.INVISIBLE);
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.stop();
                    player.release();
                }
            }
        }, 100);
    }

    /**
     * Shows each string of the vector unchanged as one row of epg_days_row_item, reusing row views
     * through the DayViewHolder kept in each view's tag.
     */
    public final class DayListAdapter extends ArrayAdapter<String> {

        public DayListAdapter(Vector<String> items, TvGuideM3u por) {
            super(por, R.layout.epg_days_row_item, items);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat fmt = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
            Date todaysDate = new Date();

        }

        public final class DayViewHolder {
            public TextView dateView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String listItem = getItem(position);
            final DayViewHolder holder;
            if (convertView == null) {
                holder = new DayViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.epg_days_row_item, parent, false);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.day_sql_date);
                convertView.setTag(holder);
            } else {
                holder = (DayViewHolder) convertView.getTag();
            }
            try {

                holder.dateView.setText(listItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Each row shows title, description, "HH:mm to HH:mm", the length as "N | Minute" and the
     * recording icon, reusing row views through the ProgramViewHolder kept in the tag.
     */
    public final class ProgramListAdapter extends ArrayAdapter<ChannelEpgListings> {

        public ProgramListAdapter(Vector<ChannelEpgListings> items, TvGuideM3u por) {
            super(por, R.layout.epg_prog_row_item, items);
        }

        public final class ProgramViewHolder {
            public TextView titleView;
            public TextView descriptionView;
            public TextView startTimeView;
            public TextView durationView;
            public ImageView recIconView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ChannelEpgListings listItem;
            try {
                listItem = getItem(position);
                final TvGuideM3u.ProgramListAdapter.ProgramViewHolder holder;
                if (convertView == null) {
                    holder = new TvGuideM3u.ProgramListAdapter.ProgramViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.epg_prog_row_item, parent, false);
                    holder.titleView = (TextView) convertView.findViewById(R.id.prog_name);
                    holder.descriptionView = (TextView) convertView.findViewById(R.id.prog_desc);
                    holder.startTimeView = (TextView) convertView.findViewById(R.id.prog_start_time);
                    holder.durationView = (TextView) convertView.findViewById(R.id.prog_duration);
                    holder.recIconView = (ImageView) convertView.findViewById(R.id.rec_pic);

                    LinearLayout times_left = (LinearLayout) convertView.findViewById(R.id.timer_layout);


                    convertView.setTag(holder);
                } else {
                    holder = (TvGuideM3u.ProgramListAdapter.ProgramViewHolder) convertView.getTag();
                }
                try {
                    String starttime = listItem.getStartTime();
                    String endtime = listItem.getEndTime();

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String inputString1 = starttime;
                    String inputString2 = endtime;

                    Date date1 = simpleDateFormat.parse(inputString1);
                    Date date2 = simpleDateFormat.parse(inputString2);
                    // Same day-stripping arithmetic as playRunnable, so a 20:00:00 to 21:30:00 row
                    // shows "90 | Minute"; it writes the activity's durationMinutes field while it
                    // runs.
                    long difference = date2.getTime() - date1.getTime();
                    int days = (int) (difference / (1000 * 60 * 60 * 24));
                    int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60 * 24));
                    durationMinutes = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                    hours = (hours < 0 ? -hours : hours) / 60;
                    String durTxt = durationMinutes + " | Minute";
                    holder.durationView.setText(durTxt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.titleView.setText(listItem.getTitle());
                holder.descriptionView.setText(listItem.getDescription());
                // Cuts ":ss" off the time part of each "yyyy-MM-dd HH:mm:ss" value, so 20:15:00
                // and 21:30:00 show as "20:15 to 21:30".
                holder.startTimeView.setText(listItem.getStartTime().split(" ")[1].substring(0, listItem.getStartTime().split(" ")[1].length() - 3) + " to " + listItem.getEndTime().split(" ")[1].substring(0, listItem.getEndTime().split(" ")[1].length() - 3));
                try {
                    // The recording icon is set and made visible on every row, whatever the
                    // programme.
                    holder.recIconView.setImageResource(R.drawable.tvguide_rec_icon);
                    holder.recIconView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any exception while binding, such as a time with no space in it, is printed and
                // the row view is returned as it stands.
                e.printStackTrace();
            }
            return convertView;
        }

    }

}
