package app.listeners;

import android.content.Intent;

import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.VodFile;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.SeriesDetailStalker;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles one page of a VOD item's files, requesting further pages until all are in
 * PortalUtils.vodFiles, then opens either the series page or the player.
 */
public final class PlaybackUrlCallback implements Callback<String> {
    public final NormalMoviesStalkerII stalker;
    public final int page;
    public final int position;




    @Override
    public final void onResponse(Call<String> c1, Response<String> response) {
        try {
            // The loading dialog is dismissed before parsing, so it closes even if parsing throws.
            PortalUtils.dismissLoadingDialog();
            JSONObject res  = new JSONObject(response.body());

            JSONObject js = res.getJSONObject("js");

            // getJSONObject throws instead of returning null, so a missing "js" ends up in the
            // catch block.
            if (js != null) {

                JSONArray data = js.getJSONArray("data");
                // An empty page stops paging without opening anything.
                if (data.length() < 1) return;

                for (int i = 0; i < data.length(); ++i) {
                    JSONObject r = data.getJSONObject(i);
                    VodFile episode = VodFile.fromJSON("",r, null);
                    PortalUtils.vodFiles.add(episode);
                }

                // Keep loading pages until all files are fetched
                if (PortalUtils.vodFiles.size() < Integer.parseInt(js.getString("total_items"))) {
                    // total_items is re-read on every page; a total of 45 with pages of 20
                    // requests pages 2 and 3. A non-numeric total throws into the catch block.
                    NormalMoviesStalkerII.fetchStreamUrl(stalker, this.page + 1, position);
                } else {
                    // The first file decides the target. Season items open the series page without
                    // the canOpenMovie check.
                    if (PortalUtils.vodFiles.get(0).is_season) {
                        Intent i = new Intent(stalker, SeriesDetailStalker.class);
                        i.putExtra("selectedMovieChannel", stalker.vodList.get(position));
                        i.putExtra("current_category", stalker.currentCategory.title);
                        stalker.startActivity(i);
                        return;
                    }
                    if (!stalker.isNetworkAvailable()) return;
                    PortalUtils.currentVod = PortalUtils.vodFiles.get(0);


                    stalker.stopTrailer();
                    Vector<VodDatum> topMovies = new Vector<>();
                    StalkerChannelManager.setSelectedMovie(stalker.vodList.get(position));


                    Intent i = new Intent(stalker, ExoNewMoviesPlayer.class);

                    i.putExtra("vodOrSeries", "vod");

                    i.putExtra("logo", stalker.vodList.get(position).getScreenshotUri());
                    i.putExtra("orgName", stalker.vodList.get(position).getName());
                    i.putExtra("description", stalker.vodList.get(position).getDescription());
                    i.putExtra("mGenre", stalker.vodList.get(position).getGenresStr());
                    i.putExtra("mYear", stalker.vodList.get(position).getYear());
                    i.putExtra("age", stalker.vodList.get(position).getAge());


                    i.putExtra("catIndex", stalker.categoryIndex);
                    i.putExtra("mIndex", position);


                    int index;
                    int i1;
                    // This uses the same topMovies rule as a direct item tap: the first five minus
                    // the item when it is last, otherwise up to six following items.
                    if (stalker.vodList.indexOf(stalker.vodList.get(position)) == stalker.vodList.size() - 1) {
                        if (stalker.vodList.size() < 5) {
                            for (index = 0; index < stalker.vodList.size(); ++index) {
                                topMovies.add(stalker.vodList.get(index));

                            }
                        } else {
                            for (index = 0; index < 5; ++index) {
                                topMovies.add(stalker.vodList.get(index));
                            }
                        }

                        topMovies.remove(stalker.vodList.get(position));
                    } else {
                        i1 = stalker.vodList.indexOf(stalker.vodList.get(position)) + 1;
                        while (i1 < stalker.vodList.size() && topMovies.size() <= 5) {
                            topMovies.add(stalker.vodList.get(i1));
                            ++i1;
                        }
                    }

                    i.putExtra("topMovies", topMovies);
                    i.putExtra("selectedCategory", stalker.currentCategory.getTitle());
                    i.putExtra("selectedMovieChannel", stalker.vodList.get(position));
                    // This put overwrites the selectedCategory extra set two lines above.
                    i.putExtra("selectedCategory", stalker.currentCategory.title);
                    stalker.startActivity(i);

                }
            }
        } catch (Exception e) {

            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {

        // A failure only closes the loading dialog; vodFiles keeps any pages already fetched.
        PortalUtils.dismissLoadingDialog();;

    }

    public PlaybackUrlCallback(NormalMoviesStalkerII stalker, int page, int position) {
        this.stalker = stalker;
        this.page = page;
        this.position = position;
    }
}
