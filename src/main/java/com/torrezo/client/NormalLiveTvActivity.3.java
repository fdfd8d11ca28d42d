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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.listeners.LiveTvRefreshRunnable;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Recording.RecordingService;

import app.ui.adapters.ShortEpgAdapter;
import app.prefs.SettingsStore;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.category2.CustomCategoriesDbHelper;
import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import app.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class NormalLiveTvActivity extends BaseActivity {

    public PlayerView playerView;
    public ShortEpgAdapter EpgAdapter;
    public ArrayList<ChannelEpgListings> epgListings;
    public Vector<LiveChannels> channels = new Vector<>();
    public Handler hideHandler = new Handler();
    public ListView channelList;
    public LiveChannels currentChannel = null;
    public Handler uiHandler = new Handler();
    public TextView categoryLabel;
    public TextView channelNameText;
    public RelativeLayout infoPanel2, loadingLayout;
    public AppCompatButton actionButton2, actionButton;
    public LiveHistoryDb channelRepository;
    public LockedChannelsStore epgRepository;
    public CustomCategoriesDbHelper favoriteStore;
    public int currentIndex = 0;
    public Handler mainHandler;
    public ImageView channelLogo2, fullscreenIcon, bannerIcon;
    public LiveTvRefreshRunnable hideOverlayTask;
    public boolean loadingShown = false;
    public Vector<String> categoryNames = new Vector<>();
    public Handler clockHandler;
    public AutoHideRunnable autoHideTask;
    public String currentCategory;
    public TextView hourText, minuteText;
    public EditText pinDigit1, pinDigit2,endHourInput,endMinuteInput;

    public final void setupRecordPanel() {

        loadingLayout.setVisibility(View.VISIBLE);

        // now is captured once, when the panel opens. The click handler later uses it as the
        // reference for both the "not before now" check and the start delay, so that delay is
        // measured from opening, not from the click.
        Calendar now = Calendar.getInstance();
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        int currentMinute = now.get(Calendar.MINUTE);

        // Pads single digits to two characters, for example 7 becomes "07".
        int currentLengthH = String.valueOf(currentHour).length();
        int currentLengthM = String.valueOf(currentMinute).length();

        if (currentLengthH == 1) {

            hourText.setText("0" + currentHour);
        } else {

            hourText.setText(currentHour + "");
        }
        if (currentLengthM == 1) {

            minuteText.setText("0" + currentMinute);
        } else {

            minuteText.setText(currentMinute + "");
        }


        // The start hour starts empty and the other fields start at "00". Focus is requested
        // before the focus listeners exist, so this first focus does not clear anything.
        pinDigit1.setText("");
        pinDigit2.setText("00");
        endHourInput.setText("00");
        endMinuteInput.setText("00");

        pinDigit1.requestFocus();

        // The system keyboard is suppressed so digits arrive only through NumericKeyboardDialog.
        pinDigit1.setShowSoftInputOnFocus(false);
        pinDigit2.setShowSoftInputOnFocus(false);
        endHourInput.setShowSoftInputOnFocus(false);
        endMinuteInput.setShowSoftInputOnFocus(false);

        NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(this);

        // Types the pressed key into the focused field, or deletes the character before the cursor
        numericKeyboardDialog.listener = key -> {
            if (pinDigit1.hasFocus()) {
                try {
                    if (key.equalsIgnoreCase("delete_text")) {
                        // Nothing is deleted when the cursor is at position 0.
                        if (pinDigit1.getSelectionStart() > 0) {
                            String finalText = pinDigit1.getText().toString().substring(0, pinDigit1.getSelectionStart() - 1)
                                    + pinDigit1.getText().toString().substring(pinDigit1.getSelectionStart(), pinDigit1.getText().toString().length());
                            pinDigit1.setText(finalText);
                        }

                    } else {
                        // Keys are always appended at the end, whatever the cursor position.
                        // Setting the text triggers the TextWatcher, which can move focus to the
                        // next field.
                        pinDigit1.setText(pinDigit1.getText().toString() + key);
                    }
                    // The cursor is put back at the end after every edit, so the next delete
                    // removes the last character.
                    int pos = pinDigit1.length();
                    Selection.setSelection(pinDigit1.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pinDigit2.hasFocus()) {
                try {
                    if (key.equalsIgnoreCase("delete_text")) {
                        if (pinDigit2.getSelectionStart() > 0) {
                            String finalText = pinDigit2.getText().toString().substring(0, pinDigit2.getSelectionStart() - 1)
                                    + pinDigit2.getText().toString().substring(pinDigit2.getSelectionStart(), pinDigit2.getText().toString().length());
                            pinDigit2.setText(finalText);
                        }

                    } else {
                        pinDigit2.setText(pinDigit2.getText().toString() + key);
                    }
                    int pos = pinDigit2.length();
                    Selection.setSelection(pinDigit2.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (endHourInput.hasFocus()) {
                try {
                    if (key.equalsIgnoreCase("delete_text")) {
                        if (endHourInput.getSelectionStart() > 0) {
                            String finalText = endHourInput.getText().toString().substring(0, endHourInput.getSelectionStart() - 1)
                                    + endHourInput.getText().toString().substring(endHourInput.getSelectionStart(), endHourInput.getText().toString().length());
                            endHourInput.setText(finalText);
                        }

                    } else {
                        endHourInput.setText(endHourInput.getText().toString() + key);
                    }
                    int pos = endHourInput.length();
                    Selection.setSelection(endHourInput.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (endMinuteInput.hasFocus()) {
                try {
                    if (key.equalsIgnoreCase("delete_text")) {
                        if (endMinuteInput.getSelectionStart() > 0) {
                            String finalText = endMinuteInput.getText().toString().substring(0, endMinuteInput.getSelectionStart() - 1)
                                    + endMinuteInput.getText().toString().substring(endMinuteInput.getSelectionStart(), endMinuteInput.getText().toString().length());
                            endMinuteInput.setText(finalText);
                        }

                    } else {
                        endMinuteInput.setText(endMinuteInput.getText().toString() + key);
                    }
                    int pos = endMinuteInput.length();
                    Selection.setSelection(endMinuteInput.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };



        pinDigit1.setOnClickListener(new ShowDialogClickListenerE(numericKeyboardDialog));
        pinDigit2.setOnClickListener(new ShowDialogClickListenerF(numericKeyboardDialog));
        endHourInput.setOnClickListener(new ShowDialogClickListenerA(numericKeyboardDialog));
        endMinuteInput.setOnClickListener(new ShowDialogClickListenerB(numericKeyboardDialog));

        // Gaining focus empties the field. Revisiting a field discards its value, and the "00"
        // defaults are cleared when each field is reached.
        pinDigit1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Clear text when field gains focus
                pinDigit1.getText().clear();
            }
        });
        pinDigit2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Clear text when field gains focus
                pinDigit2.getText().clear();
            }
        });
        endHourInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Clear text when field gains focus
                endHourInput.getText().clear();
            }
        });
        endMinuteInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Clear text when field gains focus
                endMinuteInput.getText().clear();
            }
        });

        // Reaching exactly two characters moves focus on. Together with clear-on-focus this makes
        // entry flow start hour, start minute, end hour, end minute, then the button.
        pinDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Move focus to the next field
                    pinDigit2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pinDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Move focus to the next field
                  endHourInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        endHourInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    // Move focus to the next field
                    endMinuteInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        endMinuteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // After the last field is complete the keypad dialog is closed so the action
                // button can take D-pad focus.
                if (s.length() == 2) {
                    // Move focus to the next field
                    if (numericKeyboardDialog.isShowing()) {
                        numericKeyboardDialog.cancel();
                    }
                   actionButton.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only ACTION_DOWN is handled. Returning true consumes the key and blocks the default
        // focus search, so left and up keep focus on the first field.
        pinDigit1.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
               pinDigit2.requestFocus();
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
        });

        pinDigit2.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

                pinDigit1.requestFocus();
                return true;

            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                endHourInput.requestFocus();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                actionButton.requestFocus();
                return true;
            }
            return false;
        });

        endHourInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                endMinuteInput.requestFocus();
                return true;

            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

               pinDigit2.requestFocus();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                actionButton.requestFocus();
                return true;
            }
            return false;
        });

        endMinuteInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

                endHourInput.requestFocus();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                actionButton.requestFocus();
                return true;
            }
            return false;
        });

        // From the button, only up moves focus, back to the start hour field. The other directions
        // are consumed.
        actionButton.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                pinDigit1.requestFocus();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                return true;
            }
            return false;
        });

        //auto hide delay
        new Handler().postDelayed(autoHideTask, 20000);

        // Validates the entered start and end times and schedules the recording
        actionButton.setOnClickListener(v -> {
            Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(pinDigit1.getText().toString()));
            Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(pinDigit2.getText().toString()));
            Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(endHourInput.getText().toString()));
            Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMinuteInput.getText().toString()));

            int startHour = Integer.parseInt(pinDigit1.getText().toString());
            int startMinute = Integer.parseInt(pinDigit2.getText().toString());
            int endHour = Integer.parseInt(endHourInput.getText().toString());
            int endMinute = Integer.parseInt(endMinuteInput.getText().toString());

            // Hours up to 24 and minutes up to 60 pass this range check. Calendar is lenient by
            // default, so set() rolls them over: an hour of 24 becomes 00 of the next day and a
            // minute of 60 becomes the next hour.
            if (startHour < 0 || startHour > 24 || startMinute < 0 || startMinute > 60 || endHour < 0 || endHour > 24 || endMinute < 0 || endMinute > 60) {
                Toast.makeText(NormalLiveTvActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
            } else {


                // Start time calendar
                Calendar start11 = Calendar.getInstance();
                // start11 is taken at click time, so it keeps the seconds and milliseconds of the
                // click rather than zero. With the panel opened at 14:05:30, a start of 14:05
                // becomes 14:05:50 if clicked at 14:05:50 and passes the check below. Clicked at
                // 14:06:10, it becomes 14:05:10 and is rejected.
                start11.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pinDigit1.getText().toString()));
                start11.set(Calendar.MINUTE, Integer.parseInt(pinDigit2.getText().toString()));
                Date startDate7 = start11.getTime();

                // Time at which the panel was opened
                Date currentTime3 = now.getTime();

                // Seconds and minutes between that time and the start time
                long startDelaySeconds = (startDate7.getTime() - currentTime3.getTime()) / 1000;
                // Truncates toward zero. A delay of 89 seconds is shown and sent as 1 minute.
                long durationMinutes4 = startDelaySeconds / 60;
                // Check if startDate is before current time
                if (startDate7.before(currentTime3)) {
                    Toast toastDialog = Toast.makeText(NormalLiveTvActivity.this, "Selected Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();
                    return;
                }

                // End time calendar
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endHourInput.getText().toString()));
                endCalendar.set(Calendar.MINUTE, Integer.parseInt(endMinuteInput.getText().toString()));
                Date endDate7 = endCalendar.getTime();

                // Both calendars carry today's date, so an end time earlier on the clock than the
                // start gives a negative difference. For example, 23:30 to 00:30 gives -82800000
                // ms, which the duration check below rejects.
                long diffInMillis2 = endDate7.getTime() - startDate7.getTime();
                long durationSeconds = diffInMillis2 / 1000;
                // Integer division truncates, so any span under 60 seconds yields 0 minutes and is
                // rejected by the check below. A span of 119 seconds yields 1 minute.
                long durationMinutes = durationSeconds / 60;

                // Slashes and backslashes are replaced so the channel name stays a single path
                // segment of the file name.
                String channelFilePart = currentChannel.getName().replace('/', '_').replace('\\', '_');
                // The name holds the start as day, full month name, year, hour and minute, then
                // the end hour and minute. The month name follows the default locale because no
                // Locale is passed.
                String nameFile = channelFilePart + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startDate7) + "_" + new SimpleDateFormat("HH_mm").format(endDate7) + ".mp4";
                File finalNameFile;
                File dirFile;

                File[] storages = ContextCompat.getExternalFilesDirs(NormalLiveTvActivity.this, null);

                // Any entry after the first in getExternalFilesDirs is a secondary volume, and the
                // first secondary one is preferred when present.
                if (storages.length > 1) {
                    // USB drive or secondary storage
                    dirFile = new File(storages[1].getPath() + "/onair_recordings");
                    // The toast appears only when the directory is newly created, that is, on the
                    // first recording to that volume. The file path is built under dirFile either
                    // way.
                    if (!dirFile.exists() && dirFile.mkdir()) {
                        Toast.makeText(NormalLiveTvActivity.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                    }
                    finalNameFile = new File(dirFile.getPath() + "/" + nameFile);
                } else {
                    // This path points into the public Downloads directory, and the
                    // onair_recordings folder is not created here.
                    finalNameFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + nameFile);
                }

                if (durationMinutes >= 1) {
                    Toast toastDialog = Toast.makeText(NormalLiveTvActivity.this, "Recording Scheduled After " + durationMinutes4 + " Minutes", Toast.LENGTH_LONG);
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();

                    Intent cr2 = new Intent(NormalLiveTvActivity.this, RecordingService.class);
                    cr2.putExtra("cmd", "-i " + PortalUtils.deviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + currentChannel.getStreamId() + ".m3u8 -codec copy " + Uri.fromFile(finalNameFile).toString());
                    // These four extras are longs, so RecordingService has to read them with
                    // getLongExtra to get their values.
                    cr2.putExtra("minutes",durationMinutes);
                    cr2.putExtra("seconds",durationSeconds);
                    cr2.putExtra("start_minutes",  durationMinutes4);
                    cr2.putExtra("start_seconds",  startDelaySeconds);
                    cr2.putExtra("channelName", currentChannel.getName());
                    startService(cr2);
                    // The panel closes only after a recording is scheduled. On every rejection it
                    // stays open so the times can be corrected.
                    loadingLayout.setVisibility(View.GONE);

                } else {
                    Toast toastDialog = Toast.makeText(NormalLiveTvActivity.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();
                }


            }


        });


    }

    /**
     * Adds the current channel to the user's live history unless the category label contains
     * "adult" or the user-prefixed channel name appears in categoryNames.
     */
    public final void checkAdultChannel() {
        if (categoryLabel.getText().toString().toLowerCase().contains("adult") || categoryLabel.getText().toString().toLowerCase().contains("adults"))
            return;
        Vector<String> categoriesName = categoryNames;
        // The key is portalUserId immediately followed by the channel name, with no separator,
        // taken from channels at currentIndex.
        StringBuilder builder = new StringBuilder().append(PortalUtils.portalUserId);
        boolean adult = categoriesName.contains(builder.append(channels.get(currentIndex).getName()).toString());
        if (adult)
            return;


        Vector<Integer> stringList = channelRepository.loadChannelIds(PortalUtils.portalUserId);

        // The stream id must be a numeric string; parseInt throws otherwise.
        int number = Integer.parseInt(currentChannel.getStreamId());

        // Saves only ids not already stored for this user, so repeated calls do not add
        // duplicates.
        if (!stringList.contains(number)) {

            channelRepository.saveLiveChannels(currentChannel, PortalUtils.portalUserId);


        }

    }


    // Method to hide loading overlay
    public final void hideLoading() {

        try {
            Log.d("cancelLoading", "cancelLoading: ");
            // Removing the pending task first keeps hideOverlayTask from running again after the
            // overlay is already hidden.
            mainHandler.removeCallbacks(hideOverlayTask);


            // Hide the overlay layout
            infoPanel2.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            // Only handled once
            if (!loadingShown) {
                // loadingShown is never reset here, so the update check below runs once per
                // activity instance.
                loadingShown = true;

                // Log when an update is reported or the update status is empty
                if (!SettingsStore.getCheckUpdate(this).equals(this.getString(R.string.update_not_available)) || SettingsStore.getCheckUpdate(this).isEmpty()) {

                    Log.d("ExoPlayer", "Update available... ");
                }
            }
        } catch (Exception exception) {
            // Failures are only printed, so the caller always returns normally.
            exception.printStackTrace();
        }
    }

}
