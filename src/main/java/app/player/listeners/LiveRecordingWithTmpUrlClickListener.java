/*
 * Click handler that schedules a recording of the current portal channel from four hour and minute
 * fields on the live channels player. It parses and range-checks the inputs, builds today's start
 * and end times, and rejects a start before the reference calendar or a duration below one whole
 * minute. On success it chooses an output file and starts RecordingService. Instead of a ready
 * stream command, it passes the channel's own command, a temporary-link flag, the output file URI,
 * and the delay and duration. Each rejection shows a toast and leaves the recording dialog open.
 */
package app.player.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class LiveRecordingWithTmpUrlClickListener implements View.OnClickListener{
    /**
     * Reference time for the start check and the delay, read at click time from the caller's
     * Calendar object.
     */
    public final Calendar calendar;
    public final VlcLiveChannelsPlayer player;
    public LiveRecordingWithTmpUrlClickListener(VlcLiveChannelsPlayer player, Calendar currentCalendar) {
        this.player=player;
        this.calendar=currentCalendar;
    }

    @Override
    public final void onClick(View v) {
        int userEnteredHours;
        int userEnteredMins;
        int endHours;
        int endMins;
        // Any empty or non-numeric field throws on its first parse, inside the log lines, and ends
        // with the short toast before any range check.
        try {
            Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(player.startHoursInput.getText().toString()));
            Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(player.startMinsInput.getText().toString()));
            Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(player.endHoursInput.getText().toString()));
            Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(player.endMinsInput.getText().toString()));
            userEnteredHours = Integer.parseInt(player.startHoursInput.getText().toString());
            userEnteredMins = Integer.parseInt(player.startMinsInput.getText().toString());
            endHours = Integer.parseInt(player.endHoursInput.getText().toString());
            endMins = Integer.parseInt(player.endMinsInput.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(player, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
            return;
        }


        Toast toast;
        // Bounds are inclusive. The lenient Calendar rolls 24 hours to midnight of the next day
        // and 60 minutes to the next hour.
        if (!(userEnteredHours < 0 || userEnteredHours > 24 ||
                userEnteredMins < 0 || userEnteredMins > 60 ||
                endHours < 0 || endHours > 24 ||
                endMins < 0 || endMins > 60)) {

            // Only hour and minute are replaced, so the start keeps today's date and the current
            // seconds and milliseconds.
            Calendar currentTimeCalendar = Calendar.getInstance();
            currentTimeCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(player.startHoursInput.getText().toString()));
            currentTimeCalendar.set(Calendar.MINUTE, Integer.parseInt(player.startMinsInput.getText().toString()));
            Date selectedStartDateTime = currentTimeCalendar.getTime();
            
            Date currentDateTime = calendar.getTime();

            // The gap is stored in whole seconds and then, in the same variable, in whole
            // truncated minutes; for example, 20 min 15 s gives diff 1215 and diffInMillies 20.
            long diffInMillies = selectedStartDateTime.getTime() - currentDateTime.getTime();
            long diff = TimeUnit.MILLISECONDS.toSeconds(diffInMillies);
            diffInMillies = TimeUnit.MILLISECONDS.toMinutes(diffInMillies);

            // An equal start passes with zero delay; only an earlier one is refused.
            if (selectedStartDateTime.before(currentDateTime)) {
                toast = Toast.makeText(player, "Start Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                Calendar selectedEndTimeCalendar = Calendar.getInstance();

                selectedEndTimeCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(player.endHoursInput.getText().toString()));
                selectedEndTimeCalendar.set(Calendar.MINUTE, Integer.parseInt(player.endMinsInput.getText().toString()));
                Date selectedEndDateTime=selectedEndTimeCalendar.getTime();
                // The duration is kept only in whole minutes, with no seconds value, unlike the
                // start delay. An end of 00:30 after a start of 23:30 falls on the same day, so it
                // comes out negative and is refused.
                long durationDactualDiffInMillies = selectedEndDateTime.getTime() - selectedStartDateTime.getTime();
                durationDactualDiffInMillies = TimeUnit.MILLISECONDS.toMinutes(durationDactualDiffInMillies);

                // File name: the channel name, the start as day_month-name_year_HH_mm, the end as
                // HH_mm, then .mp4. The month name follows the default locale.
                String fileNameString= this.player.stalkerChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(selectedStartDateTime) + "_" + new SimpleDateFormat("HH_mm").format(selectedEndDateTime) + ".mp4";
                File[] storageDirs = player.getExternalFilesDirs(null);
                File outFile;
                // The secondary volume at index 1 is preferred. The toast appears only when mkdir
                // creates the folder, and the path is built inside it either way.
                if (storageDirs.length > 1 && storageDirs[1] != null) {
                    File dirFile = new File(storageDirs[1].getPath() + "/onair_recordings");
                    if (!dirFile.exists()) {
                        if (dirFile.mkdir()) {
                            Toast.makeText(player, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                        }
                    }
                    outFile = new File(dirFile.getPath() + "/" + fileNameString);
                } else {
                    // The fallback places the full relative path, file name included, under the
                    // public Downloads directory.
                    outFile = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
                                    + "/onair_recordings" + "/" + fileNameString);
                }
                // At least one whole minute is required; for example, start 21:00 with end 21:00
                // gives 0 and is refused.
                if (durationDactualDiffInMillies >= 1) {

                    toast = Toast.makeText(player, "Recording Scheduled After " + diffInMillies + " Minutes", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Intent intent = new Intent(player, RecordingService.class);
                    intent.putExtra("minutes", durationDactualDiffInMillies);
                    intent.putExtra("start_minutes", diffInMillies);
                    intent.putExtra("start_seconds", diff);
                    intent.putExtra("channelName", player.stalkerChannel.getName());
                    intent.putExtra("channel_cmd", this.player.stalkerChannel.getCmd());
                    if (player.stalkerChannel.useHttpTmpLink.equalsIgnoreCase("1") || player.stalkerChannel.getCmd().contains("http://localhost")) {
                        intent.putExtra("ch_use_tmp_url", true);
                    } else {
                        intent.putExtra("ch_use_tmp_url", false);
                    }
                    intent.putExtra("file_path", Uri.fromFile(outFile).toString());
                    player.startService(intent);
                    // Returning skips the shared toast.show below, since the scheduled toast was
                    // already shown.
                    player.recordingDialogLayout.setVisibility(View.GONE);
                    return;

                } else {
                    toast = Toast.makeText(player, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
            }

        } else {
            toast = Toast.makeText(player, "Please Select Correct Time.", Toast.LENGTH_SHORT);
        }
        toast.show();

    }
}
