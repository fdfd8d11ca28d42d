/*
 * Merges episode details from a JSON info reply into the season screen's episode list and then
 * refreshes its adapter. The class is also a download-cancel listener that resets the screen's
 * download controls. The body is expected as a raw String whose "details" object holds an
 * "episodes" array. Failures are ignored, and any parsing error is printed and swallowed, leaving
 * the list as it was.
 */
package app.listeners;

import android.util.Log;

import app.settings.PortalUtils;

import com.torrezo.client.R;
import com.torrezo.client.series_season_activity;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadCancelListener;

public final class SeasonInfoCallback2 implements Callback, DownloadCancelListener {

    public final series_season_activity seriesSeasonActivity;

    // Fills the season's episodes with the details returned by the info request
    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                Log.e("seasonInfoUrl", response.raw().request().url().toString());
                // The cast assumes the call's converter yields a String. A missing "details" key
                // throws JSONException, which the catch below swallows.
                JSONObject jSONObject = new JSONObject(((String) response.body()));
                jSONObject = jSONObject.getJSONObject("details");
                if (jSONObject.has("episodes")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("episodes");
                    int i = 0;
                    // Episodes are matched by position only, so array index i updates list index
                    // i. The loop stops at the shorter of the two, leaving extra JSON entries or
                    // extra episodes untouched.
                    for (; i < seriesSeasonActivity.episodes.size() && i < jSONArray.length(); i++) {
                        JSONObject jSONObjectLoop = jSONArray.getJSONObject(i);
                        // Each field is copied only when it is present and non-empty, so blank
                        // values never overwrite what the episode already has.
                        if (jSONObjectLoop.has("name") && !jSONObjectLoop.getString("name").equalsIgnoreCase("")) {
                            seriesSeasonActivity.episodes.get(i).setName(jSONObjectLoop.getString("name"));
                        }
                        if (jSONObjectLoop.has("air_date") && !jSONObjectLoop.getString("air_date").equalsIgnoreCase("")) {
                            seriesSeasonActivity.episodes.get(i).setReleaseDate(jSONObjectLoop.getString("air_date"));
                        }
                        if (jSONObjectLoop.has("overview") && !jSONObjectLoop.getString("overview").equalsIgnoreCase("")) {
                            seriesSeasonActivity.episodes.get(i).setPlot(jSONObjectLoop.getString("overview"));
                        }
                        if (jSONObjectLoop.has("still_path") && !jSONObjectLoop.getString("still_path").equalsIgnoreCase("")) {
                            seriesSeasonActivity.episodes.get(i).setCover(PortalUtils.tmdbImageBaseUrl + jSONObjectLoop.getString("still_path"));
                            Log.e("episodes_cover", PortalUtils.tmdbImageBaseUrl + jSONObjectLoop.getString("still_path"));
                        }
                        // e.g. 45 gives "45 Mins" and 135 gives "2h 15 min.". A null or
                        // non-numeric runtime is skipped.
                        if (jSONObjectLoop.has("runtime") && !Double.isNaN(jSONObjectLoop.optDouble("runtime")) && !jSONObjectLoop.get("runtime").equals("")) {
                            // The NaN check on optDouble rejects a missing or non-numeric runtime.
                            // getInt then truncates a fractional value, so 59.9 becomes 59 and
                            // lands in this branch.
                            if (jSONObjectLoop.getInt("runtime") < 60) {
                                String sb = String.valueOf(jSONObjectLoop.getInt("runtime")) + " Mins";
                                seriesSeasonActivity.episodes.get(i).setDuration(sb);
                            } else {
                                // A runtime of exactly 60 gives "1h 0 min.".
                                int minutes = jSONObjectLoop.getInt("runtime") % 60;
                                StringBuilder duration = new StringBuilder(String.valueOf(jSONObjectLoop.getInt("runtime") / 60));
                                duration.append("h ");
                                duration.append(minutes);
                                duration.append(" min.");
                                seriesSeasonActivity.episodes.get(i).setDuration(duration.toString());
                            }
                        }
                    }
                    Log.e("episodes_size", String.valueOf(seriesSeasonActivity.episodes.size()));
                    // The adapter is refreshed whenever "episodes" is present, even if no field
                    // changed.
                    seriesSeasonActivity.episodesAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
    }

    public SeasonInfoCallback2(series_season_activity series_season_activity1) {
        seriesSeasonActivity = series_season_activity1;
    }


    @Override
    public void onCancel() {
        // Returns the download controls to their idle look: the start label, an empty bar and
        // header, pendingCount at zero and a determinate bar.
        seriesSeasonActivity.primaryButton.setText(seriesSeasonActivity.getString(R.string.dialog_start));
        seriesSeasonActivity.loadingBar.setProgress(0);
        seriesSeasonActivity.headerView.setText("");
        seriesSeasonActivity.pendingCount = 0;
        seriesSeasonActivity.loadingBar.setIndeterminate(false);
    }
}
