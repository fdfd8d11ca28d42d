/*
 * Loads every file of a VOD item page by page and then opens the matching screen. Each response
 * appends the entries of js.data to the shared PortalUtils.vodFiles list. While that list is
 * shorter than js.total_items, it asks loadVodPage for the next page with the same movie index.
 * When all files are loaded, a first file marked is_season opens the series detail screen.
 * Otherwise, if the activity allows playback and is not loading details, the first file becomes
 * PortalUtils.currentVod and the player starts with a short list of other movies from the
 * category.
 */
package app.listeners;

import android.content.Intent;

import app.settings.PortalUtils;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.VodFile;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.SeriesDetailStalker;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VodListResponseCallback implements Callback<String> {
    public final FormalMoviesStalker stalker;
    public final int position;
    public final int index;
    
    public VodListResponseCallback(FormalMoviesStalker stalker, int position, int index) {
        this.stalker = stalker;
        this.position = position;
        this.index = index;
    }
    
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Dismissed on every response, so each intermediate page also closes the loading
            // dialog even though another request follows.
            PortalUtils.dismissLoadingDialog();
            JSONObject jO = new JSONObject(response.body());
            JSONObject vodJS = jO.getJSONObject("js");
    
            if (vodJS == null) return;
            // A missing js or data key throws and ends in the catch, which only dismisses the
            // dialog.
            JSONArray vodArray = vodJS.getJSONArray("data");
            // An empty data array stops paging without opening any screen.
            if (vodArray.length() < 1) return;
            for (int x = 0; x < vodArray.length(); x++) {
                PortalUtils.vodFiles.add(VodFile.fromJSON("", vodArray.getJSONObject(x), null));
            }
            // Keep requesting pages until every item of the listing is loaded
            if (PortalUtils.vodFiles.size() < Integer.parseInt(vodJS.getString("total_items"))) {
                // position is the page just loaded, so the next request asks for position + 1 with
                // the same movie index.
                FormalMoviesStalker.loadVodPage(stalker, position + 1, index);
            } else {
                // Only the first loaded file decides between the series screen and the player.
                if (PortalUtils.vodFiles.get(0).is_season) {
                    Intent intent = new Intent(stalker, SeriesDetailStalker.class);
                    intent.putExtra("selectedMovieChannel", stalker.movies.get(index));
                    intent.putExtra("current_category", stalker.category.title);
                    stalker.startActivity(intent);
                } else {
                    if (stalker.canPlayMovie()) {
                        stalker.prepareForPlayback();
                        
                        if (!stalker.isLoadingDetails) {
                            PortalUtils.currentVod = PortalUtils.vodFiles.get(0);
                            Vector<VodDatum> topMovies = new Vector<>();
                            StalkerChannelManager.setSelectedMovie(stalker.movies.get(index));
                            Intent intent = new Intent(stalker, ExoNewMoviesPlayer.class);
                            intent.putExtra("selectedMovie", stalker.vodItem);
                            intent.putExtra("catIndex", stalker.categoryIndex);
                            intent.putExtra("mIndex", index);
                            intent.putExtra("orgName", stalker.selectedMovie.getName());
                            // When the current movie is last, the picks come from the start of the
                            // list: all movies if there are fewer than 5, else the first 5, minus
                            // the current movie if it is among them.
                            if (stalker.movies.indexOf(stalker.currentMovie) == stalker.movies.size() - 1) {
                                if (stalker.movies.size() < 5) {
                                    for (int e = 0; e < stalker.movies.size(); e++) {
                                        topMovies.add(stalker.movies.get(e));
                                    }
                                    topMovies.remove(stalker.currentMovie);
                                }
                                else {
                                    for (int e = 0; e < 5; e++) {
                                        topMovies.add(stalker.movies.get(e));
                                    }
                                    topMovies.remove(stalker.currentMovie);
                                }
                            } else {
                                // Otherwise the movies after the current one are added while the
                                // vector holds 5 or fewer, so up to 6 are taken. With the current
                                // movie at index 2 of 20, indexes 3 to 8 are added.
                                int currentIndex = stalker.movies.indexOf(stalker.currentMovie);
                                for (int next = currentIndex + 1; next < stalker.movies.size(); next++) {
                                    if (topMovies.size() <= 5) {
                                        topMovies.add(stalker.movies.get(next));
                                    }
                                }
                            }
                            intent.putExtra("topMovies", topMovies);
                            intent.putExtra("selectedCategory", stalker.category.getTitle());
                            intent.putExtra("selectedMovieChannel", stalker.movies.get(index));
                            stalker.startActivity(intent);
                        }
                    }
                    
                }
            }
        } catch (Exception e) {
            // Files appended before the error stay in vodFiles, and no screen is opened.
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        PortalUtils.dismissLoadingDialog();
    }
}
