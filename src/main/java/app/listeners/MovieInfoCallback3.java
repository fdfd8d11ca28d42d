/*
 * Handles the movie info response for one channel on NormalMoviesM3uII. If the user has since
 * selected a different channel, it discards the result and requests details for the new one.
 * Otherwise it parses the JSON "info" object into a MovieInfo, builds activity.selectedMovie and
 * passes it to fillMovieDetails. isRequesting is cleared on every response and failure, and is set
 * again only when a new request is issued. Depending on which keys are present, it also calls
 * fetchVodInfo by TMDB id or by name, schedules enableChecker, or keeps the first backdrop path in
 * filterKeyword.
 */
package app.listeners;

import android.util.Log;

import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.M3u.MovieInfo;
import com.torrezo.client.NormalMoviesM3uII;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieInfoCallback3
        implements Callback<String> {

    public final NormalMoviesM3uII activity;
    public final MovieChannels channel;

    public MovieInfoCallback3(NormalMoviesM3uII activity, MovieChannels channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {

            // The flag is cleared first, so it ends false whatever happens below unless a new
            // request is issued; the catch clears it again.
            activity.isRequesting = false;

            // Stream ids are compared ignoring case. A mismatch means the selection changed after
            // this request was made, so the body is not used.
            if (!channel.getStreamId().equalsIgnoreCase(activity.selectedChannel.getStreamId())) {
                activity.isRequesting = true;
                NormalMoviesM3uII.loadChannelDetails(activity,activity.selectedChannel);
                return;
            }
            if (response.body() != null && response.isSuccessful()) {
                // The body is raw JSON text. A missing "info" object makes getJSONObject throw,
                // and the catch ends the handling.
                JSONObject res = new JSONObject(response.body());

                MovieInfo newMovieInfo = new MovieInfo();
                JSONObject info = res.getJSONObject("info");
                Log.e("info_json_obj", info.toString());
                // Each field is copied only when its key is present; absent keys leave the
                // MovieInfo defaults.
                if (info.has("plot")) {
                    newMovieInfo.setPlot(info.getString("plot"));
                }

                if (info.has("duration")) {
                    newMovieInfo.setDuration(info.getString("duration"));
                }

                if (info.has("rating")) {
                    newMovieInfo.setRating(info.getString("rating"));
                }

                if (info.has("genre")) {
                    newMovieInfo.setGenre(info.getString("genre"));
                }

                if (info.has("releasedate")) {
                    newMovieInfo.setReleasedate(info.getString("releasedate"));
                }

                if (info.has("cast")) {
                    newMovieInfo.setCast(info.getString("cast"));
                }

                if (info.has("director")) {
                    newMovieInfo.setDirector(info.getString("director"));
                }

                // Only one of these three branches runs, so when tmdb_id exists the
                // youtube_trailer key is not read.
                if (info.has("tmdb_id")) {
                    String tmdb_id = info.getString("tmdb_id");

                    // A non-empty id is parsed as an int, so "603" becomes 603. A non-numeric id
                    // throws before fetchVodInfo, and the movie is not built. An empty id falls
                    // back to a lookup by channel name.
                    if(tmdb_id!=null&&!tmdb_id.isEmpty()){
                        newMovieInfo.setTmdbId(Integer.parseInt(info.getString("tmdb_id")));
                        NormalMoviesM3uII.fetchVodInfo(activity,tmdb_id,"");
                    }else {
                        NormalMoviesM3uII.fetchVodInfo(activity,"",channel.getName());

                    }
                } else if (info.has("youtube_trailer")) {
                    // enableChecker is posted after refreshInterval only when neither the category
                    // list nor the search box has focus.
                    if (!activity.categoryList.hasFocus() && !activity.searchEdit.hasFocus()) {
                        activity.uiHandler.postDelayed(activity.enableChecker, activity.refreshInterval);
                    }

                    newMovieInfo.setYoutube_trailer(info.getString("youtube_trailer"));
                } else {

                    NormalMoviesM3uII.fetchVodInfo(activity,"",channel.getName());
                }

                // The stream id must parse as an int; if it does not, fillMovieDetails is skipped.
                activity.selectedMovie = new Movie(newMovieInfo, channel.getName(), Integer.parseInt(channel.getStreamId()), channel.getStreamIcon(), channel.getContainer_extension());
                NormalMoviesM3uII.fillMovieDetails(activity,activity.selectedMovie);

                // Only the first backdrop entry is kept, and an empty array leaves filterKeyword
                // unchanged. A value that is not an array throws here, after the details are
                // already filled.
                if (info.has("backdrop_path")) {
                    JSONArray array = info.getJSONArray("backdrop_path");

                    if (array.length() > 0) {
                        activity.filterKeyword = array.getString(0);
                    }
                }
            }
        } catch (Exception e) {
            activity.isRequesting = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A failed request only clears the flag; the details are not updated.
        activity.isRequesting = false;
    }
}
