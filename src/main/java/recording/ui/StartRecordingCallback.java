/*
 * Retrofit callback that turns a stream-link response into a recording started from the service.
 * The stream URL is the last space-separated token of the returned cmd, and it is fed into an
 * FFmpeg stream-copy command that writes to outputPath. Depending on PortalUtils.deviceToken, the
 * command is either handed to RecordingActivity through intent extras, or run here asynchronously
 * with a cancel scheduled after durationMinutes. Each of these paths, and each failure, ends by
 * stopping the service through serviceIntent.
 */
package recording.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Recording.RecordingActivity;
import com.torrezo.client.Recording.RecordingService;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;

public final class StartRecordingCallback implements retrofit2.Callback<GetLink>
{

    public final String outputPath;
    public final RecordingService service;
    public final Intent serviceIntent;
    public final long durationMinutes;
    public final String channelName;

    @Override
    public final void onResponse(retrofit2.Call<GetLink> call, retrofit2.Response<GetLink> response)
    {
        // Retrofit gives a null body for a non-success status, for example. That case goes through
        // onFailure with the HTTP code in the message, so the service still stops.
        if (response.body() == null)
        {
            onFailure(call, new IllegalStateException("Empty stream link response, code " + response.code()));
            return;
        }
        // For a cmd of the form "word url", the split gives two tokens and the last one, the url,
        // is kept; a cmd with no space is used whole.
        String[] parts = response.body().js.cmd.split(" ");
        String streamUrl = parts[parts.length - 1];
        Toast.makeText(service, "Recording Started", Toast.LENGTH_SHORT).show();
        // An empty token, or one equal to "1" in any case, hands the work to RecordingActivity:
        // the full FFmpeg arguments, the duration and the channel name go in as extras, and this
        // service then stops.
        if (PortalUtils.deviceToken.isEmpty() || PortalUtils.deviceToken.equalsIgnoreCase("1"))
        {
            Intent intent = new Intent(service.getApplicationContext(), RecordingActivity.class);
            intent.putExtra("cmd", "-i " + streamUrl + " -codec copy " + outputPath);
            intent.putExtra("minutes", durationMinutes);
            intent.putExtra("channelName", channelName);
            intent.setFlags(0x14008000);
            service.startActivity(intent);
            service.stopService(serviceIntent);
            return;
        }
        // Otherwise the recording runs here. The completion callback clears the flag and stops the
        // service whether FFmpeg succeeded, failed or was cancelled, and it logs only for failures
        // that are not cancels.
        final FFmpegSession session = FFmpegKit.executeAsync("-i " + streamUrl + " -codec copy " + outputPath, new FFmpegSessionCompleteCallback() {

            @Override
            public final void apply(FFmpegSession completed)
            {
                ReturnCode exitStatus = completed.getReturnCode();
                if ((exitStatus == null || exitStatus.getValue() != 0) && !ReturnCode.isCancel(exitStatus))
                {
                    PortalUtils.isEnabled = false;
                    service.stopService(serviceIntent);
                    Log.d("recording_failure", String.format("Command failed with state %s and rc %s.%s",
                        completed.getState(), completed.getReturnCode(), completed.getFailStackTrace()));
                } else
                {
                    PortalUtils.isEnabled = false;
                    service.stopService(serviceIntent);
                }
            }

        });
        // Stop the recording once the requested duration has passed.
        (new Handler()).postDelayed(new Runnable() {

            // Fires after durationMinutes * 60000 ms, for example 30 minutes gives 1,800,000 ms.
            // The post is never removed when the session completes early, so this cancel-and-stop
            // still runs at that time.
            @Override
            public final void run()
            {
                FFmpegKitConfig.nativeFFmpegCancel(session.getSessionId());
                PortalUtils.isEnabled = false;
                service.stopService(serviceIntent);
            }

        }, durationMinutes * 60000L);
    }

    /**
     * Also reached directly from onResponse when the body is null. It logs the cause, shows a
     * failure toast, clears the flag and stops the service.
     */
    @Override
    public final void onFailure(retrofit2.Call<GetLink> call, Throwable throwable)
    {
        Log.d("recording_failure", "Stream link request failed", throwable);
        Toast.makeText(service, "Recording Failed...", Toast.LENGTH_SHORT).show();
        PortalUtils.isEnabled = false;
        service.stopService(serviceIntent);
    }

    public StartRecordingCallback(RecordingService recordingservice, String s, long l, String s1, Intent intent)
    {
        service = recordingservice;
        outputPath = s;
        durationMinutes = l;
        channelName = s1;
        serviceIntent = intent;
    }
}
