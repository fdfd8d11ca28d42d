/*
 * Parses a string EPG response for one channel and writes it into NormalLiveTvActivity's fields
 * and views. The first listing becomes the current program: its title, description, time range and
 * progress. Up to three more listings fill epgEntries for the EPG adapter. The current title is
 * then copied into the LiveChannels item so that the channel row shows it. An empty listing array
 * resets the views to the no-info text. Parse errors are logged, and onFailure does nothing.
 */
package com.torrezo.client;

import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import app.log.AppHelpers;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgResponseCallback4 implements Callback<String> {
    public EpgResponseCallback4(NormalLiveTvActivity activity, LiveChannels channels) {
        this.activity = activity;
        this.channels = channels;
    }

    public final NormalLiveTvActivity activity;
    public final LiveChannels channels;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {

            // With an empty body the screen keeps its current EPG. Below Android O the response is
            // ignored entirely.
            if (response.body().isEmpty()) return;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            JSONObject jsonResponse = new JSONObject(response.body());
            JSONArray epgListings = jsonResponse.getJSONArray("epg_listings");

            // The list is cleared before either branch, so entries from the previously shown
            // channel do not remain.
            this.activity.epgEntries.clear();

            if (epgListings.length() == 0) {
                this.activity.epgDataText = "";
                this.activity.epgStartView.setText(this.activity.getString(R.string.no_info));
                this.activity.channelInfoText.setText(this.activity.getString(R.string.no_info));
                this.activity.epgAdapter.notifyDataSetChanged();
                this.activity.channelList.invalidate();
                this.channels.setCurrentProgram("");
                this.activity.channelAdapter.notifyDataSetChanged();
                return;
            }

            // The index <= 3 bound caps the loop at four listings. Index 0 is the current program
            // and indices 1 to 3 go to epgEntries, so at most three upcoming entries are shown.
            for (int index = 0; index < epgListings.length() && index <= 3; index++) {
                M3uShortEpg epgEntry = M3uShortEpg.fromJSON(
                        epgListings.getJSONObject(index),
                        this.activity.localZone, this.activity.endZone,
                        this.activity.endCalendar, this.activity.startFormatter,
                        this.activity.currentDateString, this.activity.dateTimeFormatter
                );
                // A listing for which fromJSON returns null is skipped. If that listing is index
                // 0, the current-program fields keep their earlier values.
                if (epgEntry == null) continue;

                if (index == 0) {
                    // currentCategory receives the "start - end" text that is later shown in
                    // epgEndView. formattedEndTime receives the description that is later shown in
                    // channelInfoText.
                    this.activity.currentCategory = epgEntry.getStartTime() + " - " + epgEntry.getEndTime();
                    this.activity.formattedEndTime = epgEntry.getDescription();
                    this.activity.epgDataText = epgEntry.getTitle();
                    this.activity.currentEpg = epgEntry;
                    NormalLiveTvActivity.updateProgramProgress(this.activity, epgEntry);
                } else {
                    this.activity.epgEntries.add(epgEntry);
                }
            }

            this.activity.epgAdapter.notifyDataSetChanged();
            this.activity.channelList.invalidate();

            // When the parsed title is null, the view falls back to the no-info text and
            // epgDataText becomes "".
            if (this.activity.epgStartView != null && this.activity.epgDataText != null) {
                this.activity.epgStartView.setText(this.activity.epgDataText);
                Log.d("CURRENT_PROGRAM", "onResponse: " + this.activity.epgDataText);
            } else {
                this.activity.epgDataText = "";
                this.activity.epgStartView.setText(this.activity.getString(R.string.no_info));
            }

            // The description and the time range below get the same treatment, but their fallback
            // is an empty string.
            if (this.activity.channelInfoText != null && this.activity.formattedEndTime != null) {
                this.activity.channelInfoText.setText(this.activity.formattedEndTime);
            } else {
                this.activity.channelInfoText.setText("");
            }

            if (this.activity.epgEndView != null && this.activity.currentCategory != null) {
                this.activity.epgEndView.setText(this.activity.currentCategory);
            } else {
                this.activity.epgEndView.setText("");
            }

            // This inner try keeps a failure here from reaching the outer log; the views above
            // have already been updated by this point.
            try {
                if (this.channels != null && this.activity.channelAdapter != null) {
                    this.channels.setCurrentProgram(this.activity.epgDataText);
                    this.activity.channelAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Errors such as a missing "epg_listings" key are logged, and the views stay as they
            // were when the error occurred.
            AppHelpers.logException(e, "exp");
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
    }
}
