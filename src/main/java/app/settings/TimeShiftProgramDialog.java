/*
 * Shows one channel's programmes from the portal EPG in a one-row strip with a date picker, and
 * fetches each new date from the portal. It opens on the programmes passed in and selects the one
 * airing now. Choosing a date, or pressing left or right at the strip's ends, clears programs,
 * shows the loading dialog and calls loadPrograms. loadPrograms hands the response to
 * StalkerResumeStore together with the page, the date and this dialog. Clicking a programme that
 * is airing now or marked archived broadcasts it as JSON under catchup_link_receiver and closes
 * the dialog.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import app.api.StalkerApi;
import app.category.LanguageAdapter;
import app.category.TimeshiftAdapter;

import com.google.gson.Gson;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class TimeShiftProgramDialog extends Dialog implements TimeshiftAdapter.OnItemClickListener {
    /**
     * Programmes passed to the constructor, copied into programs in onCreate.
     */
    public ArrayList<EpgTableDatum> allPrograms;
    public Context context;
    /**
     * The same list object the adapter holds, so each date change clears it in place before the
     * new page is requested.
     */
    public ArrayList<EpgTableDatum> programs = new ArrayList<>();
    public ImageView leftArrow;
    /**
     * Index of the first programme airing now when the dialog opens. It stays 0 if no programme is
     * airing.
     */
    public int currentIndex = 0;
    public TextView description;
    public TimeshiftAdapter adapter;
    public HorizontalGridView timeShiftList;
    public static LinearLayout recordIcon;
    public LinearLayout datesListLayout;
    public ListView datesListView;
    public List<EpgWeekJsData> dates;
    public AppCompatButton selectedDateButton;
    public ChannelDatum channel;
    /**
     * Date whose programmes were passed in. Its position in dates sets the initial list selection
     * and the button text.
     */
    public EpgWeekJsData selectedDate;
    /**
     * True while an edge press's request is pending, which blocks further edge presses. The catch
     * in loadPrograms resets it when building the request fails.
     */
    public boolean loading = false;
    // Moving past the first or last programme loads the previous or next date.
    public OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) if (timeShiftList.hasFocus()) {
                // Pressing left at the first item loads the previous date, but only when no load
                // is already pending.
                if (timeShiftList.getSelectedPosition() == 0 && !loading) {
                    // At the first date this is -1, and the check below ignores it.
                    int position = datesListView.getSelectedItemPosition() - 1;
                    Log.e("position_of_date", String.valueOf(position));
                    if (position >= 0) {
                        // Set before the request starts, so repeated or held presses cannot start
                        // a second load.
                        loading = true;
                        datesListView.setSelection(position);
                        selectedDateButton.setText(dates.get(position).fHuman);
                        PortalUtils.showLoadingDialog(context);
                        programs.clear();
                        // Each date change requests page 1 of that date.
                        loadPrograms(1, dates.get(position), TimeShiftProgramDialog.this);
                    }
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (timeShiftList.hasFocus()) {
                    // Pressing right at the last item loads the next date, with the same guard
                    // against a load already in progress.
                    if (timeShiftList.getSelectedPosition() == programs.size() - 1 && !loading) {
                        int position = datesListView.getSelectedItemPosition() + 1;
                        if (position <= dates.size() - 1) {
                            loading = true;
                            datesListView.setSelection(position);
                            selectedDateButton.setText(dates.get(position).fHuman);
                            PortalUtils.showLoadingDialog(context);
                            programs.clear();
                            loadPrograms(1, dates.get(position), TimeShiftProgramDialog.this);
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * list is stored as allPrograms without copying. context is kept for the loading dialog, the
     * adapter and the local broadcasts.
     */
    public TimeShiftProgramDialog(AppCompatActivity context, List<EpgWeekJsData> dates, ArrayList<EpgTableDatum> list, EpgWeekJsData selectedDate, ChannelDatum channel) {
        super(context);
        this.allPrograms = list;
        this.dates = dates;
        this.selectedDate = selectedDate;
        this.context = context;
        this.channel = channel;
    }

    /**
     * Requests one page of the EPG table for the dialog's channel on the given date. The response
     * goes to StalkerResumeStore along with the same page, date and dialog.
     */
    public static void loadPrograms(final int pageNumber, final EpgWeekJsData epgWeekJsData, final TimeShiftProgramDialog dialog) {
        try {
            // Portal session cookie built from the device MAC, serial and time zone
            String cookie = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(
                    PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(
                    TimeZone.getDefault().getID(), "UTF-8") + ";";

            // The Retrofit base is the portal URL with its last path segment removed, for example
            // x/y/z becomes x/y/. replace drops every occurrence of that text in the URL.
            String baseurl = PortalUtils.stalkerBaseUrl;
            String endpoint = Uri.parse(baseurl).getLastPathSegment();
            baseurl = baseurl.replace(endpoint, "");
            Uri uri = Uri.parse(PortalUtils.stalkerBaseUrl);
            PortalUtils.buildGsonRetrofit(baseurl).create(StalkerApi.class)
                    .getEpgTable(PortalUtils.stalkerBaseUrl + PortalUtils.epgTableQuery, dialog.channel.id, epgWeekJsData.fMysql, pageNumber, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + uri.getHost(), uri.getHost())
                    .enqueue(new StalkerResumeStore(pageNumber, epgWeekJsData, dialog));
        } catch (Exception e) {
            dialog.loading = false;
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onItemClick4(int position) {
        try {
            // Times are parsed in the device zone. A programme counts as airing now when it starts
            // at or before now and ends after now.
            Date startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(programs.get(position).time);
            Date endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(programs.get(position).timeTo);
            Date today = new Date();
            if ((startTime.before(today) || startTime.getTime() == today.getTime()) && endTime.after(today)) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("catchup_link_receiver").putExtra("selectedTimeShift",
                        new Gson().toJson(programs.get(position))));
                cancel();
            } else if (programs.get(position).markArchive == 1) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("catchup_link_receiver").putExtra("selectedTimeShift",
                        new Gson().toJson(programs.get(position))));
                cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeshift_dialog_layout);
        // Copied before the adapter is built from the same list.
        programs.addAll(allPrograms);
        recordIcon = findViewById(R.id.record_icon);
        description = findViewById(R.id.description);
        ImageView leftArrow = findViewById(R.id.left_arrow);
        ImageView rightArrow = findViewById(R.id.right_arrow);
        // Only the left arrow is kept as a field; the right arrow goes straight to the adapter.
        this.leftArrow = leftArrow;
        adapter = new TimeshiftAdapter(context, programs, this, description, rightArrow, leftArrow, channel);
        try {
            // The first programme airing now becomes currentIndex. If none is airing, or a time
            // fails to parse before a match, it stays 0.
            for (int i = 0; i < programs.size(); i++) {
                Date startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(programs.get(i).time);
                Date endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(programs.get(i).timeTo);
                Date today = new Date();
                if ((startTime.before(today) || startTime.getTime() == today.getTime()) && endTime.after(today)) {
                    currentIndex = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        selectedDateButton = findViewById(R.id.selected_date_btn);
        datesListLayout = findViewById(R.id.dates_list_layout);
        datesListView = findViewById(R.id.dates_list_view);
        timeShiftList = findViewById(R.id.time_shift_list);

        datesListView.setAdapter(new LanguageAdapter(dates));
        // indexOf matches with equals, and returns -1 when selectedDate is not in dates.
        datesListView.setSelection(dates.indexOf(selectedDate));
        selectedDateButton.setText(selectedDate.fHuman);
        selectedDateButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing down enters the strip only if programs has items; otherwise the strip
                // is made unfocusable.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (programs.size() > 0) {
                        timeShiftList.setFocusable(true);
                        timeShiftList.requestFocus();
                    } else {
                        timeShiftList.setFocusable(false);
                    }
                }
                return false;
            }
        });
        datesListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back hides the dates list and returns focus to the date button. Returning true
                // consumes the key, so the dialog stays open.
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
        datesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Picking a date fetches it from the portal. Unlike the edge keys, this path does
                // not set loading.
                datesListLayout.setVisibility(View.GONE);
                selectedDateButton.setText(dates.get(position).fHuman);
                PortalUtils.showLoadingDialog(context);
                programs.clear();
                loadPrograms(1, dates.get(position), TimeShiftProgramDialog.this);
            }
        });
        timeShiftList.setAdapter(adapter);
        timeShiftList.setNumRows(1);
        // Focus and the current programme are applied 100 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                timeShiftList.requestFocus();
                timeShiftList.setSelectedPosition(currentIndex);
            }
        }, 100);
        setOnKeyListener(keyListener);
    }

    @Override
    public final void onStart() {
        // Applied on each start: no dimming, full width, height wrapped to the content, and a
        // transparent background.
        super.onStart();
        getWindow().setDimAmount(0);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
