/*
 * Shows the programme guide for one channel in a RecyclerView and turns the remote's record key
 * into recording requests. Each method picks one of two data sources from PortalUtils.portalType:
 * epgPrograms with a ChannelDatum when the type equals "Stalker" ignoring case, otherwise liveEpgs
 * with a LiveChannels. Which list is filled depends on the constructor used, so the portal type
 * must agree with it. Binding fills the title, time range, duration, archive icon and a "Live"
 * marker. Focus updates the shared description view, the scroll arrows and a dialog's static
 * record icon, and the record key either starts RecordingService with timing extras or opens a
 * cancel dialog.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PortalUtils;
import app.settings.TimeShiftDialog;
import app.settings.TimeShiftProgramDialog;

import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.R;
import com.torrezo.client.Recording.RecordingService;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class TimeshiftAdapter extends RecyclerView.Adapter {
    /**
     * Filled only by the second constructor and null otherwise. It must be non-null whenever
     * portalType is "Stalker", because the item count, binding, focus and key handlers all index
     * it directly.
     */
    public ArrayList<EpgTableDatum> epgPrograms = null;

    /**
     * Filled only by the first constructor. It is read whenever portalType is not "Stalker".
     */
    public ArrayList<ChannelEpgListings> liveEpgs;
    /**
     * Gives the stream id that goes into the recording argument string in liveEpgs mode. It stays
     * null when the adapter is built with the second constructor.
     */
    public LiveChannels liveChannel;
    /**
     * Gets the adapter position of a clicked row.
     */
    public TimeshiftAdapter.OnItemClickListener listener;
    /**
     * Gives cmd and useHttpTmpLink for epgPrograms-mode recordings. It stays null when the adapter
     * is built with the first constructor.
     */
    public ChannelDatum channel;
    /**
     * Lives outside the list. Each row writes its programme description here when it gains focus.
     */
    public TextView descriptionView;
    /**
     * The focus handler shows or hides this arrow and scrollDownView depending on how near the
     * focused row is to either end of the list.
     */
    public ImageView scrollUpView;
    public ImageView scrollDownView;
    /**
     * Used for drawables, colours, toasts and starting RecordingService, so it must stay valid
     * while rows can be focused or keyed.
     */
    public Context context;

    @Override
    public final int getItemCount() {
        // The portal type is read on every call, so a change to PortalUtils.portalType switches
        // which list is counted.
        return PortalUtils.portalType.equalsIgnoreCase("Stalker") ? (epgPrograms).size() : liveEpgs.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeshift_item, parent, false);
        return new TimeshiftAdapter.ItemHolder(view);
    }

    // Converts a timestamp given in the portal's time zone to the device's local "HH:mm".
    public static String formatTime(String epg) {
        // The java.time types used below need Android O. Older devices get an empty string, which
        // the binder shows as " - " between the two times.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        try {
            @SuppressLint("SimpleDateFormat") DateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(input.parse(epg));

            Calendar now = calendar;
            int currentMonth = now.get(Calendar.MONTH);


            LocalDateTime myLocalDate = LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault());

            // The wall-clock time is taken to be in the zone named by
            // PortalUtils.portalSessionToken. ZoneId.of throws on an id it cannot resolve, and the
            // catch below then returns "".
            ZonedDateTime portalDateTime = myLocalDate.atZone(ZoneId.of(PortalUtils.portalSessionToken));

            // Keeps the instant and moves it to the device zone. For example, 14:30:00 in a zone
            // two hours ahead of the device's zone formats as "12:30".
            ZonedDateTime targetDateTime = portalDateTime.withZoneSameInstant(ZoneId.of(TimeZone.getDefault().getID()));

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
            String formattedString = formatter.format(targetDateTime);

            return String.valueOf(formattedString);

        } catch (Exception e) {
            e.printStackTrace();

            // A malformed or null timestamp, or a bad zone id, ends here with an empty string.
            return "";
        }
    }

    // Converts a timestamp given in the portal's time zone to a local Date.
    public static Date parseTime(TimeshiftAdapter adapter, String epg) {
        // Returns null below Android O. Both callers treat null as "cannot record": the focus
        // handler hides the icon and the key handler returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        try {
            @SuppressLint("SimpleDateFormat") DateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(input.parse(epg));

            Calendar now = calendar;
            int currentMonth = now.get(Calendar.MONTH);


            LocalDateTime myLocalDate = LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault());

            ZonedDateTime portalDateTime = myLocalDate.atZone(ZoneId.of(PortalUtils.portalSessionToken));

            ZonedDateTime targetDateTime = portalDateTime.withZoneSameInstant(ZoneId.of(TimeZone.getDefault().getID()));

            // The converted time is formatted and then re-parsed in the device zone, so the Date's
            // local reading is the portal time shifted into the device zone. For example, an end
            // of 20:00:00 in a zone two hours ahead gives a Date that reads 18:00 on the device.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            String formattedString = formatter.format(targetDateTime);

            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(formattedString);

        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    // Keeps a program title within a single file name component.
    private static String toFileNamePart(String name) {
        // Keeps a title from adding path separators or a NUL to the recording path, so "News/Late"
        // becomes "News_Late". String.valueOf turns a null title into the text "null".
        return String.valueOf(name).replace('/', '_').replace('\\', '_').replace('\0', '_');
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemHolder instances.
        final ItemHolder viewHolder = (ItemHolder)holder;
        // A parse failure or missing field is printed. The row keeps whatever was set before the
        // failure, which may include values from an earlier use of a recycled holder.
        try {

            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                viewHolder.titleText.setText(epgPrograms.get(position).name);

                // duration is in seconds. Up to 60 minutes it is shown as minutes, above that as
                // hours and minutes. For example, 3600 gives "60 min." and 5400 gives 90 minutes,
                // shown as "1h 30 min.".
                if (epgPrograms.get(position).duration.intValue() / 60 <= 60) {
                    viewHolder.durationText.setText(String.valueOf(epgPrograms.get(position).duration.intValue()/60 + " min."));
                } else {
                    viewHolder.durationText.setText(epgPrograms.get(position).duration.intValue()/(60*60) + "h " + (epgPrograms.get(position).duration.intValue()/60)%60 + " min.");
                }

                if (epgPrograms.get(position).markArchive.intValue() == 1) {
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iconView.setVisibility(View.GONE);
                }

                // Each field has the form "yyyy-MM-dd HH:mm:ss". Splitting on the space takes the
                // time part, and its first five characters give HH:mm, so "… 21:15:00" shows
                // "21:15". No zone conversion is done in this mode.
                viewHolder.timeRangeText.setText(epgPrograms.get(position).time.split(" ")[1].substring(0, 5) + " - " + epgPrograms.get(position).timeTo.split(" ")[1].substring(0, 5));

                // Both times are parsed in the device zone. The programme counts as live when
                // start <= now < end: the start is included, the end is not.
                @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
                Date date1 = sdf.parse(epgPrograms.get(position).time);
                Date date2 = sdf.parse(epgPrograms.get(position).timeTo);
                Date d = new Date();

                if ((date1.before(d) || date1.getTime() == d.getTime()) && date2.after(d)){
                    viewHolder.statusText.setText("Live");
                } else {
                    viewHolder.statusText.setText("");
                }
            } else {
                // In this mode the server's now-playing flag "1" decides the marker, not the
                // times.
                if (liveEpgs.get(position).getNow_Playing().equalsIgnoreCase("1")) {
                    viewHolder.statusText.setText("Live");
                } else {
                    viewHolder.statusText.setText("");
                }

                viewHolder.titleText.setText(liveEpgs.get(position).getTitle());

                // Each end is converted from the portal zone to device HH:mm by formatTime.
                viewHolder.timeRangeText.setText(formatTime(liveEpgs.get(position).getStartTime()) + " - " +  formatTime(liveEpgs.get(position).getEndTime()));

                if (liveEpgs.get(position).getHasArchive().equalsIgnoreCase("1")) {
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iconView.setVisibility(View.GONE);
                }

                // The duration uses the raw strings with no zone conversion. Both ends are in the
                // same zone, so subtracting them gives the length of the programme.
                String StartTime = liveEpgs.get(position).getStartTime();
                String EndTime = liveEpgs.get(position).getEndTime();

                int mins;

                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date StartTimeDate = simpleDateFormat.parse(StartTime);
                Date EndTimeDate = simpleDateFormat.parse(EndTime);

                int days;
                int hours;
                // Example: a start at 20:00:00 and an end at 21:30:00 give 5,400,000 ms, days 0,
                // hours 0 and mins 90, shown as "1h 30 min.". Whole days are left out of mins.
                long difference = EndTimeDate.getTime() - StartTimeDate.getTime();
                days = (int) (difference / (1000 * 60 * 60 * 24));
                hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60 * 24));
                // The int cast applies to the millisecond remainder before it is divided into
                // minutes.
                mins = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

                // Same display rule as the epgPrograms branch: up to 60 minutes shows minutes
                // only.
                if (mins <= 60) {
                    viewHolder.durationText.setText(String.valueOf(mins + " min."));
                } else {
                    viewHolder.durationText.setText(mins / 60 + "h " + mins % 60 + " min.");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void showCancelDialog(TimeshiftAdapter adapter, final Context context) {
        @SuppressLint("ResourceType") Dialog dialog;
        try {
            dialog = new Dialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.pro_exit_dialog, null);

            TextView headText = view.findViewById(R.id.exit_head_tv);
            final AppCompatButton ok_btn = view.findViewById(R.id.exit_ok_button);
            final AppCompatButton cancel_btn = view.findViewById(R.id.exit_cancel_button);
            headText.setText("Do you want to Cancel Previously Scheduled Recording ?");

            TextView dialogItemText = view.findViewById(R.id.dialog_name);
            ImageView imageView = view.findViewById(R.id.icon);
            dialogItemText.setText(context.getString(R.string.recording_menu_item));
            imageView.setImageDrawable(context.getDrawable(R.drawable.recording_icon_dialog));

            // requestWindowFeature must run before setContentView. Calling it afterwards makes the
            // platform throw.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            try {
                final Window window = dialog.getWindow();
                // A transparent window lets the layout's own background shape show. A failure here
                // is printed and the dialog is still shown.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            ok_btn.setOnClickListener(new StopRecordingClickListener(dialog, context));

            cancel_btn.setOnClickListener(new DismissDialogClickListener(dialog));
            // The animation style has to be set in the window attributes before show() for the
            // opening animation to use it.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is printed, and no dialog appears.
            e.printStackTrace();
        }
    }

    /**
     * Builds a liveEpgs-mode adapter. epgPrograms and channel stay null, so portalType must not be
     * "Stalker" while it is in use.
     */
    public TimeshiftAdapter(Context context, @NonNull ArrayList<ChannelEpgListings> liveEpgs, TimeshiftAdapter.OnItemClickListener listener, TextView descriptionView, ImageView scrollDownView, ImageView scrollUpView, LiveChannels liveChannel) {
        this.liveEpgs = liveEpgs;
        this.listener = listener;
        this.context = context;
        this.descriptionView = descriptionView;
        this.scrollUpView = scrollUpView;
        this.scrollDownView = scrollDownView;
        this.liveChannel = liveChannel;
    }

    /**
     * Builds an epgPrograms-mode adapter. liveEpgs and liveChannel stay null, so portalType must
     * be "Stalker" while it is in use.
     */
    public TimeshiftAdapter(Context context, @NonNull ArrayList<EpgTableDatum> epgPrograms, TimeshiftAdapter.OnItemClickListener listener, TextView descriptionView, ImageView scrollDownView, ImageView scrollUpView, ChannelDatum channel) {
        this.epgPrograms = epgPrograms;
        this.listener = listener;
        this.context = context;
        this.descriptionView = descriptionView;
        this.scrollUpView = scrollUpView;
        this.scrollDownView = scrollDownView;
        this.channel = channel;
    }

    public interface OnItemClickListener {
        /**
         * Receives getAdapterPosition(). During a pending layout change this can be
         * RecyclerView.NO_POSITION (-1).
         */
        void onItemClick4(int position);
    }

    /**
     * A non-static inner class, so its listeners can read the adapter's lists and views directly.
     * Listeners are installed once per holder and look up the current position when each event
     * fires, so they still work after the holder is recycled.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView durationText;
        public ImageView iconView;
        public  TextView statusText;
        public  TextView timeRangeText;
        public RelativeLayout rootLayout;
        public RelativeLayout dividerLayout;

        public ItemHolder(@NotNull View view) {
            super(view);

            statusText = view.findViewById(R.id.status);

            iconView = view.findViewById(R.id.icon);

            titleText = view.findViewById(R.id.program_name_txt);

            durationText = view.findViewById(R.id.program_duration);

            timeRangeText = view.findViewById(R.id.portal_online_status);

            rootLayout = view.findViewById(R.id.root_rl);

            dividerLayout = view.findViewById(R.id.timeshift_divider);

            // Gaining focus applies the highlighted styles and pushes this row's data to the
            // shared views. Losing focus only restores the dim styles and leaves the description
            // and arrows unchanged.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        iconView.setImageResource(R.drawable.catchup_small_iconz_focused);

                        dividerLayout.setBackground(ContextCompat.getDrawable(getAdapter().context, R.drawable.unfocusedline));

                        titleText.setTextColor(getAdapter().context.getColor(android.R.color.black));

                        durationText.setTextColor(getAdapter().context.getColor(android.R.color.black));

                        rootLayout.setBackground(ContextCompat.getDrawable(getAdapter().context, R.drawable.timeshift_item_focus));

                        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                            // getAdapterPosition() is read when the event fires, so the text
                            // matches the row now bound, not the row bound when the listener was
                            // created.
                            getAdapter().descriptionView.setText(getAdapter().epgPrograms.get(getAdapterPosition()).descr);
                        } else {
                            getAdapter().descriptionView.setText(getAdapter().liveEpgs.get(getAdapterPosition()).getDescription());
                        }

                        // The end time is parsed without zone conversion. The static
                        // TimeShiftProgramDialog.recordIcon must already be set, or the catch
                        // below leaves it unchanged.
                        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                            try {
                                Date d = new Date();
                                @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = format.parse(epgPrograms.get(getAdapterPosition()).timeTo);

                                if (date.before(d)) {
                                    TimeShiftProgramDialog.recordIcon.setVisibility(View.GONE);
                                } else {
                                    TimeShiftProgramDialog.recordIcon.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The first two rows hide the up arrow and the last two hide the down
                            // arrow. With 10 rows, positions 2–7 show both arrows, 0–1 show only
                            // down and 8–9 show only up. With 3 rows, position 2 fails both tests
                            // and falls to the else branch, so only up shows.
                            if (getAdapterPosition() >= 2 && getAdapterPosition() <= epgPrograms.size() - 3) {
                                scrollUpView.setVisibility(View.VISIBLE);
                                scrollDownView.setVisibility(View.VISIBLE);
                            } else if (getAdapterPosition() < 2) {
                                scrollUpView.setVisibility(View.INVISIBLE);
                                scrollDownView.setVisibility(View.VISIBLE);
                            } else {
                                scrollUpView.setVisibility(View.VISIBLE);
                                scrollDownView.setVisibility(View.INVISIBLE);
                            }

                        } else {

                            Date d = new Date();

                            // The end is converted to device-local time. A null result, as on
                            // older Android, counts as already ended, which hides
                            // TimeShiftDialog.recordIcon.
                            Date date = parseTime(getAdapter(), liveEpgs.get(getAdapterPosition()).getEndTime());

                            if (date == null || date.before(d)) {
                                TimeShiftDialog.recordIcon.setVisibility(View.GONE);
                            } else {
                                TimeShiftDialog.recordIcon.setVisibility(View.VISIBLE);
                            }

                            if (getAdapterPosition() >= 2 && getAdapterPosition() <= liveEpgs.size() - 3) {
                                scrollUpView.setVisibility(View.VISIBLE);
                                scrollDownView.setVisibility(View.VISIBLE);
                            } else if (getAdapterPosition() < 2) {
                                scrollUpView.setVisibility(View.INVISIBLE);
                                scrollDownView.setVisibility(View.VISIBLE);
                            } else {
                                scrollUpView.setVisibility(View.VISIBLE);
                                scrollDownView.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        iconView.setImageResource(R.drawable.catchup_small_icon);

                        dividerLayout.setBackground(ContextCompat.getDrawable(getAdapter().context, R.drawable.focused_line));

                        titleText.setTextColor(getAdapter().context.getColor(R.color.transparent60));

                        durationText.setTextColor(getAdapter().context.getColor(R.color.transparent60));

                        rootLayout.setBackground(ContextCompat.getDrawable(getAdapter().context, R.drawable.timeshift_item_unfocused));
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Passes the current adapter position, not the one at bind time.
                    getAdapter().listener.onItemClick4(getAdapterPosition());
                }
            });

            // The record key schedules the focused program, or offers to cancel an existing schedule.
            view.setOnKeyListener(new View.OnKeyListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public final boolean onKey(final View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN of KEYCODE_MEDIA_RECORD does anything. Even then onKey
                    // returns false, so the event still goes on to default handling.
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // When PortalUtils.isEnabled is true, nothing is scheduled and the
                            // cancel dialog opens instead.
                            if (!PortalUtils.isEnabled) {
                                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                                    ItemHolder holder = ItemHolder.this;
                                    EpgTableDatum epg = holder.getAdapter().epgPrograms.get(holder.getAdapterPosition());

                                    try {
                                        SimpleDateFormat Format;
                                        Date d = new Date();
                                        Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        // The times are parsed in the device zone with no portal
                                        // zone conversion. A parse failure goes to the catch at
                                        // the end and no recording starts.
                                        Date startTime = Format.parse(epg.time);
                                        Date endTime = Format.parse(epg.timeTo);

                                        if (endTime.before(d)) {
                                            try {
                                                Toast.makeText(context,"Only Upcoming Programs can be Scheduled for Recording...", Toast.LENGTH_SHORT).show();

                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }

                                        } else {
                                                // A programme already running is recorded from now
                                                // to its end. The minutes are rounded down, so with
                                                // now at 20:10:30 and an end at 21:00 the result is
                                                // 49.
                                                if ((startTime.before(d) || startTime.getTime() == d.getTime()) && endTime.after(d)) {

                                                    long diff = endTime.getTime() - d.getTime();

                                                    long minDiff = TimeUnit.MILLISECONDS.toMinutes(diff);

                                                    String  channelName = toFileNamePart(epg.name);

                                                    // The name is the cleaned title, then the current
                                                    // time as dd_MMMM_yyyy_HH_mm, then the end as HH_mm,
                                                    // then ".mp4". MMMM writes the month name in the
                                                    // device locale.
                                                    String fileName = channelName + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(d) + "_" + new SimpleDateFormat("HH_mm").format(endTime) + ".mp4";

                                                    File file;

                                                    // Index 0 is the primary storage volume. A second
                                                    // entry exists when another volume is mounted, and
                                                    // recordings then go there.
                                                    File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);

                                                    if (externalDirs.length > 1) {
                                                        File dir = new File(externalDirs[1].getPath() + "/onair_recordings");
                                                        if (!dir.exists()) {
                                                            // mkdir creates only the last path part, and the
                                                            // toast appears only when the folder was just
                                                            // created. The path is used even if mkdir fails.
                                                            if (dir.mkdir()) {
                                                                Toast.makeText(context,"Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }

                                                        file = new File(dir.getPath() + "/" + fileName);
                                                    } else {
                                                        // Without a second volume the file goes under the
                                                        // public Downloads folder. That folder is not
                                                        // created here.
                                                        file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                                                    }

                                                    Intent intent = new Intent(context, RecordingService.class);

                                                    intent.putExtra("minutes", minDiff);
                                                    // start_minutes and start_seconds of 0 mean the
                                                    // recording should begin now.
                                                    intent.putExtra("start_minutes", 0);
                                                    intent.putExtra("start_seconds", 0);
                                                    intent.putExtra("channelName", epg.name);

                                                    intent.putExtra("channel_cmd", channel.cmd);
                                                    intent.putExtra("ch_use_tmp_url", channel.useHttpTmpLink.equalsIgnoreCase("1") || channel.getCmd().contains("http://localhost"));
                                                    intent.putExtra("file_path", Uri.fromFile(file).toString());

                                                    context.startService(intent);

                                                } else {
                                                    // For an upcoming programme, the wait until the
                                                    // start is sent both in whole minutes and in total
                                                    // seconds, not as a remainder. With now at 20:10:30
                                                    // and a start at 21:00, minDiff is 49 and sec is
                                                    // 2970.
                                                    long diff = (startTime.getTime() - d.getTime());
                                                    long minDiff = TimeUnit.MILLISECONDS.toMinutes(diff);

                                                    long duration = (endTime.getTime() - startTime.getTime());
                                                    long durationInMinutes = TimeUnit.MILLISECONDS.toMinutes(duration);

                                                    long sec = TimeUnit.MILLISECONDS.toSeconds(diff);

                                                    String channelName = toFileNamePart(epg.name);

                                                    // Unlike the running case, the name uses the
                                                    // programme start rather than the current time.
                                                    String fileName = channelName + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startTime) + "_" + new SimpleDateFormat("HH_mm").format(endTime) + ".mp4";
                                                    File file;

                                                    File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);

                                                    if (externalDirs.length > 1) {
                                                        File dir = new File(externalDirs[1].getPath() + "/onair_recordings");
                                                        if (!dir.exists()) {
                                                            if (dir.mkdir()) {
                                                                Toast.makeText(context,"Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }

                                                        file = new File(dir.getPath() + "/" + fileName);
                                                    } else {
                                                        file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                                                    }

                                                    Intent intent = new Intent(context, RecordingService.class);

                                                    // minutes carries the full programme length. For a
                                                    // 21:00–22:00 programme it is 60.
                                                    intent.putExtra("minutes", durationInMinutes);
                                                    intent.putExtra("start_minutes", minDiff);

                                                    intent.putExtra("start_seconds", sec);
                                                    intent.putExtra("channelName", epg.name);

                                                    intent.putExtra("channel_cmd", channel.cmd);
                                                    intent.putExtra("ch_use_tmp_url", channel.useHttpTmpLink.equalsIgnoreCase("1") || channel.getCmd().contains("http://localhost"));
                                                    intent.putExtra("file_path", Uri.fromFile(file).toString());

                                                    context.startService(intent);

                                                    try {
                                                        Toast.makeText(context,"Recording will start after " + minDiff + " mins.", Toast.LENGTH_SHORT).show();
                                                    } catch(Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }

                                        }

                                    } catch (Exception e) {
                                        // A parse failure or missing field is printed, and no
                                        // service is started.
                                        e.printStackTrace();
                                    }
                                } else {
                                        // liveEpgs mode: both times are converted from the portal
                                        // zone to device-local Dates by parseTime.
                                        Date d = new Date();

                                        Date startTime = parseTime(getAdapter(), liveEpgs.get(getAdapterPosition()).getStartTime());

                                        Date endTime = parseTime(getAdapter(), liveEpgs.get(getAdapterPosition()).getEndTime());

                                        // On older Android or a bad timestamp, nothing happens:
                                        // there is no toast and the key is not consumed.
                                        if (startTime == null || endTime == null) {
                                            return false;
                                        }

                                        long duration = (endTime.getTime() - startTime.getTime());
                                        long durationInMinutes = TimeUnit.MILLISECONDS.toMinutes(duration);

                                        // sec here is the whole programme length in seconds, not a
                                        // wait. A 90-minute programme gives 90 minutes and 5400
                                        // seconds.
                                        long sec = TimeUnit.MILLISECONDS.toSeconds(duration);

                                        // The wait is negative for a running programme, and only
                                        // the upcoming branch sends it.
                                        long diff = (startTime.getTime() - d.getTime());
                                        long minDiff = TimeUnit.MILLISECONDS.toMinutes(diff);

                                        if (endTime.before(d)) {
                                            Toast.makeText(context,"Only Upcoming Programs can be Scheduled for Recording...", Toast.LENGTH_SHORT).show();

                                        } else {
                                            // The server's now-playing flag decides between the
                                            // two branches. This is a case-sensitive equals,
                                            // unlike the equalsIgnoreCase check used when binding.
                                            if (liveEpgs.get(getAdapterPosition()).getNow_Playing().equals("1")) {

                                                String channelName = toFileNamePart(liveEpgs.get(getAdapterPosition()).getTitle());

                                                // Same pattern as in epgPrograms mode: the cleaned
                                                // title, the current time, the end as HH_mm, then
                                                // ".mp4".
                                                String fileName = channelName + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(d) + "_" + new SimpleDateFormat("HH_mm").format(endTime) + ".mp4";

                                                File file;

                                                File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
                                                if (externalDirs.length > 1) {
                                                    File dir = new File(externalDirs[1].getPath() + "/onair_recordings");
                                                    if (!dir.exists()) {
                                                        if (dir.mkdir()) {
                                                            Toast.makeText(context,"Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                    file = new File(dir.getPath() + "/" + fileName);

                                                } else {
                                                    file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                                                }

                                                try {
                                                    Intent intent = new Intent(context, RecordingService.class);

                                                    // The cmd extra is one argument string. It holds
                                                    // "-i", an input path built from PortalUtils fields,
                                                    // the user id, liveChannel.getStreamId() and ".ts",
                                                    // then "-codec copy" and the output file URI.
                                                    // liveChannel must be non-null here.
                                                    intent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + liveChannel.getStreamId() + ".ts " + " -codec copy " + Uri.fromFile(file).toString());

                                                    // A running programme still sends its full length
                                                    // and a start offset of 0, so the duration is not
                                                    // cut to the time left.
                                                    intent.putExtra("minutes", durationInMinutes);
                                                    intent.putExtra("seconds", sec);

                                                    intent.putExtra("start_minutes", 0);
                                                    intent.putExtra("start_seconds", 0);
                                                    intent.putExtra("channelName", liveEpgs.get(getAdapterPosition()).getTitle());

                                                    context.startService(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                String channelName = toFileNamePart(liveEpgs.get(getAdapterPosition()).getTitle());

                                                // An upcoming programme is named by its device-local
                                                // start and end times.
                                                String fileName = channelName + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startTime) + "_" + new SimpleDateFormat("HH_mm").format(endTime) + ".mp4";

                                                File file;

                                                File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
                                                if (externalDirs.length > 1) {
                                                    File dir = new File(externalDirs[1].getPath() + "/onair_recordings");
                                                    if (!dir.exists()) {
                                                        if (dir.mkdir()) {
                                                            Toast.makeText(context,"Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                    file = new File(dir.getPath() + "/" + fileName);
                                                } else {
                                                    file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                                                }

                                                try {
                                                    Intent intent = new Intent(context, RecordingService.class);
                                                    intent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + liveChannel.getStreamId() + ".ts " + " -codec copy " + Uri.fromFile(file).toString());

                                                    intent.putExtra("minutes", durationInMinutes);
                                                    intent.putExtra("seconds", sec);

                                                    // Only the whole-minute wait is sent. start_seconds
                                                    // is 0 here, unlike the epgPrograms branch, which
                                                    // sends the total seconds.
                                                    intent.putExtra("start_minutes", minDiff);
                                                    intent.putExtra("start_seconds", 0);
                                                    intent.putExtra("channelName", liveEpgs.get(getAdapterPosition()).getTitle());

                                                    context.startService(intent);

                                                    try {
                                                        Toast.makeText(context,"Recording Start after " + minDiff + " mins.", Toast.LENGTH_SHORT).show();
                                                    } catch(Exception ee){
                                                        ee.printStackTrace();
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                }
                            } else {
                                // Reached only when PortalUtils.isEnabled is true.
                                showCancelDialog(getAdapter(), context);
                            }
                        }
                    }

                    // The key is never consumed, including after a recording has been scheduled.
                    return false;
                }
            });
        }

        /**
         * Returns the outer adapter, so the anonymous listeners can reach its fields by a name.
         */
        private TimeshiftAdapter getAdapter() {
            return TimeshiftAdapter.this;
        }
    }
}
