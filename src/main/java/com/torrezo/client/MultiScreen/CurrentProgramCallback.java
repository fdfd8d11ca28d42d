/*
 * Handles the EPG reply for the channel being watched. The first slot of "epg_listings" sets the
 * current title, description and progress, and slots 1 to 4 fill the short list of upcoming
 * programs. The results then go to the viewing title and description, and to the channel's row
 * through setCurrentProgram. An empty listing sets the title and description to the no_info text
 * and clears the row's program.
 */
package com.torrezo.client.MultiScreen;

import retrofit2.Callback;
import retrofit2.Call;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.log.AppHelpers;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.R;

import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CurrentProgramCallback implements Callback<String> {
    public final m3u_multiscreen screen;
    public final LiveChannels channel;

    public CurrentProgramCallback(m3u_multiscreen screen, LiveChannels channel) {
        this.screen = screen;
        this.channel = channel;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // An empty body leaves the screen as it is; a null body throws and is logged by the
            // outer catch.
            if (response.body().isEmpty()) return;
            // Below Android O (API 26) the reply is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }

            JSONArray epgListings = new JSONObject(response.body()).getJSONArray("epg_listings");
            // Cleared before refilling so the short list holds only this reply's slots.
            screen.shortEpgs.clear();

            if (epgListings.length() == 0) {
                screen.epgStatusText = "";
                screen.viewingProgramName.setText(screen.getString(R.string.no_info));
                screen.viewingChannelDesc.setText(screen.getString(R.string.no_info));
                screen.shortEpgAdapter.notifyDataSetChanged();
                screen.shortEpgList.invalidate();

                this.channel.setCurrentProgram("");
                screen.channelAdapter.notifyDataSetChanged();
                return;
            }

            // i <= 4 caps the work at five slots: for ten listings, slot 0 becomes the current
            // program and slots 1 to 4 become upcoming entries.
            for (int i = 0; i < epgListings.length() && i <= 4; i++) {
                JSONObject slot = epgListings.getJSONObject(i);

                M3uShortEpg ep = M3uShortEpg.fromJSON(
                        slot,
                        screen.serverZone,
                        screen.deviceZone,
                        screen.nowCalendar,
                        screen.timeFormatter,
                        screen.epgDate,
                        screen.dateFormatter
                );
                // If slot 0 is skipped, epgStatusText and pendingEpgKey keep whatever they held
                // before this reply.
                if (ep == null) continue;

                if (i == 0) {
                    screen.pendingEpgKey = ep.getDescription();

                    screen.epgStatusText = ep.getTitle();
                    m3u_multiscreen.updateProgramProgress(screen, ep, this.channel);
                } else {
                    // Upcoming slots for the short list
                    screen.shortEpgs.add(ep);
                }
            }

            // Update short list
            screen.shortEpgAdapter.notifyDataSetChanged();
            screen.shortEpgList.invalidate();
            if (screen.viewingProgramName != null && screen.epgStatusText != null){
                screen.viewingProgramName.setText(screen.epgStatusText);
                Log.d("CURRENT_PROGRAM", "onResponse: " + screen.epgStatusText);
            }else {
                screen.epgStatusText = "";
                screen.viewingProgramName.setText(screen.getString(R.string.no_info));
            }

            if (screen.viewingChannelDesc != null && screen.pendingEpgKey != null){
                screen.viewingChannelDesc.setText(screen.pendingEpgKey);
            }else {
                screen.viewingChannelDesc.setText("");
            }

            try {
                // Guarded so that a null channel or adapter leaves the row unchanged.
                if (this.channel != null && screen.channelAdapter != null) {
                    this.channel.setCurrentProgram(screen.epgStatusText);
                    screen.channelAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            AppHelpers.logException(e, "exp");
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // Failures only show a toast; nothing is requested again.
        Toast.makeText(screen, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
