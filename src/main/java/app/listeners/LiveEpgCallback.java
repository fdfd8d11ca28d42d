/*
 * Parses a JSON EPG response for one live channel and writes it into the activity's program
 * display: title, description, start and end times, progress bar and a short upcoming list. The
 * first listing becomes the current program and goes to
 * ModernLiveTvActivity.updateChannelProgress. The next listings fill shortEpgList. An empty
 * listing array resets those views to "no info" and clears the channel's current program. Network
 * failures are ignored, and parse errors are logged through AppHelpers.logException.
 */
package app.listeners;

import android.os.Build;
import android.util.Log;

import app.log.AppHelpers;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LiveEpgCallback implements Callback<String> {
    public final ModernLiveTvActivity activity;
    public final LiveChannels channels;


  public LiveEpgCallback(ModernLiveTvActivity activity, LiveChannels channels) {
    this.activity = activity;
    this.channels = channels;


  }

  @Override
  public void onResponse(Call<String> call, Response<String> response) {
    try {
      // Responses are handled only on API 26 or later. Below that, or for an empty body, nothing
      // on screen changes. A null body throws and reaches the outer catch.
      if (!response.body().isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        JSONArray epgArr =
            new JSONObject(response.body()).getJSONArray("epg_listings");
        // Cleared before either branch, so upcoming entries from an earlier response never remain.
        activity.shortEpgList.clear();
        if (epgArr.length() == 0) {
          activity.currentTime = "";
          activity.viewingProgramName.setText(activity.getString(R.string.no_info));
          activity.viewingDesc.setText(activity.getString(R.string.no_info));
          activity.programStartView.setText("");
          activity.programEndView.setText("");
          activity.progressBar.setProgress(0);
          activity.shortEpgAdapter.notifyDataSetChanged();
          activity.shortEpgListView.invalidate();

          channels.setCurrentProgram("");
          activity.channelAdapter.notifyDataSetChanged();
        } else {
          // the first entry is the current program, the next three fill the short list
          for (int i = 0; i < epgArr.length() && i <= 3; i++) {
            JSONObject epgEntry = epgArr.getJSONObject(i);
            M3uShortEpg epg =
                M3uShortEpg.fromJSON(
                    epgEntry,
                    activity.zoneIdSource,
                    activity.zoneIdLocal,
                    activity.nowCalendar,
                    activity.timeFormatter,
                    activity.todayDateString,
                    activity.dateFormatter);

            // A null parse result is skipped. If it is the first entry, currentEpg, currentTime
            // and lastEpgKey keep their earlier values, and the views below read those values.
            if (epg != null) {
              if (i == 0) {
                activity.lastEpgKey = epg.getDescription();
                activity.currentTime = epg.getTitle();
                activity.currentEpg = epg;
                ModernLiveTvActivity.updateChannelProgress(activity, epg, channels);
              } else {
                activity.shortEpgList.add(epg);
              }
            }
          }
          activity.shortEpgAdapter.notifyDataSetChanged();
          activity.shortEpgListView.invalidate();

          // currentTime holds the first entry's title, so it is null only when that title was
          // null.
          if (this.activity.viewingProgramName != null && activity.currentTime != null) {
            activity.viewingProgramName.setText(activity.currentTime);
            Log.d("CURRENT_PROGRAM", "onResponse: " + activity.currentTime);
          } else {
            activity.currentTime = "";
            activity.viewingProgramName.setText(activity.getString(R.string.no_info));
          }

          // If currentEpg is still null, this throws to the outer catch and the views below are
          // not updated.
          activity.programStartView.setText(activity.currentEpg.getStartTime());
          activity.programEndView.setText(activity.currentEpg.getEndTime());

          // Reads the progress that updateChannelProgress computed for the first entry.
          activity.progressBar.setProgress(channels.getCurProgramProgress());
          // lastEpgKey holds the first entry's description. When it is null, the description and
          // both time labels are blanked together.
          if (activity.viewingDesc != null && activity.lastEpgKey != null) {
            activity.viewingDesc.setText(activity.lastEpgKey);
          } else {
            activity.viewingDesc.setText("");
            activity.programStartView.setText("");
            activity.programEndView.setText("");
          }
          // Keeps a failure in setCurrentProgram or the adapter refresh away from the outer
          // exception logger.
          try {
            if (channels != null) {
              if (activity.channelAdapter != null) {
                channels.setCurrentProgram(activity.currentTime);
                activity.channelAdapter.notifyDataSetChanged();
              }
            }
          } catch (Exception exception) {
            exception.printStackTrace();
          }
        }
      }
    } catch (Exception ex) {
      AppHelpers.logException(ex, "exp");
    }
  }

  /**
   * On a network failure the previous program display stays as it was.
   */
  @Override
  public void onFailure(Call<String> call, Throwable t) {}
}
