/*
 * Fetches EPG data for the channels in currentChannels one at a time, as a chain. Each reply sets
 * the row's current program. When the channel is the first one in currentChannels, the reply also
 * fills the viewing title and the short list of upcoming slots. After a reply, or after a failure
 * that was not a cancel, the next index is polled from channelIndexQueue. requestChannelEpg for
 * that channel is then posted on sequenceHandler after sequenceDelay, so the chain runs until the
 * queue is empty or yields a negative index.
 */
package com.torrezo.client.MultiScreen;

import retrofit2.Callback;
import retrofit2.Call;
import android.os.Build;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;

import retrofit2.Response;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LiveChannelEpgCallback implements Callback<String> {
    public final m3u_multiscreen screen;
    public final LiveChannels channel;

    public LiveChannelEpgCallback(m3u_multiscreen screen, LiveChannels channel) {
        this.screen = screen;
        this.channel = channel;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Pending posts on sequenceHandler are removed first, so at most the one step posted
            // below stays scheduled from this reply.
            screen.sequenceHandler.removeCallbacksAndMessages(null);
            // Below Android O (API 26) this returns before the next step is posted, so the chain
            // stops here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

            // The comparison is by identity with the first channel. An empty currentChannels
            // throws here, and the outer catch then also ends the chain.
            if (this.channel == screen.currentChannels.get(0)) {
                screen.shortEpgs.clear();
            }

            // Reset so that a reply with no usable slot 0 gives this row an empty program.
            screen.epgStatusText = "";
            // A reply that is no listings object (an error status has no body) gives this row no
            // program and still goes on with the chain below.
            try {
            JSONObject js = new JSONObject(response.body());
            JSONArray epgArr = js.getJSONArray("epg_listings");

            // At most five slots are read: slot 0 is the current program and slots 1 to 4 are
            // upcoming.
            for (int i = 0; i < epgArr.length() && i <= 4; i++) {
                JSONObject slot = epgArr.getJSONObject(i);

                M3uShortEpg ep = M3uShortEpg.fromJSON(
                        slot,
                        screen.serverZone,
                        screen.deviceZone,
                        screen.nowCalendar,
                        screen.timeFormatter,
                        screen.epgDate,
                        screen.dateFormatter
                );
                if (ep == null) continue; // bad row; keep going

                if (i == 0) {
                    // First program row
                    if (this.channel == screen.currentChannels.get(0)) {
                        screen.pendingEpgKey = ep.getDescription();
                        screen.viewingProgramName.setText(ep.getTitle());
                    }

                    screen.epgStatusText = ep.getTitle();

                    // Progress update for the current program
                    m3u_multiscreen.updateProgramProgress(screen, ep, this.channel);
                }

                // Shortlist of upcoming programs
                if (this.channel == screen.currentChannels.get(0) && i > 0) {
                    // Upcoming slots are kept only for the first channel, and the adapter is
                    // notified after each one.
                    screen.shortEpgs.add(ep);
                    screen.shortEpgAdapter.notifyDataSetChanged();
                    screen.shortEpgList.invalidate();
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Update the channel row if an adapter is present
            try {
                if (this.channel != null && screen.channelAdapter != null) {
                    this.channel.setCurrentProgram(screen.epgStatusText);
                    // pendingEpgKey is set only from the first channel's replies, so the
                    // description shown after any channel's reply is the first channel's latest
                    // one.
                    screen.viewingChannelDesc.setText(screen.pendingEpgKey);
                    screen.channelAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Continue with the next queued channel index after a delay
            try {
                if (screen.channelList != null) {
                    Vector<LiveChannels> channels = screen.currentChannels;
                    if (channels != null && !channels.isEmpty() && !screen.channelIndexQueue.isEmpty()) {
                        // The queue is checked non-empty just above, so poll returns a value. A
                        // negative index posts nothing and ends the chain.
                        final int index = (Integer) screen.channelIndexQueue.poll();
                        if (index >= 0) {
                            screen.sequenceHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    try {
                                        // The index is resolved when the runnable runs, so a list
                                        // changed in the meantime yields another channel or an
                                        // out-of-range exception, which is printed.
                                        m3u_multiscreen.requestChannelEpg(screen, screen.currentChannels.get(index));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, screen.sequenceDelay);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        t.printStackTrace();
        // A cancelled call ends the chain; other failures continue it in the same way as a reply
        // does.
        if (call.isCanceled()) return;
        // Continue with the next queued channel index after a delay
        try {
            Vector<LiveChannels> channels = screen.currentChannels;
            if (screen.channelList != null && channels != null && !channels.isEmpty()
                    && !screen.channelIndexQueue.isEmpty()) {
                final int index = (Integer) screen.channelIndexQueue.poll();
                if (index >= 0) {
                    screen.sequenceHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                m3u_multiscreen.requestChannelEpg(screen, screen.currentChannels.get(index));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, screen.sequenceDelay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
