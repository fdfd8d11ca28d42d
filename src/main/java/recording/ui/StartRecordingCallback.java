package recording.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.settings.PortalUtils;

import util.DateFormatter;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Recording.RecordingActivity;
import com.torrezo.client.Recording.RecordingService;

import ffmpeg.ExitStatus;
import ffmpeg.RecordingSession;
import ffmpeg.SessionCallback;

import net.Call;
import net.Callback;
import net.Response;

public final class StartRecordingCallback implements Callback<GetLink>
{

    public final String outputPath;
    public final RecordingService service;
    public final Intent serviceIntent;
    public final long durationMinutes;
    public final String channelName;

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response)
    {
        String[] parts = response.body.js.cmd.split(" ");
        String streamUrl = parts[parts.length - 1];
        Toast.makeText(service, "Recording Started", 0).show();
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
        final RecordingSession session = DateFormatter.executeAsync("-i " + streamUrl + " -codec copy " + outputPath, new SessionCallback() {

            @Override
            public final void onSessionComplete(RecordingSession completed)
            {
                ExitStatus exitStatus = completed.exitStatus;
                if ((exitStatus == null || exitStatus.value != 0) && !ExitStatus.isCancelled(exitStatus))
                {
                    PortalUtils.isEnabled = false;
                    service.stopService(serviceIntent);
                    Log.d("recording_failure", String.format("Command failed with state %s and rc %s.%s",
                        completed.state, completed.exitStatus, completed.failureDetails));
                } else
                {
                    PortalUtils.isEnabled = false;
                    service.stopService(serviceIntent);
                }
            }

        });
        // Stop the recording once the requested duration has passed.
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public final void run()
            {
                FFmpegKitConfig.nativeFFmpegCancel(session.id);
                PortalUtils.isEnabled = false;
                service.stopService(serviceIntent);
            }

        }, durationMinutes * 60000L);
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable throwable)
    {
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
