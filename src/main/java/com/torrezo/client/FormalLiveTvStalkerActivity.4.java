package com.torrezo.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import base.BaseActivity;
import app.log.AppHelpers;
import app.keyboard.NumericKeyboardDialog;
import storage.StorageHelper;
import util.StringHelpers;
import app.util.ViewHelpers;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Activity holding the recording form for currentChannel; the four EditTexts hold start hour
 * (searchField), start minute (numberInput), end hour and end minute, in that order.
 */
public class FormalLiveTvStalkerActivity extends BaseActivity {
    public TextView clockView;
    public TextView currentMinuteView;
    public TextView secondaryText;
    public EditText searchField, numberInput, endHourInput, endMinuteInput;
    public AppCompatButton actionButton;
    public RelativeLayout bottomBarLayout, bottomBar2;
    public int categoryIndex = 3;
    public ListView channelList2;
    public SeekBar seekBar;
    public ChannelDatum currentChannel;

    public Handler uiHandler = new Handler();

    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public androidx.appcompat.widget.i1_2 focusHelper = new androidx.appcompat.widget.i1_2(this, 2);

    public ArrayList<String> channelNames = new ArrayList<>();

    public boolean catchupDayClicked = false;

    /**
     * Shows the record bar with the time fields reset and wires the on-screen keypad, focus chain
     * and D-pad moves. currentChannel must be set before the action button is pressed, since its
     * name and cmd go into the recording request.
     */
    public final void showRecordForm() {
        this.bottomBarLayout.setVisibility(View.VISIBLE);

        // This instance is also the "now" used when the button is pressed, so start-time checks
        // and delays count from when the form opened. For example, if the form opens at 10:00 and
        // the button is pressed at 10:05, a 10:02 start still passes.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        String cHourStr = String.valueOf(currentHour);
        String cMinStr = String.valueOf(currentMinute);
        // Pads single digits to two characters, e.g. 7 becomes "07".
        if (cHourStr.length() == 1) {
            this.clockView.setText("0" + currentHour);
        } else {
            this.clockView.setText(currentHour + "");
        }
        if (cMinStr.length() == 1) {
            this.currentMinuteView.setText("0" + currentMinute);
        } else {
            this.currentMinuteView.setText(currentMinute + "");
        }

        // These presets are written before the TextWatchers below are added; setting "00" after
        // them would fire the two-character jump and move focus through the fields.
        this.searchField.setText("");
        this.numberInput.setText("00");
        this.endHourInput.setText("00");
        this.endMinuteInput.setText("00");

        // Focus is taken before the focus listeners exist, so this first focus does not run the
        // clear-on-focus handler.
        this.searchField.requestFocus();

        // The system keyboard is turned off for all four fields; text arrives only through
        // NumericKeyboardDialog.
        this.searchField.setShowSoftInputOnFocus(false);
        this.numberInput.setShowSoftInputOnFocus(false);
        this.endHourInput.setShowSoftInputOnFocus(false);
        this.endMinuteInput.setShowSoftInputOnFocus(false);

        final NumericKeyboardDialog dialog = new NumericKeyboardDialog(this);
        // On-screen keys go to whichever time field has focus; "delete_text" removes the char before the cursor
        dialog.keyPressListener = new NumericKeyboardDialog.KeyPressListener() {
            @Override
            public void onKeyPress(String str) {
                // Any exception from editing is caught and printed, so a bad key press leaves the
                // field unchanged instead of ending the activity.
                try {
                    if (FormalLiveTvStalkerActivity.this.searchField.hasFocus()) {
                        if (!str.equalsIgnoreCase("delete_text")) {
                            FormalLiveTvStalkerActivity.this.searchField.setText(((Object) FormalLiveTvStalkerActivity.this.searchField.getText()) + str);
                        } else if (FormalLiveTvStalkerActivity.this.searchField.getSelectionStart() > 0) {
                            int selectionStart = FormalLiveTvStalkerActivity.this.searchField.getSelectionStart();
                            FormalLiveTvStalkerActivity.this.searchField.setText(FormalLiveTvStalkerActivity.this.searchField.getText().toString().substring(0, selectionStart - 1) + FormalLiveTvStalkerActivity.this.searchField.getText().toString().substring(selectionStart, FormalLiveTvStalkerActivity.this.searchField.getText().toString().length()));
                        }
                        // The cursor is moved to the end after every key, so digits always append
                        // and the next delete removes the last character.
                        int length = FormalLiveTvStalkerActivity.this.searchField.length();
                        Selection.setSelection(FormalLiveTvStalkerActivity.this.searchField.getText(), length);
                    } else if (FormalLiveTvStalkerActivity.this.numberInput.hasFocus()) {
                        if (!str.equalsIgnoreCase("delete_text")) {
                            FormalLiveTvStalkerActivity.this.numberInput.setText(((Object) FormalLiveTvStalkerActivity.this.numberInput.getText()) + str);
                        } else if (FormalLiveTvStalkerActivity.this.numberInput.getSelectionStart() > 0) {
                            int selectionStart2 = FormalLiveTvStalkerActivity.this.numberInput.getSelectionStart();
                            FormalLiveTvStalkerActivity.this.numberInput.setText(FormalLiveTvStalkerActivity.this.numberInput.getText().toString().substring(0, selectionStart2 - 1) + FormalLiveTvStalkerActivity.this.numberInput.getText().toString().substring(selectionStart2, FormalLiveTvStalkerActivity.this.numberInput.getText().toString().length()));
                        }
                        int length2 = FormalLiveTvStalkerActivity.this.numberInput.length();
                        Selection.setSelection(FormalLiveTvStalkerActivity.this.numberInput.getText(), length2);
                    } else if (FormalLiveTvStalkerActivity.this.endHourInput.hasFocus()) {
                        if (!str.equalsIgnoreCase("delete_text")) {
                            FormalLiveTvStalkerActivity.this.endHourInput.setText(((Object) FormalLiveTvStalkerActivity.this.endHourInput.getText()) + str);
                        } else if (FormalLiveTvStalkerActivity.this.endHourInput.getSelectionStart() > 0) {
                            int selectionStart3 = FormalLiveTvStalkerActivity.this.endHourInput.getSelectionStart();
                            FormalLiveTvStalkerActivity.this.endHourInput.setText(FormalLiveTvStalkerActivity.this.endHourInput.getText().toString().substring(0, selectionStart3 - 1) + FormalLiveTvStalkerActivity.this.endHourInput.getText().toString().substring(selectionStart3, FormalLiveTvStalkerActivity.this.endHourInput.getText().toString().length()));
                        }
                        int length3 = FormalLiveTvStalkerActivity.this.endHourInput.length();
                        Selection.setSelection(FormalLiveTvStalkerActivity.this.endHourInput.getText(), length3);
                    } else if (FormalLiveTvStalkerActivity.this.endMinuteInput.hasFocus()) {
                        if (!str.equalsIgnoreCase("delete_text")) {
                            FormalLiveTvStalkerActivity.this.endMinuteInput.setText(((Object) FormalLiveTvStalkerActivity.this.endMinuteInput.getText()) + str);
                        } else if (FormalLiveTvStalkerActivity.this.endMinuteInput.getSelectionStart() > 0) {
                            int selectionStart4 = FormalLiveTvStalkerActivity.this.endMinuteInput.getSelectionStart();
                            FormalLiveTvStalkerActivity.this.endMinuteInput.setText(FormalLiveTvStalkerActivity.this.endMinuteInput.getText().toString().substring(0, selectionStart4 - 1) + FormalLiveTvStalkerActivity.this.endMinuteInput.getText().toString().substring(selectionStart4, FormalLiveTvStalkerActivity.this.endMinuteInput.getText().toString().length()));
                        }
                        int length4 = FormalLiveTvStalkerActivity.this.endMinuteInput.length();
                        Selection.setSelection(FormalLiveTvStalkerActivity.this.endMinuteInput.getText(), length4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        this.searchField.setOnClickListener(new StartHourClickListener(dialog));
        this.numberInput.setOnClickListener(new StartMinuteClickListener(dialog));
        this.endHourInput.setOnClickListener(new EndHourClickListener(dialog));
        this.endMinuteInput.setOnClickListener(new EndMinuteClickListener(dialog));
        // Each field empties when it gains focus. With the auto-advance below, every field starts
        // blank and takes exactly two digits. Moving back with the left key also wipes that
        // field's earlier value.
        this.searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FormalLiveTvStalkerActivity.this.searchField.getText().clear();
                }
            }
        });
        this.numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FormalLiveTvStalkerActivity.this.numberInput.getText().clear();
                }
            }
        });
        this.endHourInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FormalLiveTvStalkerActivity.this.endHourInput.getText().clear();
                }
            }
        });
        this.endMinuteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FormalLiveTvStalkerActivity.this.endMinuteInput.getText().clear();
                }
            }
        });
        this.searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // At exactly two characters focus moves on: start hour, start minute, end hour, end
            // minute.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    FormalLiveTvStalkerActivity.this.numberInput.requestFocus();
                }
            }
        });
        this.numberInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    FormalLiveTvStalkerActivity.this.endHourInput.requestFocus();
                }
            }
        });
        this.endHourInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    FormalLiveTvStalkerActivity.this.endMinuteInput.requestFocus();
                }
            }
        });
        this.endMinuteInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // The last field closes the keypad and hands focus to the action button instead of
            // another field.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                }
            }
        });
        this.searchField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                // 19/20/21/22 are the D-pad up/down/left/right key codes and 0 is ACTION_DOWN.
                // Left and right move between fields, and down jumps to the action button. Up, and
                // left on this first field, are consumed so focus cannot leave the form. Other
                // keys and key-up events return false and pass on.
                if (kCode == 22 && keyEvent.getAction() == 0) {
                    FormalLiveTvStalkerActivity.this.numberInput.requestFocus();
                    return true;
                } else if (kCode == 21 && keyEvent.getAction() == 0) {
                    return true;
                } else {
                    if (kCode == 19 && keyEvent.getAction() == 0) {
                        return true;
                    }
                    if (kCode != 20 || keyEvent.getAction() != 0) {
                        return false;
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                    return true;
                }
            }
        });
        this.numberInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                if (kCode == 21 && keyEvent.getAction() == 0) {
                    FormalLiveTvStalkerActivity.this.searchField.requestFocus();
                    return true;
                } else if (kCode == 22 && keyEvent.getAction() == 0) {
                    FormalLiveTvStalkerActivity.this.endHourInput.requestFocus();
                    return true;
                } else if (kCode == 19 && keyEvent.getAction() == 0) {
                    return true;
                } else {
                    if (kCode != 20 || keyEvent.getAction() != 0) {
                        return false;
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                    return true;
                }
            }
        });
        this.endHourInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                if (kCode == 22 && keyEvent.getAction() == 0) {
                    FormalLiveTvStalkerActivity.this.endMinuteInput.requestFocus();
                    return true;
                } else if (kCode == 21 && keyEvent.getAction() == 0) {
                    FormalLiveTvStalkerActivity.this.numberInput.requestFocus();
                    return true;
                } else if (kCode == 19 && keyEvent.getAction() == 0) {
                    return true;
                } else {
                    if (kCode != 20 || keyEvent.getAction() != 0) {
                        return false;
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                    return true;
                }
            }
        });
        this.endMinuteInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                // Right is consumed here because this is the last field in the row.
                if (kCode == 21 && keyEvent.getAction() == 0) {
                    FormalLiveTvStalkerActivity.this.endHourInput.requestFocus();
                    return true;
                } else if (kCode == 22 && keyEvent.getAction() == 0) {
                    return true;
                } else {
                    if (kCode == 19 && keyEvent.getAction() == 0) {
                        return true;
                    }
                    if (kCode != 20 || keyEvent.getAction() != 0) {
                        return false;
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                    return true;
                }
            }
        });
        // Up returns to the start hour field. Left, right and down are consumed so focus stays on
        // the button. Other keys, such as centre or enter, pass through to the click listener.
        this.actionButton.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                if (kCode == 21 && keyEvent.getAction() == 0) {
                    return true;
                }
                if (kCode == 22 && keyEvent.getAction() == 0) {
                    return true;
                }
                if (kCode == 19 && keyEvent.getAction() == 0) {
                    FormalLiveTvStalkerActivity.this.searchField.requestFocus();
                    return true;
                } else if (kCode != 20 || keyEvent.getAction() != 0) {
                    return false;
                } else {
                    return true;
                }
            }
        });

        // Posts clockUpdater once after 20 s. Each call to this method posts another run.
        new Handler().postDelayed(clockUpdater, 20000L);

        this.actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast toast;
                StringBuilder startHoursLog = AppHelpers.newBuilder("sTimeHrs :");
                StringBuilder startMinsLog = StringHelpers.logFieldAndNext(FormalLiveTvStalkerActivity.this.searchField, startHoursLog, "RECORD_", "sTimeMins :");
                StringBuilder endHoursLog = StringHelpers.logFieldAndNext(FormalLiveTvStalkerActivity.this.numberInput, startMinsLog, "RECORD_", "eTimeHrs :");
                Log.d("RECORD_", StringHelpers.logFieldAndNext(FormalLiveTvStalkerActivity.this.endHourInput, endHoursLog, "RECORD_", "eTimeMins :")
                        .append(Integer.parseInt(FormalLiveTvStalkerActivity.this.endMinuteInput.getText().toString())).toString());
                int startHourFinal = ViewHelpers.parseIntText(FormalLiveTvStalkerActivity.this.searchField);
                int startMinuteFinal = ViewHelpers.parseIntText(FormalLiveTvStalkerActivity.this.numberInput);
                int endHourFinal = ViewHelpers.parseIntText(FormalLiveTvStalkerActivity.this.endHourInput);
                int endMinuteFinal = ViewHelpers.parseIntText(FormalLiveTvStalkerActivity.this.endMinuteInput);

                // Bounds are inclusive: hours 0–24 and minutes 0–60 pass this check.
                if (startHourFinal < 0 || startHourFinal > 24 || startMinuteFinal < 0 || startMinuteFinal > 60 || endHourFinal < 0 || endHourFinal > 24 || endMinuteFinal < 0 || endMinuteFinal > 60) {
                    toast = Toast.makeText(FormalLiveTvStalkerActivity.this, "Please Select Correct Time.", 0);
                } else {
                    // getInstance starts from the current date and time, so the start is always on
                    // today's date.
                    Calendar startCal = Calendar.getInstance();
                    ViewHelpers.setCalendarField(FormalLiveTvStalkerActivity.this.searchField, startCal, Calendar.HOUR_OF_DAY);
                    Date startDate = AppHelpers.parseDateField(FormalLiveTvStalkerActivity.this.numberInput, startCal, Calendar.MINUTE);
                    Date nowDate = calendar.getTime();
                    // Whole minutes are truncated toward zero. For example, a 10:30 start with the
                    // form opened at 10:27:20 gives 160000 ms, then 160 s, then 2 minutes.
                    long diff = startDate.getTime() - nowDate.getTime();
                    long seconds = diff / 1000;
                    long minutes = seconds / 60;
                    // A start earlier than the form-open time is rejected with a centred long
                    // toast.
                    if (startDate.before(nowDate)) {
                        toast = Toast.makeText(FormalLiveTvStalkerActivity.this, "Start Time Should be Equal to or After the Current Time", 1);
                        toast.setGravity(17, 0, 0);
                    } else {
                        // The end also uses today's date. A range past midnight, such as 23:30 to
                        // 00:30, gives a negative difference and falls through to the duration
                        // error.
                        Calendar endCal = Calendar.getInstance();
                        ViewHelpers.setCalendarField(FormalLiveTvStalkerActivity.this.endHourInput, endCal, Calendar.HOUR_OF_DAY);
                        Date endDate = AppHelpers.parseDateField(FormalLiveTvStalkerActivity.this.endMinuteInput, endCal, Calendar.MINUTE);
                        long diff2 = endDate.getTime() - startDate.getTime();
                        long seconds2 = diff2 / 1000;
                        // 10:30 to 11:15 gives minuteDiff 45. Any gap under 60 s truncates to 0.
                        long minuteDiff = seconds2 / 60;
                        // Gives "<channel>_<dd>_<full month
                        // name>_<yyyy>_<HH>_<mm>_<endHH>_<endmm>.mp4", with the month name in the
                        // device's default locale.
                        String fileName = FormalLiveTvStalkerActivity.this.currentChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startDate) + "_" + new SimpleDateFormat("HH_mm").format(endDate) + ".mp4";
                        File[] externalFilesDirs = StorageHelper.Impl.getExternalFilesDirs(FormalLiveTvStalkerActivity.this, null);
                        File finalDirectory = null;
                        // A second external files dir means removable storage (USB) is present
                        if (externalFilesDirs.length > 1) {
                            File usbRecordingDir = new File(externalFilesDirs[1].getPath() + "/onair_recordings");
                            // mkdir makes only the last path level. The USB notice appears only
                            // when the folder is created here, not on later recordings.
                            if (!usbRecordingDir.exists()) {
                                if (usbRecordingDir.mkdir()) {
                                    Toast.makeText(FormalLiveTvStalkerActivity.this, "Your Recording will be Saved in Usb", 0).show();
                                }
                            }
                            finalDirectory = new File(usbRecordingDir.getPath() + "/" + fileName);
                        } else {
                            // Without a second storage dir the file goes under the public
                            // Downloads folder. That folder is not created here.
                            finalDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                        }

                        // Recording needs at least one whole minute between start and end.
                        if (minuteDiff >= 1) {
                            // Shows the truncated start delay, so a start within the next minute
                            // reads "0 Minutes".
                            Toast t = Toast.makeText(FormalLiveTvStalkerActivity.this, StringHelpers.join("Recording Scheduled After ", minutes, " Minutes"), 1);
                            t.setGravity(17, 0, 0);
                            t.show();
                            Intent intent = new Intent(FormalLiveTvStalkerActivity.this, RecordingService.class);
                            // minuteDiff, minutes and seconds are longs, so RecordingService must
                            // read these extras as long values.
                            intent.putExtra("minutes", minuteDiff);
                            intent.putExtra("start_minutes", minutes);
                            intent.putExtra("start_seconds", seconds);
                            intent.putExtra("channelName", FormalLiveTvStalkerActivity.this.currentChannel.getName());
                            intent.putExtra("channel_cmd", FormalLiveTvStalkerActivity.this.currentChannel.getCmd());
                            if (FormalLiveTvStalkerActivity.this.currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || FormalLiveTvStalkerActivity.this.currentChannel.getCmd().contains("http://localhost")) {
                                intent.putExtra("ch_use_tmp_url", true);
                            } else {
                                intent.putExtra("ch_use_tmp_url", false);
                            }
                            intent.putExtra("file_path", Uri.fromFile(finalDirectory).toString());
                            FormalLiveTvStalkerActivity.this.startService(intent);
                            // The form hides only after a recording is started; every error branch
                            // leaves it open with its values.
                            FormalLiveTvStalkerActivity.this.bottomBarLayout.setVisibility(View.GONE);
                            return;
                        }

                        toast = Toast.makeText(FormalLiveTvStalkerActivity.this, "Selected Time Duration should be greater then Zero", 1);
                        toast.setGravity(17, 0, 0);
                    }
                }
                // Each branch that does not return assigns toast, so exactly one error message is
                // shown per rejected click.
                toast.show();
            }
        });
    }
}
