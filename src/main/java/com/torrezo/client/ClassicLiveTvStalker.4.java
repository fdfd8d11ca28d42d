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
import app.keyboard.NumericKeyboardDialog;
import app.listeners.ClassicLiveTvStalkerRunnable;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;
import base.BaseActivity;
import player.PlayerController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ClassicLiveTvStalker extends BaseActivity {

    public RelativeLayout controlsLayout, loadingLayout2;
    public String keyUpAction = "keyUpPress";
    public ImageView backgroundImage2, iconView;
    public ChannelDatum currentChannel2 = null;
    public PlayerController player;
    public boolean autoPlayPending;
    public ListView listView, genreListView;

    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public boolean isPaused2 = false;
    public TextView channelName2, titleText, categoryText;
    public Vector<String> adultsList = new Vector<>();
    public ArrayList<String> itemNames = new ArrayList<>();
    public LiveHistoryDb db;
    public ClassicLiveTvStalkerRunnable hideLoadingTask;
    public Handler uiHandler;
    public EditText nameSearchField,searchField,endHourInput,endMinsInput;
    public AppCompatButton actionButton;
    public ImageView lockImage;
    public TextView minuteText;
    public TextView hourText;

    public final void setupRecordDialog() {
        controlsLayout.setVisibility(View.VISIBLE);
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        int hrsTxtLen = (String.valueOf(hours)).length();
        int minTxtLen = (String.valueOf(minutes)).length();
        // Pads single digits, e.g. 7 becomes "07".
        if (hrsTxtLen==1){
            hourText.setText("0" + hours);
        }else {hourText.setText(hours + "");}
        if (minTxtLen==1){
            minuteText.setText("0" + minutes);
        }else {minuteText.setText(minutes + "");}

        nameSearchField.setText("");
        searchField.setText("00");
        endHourInput.setText("00");
        endMinsInput.setText("00");
        // Focus is requested before the focus listeners are installed, so this call does not
        // trigger the clear below. The field was already emptied just above.
        nameSearchField.requestFocus();

        // Suppresses the system soft keyboard so input comes only through NumericKeyboardDialog.
        nameSearchField.setShowSoftInputOnFocus(false);
        searchField.setShowSoftInputOnFocus(false);
        endHourInput.setShowSoftInputOnFocus(false);
        endMinsInput.setShowSoftInputOnFocus(false);

        NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
        // Digits from the numeric keyboard go to whichever of the four fields has focus. The key
        // "delete_text", matched case-insensitively, acts as backspace.
        keyboard.listener = key -> {
            if (nameSearchField.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        nameSearchField.setText(nameSearchField.getText().toString() + key);
                    } else {
                        String text;
                        int pos = nameSearchField.getSelectionStart();
                        if (pos > 0) {
                            // Removes the single character before the cursor. At position 0
                            // nothing changes. Example: "12" with the cursor at 2 becomes "1".
                            text = nameSearchField.getText().toString().substring(0, pos - 1) + nameSearchField.getText().toString().substring(pos, nameSearchField.getText().toString().length());
                            nameSearchField.setText(text);
                        }
                    }
                    // setText resets the selection, so the cursor is moved back to the end for the
                    // next appended digit.
                    int pos = nameSearchField.length();
                    Selection.setSelection(nameSearchField.getText(), pos);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (searchField.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        searchField.setText(searchField.getText().toString() + key);
                    } else {
                        String text;
                        int pos = searchField.getSelectionStart();
                        if (pos > 0) {
                            text = searchField.getText().toString().substring(0, pos - 1) + searchField.getText().toString().substring(pos, searchField.getText().toString().length());
                            searchField.setText(text);
                        }
                    }
                    int pos = searchField.length();
                    Selection.setSelection(searchField.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (endHourInput.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        endHourInput.setText(endHourInput.getText().toString() + key);
                    } else {
                        String text;
                        int pos = endHourInput.getSelectionStart();
                        if (pos > 0) {
                            text = endHourInput.getText().toString().substring(0, pos - 1) + endHourInput.getText().toString().substring(pos, endHourInput.getText().toString().length());
                            endHourInput.setText(text);
                        }
                    }
                    int pos = endHourInput.length();
                    Selection.setSelection(endHourInput.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (endMinsInput.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        endMinsInput.setText(endMinsInput.getText().toString() + key);
                    } else {
                        String text;
                        int pos = endMinsInput.getSelectionStart();
                        if (pos > 0) {
                            text = endMinsInput.getText().toString().substring(0, pos - 1) + endMinsInput.getText().toString().substring(pos, endMinsInput.getText().toString().length());
                            endMinsInput.setText(text);
                        }
                    }
                    int pos = endMinsInput.length();
                    Selection.setSelection(endMinsInput.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        nameSearchField.setOnClickListener(new StartHourClickListener(keyboard));
        searchField.setOnClickListener(new StartMinuteClickListener(keyboard));
        endHourInput.setOnClickListener(new EndHourClickListener(keyboard));
        endMinsInput.setOnClickListener(new EndMinuteClickListener(keyboard));

        // Gaining focus empties the field, so the "00" placeholders vanish as each field is
        // entered. Focus moved back to a filled field also erases it.
        nameSearchField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                nameSearchField.getText().clear();
            }
        });

        searchField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchField.getText().clear();
            }

        });

        endHourInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                endHourInput.getText().clear();
            }
        });
        endMinsInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                endMinsInput.getText().clear();
            }
        });

        nameSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Two characters complete a field and move focus onward. Together with the
                // clear-on-focus, this steps the user through start hour, start minute, end hour,
                // end minute.
                if (s.length() == 2) {
                    searchField.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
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

                // The last field closes the keyboard dialog and hands focus to the action button.
                if (s.length() == 2) {
                    if (keyboard.isShowing()) {
                        keyboard.cancel();
                    }
                    actionButton.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // D-pad moves between the four fields in order. Presses at the edges are consumed so focus
        // cannot leave the dialog. Down always jumps to the action button. Only ACTION_DOWN is
        // handled; key-up events return false.
        nameSearchField.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                searchField.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
             return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
              return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                actionButton.requestFocus();
                return true;
            }

            return false;

        });
        searchField.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                nameSearchField.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                endHourInput.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                actionButton.requestFocus();
                return true;
            }

            return false;

        });
        endHourInput.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                endMinsInput.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                searchField.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;

            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                actionButton.requestFocus();
                return true;
            }

            return false;

        });
        endMinsInput.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                endHourInput.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
              return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                actionButton.requestFocus();
                return true;
            }
            return false;

        });
        // From the button, only Up does anything: it returns to the first field. The other
        // directions are consumed.
        actionButton.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
             return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                nameSearchField.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }

            return false;

        });

        Handler h = new Handler();
        // clockUpdater is posted once, 20000 ms later, on a new Handler bound to this thread.
        h.postDelayed(clockUpdater, 20000);

        actionButton.setOnClickListener(v -> {
            Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(nameSearchField.getText().toString()));
            Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(searchField.getText().toString()));
            Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(endHourInput.getText().toString()));
            Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMinsInput.getText().toString()));
            //get start time from edit text
            int setStartHour = ViewHelpers.parseIntText(nameSearchField);
            int setStartMinutes = ViewHelpers.parseIntText(searchField);
            //get end time from edit text
            int setEndTimeHours = ViewHelpers.parseIntText(endHourInput);
            int setEndTimeMinutes = ViewHelpers.parseIntText(endMinsInput);

            Toast toast;
            // Accepts hours 0 to 24 and minutes 0 to 60, both inclusive. Anything outside only
            // shows a toast and leaves the dialog open.
            if ((setStartHour < 0) || (setStartHour > 24) || (setStartMinutes < 0) || (setStartMinutes > 60) || (setEndTimeHours < 0) || (setEndTimeHours > 24) || (setEndTimeMinutes < 0) || (setEndTimeMinutes > 60)) {
                toast = Toast.makeText(this, "Please Select Correct Time.", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Calendar date = Calendar.getInstance();

                //set the start hour
                ViewHelpers.setCalendarField(nameSearchField, date, Calendar.HOUR_OF_DAY);

                //set the start minutes and take the start date
                Date start = AppHelpers.parseDateField(searchField, date, Calendar.MINUTE);

                // time at which the dialog was opened
                Date currentDate = c.getTime();
                // Holds seconds, not milliseconds, because of the divide by 1000. It is measured
                // from the moment the dialog opened (c), not from the click. Example: opened at
                // 10:15:20 with start 10:30:00 gives 880, and after_time is then 880 / 60 = 14,
                // truncated.
                long millis_to_start = (start.getTime() - currentDate.getTime()) / 1000;
                long after_time = millis_to_start / 60;

                //check if start time is not before current time
                if (start.before(currentDate)) {
                    toast = Toast.makeText(ClassicLiveTvStalker.this, "Start Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Calendar date2 = Calendar.getInstance();

                    //set the end hour and minutes
                    ViewHelpers.setCalendarField(endHourInput, date2, Calendar.HOUR_OF_DAY);

                    Date end = AppHelpers.parseDateField(endMinsInput, date2, Calendar.MINUTE);

                    //compute time difference from start to end
                    long diff = end.getTime() - start.getTime();
                    // Both times fall on today's date, so an end earlier than the start gives a
                    // negative count. Example: start 23:30 and end 00:30 gives -1380, which the
                    // minutesToRecord >= 1 check rejects. Gaps under one minute truncate to 0 and
                    // are rejected the same way.
                    long minutesToRecord = diff / 1000 / 60;


                    // Slashes in the channel name become underscores so the name cannot add path
                    // levels, e.g. "News/HD" becomes "News_HD". A null name passes through and
                    // concatenates as "null".
                    String ch_name = fileNameComponent(currentChannel2.getName());
                    // MMMM writes the full month name in the default locale. The final name has
                    // the form channel_dd_MMMM_yyyy_HH_mm_HH_mm.mp4.
                    String start_dur = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(start);
                    String end_dur = new SimpleDateFormat("HH_mm").format(end);
                    String recordFileName = ch_name + "_" + start_dur + "_" + end_dur + ".mp4";
                    File f = null;

                    //if usb or sd card available
                    File[] storageDirectory = y.a_2.b_2.b(this, null);
                    // Only a second entry is used as the recording root. With one entry or none,
                    // the Downloads branch is taken.
                    if (storageDirectory.length > 1) {
                        File basePath = storageDirectory[1];
                        // The toast appears only when the folder is newly created. If mkdir fails,
                        // f still points inside the missing folder.
                        File makeDir = new File(basePath.getPath() + "/onair_recordings");
                        if (!makeDir.exists()) {
                            if (makeDir.mkdir()) {
                                Toast.makeText(ClassicLiveTvStalker.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }
                        }
                        f = new File(makeDir.getPath() + "/" + recordFileName);
                    } else {
                        //if usb or sd card not available save file in Downloads folder
                        File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + recordFileName);
                        f = downloadsDirectory;
                    }
                    if (minutesToRecord >= 1) {
                        toast = Toast.makeText(this, "Recording Scheduled After " + after_time + " Minutes", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("minutes", minutesToRecord);
                        intent.putExtra("start_minutes", after_time);
                        intent.putExtra("start_seconds", millis_to_start);
                        intent.putExtra("channelName", currentChannel2.getName());
                        intent.putExtra("channel_cmd", currentChannel2.getCmd());
                        if(currentChannel2.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel2.getCmd().contains("http://localhost"))
                            intent.putExtra("ch_use_tmp_url", true);
                        else
                            intent.putExtra("ch_use_tmp_url", false);
                        intent.putExtra("file_path", Uri.fromFile(f).toString());
                        startService(intent);
                        // The controls close only after a service start. Every rejected input
                        // keeps them visible for correction.
                        controlsLayout.setVisibility(View.GONE);
                    } else {

                        toast = Toast.makeText(ClassicLiveTvStalker.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

    }
    private static String fileNameComponent(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Adds the current channel to the history for PortalUtils.cachedVersion, but only if all of
     * these hold: its genre is not censored, it is not already stored, it is not matched against
     * adultsList, and the category label is neither "adult" nor "adults". The channel id must
     * parse as an integer.
     */
    public final void checkChannelRestriction() {
        GenresJ genre = null;
        // With a null or unknown genre id, the genre stays null and the channel counts as
        // uncensored.
        if (currentChannel2.tvGenreId != null) genre = StalkerChannelManager.numberMap.get(currentChannel2.tvGenreId);
        if (!(genre != null && genre.censored == 1)){
            // save the channel unless it is already stored or has adult content
            if (!db.loadChannelIds(PortalUtils.cachedVersion).contains(Integer.parseInt(currentChannel2.getId()))) {
                if (!ErrorLogger.containsChannel(currentChannel2, new StringBuilder().append(PortalUtils.cachedVersion), adultsList) &&
                        !ErrorLogger.textEquals(categoryText, "adult") && !ErrorLogger.textEquals(categoryText, "adults")) {
                   db.saveChannelDatum(PortalUtils.cachedVersion,currentChannel2);
                }
            }
        }

    }
    /**
     * Removes any pending hideLoadingTask so it cannot fire after the loading views are hidden
     * here. Exceptions are printed and swallowed.
     */
    public final void cancelLoading() {
        try {
            Log.d("cancelLoading", "cancelLoading: ");
            uiHandler.removeCallbacks(hideLoadingTask);
            loadingLayout2.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            // Runs only while isPaused2 is false, then sets it, so repeated calls skip this block
            // until the flag is cleared. The update check only writes a log line.
            if (!isPaused2) {
                isPaused2 = true;
                if (!SettingsStore.getCheckUpdate(this).equals(getString(R.string.update_not_available))||SettingsStore.getCheckUpdate(this).isEmpty()) {
                    Log.d("ExoPlayer", "Update available... ");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
