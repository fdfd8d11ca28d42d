/*
 * Retrofit callback for one page of a movie's file list, carrying the page number and the tapped
 * movie's index. Each response closes the loading dialog and appends every entry of js.data to the
 * shared PortalUtils.vodFiles. While that list is shorter than total_items, it asks the screen for
 * the next page. Once all pages are in, a first file marked as a season opens SeriesDetailStalker.
 * Otherwise, if the network is available, the first file becomes PortalUtils.currentVod and
 * ExoNewMoviesPlayer opens with the movie's details and a list of following movies.
 */
package app.listeners;

import android.content.Intent;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.VodFile;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.SeriesDetailStalker;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VodPageCallback implements Callback<String> {
    public final int page;

    public final int index;

    public final NormalMoviesStalker stalker;

    public VodPageCallback(NormalMoviesStalker stalker, int page, int index) {
        this.stalker = stalker;
        this.page = page;
        this.index = index;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            PortalUtils.dismissLoadingDialog();
            JSONObject jObjx = new JSONObject(response.body());
            // A missing "js" or "data" key throws and is handled by the catch below.
            JSONObject jsObjx = jObjx.getJSONObject("js");
            if (jsObjx == null) {
                return;
            }
            JSONArray data = jsObjx.getJSONArray("data");
            // An empty page stops paging without opening anything.
            if (data.length() < 1) {
                return;
            }
            for (int i = 0; i < data.length(); i++) {
                // Files pile up across pages, so the list must be empty before page 1 is
                // requested.
                PortalUtils.vodFiles.add(VodFile.fromJSON("", data.getJSONObject(i), null));
            }
            // total_items is read from every page. With 25 items arriving 10 per page, pages 1 and
            // 2 give 20 and load page 3, after which 25 ends paging.
            if (PortalUtils.vodFiles.size() < Integer.parseInt(jsObjx.getString("total_items"))) {
                int nextPage = page + 1;
                stalker.loadVodPage(nextPage, index);
            } else if (PortalUtils.vodFiles.get(0).is_season) {
                Intent detailsIntent = new Intent(stalker, SeriesDetailStalker.class);
                detailsIntent.putExtra("selectedMovieChannel", stalker.movies.get(index));
                detailsIntent.putExtra("current_category", stalker.currentCategory.title);
                stalker.startActivity(detailsIntent);
            } else if (stalker.isNetworkAvailable()) {
                PortalUtils.currentVod = PortalUtils.vodFiles.get(0);
                stalker.stopTrailer();
                Vector<VodDatum> topMovies = new Vector<>();
                StalkerChannelManager.setSelectedMovie(stalker.movies.get(index));
                Intent intent = new Intent(stalker, ExoNewMoviesPlayer.class);
                intent.putExtra("vodOrSeries", "vod");
                intent.putExtra("logo", stalker.movies.get(index).getScreenshotUri());
                intent.putExtra("orgName", stalker.movies.get(index).getName());
                intent.putExtra("description", stalker.movies.get(index).getDescription());
                intent.putExtra("mGenre", stalker.movies.get(index).getGenresStr());
                intent.putExtra("mYear", stalker.movies.get(index).getYear());
                intent.putExtra("age", stalker.movies.get(index).getAge());
                intent.putExtra("catIndex", stalker.selectedTab);
                intent.putExtra("mIndex", index);
                int currentMovieIndex = stalker.movies.indexOf(stalker.movies.get(index));
                // For the last movie, the first min(size, 5) movies are taken minus the tapped
                // one. Otherwise the loop adds following movies while the list has at most five,
                // so it can reach six.
                if (currentMovieIndex == stalker.movies.size() - 1) {
                    if (stalker.movies.size() < 5) {
                        for (int x = 0; x < stalker.movies.size(); x++) {
                            topMovies.add(stalker.movies.get(x));
                        }
                        topMovies.remove(stalker.movies.get(index));
                    } else {
                        for (int x = 0; x < 5; x++) {
                            topMovies.add(stalker.movies.get(x));
                        }
                        topMovies.remove(stalker.movies.get(index));
                    }
                } else {
                    int startIndex = stalker.movies.indexOf(stalker.movies.get(index)) + 1;
                    for (int x = startIndex; x < stalker.movies.size(); x++) {
                        if (topMovies.size() <= 5) {
                            topMovies.add(stalker.movies.get(x));
                        }
                    }
                }
                intent.putExtra("topMovies", topMovies);
                intent.putExtra("selectedCategory", stalker.currentCategory.getTitle());
                intent.putExtra("selectedMovieChannel", stalker.movies.get(index));
                // Reusing the selectedCategory key replaces the getTitle() value, so the activity
                // receives the title field.
                intent.putExtra("selectedCategory", stalker.currentCategory.title);
                stalker.startActivity(intent);
            }
        } catch (Exception e) {
            // Any parse or navigation error closes the dialog, is logged and ends paging.
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // A failed request ends paging, and the files fetched so far stay in vodFiles.
        PortalUtils.dismissLoadingDialog();
    }
}
