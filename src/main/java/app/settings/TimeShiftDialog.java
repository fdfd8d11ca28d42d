/*
 * Shows a channel's programme guide as a one-row strip with a date picker, and turns a chosen
 * programme into a timeshift stream URL. onCreate starts from the listings passed in and selects
 * today's date label and the now-playing programme. Picking another date refilters allListings by
 * start date into filteredListings, the list object the adapter shares. Pressing left or right at
 * either end of the strip does the same. Clicking an item that is archived or playing builds a URL
 * from PortalUtils values and the channel's stream id. The URL is broadcast locally as
 * catchup_data along with the title and timing, and the dialog closes.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.leanback.widget.HorizontalGridView;

import app.category.LanguageAdapter;
import app.category.TimeshiftAdapter;

import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class TimeShiftDialog extends Dialog implements TimeshiftAdapter.OnItemClickListener {
    /**
     * Every listing for the channel across all dates; the date handlers refilter it into
     * filteredListings whenever the date changes.
     */
    public ArrayList<ChannelEpgListings> allListings;
    public Context context;
    /**
     * Listings shown when the dialog first opens; onCreate copies them into filteredListings
     * before building the adapter.
     */
    public ArrayList<ChannelEpgListings> listings;
    public ImageView leftArrow, rightArrow;
    public TextView description;
    public TimeshiftAdapter adapter;
    public HorizontalGridView timeShiftList;
    /**
     * This field is static and is assigned in onCreate, so it holds the view of the most recently
     * created dialog.
     */
    public static LinearLayout recordIcon;
    public LinearLayout datesListLayout;
    public ListView datesListView;
    /**
     * Date labels in dd MMM yyyy form. A listing belongs to a label when its reformatted start
     * date equals the label exactly.
     */
    public Vector<String> dates;
    /**
     * Index in filteredListings of the first listing flagged now playing. It stays 0 if no listing
     * is flagged.
     */
    public int nowPlayingIndex = 0;
    public AppCompatButton selectedDateButton;
    public LiveChannels channels;

    /**
     * The adapter holds this same list object, so every handler clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    public ArrayList<ChannelEpgListings> filteredListings = new ArrayList<>();
    /**
     * Handler bound to the thread that constructs the dialog. Each edge press clears its pending
     * work first, so only the last of several quick presses switches the date.
     */
    public Handler handler = new Handler();
    // Moving past the first or last programme switches to the previous or next date.
    public OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Pressing left while the strip has focus and sits on its first item steps back one
            // date.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) if (timeShiftList.hasFocus()) {
                if (timeShiftList.getSelectedPosition() == 0) {
                    // Removes every pending runnable on this handler, so an earlier date switch
                    // that has not run yet is dropped.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The dates list's current selection counts as the current date. At
                            // the first date this gives -1 and nothing changes.
                            int position = datesListView.getSelectedItemPosition() - 1;
                            if (position >= 0) {
                                try {
                                    selectedDateButton.setText(dates.get(position));
                                    filteredListings.clear();
                                    for (int i = 0; i < allListings.size(); i++) {
                                        // Start times are read as date and clock separated by a
                                        // space. The date part is parsed as yyyy-MM-dd and
                                        // rewritten as dd MMM yyyy to compare with the labels.
                                        // Here the month name follows the default locale.
                                        String[] EpgDate = allListings.get(i).getStartTime().split(" ");
                                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(EpgDate[0]);
                                        EpgDate[0] = new SimpleDateFormat("dd MMM yyyy").format(date);
                                        if (EpgDate.length != 0) if (EpgDate[0].equals(dates.get(position))) {
                                            filteredListings.add(allListings.get(i));
                                        }
                                    }
                                    // Redraws the strip from the refilled list.
                                    adapter.notifyDataSetChanged();
                                    if (filteredListings.size() > 0) {
                                        // Moves to the first programme of the new date. An empty
                                        // day leaves the grid's selection as it was.
                                        timeShiftList.setSelectedPosition(0);
                                    }
                                    // Moves the dates list to the new date, so the next edge press
                                    // counts from it.
                                    datesListView.setSelection(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 100);
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (timeShiftList.hasFocus()) {
                    // Mirrors the left branch: pressing right on the last item of the strip moves
                    // to the next date.
                    if (timeShiftList.getSelectedPosition() == filteredListings.size() - 1) {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int position = datesListView.getSelectedItemPosition() + 1;
                                // Stops at the last date label, so pressing right on the final day
                                // does nothing.
                                if (position <= dates.size() - 1) {
                                    try {
                                        selectedDateButton.setText(dates.get(position));
                                        filteredListings.clear();
                                        for (int i = 0; i < allListings.size(); i++) {
                                            String[] EpgDate = allListings.get(i).getStartTime().split(" ");
                                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(EpgDate[0]);
                                            EpgDate[0] = new SimpleDateFormat("dd MMM yyyy").format(date);
                                            if (EpgDate.length != 0) if (EpgDate[0].equals(dates.get(position))) {
                                                filteredListings.add(allListings.get(i));
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        if (filteredListings.size() > 0) {
                                            timeShiftList.setSelectedPosition(0);
                                        }
                                        datesListView.setSelection(position);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 100);
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the dialog's default key handling
            // still runs after this listener.
            return false;
        }
    };

    /**
     * list and allListings are stored by reference, not copied. filteredListings stays empty until
     * onCreate fills it from list.
     */
    public TimeShiftDialog(AppCompatActivity context, LiveChannels liveChannels, Vector<String> dates, ArrayList<ChannelEpgListings> list, ArrayList<ChannelEpgListings> allListings) {
        super(context);
        this.context = context;
        this.channels = liveChannels;
        this.allListings = allListings;
        this.listings = list;
        this.dates = dates;
    }

    @Override
    public final void onItemClick4(int position) {
        try {
            // Only programmes flagged with archive 1 or now playing 1 react to a click. A null
            // flag throws and is caught below.
            if (filteredListings.get(position).getHasArchive().equalsIgnoreCase("1") || filteredListings.get(position).getNow_Playing().equalsIgnoreCase("1")) {
                String startTime = filteredListings.get(position).getStartTime();
                String endTime = filteredListings.get(position).getEndTime();
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = format.parse(startTime);
                Date date2 = format.parse(endTime);
                // Worked example: a 90-minute programme gives 5,400,000 ms, so days is 0. Hours
                // also divides by a day, so it is 0 and nothing is subtracted. Minutes is
                // therefore 90. The value used below is the minutes left after whole days.
                long difference = date2.getTime() - date1.getTime();
                int days = (int) (difference / (1000 * 60 * 60 * 24));
                difference -= days * (1000 * 60 * 60 * 24);
                int hours = (int) (difference / (1000 * 60 * 60 * 24));
                difference -= hours * (1000 * 60 * 60);
                int minutes = (int) (difference / (1000 * 60));
                String time = filteredListings.get(position).getStartTime();
                // Splits the start time on its space into a date part and a clock part. A start
                // time with no space throws, and the catch below handles it.
                String tim[] = time.split(" ");
                String date = tim[0];
                String time2 = tim[1];
                // Start time in the form HH-mm for the timeshift URL
                String time3 = time2.split(":")[0].split(" ")[0] + "-" + time2.split(":")[1];
                // URL layout: the stalkerDeviceId prefix, timeshift/, user id, serial, length in
                // minutes, date:HH-mm, then the stream id with .ts. For example, a 90-minute
                // programme starting at 20:30 gives .../90/<date>:20-30/<id>.ts.
                String timeshift = PortalUtils.stalkerDeviceId + "timeshift/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + minutes + "/" + date + ":" + time3 + "/" + channels.getStreamId() + ".ts";
                // Both ends are converted by formatTime into device time, for example 20:30 -
                // 22:00. Below Android O each end is an empty string, so the text is just " - ".
                String time_diff = formatTime(filteredListings.get(position).getStartTime()) + " - " + formatTime(filteredListings.get(position).getEndTime());
                // Local receivers of catchup_data get the title, the timing text and the URL.
                // cancel then closes the dialog.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("catchup_data").putExtra("program_name", filteredListings.get(position).getTitle()).putExtra("program_timing", time_diff).putExtra("program_url", timeshift));
                cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Converts a server time to the device time zone as HH:mm.
    public static String formatTime(String originalTime) {
        try {
            // java.time is used only from API 26 upward. On older devices the method skips the
            // conversion and returns an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // PortalUtils.portalSessionToken is used as the server's zone ID. If ZoneId.of
                // rejects it, the exception is caught and the result is an empty string.
                String serverTimeZone = PortalUtils.portalSessionToken;
                String deviceTimeZone = TimeZone.getDefault().getID();
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                // SimpleDateFormat parses in the device's default zone. The chain below reads the
                // instant back as that same wall-clock time before attaching the server zone.
                Date date = inputFormat.parse(originalTime);
                Calendar serverCalendar = Calendar.getInstance();
                serverCalendar.setTime(date);
                serverCalendar.get(Calendar.MONTH);
                Instant instant = serverCalendar.toInstant();
                // The wall-clock time is reinterpreted as a server-zone time. For example, 20:00
                // with server zone UTC and device zone UTC+2 gives 22:00.
                ZonedDateTime serverZonedDateTime = Instant.ofEpochMilli(instant.toEpochMilli())
                                                           .atZone(java.time.ZoneId.systemDefault())
                                                           .toLocalDateTime()
                                                           .atZone(java.time.ZoneId.of(serverTimeZone));
                ZonedDateTime deviceZonedDateTime = serverZonedDateTime.withZoneSameInstant(java.time.ZoneId.of(deviceTimeZone));
                DateTimeFormatter outputFormat = DateTimeFormatter.ofPattern("HH:mm");
                return outputFormat.format(deviceZonedDateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeshift_dialog_layout);
        recordIcon = findViewById(R.id.record_icon);
        // Filled before the adapter is created, so the first draw shows the initial listings.
        filteredListings.addAll(listings);
        description = findViewById(R.id.description);
        leftArrow = findViewById(R.id.left_arrow);
        rightArrow = findViewById(R.id.right_arrow);
        selectedDateButton = findViewById(R.id.selected_date_btn);
        datesListLayout = findViewById(R.id.dates_list_layout);
        datesListView = findViewById(R.id.dates_list_view);
        datesListView.setAdapter(new LanguageAdapter(dates));
        // Today's label uses English month names and is compared ignoring case. If no label
        // matches, the dates list and the button keep their defaults.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String todayDate = sdf.format(new Date());
        try {
            for (int i = 0; i < dates.size(); i++) {
                if (dates.get(i).equalsIgnoreCase(todayDate)) {
                    datesListView.setSelection(i);
                    selectedDateButton.setText(dates.get(i));
                    break;
                }
            }
            // The first now-playing listing becomes the strip's starting item. A null flag throws,
            // and nowPlayingIndex keeps whatever it had found so far.
            for (int j = 0; j < filteredListings.size(); j++) {
                if (filteredListings.get(j).getNow_Playing().equalsIgnoreCase("1")) {
                    nowPlayingIndex = j;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter receives the shared filteredListings plus the description and arrow views.
        adapter = new TimeshiftAdapter(context, filteredListings, this, description, rightArrow, leftArrow, channels);
        timeShiftList = findViewById(R.id.time_shift_list);
        datesListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back inside the dates list hides it and returns focus to the date button.
                // Returning true consumes the key, so the dialog does not close.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    datesListLayout.setVisibility(View.GONE);
                    selectedDateButton.requestFocus();
                    return true;
                }
                return false;
            }
        });
        selectedDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datesListLayout.setVisibility(View.VISIBLE);
                datesListView.requestFocus();
            }
        });
        selectedDateButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing down from the date button moves into the strip only when it has items.
                // Otherwise the strip is made unfocusable so focus does not land on an empty grid.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (filteredListings.size() > 0) {
                        timeShiftList.setFocusable(true);
                        timeShiftList.requestFocus();
                    } else {
                        timeShiftList.setFocusable(false);
                    }
                }
                // Returning false lets the normal focus move still happen after the focusability
                // change.
                return false;
            }
        });
        datesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    // Picking a date hides the list and refilters the same way as the edge keys,
                    // but at once rather than through the delayed handler.
                    datesListLayout.setVisibility(View.GONE);
                    selectedDateButton.setText(dates.get(position));
                    filteredListings.clear();
                    for (int i = 0; i < allListings.size(); i++) {
                        String[] EpgDate = allListings.get(i).getStartTime().split(" ");
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(EpgDate[0]);
                        EpgDate[0] = new SimpleDateFormat("dd MMM yyyy").format(date);
                        if (EpgDate.length != 0) if (EpgDate[0].equals(dates.get(position))) {
                            filteredListings.add(allListings.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (filteredListings.size() > 0) {
                        timeShiftList.setSelectedPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        timeShiftList.setAdapter(adapter);
        timeShiftList.setNumRows(1);
        // Focus and the now-playing selection are applied 100 ms later on a separate Handler.
        // Because of that, the edge keys' removeCallbacksAndMessages on the handler field does not
        // drop this step.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timeShiftList.requestFocus();
                timeShiftList.setSelectedPosition(nowPlayingIndex);
            }
        }, 100);
        // The dialog-level paging listener is attached after every view it reads has been looked
        // up.
        setOnKeyListener(keyListener);
    }

    @Override
    public final void onStart() {
        super.onStart();
        getWindow().setDimAmount(0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
