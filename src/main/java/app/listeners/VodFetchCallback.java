/*
 * Retrofit callback for one page of a movie's file list from the portal. Each reply's files are
 * appended to the shared PortalUtils.vodFiles list. While the list holds fewer than total_items,
 * the next page is requested through playFileMovie. Once the list is complete, a season entry
 * opens SeriesDetailStalker and anything else opens ExoNewMoviesPlayer with the selected movie and
 * a short list of other movies.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.VodFile;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.SeriesDetailStalker;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VodFetchCallback implements Callback<String> {
    public final PremiumMoviesStalker stalker;
    /**
     * Page number used for this request; the next request uses page + 1 with the same index.
     */
    public final int page;
    /**
     * Position of the chosen movie in the stalker's movies list.
     */
    public final int index;

    public VodFetchCallback(PremiumMoviesStalker premiumMoviesStalker, int i, int i2) {
        this.stalker = premiumMoviesStalker;
        this.page = i;
        this.index = i2;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // The loading dialog is dismissed first for every reply, including ones that fail to
            // parse.
            PortalUtils.dismissLoadingDialog();
            JSONObject jSONObject = new JSONObject(response.body()).getJSONObject("js");
            if (jSONObject != null) {
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                // An empty data array ends here with nothing opened.
                if (jSONArray.length() >= 1) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        PortalUtils.vodFiles.add(VodFile.fromJSON("", jSONArray.getJSONObject(i), null));
                    }
                    // The count covers the whole shared list, so earlier pages add to it. With
                    // total_items 25 and 10 files a page, pages 1 and 2 fetch again and page 3
                    // reaches 25 and goes on.
                    if (PortalUtils.vodFiles.size() < Integer.parseInt(jSONObject.getString("total_items"))) {
                        PremiumMoviesStalker.playFileMovie(this.stalker, this.page + 1, this.index);
                        return;
                    }
                    Context context = this.stalker;
                    // Only the first file's is_season flag chooses between the series detail
                    // screen and the player.
                    if (PortalUtils.vodFiles.get(0).is_season) {
                        Intent intent = new Intent(this.stalker, SeriesDetailStalker.class);
                        intent.putExtra("selectedMovieChannel", this.stalker.movies.get(this.index));
                        intent.putExtra("current_category", this.stalker.currentCategory.title);
                        context.startActivity(intent);
                    } else if (this.stalker.isOnline()) {
                        this.stalker.stopTrailer();
                        // While movie info is still loading, the player is not opened and nothing
                        // else happens.
                        if (!this.stalker.loadingMovieInfo) {
                            Intent playerIntent = new Intent(this.stalker, ExoNewMoviesPlayer.class);
                            PortalUtils.currentVod = PortalUtils.vodFiles.get(0);
                            StalkerChannelManager.setSelectedMovie(this.stalker.movies.get(this.index));
                            playerIntent.putExtra("selectedMovie", this.stalker.playbackMovie);
                            playerIntent.putExtra("catIndex", this.stalker.categoryIndex);
                            playerIntent.putExtra("mIndex", this.index);
                            playerIntent.putExtra("orgName", this.stalker.playbackMovie.getName());
                            playerIntent.putExtra("selectedCategory", this.stalker.currentCategory.title);
                            Vector vector = new Vector();
                            int i2 = 0;
                            // After a movie that isn't last, up to six later movies are collected,
                            // since the size check runs before each add: index 2 of 20 gives
                            // indexes 3 to 8. For the last movie, a list under five gives all the
                            // others, e.g. 0 to 2 of 4. Otherwise the first five are taken and the
                            // selected one is removed if present, so 10 movies give 0 to 4 and 5
                            // movies give 0 to 3.
                            if (this.index != this.stalker.movies.size() - 1) {
                                for (int j = this.index + 1; j < this.stalker.movies.size() && vector.size() <= 5; j++) {
                                    vector.add((VodDatum) this.stalker.movies.get(j));
                                }
                            } else if (this.stalker.movies.size() < 5) {
                                while (i2 < this.stalker.movies.size()) {
                                    vector.add((VodDatum) this.stalker.movies.get(i2));
                                    i2++;
                                }
                                vector.remove((VodDatum) this.stalker.movies.get(this.index));
                            } else {
                                while (i2 < 5) {
                                    vector.add((VodDatum) this.stalker.movies.get(i2));
                                    i2++;
                                }
                                vector.remove((VodDatum) this.stalker.movies.get(this.index));
                            }
                            // Vector is Serializable, so the list travels in the intent as one
                            // extra.
                            playerIntent.putExtra("topMovies", vector);
                            playerIntent.putExtra("selectedMovieChannel", this.stalker.movies.get(this.index));
                            context.startActivity(playerIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        PortalUtils.dismissLoadingDialog();
    }
}
