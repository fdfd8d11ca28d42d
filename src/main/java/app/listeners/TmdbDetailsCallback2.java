package app.listeners;

import com.torrezo.client.NormalMoviesM3uII;

import java.util.ArrayList;

import app.settings.PortalUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the TMDB details request of the selected movie.
 *
 * @param activity      The hosting activity whose movie data is updated.
 * @param searchTitle   Title the request was made with.
 * @param searchTmdbId  TMDB id the request was made with.
 */
public final class TmdbDetailsCallback2 implements Callback<String> {
  public final NormalMoviesM3uII activity;
  public final String searchTitle;
  public final String searchTmdbId;

  /**
   * Repeats the request when the requested title or TMDB id no longer match the selected movie,
   * otherwise stores the TMDB id, trailer list and backdrop of the response.
   *
   * @param response Response returned from TMDB.
   */
  @Override
  public final void onResponse(Call<String> call, Response<String> response) {
    try {
      // Cleared first so every outcome, including an empty body, frees the flag unless a retry
      // sets it again.
      activity.isRequesting = false;

      if (response.body() != null && !response.body().isEmpty()) {
        // An empty searchTitle means the request was made by id, so the title check is skipped. A
        // stale title retries with the current name through a new callback.
        if (!searchTitle.equalsIgnoreCase("") && !searchTitle.equalsIgnoreCase(activity.selectedChannel.getName())) {
          activity.isRequesting = true;
          NormalMoviesM3uII.fetchVodInfo(activity, activity.selectedChannel.getName(), "");
          return;
        }
        // A tmdb id of 0 on the selected movie counts as unknown and skips this check.
        if (!searchTmdbId.equalsIgnoreCase("") && activity.selectedMovie.getInfo().getTmdbId() != 0 && !searchTmdbId.equalsIgnoreCase(String.valueOf(activity.selectedMovie.getInfo().getTmdbId()))) {
          activity.isRequesting = true;
          NormalMoviesM3uII.fetchVodInfo(activity, "", String.valueOf(activity.selectedMovie.getInfo().getTmdbId()));
          return;
        }
        // The body must be a JSON object holding a "details" object, otherwise the catch below
        // resets the flag.
        JSONObject jsonObject = new JSONObject(response.body()).getJSONObject("details");
        if (jsonObject.has("id")) {
          activity.selectedMovie.getInfo().setTmdbId(jsonObject.getInt("id"));
        }

        if (jsonObject.has("videos")) {
          JSONObject jsonObjectVideo = jsonObject.getJSONObject("videos");
          JSONArray resultsArray = jsonObjectVideo.getJSONArray("results");
          if(resultsArray.length() > 0) {
            resultsArray.getJSONObject(0).getString("key");
            // The delayed check is posted only while neither the category list nor the search box
            // has focus.
            if(!activity.categoryList.hasFocus() && !activity.searchEdit.hasFocus()){
              activity.uiHandler.postDelayed(activity.enableChecker,activity.refreshInterval);
            }
            // The whole results array is stored as one JSON string.
            activity.selectedMovie.getInfo().setYoutube_trailer(resultsArray.toString());
          }
        }

        if (jsonObject.has("backdrop_path")) {
          // The full URL is tmdbImageBaseUrl followed by backdrop_path, stored as a one-element
          // list.
          activity.filterKeyword = PortalUtils.tmdbImageBaseUrl + jsonObject.getString("backdrop_path");
          ArrayList<String> backdrop = new ArrayList<>();
          backdrop.add(activity.filterKeyword);
          activity.selectedMovie.getInfo().setBackdrop_path(backdrop);
        }
      }
    } catch (Exception e) {
      activity.isRequesting = false;
      e.printStackTrace();
    }
  }

  @Override
  public final void onFailure(Call<String> call, Throwable t) {
    // On failure only the flag is reset and the movie data is left unchanged.
    activity.isRequesting = false;
  }

  /** Constructs the callback instance with the activity and search values. */
  public TmdbDetailsCallback2(NormalMoviesM3uII activity, String searchTitle, String searchTmdbId) {
    this.activity = activity;
    this.searchTitle = searchTitle;
    this.searchTmdbId = searchTmdbId;
  }

}
