/*
 * Shows the .mp4 recordings found in a public Downloads subfolder and, when the device reports a
 * second external files directory, in a folder there too. A tap opens the file in
 * LocalMediaPlayer, and a long press asks for confirmation before deleting it. When the launch
 * intent carries a "cmd" extra, the activity also starts a recording. It parses the command into
 * FFmpeg arguments, runs the session on FFmpegKit's executor, and schedules a CancelRecordingTask
 * once the requested time has passed. It also sets the static PortalUtils.isEnabled, so that while
 * that extra is present the menu, left and back keys open the cancel-recording dialog instead of
 * navigating. The recordings list is the same instance the adapter displays, so it is refilled in
 * place and the adapter is notified afterwards.
 */
package com.torrezo.client.Recording;

import com.arthenica.ffmpegkit.AsyncFFmpegExecuteTask;
import com.arthenica.ffmpegkit.FFmpegSession;
import androidx.core.content.ContextCompat;
import app.adapters.RecordingListAdapter;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.NormalRadioPlayerActivity;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.Players.LocalMediaPlayer;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.PremiumSeriesM3u;
import com.torrezo.client.PremiumSeriesStalker;
import com.torrezo.client.R;
import com.torrezo.client.RadioPlayerActivity;
import com.torrezo.client.SettingXIIActivity;

import androidx.appcompat.app.AppCompatActivity;

import recording.ui.CancelRecordingTask;
import recording.ui.DeleteRecordingClickListener;
import recording.ui.DialogDismissListener;
import recording.ui.ElapsedTimeHolder;
import recording.ui.ProcessRestartHandler;
import recording.ui.RecordingResultCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * Displays a list of recordings. Use the long press listener to delete a recording. Individual clicks will launch the recording in a player
 */
public class RecordingActivity extends AppCompatActivity {

    /**
     * Default passed to getLongExtra, so a result of 0 means the extra was absent or set to zero.
     */
    public static final int NONE = 0;
    /**
     * Shared with RecordingListAdapter as the same instance, and list positions index straight
     * into it, so loadRecordings must clear and refill it rather than replace it.
     */
    public ArrayList<File> recordings = new ArrayList<>();
    /**
     * Set by a long press and cleared 700 ms later, so the item click that follows an unconsumed
     * long press does not also open the player.
     */
    public boolean ignoreItemClicks;
    public ListView recordingList;
    public RecordingListAdapter recordingAdapter;
    public LinearLayout ongoingRecordingsLayout;
    public LinearLayout rootLayout;
    /**
     * Read again by the key handlers, where a non-null "cmd" extra together with
     * PortalUtils.isEnabled counts as a recording in progress.
     */
    public Intent launchIntent;
    public TextView timerView, totalTimeView, channelNameView;
    public HomeKeyMonitor homeKeyMonitor;

    /**
     * Filled in onCreate before hideOngoingRecordings can run, because that method converts dp
     * sizes with its density.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Converts milliseconds to H:M:SS. Hours appear only when non-zero, minutes are not padded and
     * leftover milliseconds are dropped. For example, 3,725,000 gives 1 hour with 125,000 left,
     * which is 2 minutes with 5,000 left, which is 5 seconds, so the result is "1:2:05". An input
     * of 65,000 gives "1:05".
     */
    public static String formatDuration(int duration) {
        String result = "";
        int hours = duration / (1000 * 60 * 60);
        int remainingMillis = duration % (1000 * 60 * 60);
        int minutes = remainingMillis / (1000 * 60);
        remainingMillis = remainingMillis % (1000 * 60);
        int seconds = remainingMillis / 1000;
        if (hours > 0) {
            result += hours + ":";
        }
        result += minutes + ":";
        result += (seconds < 10 ? "0" : "") + seconds;
        return result;
    }

    /**
     * Rebuilds the list from both storage locations. Pass false only while the adapter does not
     * exist yet, as in onCreate, because true calls recordingAdapter directly.
     */
    public final void loadRecordings(boolean notifyDataChanged) {
        // The folder name is appended to DIRECTORY_DOWNLOADS, so the result is a subfolder of the
        // public Downloads directory.
        File recordingsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings");
        if (!recordingsDir.exists()) {
            // mkdir creates only the last path level and its result is ignored. If the folder
            // still does not exist, listFiles returns null, which the check below handles.
            recordingsDir.mkdir();
        }
        // Clearing first keeps repeated calls, such as a reload after a delete, from duplicating
        // entries.
        recordings.clear();
        File[] files = recordingsDir.listFiles(new Mp4FileFilter());
        if (files != null) {
            for (File file : files) {
                recordings.add(file);
            }
        }
        // Index 0 of getExternalFilesDirs is the primary storage, so only the entry at index 1,
        // the first secondary one, is scanned here, and any further entries are not read.
        File[] addStorages = ContextCompat.getExternalFilesDirs(this, null);
        if (addStorages.length > 1) {
            File recordingsDir_New = new File(addStorages[1].getPath() + "/onair_recordings/");
            if (!recordingsDir_New.exists()) {
                recordingsDir_New.mkdir();
            }
            // add to the recordings list
            File[] yes = recordingsDir_New.listFiles(new SecondaryMp4FileFilter());
            for (File file1 : yes) {
                recordings.add(file1);
            }
        }

        // The adapter already holds this list, so it only needs to be told that the contents
        // changed.
        if (notifyDataChanged) {
            recordingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recording_activity_layout);
        // setup background image
        RelativeLayout topRelativeLayout = findViewById(R.id.top_relative_layout);
        try {
            // The stored setting is treated as a drawable resource name and resolved to an id
            // through getIdentifier.
            String imageBackground = SettingsStore.getLiveBg(RecordingActivity.this);
            topRelativeLayout.setBackgroundResource(getResources()
                    .getIdentifier(imageBackground, "drawable", getPackageName()));
        }
        catch (Exception e) {
            e.printStackTrace();
            String imageBackground = SettingsStore.getLiveBg(RecordingActivity.this);
            topRelativeLayout.setBackgroundResource(getResources()
                    .getIdentifier(imageBackground, "drawable", getPackageName()));
        }
        Window window = getWindow();
        // keep the screen on and go fullscreen
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(8);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        WindowManager windowManager = getWindowManager();
        // Reads the screen metrics now so that displayMetrics.density is set before
        // hideOngoingRecordings may use it at the end of onCreate.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        recordingList = findViewById(R.id.recording_list);
        rootLayout = findViewById(R.id.root);
        timerView = findViewById(R.id.timer);
        totalTimeView = findViewById(R.id.total_time);
        channelNameView = findViewById(R.id.channel_name);
        ongoingRecordingsLayout = findViewById(R.id.ongoing_recordings_layout);

        // Registered here and unregistered in onDestroy. These two calls must stay paired.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ProcessRestartHandler(this));
        homeKeyMonitor.register();
        launchIntent = getIntent();

        // Passes false because the adapter is created on the next line from this same, now filled,
        // list.
        loadRecordings(false);
        recordingAdapter = new RecordingListAdapter(recordings, this);
        recordingList.setAdapter(recordingAdapter);

        // handle long press to delete item
        recordingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The long press leaves the event unconsumed, so this flag blocks the item click
                // that can follow it. The Handler below clears the flag again after the delay.
                ignoreItemClicks = true;

                // A Handler created with no arguments binds to the current thread's looper, which
                // here is the main thread, so the flag is reset on the UI thread.
                final Handler handler = new Handler();
                final int delay = 700; //milliseconds

                handler.postDelayed(new Runnable() {
                    public void run() {
                        ignoreItemClicks = false;
                    }
                }, delay);

                // show a dialog here to confirm they want to delete the recording
                try {
                    // Reuses the pro_exit_dialog layout and replaces its heading, title and icon,
                    // so that it reads as a delete confirmation.
                    final Dialog dialog = new Dialog(RecordingActivity.this);

                    final Context context = RecordingActivity.this;
                    LayoutInflater inflater = LayoutInflater.from(context);
                    final View v = inflater.inflate(R.layout.pro_exit_dialog, null);

                    TextView head = (TextView) v.findViewById(R.id.exit_head_tv);

                    head.setText(getString(R.string.delete_recording));

                    Button okButton = (Button) v.findViewById(R.id.exit_ok_button);
                    Button cancelButton = (Button) v.findViewById(R.id.exit_cancel_button);
                    TextView title = v.findViewById(R.id.dialog_name);

                    ImageView icon = (ImageView) v.findViewById(R.id.icon);

                    title.setText(getString(R.string.delete));

                    icon.setImageDrawable(getDrawable(R.drawable.delete_icon_dialog));

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(v);

                    try {
                        dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);

                    }
                    catch (Exception err) {
                        err.printStackTrace();
                    }

                    // OK hands the tapped position and the dialog to DeleteRecordingClickListener.
                    // The position must still match the recordings list when the button is
                    // pressed.
                    okButton.setOnClickListener(new DeleteRecordingClickListener(RecordingActivity.this, position, dialog));

                    cancelButton.setOnClickListener(new DialogDismissListener(dialog));
                    dialog.show();


                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the long press unconsumed, so the list can still deliver
                // an item click on release. ignoreItemClicks is what stops that click from opening
                // the player.
                return false;
            }
        });

        // Only a left key-down is handled here. The listener always returns false, so the key is
        // not consumed and continues to later handlers.
        recordingList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // A recording counts as running only when the static flag is set and this
                    // activity was launched with a "cmd" extra.
                    if (PortalUtils.isEnabled && launchIntent.getStringExtra("cmd") != null) {
                        // a recording is running
                        showCancelRecordingDialog();
                    } else {
                        // show portal menu
                        PortalUtils.selectedMenuItem = getString(R.string.recording_menu_item);
                        PortalUtils.showMenuStyleDialog(RecordingActivity.this);
                    }
                }
                return false;
            }
        });
        recordingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops clicks that arrive within 700 ms of a long press.
                if (ignoreItemClicks) {
                    return;
                }
                try {
                    Intent intent = new Intent(RecordingActivity.this, LocalMediaPlayer.class);
                    intent.putExtra("type", "recording");
                    intent.putExtra("file_path", recordings.get(position).getPath());
                    // The decoded file name is split on underscores, and the part before the first
                    // underscore becomes the recording name. For example,
                    // "News_a_b_c_10_30_11_00.mp4" gives the name "News".
                    intent.putExtra("recording_name", Uri.decode(recordings.get(position).getName()).split("_")[0]);
                    try {
                        // Segments 4 to 7 form a time range, and ".mp4" is stripped from segments
                        // 5 and 7. With the example above, the result is "10:30 - 11:00".
                        intent.putExtra("duration", Uri.decode(recordings.get(position).getName()).split("_")[4] + ":"
                                + Uri.decode(recordings.get(position).getName()).split("_")[5].replaceAll(".mp4", "")
                                + " - "
                                + Uri.decode(recordings.get(position).getName()).split("_")[6] + ":" +
                                Uri.decode(recordings.get(position).getName()).split("_")[7].replaceAll(".mp4", ""));

                    }
                    catch (Exception e) {
                       // A name with fewer than eight underscore-separated segments throws an
                       // index exception, which lands here and sets the generic label.
                       intent.putExtra("duration", "Recording");
                    }

                    startActivity(intent);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The "cmd" extra switches the activity into recording mode. Without it, only the list is
        // shown and the ongoing-recording panel is hidden.
        if (launchIntent.getStringExtra("cmd") != null) {
            Log.e("Recording_minutes", String.valueOf(launchIntent.getLongExtra("minutes", NONE)));
            Log.e("cmd", launchIntent.getStringExtra("cmd"));
            // check if channel name has been sent
            if (launchIntent.getStringExtra("channelName") != null) {
                channelNameView.setText(launchIntent.getStringExtra("channelName"));
            }
            // This static flag is what makes the key handlers treat back, menu and left as a
            // request to cancel the recording.
            PortalUtils.isEnabled = true;

            long durationMillis = 0;
            // The "milliseconds" extra takes priority over "minutes". For example, minutes set to
            // 30 with no milliseconds gives 30 × 60000 = 1,800,000 ms. Round-tripping through
            // String.valueOf and parseLong yields the same long value.
            if (launchIntent.getLongExtra("milliseconds", NONE) != NONE) {
                durationMillis = Long.parseLong(String.valueOf(launchIntent.getLongExtra("milliseconds", NONE)));
            } else {
                durationMillis = launchIntent.getLongExtra("minutes", NONE) * 60000;
            }
            // If neither extra is set, durationMillis stays 0, and the CancelRecordingTask posted
            // at the end of this block runs on the next pass of the main loop.
            try {
                String command = launchIntent.getStringExtra("cmd");
                RecordingResultCallback resultCallback = new RecordingResultCallback(this);
                ElapsedTimeHolder elapsedTimeHolder = new ElapsedTimeHolder(this, durationMillis);
                // FFmpegKitConfig.parseArguments splits the single command string into the
                // argument array that FFmpegSession expects.
                String[] arguments = FFmpegKitConfig.parseArguments(command);
                FFmpegSession session = new FFmpegSession(arguments, resultCallback, elapsedTimeHolder, FFmpegKitConfig.getLogRedirectionStrategy());
                // Get new instance of the runnable
                AsyncFFmpegExecuteTask ffmpegRunnable = new AsyncFFmpegExecuteTask(session);
                // Submit the runnable
                FFmpegKitConfig.asyncExecutorService.submit(ffmpegRunnable);
                // stop the recording once the requested duration has passed
                new Handler().postDelayed(new CancelRecordingTask(session), durationMillis);

            }
            catch (Exception e) {
                // A failure while parsing, creating or submitting the session is reported as a
                // short toast built from the exception message, and the activity stays open.
                Toast.makeText(RecordingActivity.this,
                        AppHelpers.newBuilder("")
                                .append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no recording in progress, the status panel is removed and the list area is
            // resized to fill the space.
            hideOngoingRecordings();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with register() in onCreate.
        homeKeyMonitor.unregister();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKeyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            // show portal menu
            if (PortalUtils.isEnabled && launchIntent.getStringExtra("cmd") != null) {
                // a recording is running
                showCancelRecordingDialog();
            } else {
                PortalUtils.selectedMenuItem = getString(R.string.recording_menu_item);
                PortalUtils.showMenuStyleDialog(RecordingActivity.this);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.isEnabled && launchIntent.getStringExtra("cmd") != null) {
                // a recording is running
                showCancelRecordingDialog();
            } else {
                // With recordings present and no recording running, left does nothing here, so
                // only an empty list opens the portal menu from this branch.
                if (recordings.size() == 0) {
                    // show portal menu
                    PortalUtils.selectedMenuItem = getString(R.string.recording_menu_item);
                    PortalUtils.showMenuStyleDialog(RecordingActivity.this);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_F4 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(RecordingActivity.this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.isEnabled && launchIntent.getStringExtra("cmd") != null) {
                // a recording is running
                showCancelRecordingDialog();
            } else {

                if (SettingsStore.isRegistered(this)) {
                    PortalUtils.showExitMoviesDialog(this);
                } else {

                    Toast.makeText(this, getString(R.string.go_back_to_live_message), Toast.LENGTH_SHORT).show();

                }
            }
            // Consuming back keeps super.onKeyDown from finishing the activity. The empty
            // onBackPressed covers the same path.
            return true;
        }

        // Each block from here is a separate if, not an else-if. Each one starts its target screen
        // and then calls finish(), so this screen closes.
        if (keyCode == 10082 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(RecordingActivity.this, SettingXIIActivity.class));
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_SETTINGS && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(RecordingActivity.this, SettingXIIActivity.class));
            finish();
        }

        if (keyCode == 10088 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(RecordingActivity.this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }


        // The series screen is chosen by portal type, "Stalker" or not, and then by the stored
        // series style. Any style that matches none of the named strings falls back to the premium
        // variant.
        if (keyCode == KeyEvent.KEYCODE_F7 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                String style = SettingsStore.getSeriesStyle(RecordingActivity.this);
                if (style.equals(getString(R.string.tv_style_normal))){
                    intent = new Intent(RecordingActivity.this, NormalSeriesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_classic))){
                    intent = new Intent(RecordingActivity.this, ClassicSeriesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))){
                    intent = new Intent(RecordingActivity.this, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(RecordingActivity.this, PremiumSeriesStalker.class);
                }
            } else {
                String style = SettingsStore.getSeriesStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))){
                    intent = new Intent(this, ClassicSeriesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_normal))){
                    intent = new Intent(this, NormalSeriesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_formal))){
                    intent = new Intent(this, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(this, PremiumSeriesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }
        // Live TV uses the stored live style. Any unmatched style opens the modern screen, and
        // every path ends in finish().
        if (keyCode == KeyEvent.KEYCODE_F5 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                String style = SettingsStore.getLiveTvStyle(RecordingActivity.this);
                if (style.equals(getString(R.string.tv_style_classic))){
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (style.equals(getString(R.string.tv_style_normal))){
                    intent = new Intent(RecordingActivity.this, NormalLiveTvStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))){
                    intent = new Intent(RecordingActivity.this, FormalLiveTvStalkerActivity.class);
                } else {
                    intent = new Intent(RecordingActivity.this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(intent);
            } else {
                String style = SettingsStore.getLiveTvStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))){
                    startActivity(new Intent(this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    if (style.equals(getString(R.string.tv_style_normal))){
                        intent = new Intent(this, NormalLiveTvActivity.class);
                    } else if (style.equals(getString(R.string.tv_style_formal))){
                        intent = new Intent(this, FormalLiveTvActivity.class);
                    } else {
                        intent = new Intent(this, ModernLiveTvActivity.class);
                    }
                    startActivity(intent);
                }
            }
            finish();
        }
        // Movies follow the same portal-type and style selection as series, with the premium
        // screen as the fallback.
        if (keyCode == KeyEvent.KEYCODE_F6 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                String style = SettingsStore.getMovieStyle(RecordingActivity.this);
                if (style.equals(getString(R.string.tv_style_normal))){
                    intent = new Intent(RecordingActivity.this, NormalMoviesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_classic))){
                    intent = new Intent(RecordingActivity.this, ClassicMoviesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))){
                    intent = new Intent(RecordingActivity.this, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(RecordingActivity.this, PremiumMoviesStalker.class);
                }
            } else {
                String style = SettingsStore.getMovieStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))){
                    intent = new Intent(this, ClassicMoviesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_normal))){
                    intent = new Intent(this, NormalMoviesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_formal))){
                    intent = new Intent(this, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(this, PremiumMoviesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }
        // The radio screen is chosen by a case-insensitive match against the "normal" radio style.
        // Anything else opens RadioPlayerActivity.
        if (keyCode == KeyEvent.KEYCODE_F8 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (SettingsStore.getRadioStyle(this).equalsIgnoreCase(getString(R.string.radio_style_normal))){
                startActivity(new Intent(this, NormalRadioPlayerActivity.class));
            } else {
                startActivity(new Intent(this, RadioPlayerActivity.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Hides the status panel and moves the list up, converting dp to pixels. For example, at a
     * density of 2.0 the top margin is 40 px and the height is 1400 px. The cast requires
     * rootLayout's parent to use FrameLayout.LayoutParams.
     */
    public final void hideOngoingRecordings() {
        ongoingRecordingsLayout.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        params.topMargin = (int) (20f * displayMetrics.density);
        params.height = (int) (700f * displayMetrics.density);
        rootLayout.setLayoutParams(params);
    }

    /**
     * Builds the same styled dialog as the delete confirmation. OK goes to
     * StopRecordingClickListener and the cancel button only closes the dialog. Any exception while
     * building it is printed and no dialog appears.
     */
    public final void showCancelRecordingDialog() {

        try {
            final Dialog dialog = new Dialog(RecordingActivity.this);

            final Context context = RecordingActivity.this;
            LayoutInflater inflater = LayoutInflater.from(context);
            final View v = inflater.inflate(R.layout.pro_exit_dialog, null);

            TextView head = (TextView) v.findViewById(R.id.exit_head_tv);

            head.setText(getString(R.string.cancel_recording));

            Button okButton = (Button) v.findViewById(R.id.exit_ok_button);
            Button cancelButton = (Button) v.findViewById(R.id.exit_cancel_button);
            TextView title = v.findViewById(R.id.dialog_name);

            ImageView icon = (ImageView) v.findViewById(R.id.icon);

            title.setText(getString(R.string.recording_menu_item));

            icon.setImageDrawable(getDrawable(R.drawable.recording_icon_dialog));

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(v);

            try {
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);

            }
            catch (Exception err) {
                err.printStackTrace();
            }

            okButton.setOnClickListener(new StopRecordingClickListener(dialog));

            cancelButton.setOnClickListener(new DismissDialogClickListener(dialog));
            dialog.show();


        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onBackPressed() {
        // Back is handled in onKeyDown via KEYCODE_BACK
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }
}
