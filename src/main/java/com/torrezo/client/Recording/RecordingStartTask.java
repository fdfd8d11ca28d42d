/*
 * Starts a recording once RecordingService's delay has passed, choosing a route from
 * PortalUtils.portalType, PortalUtils.deviceToken and the intent's extras. Stalker portals with
 * ch_use_tmp_url ask the portal for a link and hand the reply to StartRecordingCallback. Other
 * routes either run an FFmpeg command here and post a timed cancel, or pass the command to
 * RecordingActivity and stop the service. The listeners and cancel runnables read service and
 * intent back from this task.
 */
package com.torrezo.client.Recording;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import app.log.AppHelpers;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;


import java.net.URLEncoder;
import java.util.TimeZone;

import app.api.StalkerApi;

import recording.ui.StartRecordingCallback;

import app.settings.PortalUtils;

    public final class RecordingStartTask implements Runnable {
        public final RecordingService service;
        /**
         * The intent that started the service. Its extras describe the recording, and it is what
         * stopService receives.
         */
        public final Intent intent;

        public RecordingStartTask(RecordingService service, Intent intent) {
            this.service = service;
            this.intent = intent;
        }

        @Override
        public final void run() {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (intent.getBooleanExtra("ch_use_tmp_url", false)) {
                    // PVR KAYDI BAŞLATIYORUZ // THIS ONE IS ONLY FOR STALKER PORTAL
                    RecordingService recordingService = this.service;
                    String channelCmd = intent.getStringExtra("channel_cmd");
                    long minutes = intent.getLongExtra("minutes", 0);
                    String filePath = intent.getStringExtra("file_path");
                    String channelName = intent.getStringExtra("channelName");
                    Intent intentParam = this.intent;

                    // kayıt işlemini başlatıyoruz, ardından gelen response ile
                    try {
                        // URLEncoder.encode with a charset name declares
                        // UnsupportedEncodingException, which is one reason this block sits in a
                        // try.
                        String cookies = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                                + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

                        String baseUrl = PortalUtils.stalkerBaseUrl;
                        StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class);

                        String url = PortalUtils.stalkerBaseUrl + PortalUtils.itvCreateLinkQuery;
                        String token = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                        String referer = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                        String source = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();

                        // The request is queued asynchronously, so run returns before any reply;
                        // what happens with the link is left to StartRecordingCallback.
                        stalkerApi.createLink(url, channelCmd, cookies, token, referer, source)
                                .enqueue(new StartRecordingCallback(recordingService, filePath, minutes, channelName, intentParam));
                    } catch (Exception e) {
                        // A failure here is only printed: no recording starts and the service is
                        // not stopped.
                        e.printStackTrace();
                    }
                } else {
                    // PVR KAYDI BAŞLATIYORUZ
                    new Handler(Looper.getMainLooper()).post(new ShowRecordingStartedToast(RecordingStartTask.this));

                    // An empty token or "1" records through RecordingActivity; any other token
                    // runs FFmpeg from this task.
                    if (PortalUtils.deviceToken.isEmpty() || PortalUtils.deviceToken.equalsIgnoreCase("1")) {
                        // Record through RecordingActivity
                        Intent intent = new Intent(service.getApplicationContext(), RecordingActivity.class);
                        intent.putExtra("cmd", AppHelpers.newBuilder("-i ").append(this.intent.getStringExtra("channel_cmd").replaceAll("ffmpeg", ""))
                                .append(" -codec copy ").append(this.intent.getStringExtra("file_path")).toString());
                        intent.putExtra("minutes", this.intent.getLongExtra("minutes", 0));
                        intent.putExtra("channelName", this.intent.getStringExtra("channelName"));
                        // NEW_TASK is required when starting an activity from a service context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        service.startActivity(intent);

                        // Stopping right after the launch runs onDestroy, which clears
                        // PortalUtils.isEnabled.
                        service.stopService(this.intent);
                    } else {
                        FFmpegSession session = FFmpegKit.executeAsync(AppHelpers.newBuilder("-i ").append(this.intent.getStringExtra("channel_cmd").replaceAll("ffmpeg", ""))
                                .append(" -codec copy ").append(this.intent.getStringExtra("file_path")).toString(), new CommandResultListener(this));
                        // A missing or zero minutes extra gives a delay of 0, so the cancel runs
                        // on the looper's next pass.
                        long minutes = this.intent.getLongExtra("minutes", 0) * 60000;

                        // new Handler() binds to the looper of the thread running this task.
                        Handler handler = new Handler();
                        handler.postDelayed(new CancelCommandRunnable(this, session), minutes);
                    }
                }
            } else {
                try {
                    new Handler(Looper.getMainLooper()).post(new ShowRecordingStartedToastB(this));
                    // An empty or non-numeric token such as "unlimited" makes parseInt throw
                    // NumberFormatException and jump to the catch. Tokens of 2 or more run FFmpeg
                    // here, and lower ones use RecordingActivity.
                    if (Integer.parseInt(PortalUtils.deviceToken) >= 2) {
                        // Run the command here and cancel it when the recording time is over

                        FFmpegSession session = FFmpegKit.executeAsync(this.intent.getStringExtra("cmd"), new CommandResultListenerB(this));

                        // A non-zero milliseconds extra is used as it is, else minutes times
                        // 60000. For example, milliseconds 90000 gives 90 s, while milliseconds 0
                        // and minutes 2 give 120000.
                        long minutes = this.intent.getLongExtra("milliseconds", 0) != 0
                                ? Long.parseLong(String.valueOf(this.intent.getLongExtra("milliseconds", 0)))
                                : this.intent.getLongExtra("minutes", 0) * 60000;

                        Log.e("minutes", String.valueOf(this.intent.getLongExtra("minutes", 0)));
                        Log.e("startafter", String.valueOf(this.intent.getLongExtra("start_minutes", 0)));
                        Handler handler = new Handler();
                        handler.postDelayed(new CancelCommandRunnableB(this, session), minutes);
                    } else {
                        // Record through RecordingActivity
                        Intent intent = new Intent(service.getApplicationContext(), RecordingActivity.class);
                        intent.putExtra("cmd", this.intent.getStringExtra("cmd"));
                        intent.putExtra("minutes", this.intent.getLongExtra("minutes", 0));
                        intent.putExtra("seconds", this.intent.getLongExtra("seconds", 0));
                        intent.putExtra("channelName", this.intent.getStringExtra("channelName"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        service.startActivity(intent);

                        service.stopService(this.intent);
                    }
                }
                catch (Exception e) {
                    // This is reached for a non-numeric token and for any exception thrown later
                    // in the try; for a numeric token it only logs.
                    Log.e("exp", e.getMessage());
                    // Only "unlimited", ignoring case, records from here, with the same duration
                    // rule and timed cancel as the numeric route.
                    if (!PortalUtils.deviceToken.equals("") && PortalUtils.deviceToken.toLowerCase().equalsIgnoreCase("unlimited")) {
                        FFmpegSession session = FFmpegKit.executeAsync(this.intent.getStringExtra("cmd"), new CommandResultListenerC(this));

                        long minutes = this.intent.getLongExtra("milliseconds", 0) != 0
                                ? Long.parseLong(String.valueOf(this.intent.getLongExtra("milliseconds", 0)))
                                : this.intent.getLongExtra("minutes", 0) * 60000;

                        Log.e("minutes", String.valueOf(this.intent.getLongExtra("minutes", 0)));
                        Log.e("startafter", String.valueOf(this.intent.getLongExtra("start_minutes", 0)));

                        Handler handler = new Handler();
                        handler.postDelayed(new CancelCommandRunnableC(this, session), minutes);
                    }
                }
            }
        }
    }
