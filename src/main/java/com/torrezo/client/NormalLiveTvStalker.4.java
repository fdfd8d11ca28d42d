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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import app.listeners.NormalStalkerRefreshTask;
import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import app.storage.LiveHistoryDb;
import app.settings.PortalUtils;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class NormalLiveTvStalker extends e.d {

    public LiveHistoryDb channelStore2;

    /**
     * Each entry is PortalUtils.cachedVersion followed directly by a channel id, matched in
     * filterAdultChannel.
     */
    public Vector<String> blockedKeys = new Vector<>();

    public NormalStalkerRefreshTask hideRunnable;

    /**
     * Must be set before the recording button is pressed or filterAdultChannel runs, since both
     * read it without a null check.
     */
    public ChannelDatum currentChannel = null;

    public Handler hideHandler;

    public ProgressBar loadingBar;
    public boolean hasLoadedGenre;
    public boolean isSeeking = false;
    public RelativeLayout loadingLayout;
    public TextView failText;

    public AppCompatButton actionButtonM;

    public ArrayList<ExoTrackClass> exoTracks = new ArrayList<>();
    public ArrayList<String> itemNames = new ArrayList<>();

    public ImageView iconImage, imageSearch, statusImage;
    public ListView channelList, categoryListView2;

    public RelativeLayout menuPanel;

    public TextView durationText2, categoryLabel, clockText2;


    public EditText searchFieldI, searchInput, searchFieldJ, endMinsInput;

    public TextView minuteText, hourText;


    /**
     * Shows the recording panel and wires its four two-digit time fields, the numeric keypad,
     * remote-key navigation and the schedule button for currentChannel.
     */
    public final void setupRecordDialog() {
        menuPanel.setVisibility(View.VISIBLE);

        // The clock labels show the time at opening, padded to two digits, for example 9:05
        // becomes "09" and "05".
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int len = String.valueOf(hour).length();
        int len1 = String.valueOf(minute).length();

        if (len == 1) {

            hourText.setText("0" + hour);

        } else {
            hourText.setText(hour + "");
        }

        if (len1 == 1) {

            minuteText.setText("0" + minute);

        } else {
            minuteText.setText(minute + "");
        }

        searchFieldI.setText("");
        searchFieldJ.setText("00");
        searchInput.setText("00");
        endMinsInput.setText("00");
        searchFieldI.requestFocus();

        // The system keyboard is kept hidden, so NumericKeyboardDialog is the only way to type
        // into these fields.
        searchFieldI.setShowSoftInputOnFocus(false);
        searchFieldJ.setShowSoftInputOnFocus(false);
        searchInput.setShowSoftInputOnFocus(false);
        endMinsInput.setShowSoftInputOnFocus(false);

        NumericKeyboardDialog customKeyboardDialog = new NumericKeyboardDialog(this);
        customKeyboardDialog.listener = new NumericKeyboardDialog.KeyPressListener() {

            @Override
            public void onKeyPress(String key) {
                // The key goes to whichever of the four fields holds focus, and is dropped if none
                // does.
                if (searchFieldI.hasFocus()) {
                    try {
                        // Ordinary keys are always added at the end, whatever the cursor position.
                        // "delete_text" removes the one character just before the cursor and does
                        // nothing at position 0.
                        if (!key.equalsIgnoreCase("delete_text")) {
                            // setText fires the field's TextWatcher, which may move focus to the
                            // next field once two characters are present.
                            searchFieldI.setText(searchFieldI.getText().toString() + key);
                        } else if (searchFieldI.getSelectionStart() > 0) {
                            int pos = searchFieldI.getSelectionStart();
                            String str = searchFieldI.getText().toString().substring(0, pos - 1) +
                                    searchFieldI.getText().toString().substring(pos, searchFieldI.getText().toString().length());
                            searchFieldI.setText(str);
                        }
                        // The cursor is moved to the end after each change so the next appended
                        // digit follows it.
                        int pos = searchFieldI.length();
                        Selection.setSelection(searchFieldI.getText(), pos);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                } else if (searchFieldJ.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            searchFieldJ.setText(searchFieldJ.getText().toString() + key);
                        } else if (searchFieldJ.getSelectionStart() > 0) {
                            int pos = searchFieldJ.getSelectionStart();
                            String str = searchFieldJ.getText().toString().substring(0, pos - 1) +
                                    searchFieldJ.getText().toString().substring(pos, searchFieldJ.getText().toString().length());
                            searchFieldJ.setText(str);
                        }
                        int pos = searchFieldJ.length();

                        Selection.setSelection(searchFieldJ.getText(), pos);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                } else if (searchInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            searchInput.setText(searchInput.getText().toString() + key);
                        } else if (searchInput.getSelectionStart() > 0) {
                            int pos = searchInput.getSelectionStart();
                            String str = searchInput.getText().toString().substring(0, pos - 1) +
                                    searchInput.getText().toString().substring(pos, searchInput.getText().toString().length());
                            searchInput.setText(str);
                        }
                        int pos = searchInput.length();
                        Selection.setSelection(searchInput.getText(), pos);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                } else if (endMinsInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            endMinsInput.setText(endMinsInput.getText().toString() + key);
                        } else if (endMinsInput.getSelectionStart() > 0) {
                            int pos = endMinsInput.getSelectionStart();
                            String str = endMinsInput.getText().toString().substring(0, pos - 1) +
                                    endMinsInput.getText().toString().substring(pos, endMinsInput.getText().toString().length());
                            endMinsInput.setText(str);
                        }
                        int pos = endMinsInput.length();
                        Selection.setSelection(endMinsInput.getText(), pos);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }
        };


        searchFieldI.setOnClickListener(new StartHoursClickListener(customKeyboardDialog));
        searchFieldJ.setOnClickListener(new StartMinutesClickListener(customKeyboardDialog));
        searchInput.setOnClickListener(new EndHoursClickListener(customKeyboardDialog));
        endMinsInput.setOnClickListener(new EndMinutesClickListener(customKeyboardDialog));


        // Gaining focus empties the field, so the "00" defaults set above are lost once a field is
        // entered.
        searchFieldI.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    searchFieldI.getText().clear();
                }
            }
        });
        searchFieldJ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    searchFieldJ.getText().clear();
                }
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    searchInput.getText().clear();
                }
            }
        });
        endMinsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    endMinsInput.getText().clear();
                }
            }
        });


        searchFieldI.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Two digits fill a field. Focus then moves along start hours, start minutes, end
                // hours and end minutes, and finally to the button.
                if (s.length() == 2) {
                    // Change focus to the next EditText
                    searchFieldJ.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchFieldJ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Change focus to the next EditText
                    searchInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 2) {
                    // Change focus to the next EditText
                    endMinsInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        endMinsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After the last field is filled, the on-screen keypad is closed and focus goes to
                // the schedule button.
                if (s.length() == 2) {
                    // Close the keyboard and move focus to the button
                    if (customKeyboardDialog.isShowing()) customKeyboardDialog.cancel();
                    actionButtonM.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchFieldI.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Only key-down events are handled. Returning true consumes the key, so directions
                // with no target, such as left or up here, keep focus in place.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchFieldJ.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    // Down from any field jumps straight to the schedule button.
                    actionButtonM.requestFocus();
                    return true;
                }
                return false;
            }
        });

        searchFieldJ.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchFieldI.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    actionButtonM.requestFocus();
                    return true;
                }
                return false;
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    endMinsInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchFieldJ.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButtonM.requestFocus();
                    return true;
                }
                return false;
            }
        });

        endMinsInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    actionButtonM.requestFocus();
                    return true;
                }
                return false;
            }
        });

        actionButtonM.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Only up leaves the button, returning to the first field. The other directions
                // are swallowed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchFieldI.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                }
                return false;
            }
        });

        // A new Handler on this thread runs clockUpdater once, 20 seconds after the panel opens.
        Handler md = new Handler();
        md.postDelayed(clockUpdater, 20000L);

        actionButtonM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // schedule recording of the current channel
                Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(searchFieldI.getText().toString()));
                Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(searchFieldJ.getText().toString()));
                Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(searchInput.getText().toString()));
                Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMinsInput.getText().toString()));

                // parseInt throws on an empty field, and focusing a field clears it. All four
                // fields therefore need digits before this click.
                int startHrs = Integer.parseInt(searchFieldI.getText().toString());

                int startMins = Integer.parseInt(searchFieldJ.getText().toString());

                int endHrs = Integer.parseInt(searchInput.getText().toString());

                int endMins = Integer.parseInt(endMinsInput.getText().toString());


                // Parsed values outside these bounds stop scheduling here with a short message.
                if (startHrs < 0 || startHrs > 24 || startMins < 0 || startMins > 60 || endHrs < 0 || endHrs > 24 || endMins < 0 || endMins > 60) {
                    Toast.makeText(NormalLiveTvStalker.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                    return;

                } else {

                    // Only hour and minute are replaced, so the start time keeps the date and the
                    // seconds and milliseconds of the click. A start earlier in the day means
                    // today, never tomorrow.
                    Calendar nowD = Calendar.getInstance();
                    // Set the desired hour and minute on the Calendar instance
                    nowD.set(Calendar.HOUR_OF_DAY, Integer.parseInt(searchFieldI.getText().toString()));
                    nowD.set(Calendar.MINUTE, Integer.parseInt(searchFieldJ.getText().toString()));
                    Date startDate = nowD.getTime();

                    // This is the moment setupRecordDialog ran, not the moment of the click. The
                    // start delay is therefore measured from when the panel was opened, so it
                    // grows the longer the panel stays open.
                    Date currentDate = now.getTime();

                    // Integer division truncates toward zero, so a gap of 119 seconds reports 1
                    // minute. The seconds value is sent separately so the delay keeps its finer
                    // precision.
                    long differenceInMillis = startDate.getTime() - currentDate.getTime();
                    long differenceInSeconds = differenceInMillis / 1000;
                    long differenceInMinutes = differenceInSeconds / 60;

                    // An equal start passes. Picking the current hour and minute usually still
                    // passes, because nowD carries click-time seconds while now carries the
                    // earlier setup-time seconds.
                    if (startDate.before(currentDate)) {

                        Toast toast = Toast.makeText(NormalLiveTvStalker.this, "Start Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                    else {

                        Calendar nowDD = Calendar.getInstance();
                        // Set the desired hour and minute on the Calendar instance
                        nowDD.set(Calendar.HOUR_OF_DAY, Integer.parseInt(searchInput.getText().toString()));
                        nowDD.set(Calendar.MINUTE, Integer.parseInt(endMinsInput.getText().toString()));
                        Date endDate = nowDD.getTime();


                        // End and start share the same day, so an end past midnight gives a
                        // negative span and is refused below. For example, 20:30 to 21:15 gives
                        // 2700 seconds, which is 45 minutes.
                        long endDuration = (endDate.getTime() - startDate.getTime()) / 1000;
                        long endDurationMinutes = endDuration / 60;

                        // The name joins the channel name, the start as day, full month name,
                        // year, hour and minute, and the end hour and minute. The month name
                        // follows the default locale.
                        String formattedMonthName = currentChannel.getName() + "_"
                                + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startDate)
                                + "_" + new SimpleDateFormat("HH_mm").format(endDate) + ".mp4";

                        File fileP;
                        // Index 0 is primary storage, and any further entries are secondary
                        // volumes. When a secondary volume exists, the recording goes to the first
                        // one.
                        File[] files = ContextCompat.getExternalFilesDirs(NormalLiveTvStalker.this, null);
                        if (files.length > 1) {

                            File savePath = new File(files[1].getPath() + "/onair_recordings");

                            if (!savePath.exists()) {
                                // mkdir creates only the last folder, and the message shows only
                                // when the folder is newly made. Later recordings reuse it without
                                // a message.
                                if (savePath.mkdir()) {

                                    Toast.makeText(NormalLiveTvStalker.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                            }
                            fileP = new File(savePath.getPath() + "/" + formattedMonthName);

                        } else {
                            // Without a secondary volume, the file path sits under the public
                            // Downloads folder. Nothing here creates its parent folders.
                            fileP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" +
                                    formattedMonthName);
                        }


                        // Spans under one whole minute truncate to 0 and are refused, as are
                        // negative spans.
                        if (endDurationMinutes >= 1) {

                            Toast toast = Toast.makeText(NormalLiveTvStalker.this, "Recording Scheduled After " + differenceInMinutes + " Minutes", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            Intent i = new Intent(NormalLiveTvStalker.this, RecordingService.class);

                            // These durations are long values, so the service has to read them as
                            // longs.
                            i.putExtra("minutes", endDurationMinutes);
                            i.putExtra("start_minutes", differenceInMinutes);
                            i.putExtra("start_seconds", differenceInSeconds);
                            i.putExtra("channelName", currentChannel.getName());

                            i.putExtra("channel_cmd", currentChannel.getCmd());


                            // The service is told to use a temporary link when the channel flags
                            // it with "1" or its command points at localhost.
                            if (currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel.getCmd().contains("http://localhost")) {
                                i.putExtra("ch_use_tmp_url", true);
                            } else {
                                i.putExtra("ch_use_tmp_url", false);

                            }


                            i.putExtra("file_path", Uri.fromFile(fileP).toString());


                            startService(i);
                            menuPanel.setVisibility(View.GONE);
                        } else {

                            Toast toast = Toast.makeText(NormalLiveTvStalker.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }

            }


        });

    }

    /**
     * Adds currentChannel to the history store for the current portal key. It is skipped for
     * censored genres, channels already stored, blocked keys, and an "adult" or "adults" category.
     * currentChannel must be set, and its id must parse as an integer.
     */
    public final void filterAdultChannel() {
        // for adult category
        if (currentChannel.tvGenreId != null) {

            // When the genre id is unknown to the map, the method continues to the other checks.
            GenresJ genresJ = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
            if (genresJ != null && genresJ.censored == 1) {
                return;
            }
        }

        boolean exist = channelStore2.loadChannelIds(PortalUtils.cachedVersion).contains(Integer.parseInt(currentChannel.getId()));


        // Blocked keys are the portal key and the channel id joined as one string, with no
        // separator.
        if (!exist && !blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getId())
                && !categoryLabel.getText().toString().equalsIgnoreCase("adult")
                && !categoryLabel.getText().toString().equalsIgnoreCase("adults")) {
            channelStore2.saveChannelDatum(PortalUtils.cachedVersion, currentChannel);
        }
    }

    /**
     * Cancels the pending hide task and hides loading visuals. Any exception is only printed.
     */
    public final void stopLoading() {
        try {
            Log.d("cancelLoading", "cancelLoading: ");
            hideHandler.removeCallbacks(hideRunnable);
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();


            // The first call sets isSeeking, so the update check below runs once until isSeeking
            // is cleared again.
            if (!isSeeking) {
                isSeeking = true;

                if (!SettingsStore.getCheckUpdate(this).equals(getString(R.string.update_not_available)) || SettingsStore.getCheckUpdate(this).isEmpty()) {
                    Log.d("ExoPlayer", "Update available... ");
                }

            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

}
