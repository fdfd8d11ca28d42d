/*
 * Retrofit callback for a series info request made by title or by TMDB id. It keeps the activity's
 * isFetching flag and selected series in step with the response. Every outcome clears isFetching.
 * The flag is set again only when the response is for a stale title or id and a new fetchVideoInfo
 * request goes out. A response matching the current selection is parsed as JSON: it may fill
 * selectedDatum.tmdb_id, take the first video key as trailerVideoId, and schedule
 * restoreVolumeTask after trailerDelay.
 */
package app.listeners;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import com.torrezo.client.NormalSeriesStalker;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeriesInfoCallback3 implements Callback<String> {
    public final NormalSeriesStalker activity;
    public final String title;
    /**
     * title and tmdbId may each be empty, and an empty value is not compared with the selection.
     */
    public final String tmdbId;

    public SeriesInfoCallback3(NormalSeriesStalker activity, String title, String tmdbId) {
        this.activity = activity;
        this.title = title;
        this.tmdbId = tmdbId;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        this.activity.isFetching = false;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> httpResponse) {
        try {
            this.activity.isFetching = false;
            String body = httpResponse.body();
            // A null or empty body ends here, with isFetching already false.
            if (body != null && !body.isEmpty()) {
                StringBuilder stringBuilder;
                // The title check comes first. A non-empty title that differs from the current
                // name, ignoring case, refetches by name whatever the id.
                if (!this.title.equalsIgnoreCase("") && !this.title.equalsIgnoreCase(this.activity.selectedDatum.getName())) {
                    // The response belongs to another title: fetch again for the current one
                    this.activity.isFetching = true;
                    NormalSeriesStalker.fetchVideoInfo(this.activity, this.activity.selectedDatum.getName(), "");
                } else if (!this.tmdbId.equalsIgnoreCase("") && (this.activity.selectedDatum.tmdb_id == null || !this.tmdbId.equalsIgnoreCase(this.activity.selectedDatum.tmdb_id.toString()))) {
                    // The id differs, or the selection has no tmdb_id. The refetch is by name when
                    // tmdb_id is null, otherwise by the stored id.
                    this.activity.isFetching = true;
                    if (this.activity.selectedDatum.tmdb_id == null) {
                        NormalSeriesStalker.fetchVideoInfo(this.activity, this.activity.selectedDatum.getName(), "");
                        return;
                    }
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("");
                    stringBuilder.append(this.activity.selectedDatum.tmdb_id);
                    NormalSeriesStalker.fetchVideoInfo(this.activity, "", stringBuilder.toString());
                } else {
                    // Both checks passed, so the body is for the current selection. A missing
                    // "details" object throws into the catch.
                    JSONObject jSONObject1 = new JSONObject(body);
                    JSONObject jSONObject2 = jSONObject1.getJSONObject("details");
                    // tmdb_id is filled only while it is still null. For example, selected_array
                    // {"id": 1399} stores "1399", and later responses are checked against that
                    // value.
                    if (this.activity.selectedDatum.tmdb_id == null && jSONObject1.has("selected_array")) {
                        JSONObject jSONObject = jSONObject1.getJSONObject("selected_array");
                        if (jSONObject.has("id")) {
                            NormalSeriesStalker normalSeriesStalker = this.activity;
                            StringBuilder stringBuilder1 = new StringBuilder();
                            stringBuilder1.append("");
                            stringBuilder1.append(jSONObject.getInt("id"));
                            normalSeriesStalker.selectedDatum.tmdb_id = stringBuilder1.toString();
                        }
                    }
                    if (jSONObject2.has("videos")) {
                        JSONArray results = jSONObject2.getJSONObject("videos").getJSONArray("results");
                        // Takes the key of the first result. An empty results array leaves
                        // trailerVideoId unchanged.
                        if (results.length() > 0) {
                            this.activity.trailerVideoId = results.getJSONObject(0).getString("key");
                            // The delayed task is not scheduled while the category list or the
                            // search field holds focus.
                            if (!this.activity.categoryList.hasFocus() && !this.activity.searchEdit.hasFocus()) {
                                NormalSeriesStalker normalSeriesStalker = this.activity;
                                normalSeriesStalker.handler.postDelayed(normalSeriesStalker.restoreVolumeTask, normalSeriesStalker.trailerDelay);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // A parse or refetch error also clears the flag, so it never stays set after a
            // failure.
            this.activity.isFetching = false;
            exception.printStackTrace();
        }
    }

}
