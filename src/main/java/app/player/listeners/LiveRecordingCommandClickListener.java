/*
 * Click handler that schedules a live channel recording from four hour and minute text fields on
 * the live channels player. It parses and range-checks the inputs, builds start and end times on
 * today's date, and rejects a start earlier than the reference calendar or a duration under one
 * whole minute. On success it picks an output file on secondary external storage or under the
 * public Downloads folder. It then starts RecordingService with a stream command string, the start
 * delay and the duration. Each rejection shows a toast and leaves the recording dialog open.
 */
package app.player.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class LiveRecordingCommandClickListener implements View.OnClickListener {
    /**
     * Reference time for the start check and the start delay. It is read at each click rather than
     * copied, so it holds whatever time the caller's Calendar object has then.
     */
    public final Calendar calendar;
    public final VlcLiveChannelsPlayer player;
    public LiveRecordingCommandClickListener(VlcLiveChannelsPlayer player, Calendar currentCalendar) {
        this.player=player;
        this.calendar=currentCalendar;
    }

    @Override
    public final void onClick(View v) {
        // Empty or non-numeric text in any field only shows the short toast, before any range
        // check.
        int userEnteredHours, userEnteredMins, endHours, endMins;
        // Each field is parsed once for the log and again for the variable, so a bad field already
        // throws in the first log line.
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
        // Bounds are inclusive, so 24 hours and 60 minutes pass. The lenient Calendar then rolls
        // them over: 24:00 becomes 00:00 of the next day, and 10:60 becomes 11:00.
        if (!(userEnteredHours < 0 || userEnteredHours > 24 ||
                userEnteredMins < 0 || userEnteredMins > 60 ||
                endHours < 0 || endHours > 24 ||
                endMins < 0 || endMins > 60)) {

            // Only hour and minute are overwritten on a fresh Calendar, so the start keeps today's
            // date and the click's seconds and milliseconds.
            Calendar currentTimeCalendar = Calendar.getInstance();
            currentTimeCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(player.startHoursInput.getText().toString()));
            currentTimeCalendar.set(Calendar.MINUTE, Integer.parseInt(player.startMinsInput.getText().toString()));
            Date selectedStartDateTime = currentTimeCalendar.getTime();

            Date currentDateTime = calendar.getTime();

            // The gap is kept in whole seconds and then, in the same variable, in whole minutes
            // truncated toward zero; for example, a gap of 20 min 15 s gives diff 1215 and
            // diffInMillies 20.
            long diffInMillies = selectedStartDateTime.getTime() - currentDateTime.getTime();
            long diff = TimeUnit.MILLISECONDS.toSeconds(diffInMillies);
            diffInMillies = TimeUnit.MILLISECONDS.toMinutes(diffInMillies);

            // Only a strictly earlier start is rejected; a start equal to the reference passes
            // with a zero delay.
            if (selectedStartDateTime.before(currentDateTime)) {
                toast = Toast.makeText(player, "Selected Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                Calendar selectedEndTimeCalendar = Calendar.getInstance();

                selectedEndTimeCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(player.endHoursInput.getText().toString()));
                selectedEndTimeCalendar.set(Calendar.MINUTE, Integer.parseInt(player.endMinsInput.getText().toString()));
                Date selectedEndDateTime = selectedEndTimeCalendar.getTime();
                // The end is built the same way on today's date, so start 23:30 with end 00:30
                // gives a negative duration and is refused below. Start 21:00 with end 21:45 gives
                // 2700 seconds and 45 minutes.
                long durationDactualDiffInMillies = selectedEndDateTime.getTime() - selectedStartDateTime.getTime();
                long durationDiff = TimeUnit.MILLISECONDS.toSeconds(durationDactualDiffInMillies);
                durationDactualDiffInMillies = TimeUnit.MILLISECONDS.toMinutes(durationDactualDiffInMillies);


                // The name is the channel name, the start as day_month-name_year_HH_mm and the end
                // as HH_mm, followed by .mp4. The month name follows the default locale.
                String fileNameString = this.player.liveChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(selectedStartDateTime) + "_" + new SimpleDateFormat("HH_mm").format(selectedEndDateTime) + ".mp4";

                File[] storageDirs = player.getExternalFilesDirs(null);
                File outFile;
                // Index 1 of the app's external files directories is the secondary volume when
                // present. The toast shows only when mkdir newly creates the folder, and the file
                // path points inside that folder either way.
                if (storageDirs.length > 1 && storageDirs[1] != null) {
                    File dirFile = new File(storageDirs[1].getPath() + "/onair_recordings");
                    if (!dirFile.exists()) {
                        if (dirFile.mkdir()) {
                            Toast.makeText(player, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                        }
                    }
                    outFile = new File(dirFile.getPath() + "/" + fileNameString);
                } else {
                    // Without a secondary volume, the whole relative path, file name included,
                    // goes under the public Downloads directory.
                    outFile = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
                                    + "/onair_recordings" + "/" + fileNameString);
                }
                // The duration must be at least one whole minute, so 59 seconds truncate to 0 and
                // are refused.
                if (durationDactualDiffInMillies >= 1) {

                    toast = Toast.makeText(player, "Recording Scheduled After " + diffInMillies + " Minutes", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Intent intent = new Intent(player, RecordingService.class);
                    // Command shape: -i, then
                    // stalkerDeviceId/live/portalUserId/stalkerSerial/streamId.m3u8, then -codec
                    // copy and the output file URI, joined with no encoding.
                    String cmdStr=new StringBuilder("-i ").append(PortalUtils.stalkerDeviceId).append("/live/").append(PortalUtils.portalUserId)
                            .append("/").append(PortalUtils.stalkerSerial).append("/")
                            .append(player.liveChannel.getStreamId()).append(".m3u8 -codec copy ").append(Uri.fromFile(outFile).toString()).toString();
                    intent.putExtra("cmd",cmdStr );
                    // The duration goes as minutes and seconds, and the start delay as
                    // start_minutes and start_seconds, all taken from the values computed above.
                    intent.putExtra("minutes", durationDactualDiffInMillies);
                    intent.putExtra("seconds", durationDiff);
                    intent.putExtra("start_minutes", diffInMillies);
                    intent.putExtra("start_seconds", diff);
                    intent.putExtra("channelName", player.liveChannel.getName());
                    player.startService(intent);
                    // Returning here skips the shared toast.show at the end, since the scheduled
                    // toast has already been shown.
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
