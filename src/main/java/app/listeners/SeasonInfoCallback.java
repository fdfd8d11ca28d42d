/*
 * Fills the episodes of a series season screen with details from a JSON reply and then shows them
 * in a grid. It also resets the screen's download controls when a download is cancelled. Each
 * element of details.episodes updates the episodeList entry at the same index, and only non-empty
 * fields overwrite the stored name, air date, plot, cover and duration. Whether the reply parses,
 * throws or the request fails, the grid gets a new FormalEpisodesAdapter over episodeList and
 * becomes visible. The exceptions are a successful reply with no episodes array and an
 * unsuccessful one, which leave the grid untouched.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import app.settings.PortalUtils;
import app.ui.adapters.FormalEpisodesAdapter;
import com.torrezo.client.R;
import com.torrezo.client.series_season_formal_activity;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.download.DownloadCancelListener;

public final class SeasonInfoCallback implements Callback, DownloadCancelListener {
    public final series_season_formal_activity activity;

    public SeasonInfoCallback(series_season_formal_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                Log.e("seasonInfoUrl", response.raw().request().url().toString());
                // The body is cast to String before parsing; a body of another type throws and
                // falls into the catch below.
                JSONObject object = new JSONObject((String) response.body());
                if (object.getJSONObject("details").has("episodes")) {
                    JSONArray episodes = object.getJSONObject("details").getJSONArray("episodes");
                    // Episode i of the reply updates episodeList element i. A reply with more
                    // episodes than the list throws IndexOutOfBoundsException, which ends the loop
                    // and goes to the catch.
                    for (int i = 0; i < episodes.length(); i++) {
                        JSONObject JO = episodes.getJSONObject(i);
                        if (JO.has("name") && !JO.getString("name").equalsIgnoreCase("")) {
                            this.activity.episodeList.get(i).setName(JO.getString("name"));
                        }
                        if (JO.has("air_date") && !JO.getString("air_date").equalsIgnoreCase("")) {
                            this.activity.episodeList.get(i).setReleaseDate(JO.getString("air_date"));
                        }
                        if (JO.has("overview") && !JO.getString("overview").equalsIgnoreCase("")) {
                            this.activity.episodeList.get(i).setPlot(JO.getString("overview"));
                        }
                        if (JO.has("still_path") && !JO.getString("still_path").equalsIgnoreCase("")) {
                            // The cover is built by prefixing still_path with
                            // PortalUtils.tmdbImageBaseUrl.
                            this.activity.episodeList.get(i).setCover(PortalUtils.tmdbImageBaseUrl + JO.getString("still_path"));
                            Log.e("episodes_cover", PortalUtils.tmdbImageBaseUrl + JO.getString("still_path"));
                        }
                        // A runtime under 60 becomes, for example, "45 Mins". Otherwise it is
                        // split into hours and remaining minutes: 135 gives 135/60 = 2 and 135%60
                        // = 15, so "2h 15 min.".
                        if (JO.has("runtime") && !JO.get("runtime").equals("")) {
                            if (JO.getInt("runtime") < 60) {
                                this.activity.episodeList.get(i).setDuration(String.valueOf(JO.getInt("runtime")) + " Mins");
                            } else {
                                int min = JO.getInt("runtime") % 60;
                                this.activity.episodeList.get(i).setDuration((JO.getInt("runtime") / 60) + "h " + min + " min.");
                            }
                        }
                    }
                    Log.e("episodes_size", String.valueOf(episodes.length()));
                    this.activity.episodeAdapter = new FormalEpisodesAdapter(this.activity.episodeList, this.activity, this.activity.series);
                    this.activity.episodesGrid.setAdapter(this.activity.episodeAdapter);
                    this.activity.episodesGrid.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a parse error the grid still shows episodeList, including any fields updated
            // before the failure.
            this.activity.episodeAdapter = new FormalEpisodesAdapter(this.activity.episodeList, this.activity, this.activity.series);
            this.activity.episodesGrid.setAdapter(this.activity.episodeAdapter);
            this.activity.episodesGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A failed request shows the episodes with whatever details episodeList already held.
        this.activity.episodeAdapter = new FormalEpisodesAdapter(this.activity.episodeList, this.activity, this.activity.series);
        this.activity.episodesGrid.setAdapter(this.activity.episodeAdapter);
        this.activity.episodesGrid.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the download controls back to idle: the start label, an empty status, zero progress and
     * pendingIndex reset to 0.
     */
    @Override
    public void onCancel() {
        this.activity.primaryButton.setText(this.activity.getString(R.string.dialog_start));
        this.activity.loadingBar.setProgress(0);
        this.activity.statusView.setText("");
        this.activity.pendingIndex = 0;
        // Turning indeterminate mode off makes the zero progress show as an empty bar.
        this.activity.loadingBar.setIndeterminate(false);
    }
}
