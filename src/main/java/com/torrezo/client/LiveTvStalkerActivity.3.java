package com.torrezo.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.log.AppHelpers;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.LiveTvStalkerInitTask;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Live TV screen for a Stalker portal. This part schedules recordings through RecordingService,
 * stores adult channels and closes the loading overlay.
 */
public class LiveTvStalkerActivity extends e.d {

    public int viewMode = 3;
    public long lastActionTime;
    public RelativeLayout overlayLayout;
    public ListView channelListView;
    public TrackAdapter channelRepository;
    public TextView titleView;
    public TextView channelNumberView;
    public ImageView logoView;
    public ia.b_2<Channel> channelList;
    public int channelIndex = 0;
    public AspectRatioAdapter categoryAdapter2;
    public TextView categoryTitleText;
    public ChannelDatum currentChannel;
    public LiveHistoryDb hiddenChannelStore;
    public ProgressBar progressBar;
    public boolean fullscreen = false;
    public Vector<String> categoryNames = new Vector<>();
    public RelativeLayout loadingLayout;
    public Handler handler;
    public EditText searchField;
    public EditText keywordInput;
    public EditText endHourInput;
    public EditText endMins;
    public AppCompatButton actionButton;
    public SeekBar seekBar;
    public AppCompatButton rewindButton;
    public LiveTvStalkerInitTask delayedStartTask;
    public boolean categoryChanged;

    public final void initRecordTimer() {
        toggleOverlay();
        overlayLayout.setVisibility(View.VISIBLE);

        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);

        // Single-digit values get a leading zero, so 9:05 shows as "09" and "05".
        int _hours = String.valueOf(hours).length();
        int _minutes = String.valueOf(minutes).length();


        if (_hours == 1) {
            titleView.setText("0" + hours);
        } else {
            titleView.setText(hours + "");
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (_minutes == 1) {
            stringBuilder.append("0").append(minutes);
        } else {
            stringBuilder.append(minutes).append("");
        }
        channelNumberView.setText(stringBuilder.toString());

        // The start hour begins empty, while the other three fields begin at "00".
        searchField.setText("");
        keywordInput.setText("00");
        endHourInput.setText("00");
        endMins.setText("00");

        // Focus is requested before the focus listeners below are attached, so this first focus
        // does not run their clearing code.
        searchField.requestFocus();

        // disable soft keyboard typing
        searchField.setShowSoftInputOnFocus(false);
        keywordInput.setShowSoftInputOnFocus(false);
        endHourInput.setShowSoftInputOnFocus(false);
        endMins.setShowSoftInputOnFocus(false);

        //******* show custom keyboard dialog when click on edit text *****************//
        NumericKeyboardDialog dialog = new NumericKeyboardDialog(LiveTvStalkerActivity.this);
        dialog.listener = new NumericKeyboardDialog.KeyPressListener() {
            @Override
            public void onKeyPress(String key) {
                // Only the focused field takes the key. If none of the four has focus, the key is
                // dropped.
                if (searchField.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            searchField.setText(searchField.getText().toString() + key);
                        } else {
                            // This guard keeps substring(0, pos - 1) from getting -1 at the start
                            // of the field. The cursor is moved to the end after every key, so
                            // delete always removes the last character, e.g. "12" becomes "1".
                            if (searchField.getSelectionStart() > 0) {
                                int pos = searchField.getSelectionStart();
                                String temp = searchField.getText().toString().substring(0, pos - 1) + searchField.getText().toString().substring(pos, searchField.getText().toString().length());
                                searchField.setText(temp);
                            }
                        }
                        // The cursor goes to the end so the next digit is appended after what is
                        // shown.
                        int pos = searchField.length();
                        Selection.setSelection(searchField.getText(), pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keywordInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            keywordInput.setText(keywordInput.getText().toString() + key);
                        } else {
                            if (keywordInput.getSelectionStart() > 0) {
                                int pos = keywordInput.getSelectionStart();
                                String temp = keywordInput.getText().toString().substring(0, pos - 1) + keywordInput.getText().toString().substring(pos, keywordInput.getText().toString().length());
                                keywordInput.setText(temp);
                            }
                        }
                        int pos = keywordInput.length();
                        Selection.setSelection(keywordInput.getText(), pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (endHourInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            endHourInput.setText(endHourInput.getText().toString() + key);
                        } else {
                            if (endHourInput.getSelectionStart() > 0) {
                                int pos = endHourInput.getSelectionStart();
                                String temp = endHourInput.getText().toString().substring(0, pos - 1) + endHourInput.getText().toString().substring(pos, endHourInput.getText().toString().length());
                                endHourInput.setText(temp);
                            }
                        }
                        int pos = endHourInput.length();
                        Selection.setSelection(endHourInput.getText(), pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (endMins.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            endMins.setText(endMins.getText().toString() + key);
                        } else {
                            if (endMins.getSelectionStart() > 0) {
                                int pos = endMins.getSelectionStart();
                                String temp = endMins.getText().toString().substring(0, pos - 1) + endMins.getText().toString().substring(pos, endMins.getText().toString().length());
                                endMins.setText(temp);
                            }
                        }
                        int pos = endMins.length();
                        Selection.setSelection(endMins.getText(), pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };


        //******* show custom keyboard dialog when click on edit text *****************//
        searchField.setOnClickListener(new ShowDialogOnClickListenerP(dialog));
        keywordInput.setOnClickListener(new ShowDialogOnClickListenerQ(dialog));
        endHourInput.setOnClickListener(new ShowDialogOnClickListenerR(dialog));
        endMins.setOnClickListener(new ShowDialogOnClickListenerS(dialog));


        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus wipes the field, so moving back with the D-pad erases digits
                // already entered there, including the "00" defaults.
                if (b) {
                    searchField.getText().clear();
                }
            }
        });

        keywordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    keywordInput.getText().clear();
                }
            }
        });

        endHourInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    endHourInput.getText().clear();
                }
            }
        });

        endMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    endMins.getText().clear();
                }
            }
        });

        // move to the next field once two digits are entered
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Two characters move focus on to the next field, which also clears that field
                // through its focus listener.
                if (s.length() == 2) {
                    keywordInput.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        keywordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 2) {

                    endHourInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        endHourInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() == 2) {
                    endMins.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        endMins.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The last field closes the keypad and leaves focus on the button, ready to
                // confirm.
                if (s.length() == 2) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    actionButton.requestFocus();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // D-pad keys are consumed at every edge so focus cannot leave the five controls.
                // Left and up do nothing from this field.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywordInput.requestFocus();

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButton.requestFocus();
                    return true;
                }

                return false;
            }
        });

        keywordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchField.requestFocus();

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    endHourInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButton.requestFocus();
                    return true;
                }

                return false;


            }
        });


        endHourInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    endMins.requestFocus();

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keywordInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButton.requestFocus();
                    return true;
                }

                return false;
            }
        });

        endMins.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Right on the last field is consumed so focus stays inside the form.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    endHourInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButton.requestFocus();
                    return true;
                }

                return false;
            }
        });

        // From the button only up moves, back to the first field. The other directions are
        // swallowed.
        actionButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchField.requestFocus();
                    return true;

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }

                return false;
            }
        });

        Handler offlaineHandler = new Handler();
        // clockTask runs once, 20000 ms after the dialog opens. Nothing here removes it if the
        // overlay closes first.
        offlaineHandler.postDelayed(clockTask, 20000);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(searchField.getText().toString()));
                Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(keywordInput.getText().toString()));
                Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(endHourInput.getText().toString()));
                Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMins.getText().toString()));

                int startHour = ViewHelpers.parseIntText(searchField);
                int startMin = ViewHelpers.parseIntText(keywordInput);
                int endHour = ViewHelpers.parseIntText(endHourInput);
                int endMin = ViewHelpers.parseIntText(endMins);
                Toast t;

                // Each field is checked on its own. Hours from 0 to 24 and minutes from 0 to 60
                // pass, both ends included.
                if (startHour < 0 || startHour > 24 || startMin < 0 || startMin > 60 || endHour < 0 || endHour > 24 || endMin < 0 || endMin > 60) {
                    t = Toast.makeText(LiveTvStalkerActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT);
                    t.show();
                } else {
                    Calendar startTime = Calendar.getInstance();
                    // The start and end dates are built on calendars taken at click time, filled
                    // from the hour and minute fields.
                    ViewHelpers.setCalendarField(searchField, startTime, Calendar.HOUR_OF_DAY);
                    Date startDate = AppHelpers.parseDateField(keywordInput, startTime, Calendar.MINUTE);

                    // time at which the timer dialog was opened
                    Date cur = c.getTime();
                    // The delay is measured from c, the moment the dialog was opened, not from the
                    // click. Integer division truncates, so 299999 ms gives 299 s and then 4
                    // minutes.
                    long remainTimerSec = startDate.getTime() - cur.getTime();
                    remainTimerSec = remainTimerSec / 1000;

                    long remainTimerMins = ((remainTimerSec) / 60);

                    // A start earlier than the dialog-open moment is refused. An equal start
                    // passes and gives a delay of zero.
                    if (startDate.before(cur)) {
                        t = Toast.makeText(LiveTvStalkerActivity.this, "Start Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();

                    } else {

                        Calendar endTime = Calendar.getInstance();
                        ViewHelpers.setCalendarField(endHourInput, endTime, Calendar.HOUR_OF_DAY);
                        Date endDate = AppHelpers.parseDateField(endMins, endTime, Calendar.MINUTE);

                        // calculate time duration.
                        long mins = (endDate.getTime() - startDate.getTime()) / 1000;
                        // The duration is truncated to whole minutes, e.g. 90000 ms gives 90 s and
                        // then 1 minute. An end at or before the start gives zero or less.
                        mins = mins / 60;

                        SimpleDateFormat localDateFormat = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                        String FileStartTime = localDateFormat.format(startDate);

                        localDateFormat = new SimpleDateFormat("HH_mm");
                        String FileEndTime = localDateFormat.format(endDate);

                        // Slashes in either direction become underscores, so the channel name
                        // cannot add directory levels to the path.
                        String channelFileName = currentChannel.getName().replace('/', '_').replace('\\', '_');
                        // The name is the channel, then the start as
                        // day_month-name_year_hour_minute, then the end as hour_minute, then
                        // ".mp4".
                        String fullFilePath = channelFileName + "_" + FileStartTime + "_" + FileEndTime + ".mp4";
                        File file;

                        File[] externalStorageVolumes = ContextCompat.getExternalFilesDirs(LiveTvStalkerActivity.this, null);
                        //If external SDCard is present, then save it to SDCard instead of internal storage
                        if (externalStorageVolumes.length > 1) {
                            File fileStorage = new File(externalStorageVolumes[1].getPath() + "/onair_recordings");
                            if (!fileStorage.exists()) {
                                // mkdir creates only the last directory level. The notice appears
                                // only when the folder is newly created, not on later recordings.
                                if (fileStorage.mkdir()) {// directory created
                                    Toast.makeText(LiveTvStalkerActivity.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                            }
                            file = new File(fileStorage.getPath() + "/" + fullFilePath);
                        } else {// save to the public Downloads folder
                            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fullFilePath);
                        }

                        // Any span under one whole minute, including an end time earlier than the
                        // start, stops here before the service is started.
                        if (mins < 1) {
                            t = Toast.makeText(LiveTvStalkerActivity.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        } else {

                            t = Toast.makeText(LiveTvStalkerActivity.this, ("Recording Scheduled After " + remainTimerMins + " Minutes"), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();

                            Intent intent = new Intent(LiveTvStalkerActivity.this, RecordingService.class);
                            // The three timing extras are put as long values, so the receiving
                            // service has to read them as longs or it gets its default instead.
                            intent.putExtra("minutes", mins);
                            intent.putExtra("start_minutes", remainTimerMins);
                            intent.putExtra("start_seconds", remainTimerSec);
                            intent.putExtra("channelName", currentChannel.getName());
                            intent.putExtra("channel_cmd", currentChannel.getCmd());
                            // Either a "1" flag or a localhost command marks the channel as
                            // needing a temporary link, and the service learns this through
                            // ch_use_tmp_url.
                            if (currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel.getCmd().contains("http://localhost")) {
                                intent.putExtra("ch_use_tmp_url", true);
                            } else {
                                intent.putExtra("ch_use_tmp_url", false);
                            }
                            // The location is passed as a file URI string, not as a plain path.
                            intent.putExtra("file_path", Uri.fromFile(file).toString());
                            startService(intent);

                            // The overlay closes only after a recording is started, so every
                            // rejected input leaves it open for correction.
                            overlayLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

    }


    /**
     * Stores currentChannel through insertAdultChannel unless one of the early returns applies.
     * Every store lookup is keyed by PortalUtils.cachedVersion.
     */
    public final void hideAdultChannel() {
        // A channel whose genre has censored == 1 is left out. A missing genre id or an unknown
        // genre falls through to the next check.
        if (currentChannel.tvGenreId != null) {
            GenresJ myGenres = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
            if (myGenres != null) {
                if (myGenres.censored == 1) {
                    return;
                }
            }
        }

        // The channel id must parse as an int or parseInt throws here. A channel already in the
        // stored list is not added a second time.
        if (hiddenChannelStore.loadChannelIds(PortalUtils.cachedVersion).contains(Integer.parseInt(currentChannel.getId()))) {
            return;
        }

        Vector<String> isChannel = categoryNames;
        if (!ErrorLogger.matchesChannel(currentChannel, new StringBuilder().append(PortalUtils.cachedVersion), isChannel)) {
            // skip categories whose title marks them as adult
            if (!ErrorLogger.containsWord(categoryTitleText, "adult")) {
                // "adult" and "adults" are tested separately, each with its own containsWord call.
                if (!ErrorLogger.containsWord(categoryTitleText, "adults")) {
                    LiveHistoryDb dbInstance = hiddenChannelStore;
                    dbInstance.insertAdultChannel(PortalUtils.cachedVersion, currentChannel);
                }
            }
        }
    }

    /**
     * This can be called more than once. The hide steps run every time, but the part after the
     * fullscreen check runs only on the first call. Any exception is printed and swallowed, and
     * source only goes to the log.
     */
    public final void cancelLoading(String source) {
        try {
            Log.d("cancelLoading", "cancelLoading: " + source);
            // Removing the pending start task keeps it from firing after loading has been
            // cancelled.
            handler.removeCallbacks(delayedStartTask);
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();

            if (fullscreen) {
                return;
            }
            fullscreen = true;
            // The update check only writes a log line and shows nothing to the user.
            if (!SettingsStore.getCheckUpdate(LiveTvStalkerActivity.this).equals(getString(R.string.update_not_available)) || SettingsStore.getCheckUpdate(this).isEmpty()) {
                Log.d("ExoPlayer", "Update available... ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
