/*
 * Handles the EPG reply for one LiveChannels entry shown in ClassicLiveTvActivity and writes the
 * result straight into the activity's shared fields and views. The reply's "epg_listings" array
 * supplies the current programme and up to three later ones. The current programme fills
 * accountKey with its time range, username with its description, password with its title, and
 * currentEpg. The later listings go into epgEntries, and the views, showNowNext and the channel's
 * current-programme text are then refreshed from those fields. Any exception is logged through
 * AppHelpers.logException, and onFailure leaves the screen as it was.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Build;
import android.util.Log;

import app.log.AppHelpers;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClassicEpgCallback implements Callback<String> {
    public final ClassicLiveTvActivity activity;
    public final LiveChannels channels;

    public ClassicEpgCallback(ClassicLiveTvActivity classicLiveTvActivity, LiveChannels liveChannelsL) {
        this.activity = classicLiveTvActivity;
        this.channels = liveChannelsL;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // A null response.body() throws here and is only logged by the outer catch.
            if (response.body().isEmpty()) {
                return;
            }
            // Before Android 8.0 (API 26) the reply is dropped and no field or view changes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }

            // A body that is not a JSON object, or has no "epg_listings" array, throws before
            // epgEntries is cleared, so the previous entries stay on screen.
            JSONObject jSONObject = new JSONObject(response.body());
            JSONArray jSONArray = jSONObject.getJSONArray("epg_listings");
            // Cleared before filling so listings from the previously loaded channel do not mix
            // with the new ones; on an empty array it simply stays empty.
            this.activity.epgEntries.clear();
            // An empty listing array sets the title field to "", shows no_info in both text views
            // and sets the channel's current programme to "".
            if (jSONArray.length() == 0) {
                this.activity.password = "";
                this.activity.categoryText.setText(this.activity.getString(R.string.no_info));
                this.activity.epgStatusView.setText(this.activity.getString(R.string.no_info));
                this.activity.categoryFilter.notifyDataSetChanged();
                this.activity.channelListView.invalidate();
                this.channels.setCurrentProgram("");
                this.activity.channelAdapter.notifyDataSetChanged();
            } else {
                // The fields are reset to null so that, if index 0 yields no entry, the checks
                // after the loop fall through to their empty or no_info branches instead of
                // showing the previous channel's values.
                this.activity.accountKey = null;
                this.activity.username = null;
                this.activity.password = null;
                // The first listing is the current programme, up to three further ones follow
                for (int i = 0; i < jSONArray.length(); i++) {
                    // With six listings, indices 0 to 3 are read: index 0 becomes the current
                    // programme and 1, 2 and 3 go into epgEntries, so epgEntries holds at most
                    // three entries.
                    if (i > 3) {
                        break;
                    }
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    // Parsing uses the activity's zone, calendar, formatters and current date, so
                    // the times produced depend on that activity state.
                    M3uShortEpg fromJSON = M3uShortEpg.fromJSON(jSONObject2, this.activity.localZoneId, this.activity.localZone, this.activity.epgCalendar, this.activity.dateFormatter, this.activity.currentDate, this.activity.dateFormatter2);
                    // A null result at index 0 leaves the title, description and time range
                    // unset.
                    if (fromJSON != null) {
                        if (i == 0) {
                            // Start and end time are joined with " - " into one string that is
                            // later shown in clockText.
                            this.activity.accountKey = fromJSON.getStartTime() + " - " + fromJSON.getEndTime();
                            this.activity.username = fromJSON.getDescription();
                            this.activity.password = fromJSON.getTitle();
                            this.activity.currentEpg = fromJSON;
                            // Called only after currentEpg is assigned, and it is passed the entry
                            // just stored.
                            ClassicLiveTvActivity.updateEpgProgress2(this.activity, this.activity.currentEpg);


                        } else {
                            // A later listing that parses to null is skipped, so epgEntries can
                            // hold fewer than three entries.
                            this.activity.epgEntries.add(fromJSON);
                        }
                    }
                }
                // Notified after the loop so the adapter sees the complete epgEntries list.
                this.activity.categoryFilter.notifyDataSetChanged();
                this.activity.channelListView.invalidate();
                if (this.activity.categoryText != null && this.activity.password != null) {
                    this.activity.categoryText.setText(this.activity.password);
                    Log.d("CURRENT_PROGRAM", "onResponse: " + activity.password);

                } else {
                    // Setting "" here rather than leaving null makes the channel's current
                    // programme "" when it is set further down.
                    this.activity.password = "";
                    this.activity.categoryText.setText(this.activity.getString(R.string.no_info));
                }
                if (this.activity.epgStatusView != null && this.activity.username != null) {
                    this.activity.epgStatusView.setText(this.activity.username);
                } else {
                    // The description view is emptied when no description was found.
                    this.activity.epgStatusView.setText("");
                }
                if (this.activity.clockText != null && this.activity.accountKey != null) {
                    this.activity.clockText.setText(this.activity.accountKey);
                } else {
                    // The time-range view is emptied when no current programme was parsed.
                    this.activity.clockText.setText("");
                }
                // Runs only after all the fields above are set, so it sees this reply's values.
                this.activity.showNowNext();
                try {
                    // With no channel given, the row update is skipped. An exception in this inner
                    // block is only printed and does not reach AppHelpers.logException.
                    if (this.channels == null) {
                        return;
                    }

                    if (this.activity.channelAdapter != null) {
                        // The row shows the current title, or "" when none was found.
                        this.channels.setCurrentProgram(this.activity.password);
                        this.activity.channelAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Fields assigned before the failing step keep their new values, because nothing is
            // rolled back.
            AppHelpers.logException(e,"exp");
        }

    }

    /**
     * A failed request changes nothing, so the previous EPG stays visible.
     */
    @Override
    public void onFailure(Call<String> call, Throwable th) {
    }
}
