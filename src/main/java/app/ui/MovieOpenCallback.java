/*
 * Retrofit callback for one page of a portal's file list for a chosen movie or series. Each page's
 * items are appended to the shared static PortalUtils.vodFiles. While that list is smaller than
 * total_items, it asks the fragment to load the next page with the same row and item, which leads
 * back here. Once the list is complete, a season entry opens the series detail screen. Otherwise,
 * if the fragment is not loading, the player starts with the selected movie and a short list of
 * movies to follow.
 */
package app.ui;

import android.content.Intent;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.VodFile;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.SeriesDetailStalker;

import java.util.ArrayList;
import java.util.Vector;

import app.settings.PortalUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieOpenCallback implements Callback<String> {
    public final Object item;
    public final Row row;
    public final ClassicMoviesFragment owner;
    public final int categoryIndex, position;

    public MovieOpenCallback(ClassicMoviesFragment classicMoviesFragment, int page, int categoryIndex, Row row, Object item) {
        this.owner = classicMoviesFragment;
        this.position = page;
        this.categoryIndex = categoryIndex;
        this.row = row;
        this.item = item;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // The loading dialog is closed at the start of every response, so it is gone even when
            // parsing stops early.
            PortalUtils.dismissLoadingDialog();
            JSONObject jSONObject = new JSONObject(response.body()).getJSONObject("js");
            if (jSONObject == null) {
                return;
            }
            JSONArray jSONArray = jSONObject.getJSONArray("data");
            // An empty data array ends here with nothing opened.
            if (jSONArray.length() < 1) {
                return;
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                PortalUtils.vodFiles.add(VodFile.fromJSON("", jSONArray.getJSONObject(i), null));
            }
            // The count includes whatever vodFiles already held, e.g. 20 held plus 10 new against
            // a total of 40 requests page position + 1.
            if (PortalUtils.vodFiles.size() < Integer.parseInt(jSONObject.getString("total_items"))) {
                ClassicMoviesFragment.loadCategoryPage(this.owner, this.position + 1, this.categoryIndex, this.row, this.item);
            } else if (PortalUtils.vodFiles.get(0).is_season) {
                Intent intent = new Intent(this.owner.getActivity(), SeriesDetailStalker.class);
                intent.putExtra("selectedMovieChannel", this.owner.selectedVod);
                intent.putExtra("current_category", this.row.getHeaderItem().getName());
                this.owner.startActivity(intent);
            } else if (!this.owner.loading) {
                this.owner.stopVideo();
                PortalUtils.currentVod = PortalUtils.vodFiles.get(0);
                StalkerChannelManager.setSelectedMovie(this.owner.selectedVod);
                int mIndex = ((ArrayObjectAdapter) ((ListRow) this.row).getAdapter()).indexOf(this.item);

                Intent playerIntent = new Intent(this.owner.getActivity(), ExoNewMoviesPlayer.class);
                playerIntent.putExtra("selectedMovie", this.owner.currentMovie);
                playerIntent.putExtra("selectedMovieChannel", this.owner.selectedVod);
                playerIntent.putExtra("catIndex", this.categoryIndex);
                playerIntent.putExtra("mIndex", mIndex);
                Vector<VodDatum> vector = new Vector<>();
                ArrayList<VodDatum> arrayList = new ArrayList<>();
                
                // The list type picks the source the following movies are taken from
                int listType = this.owner.selectedPosition;
                // 0 takes the fragment's own list, 1 to 3 take the favorites, history and
                // watch-later stores, and any other value takes the named category at
                // categoryIndex in pendingUrls.
                arrayList.addAll(listType == 0 ? this.owner.vodList
                        : listType == 1 ? this.owner.favoriteStore.getMovies(PortalUtils.cachedVersion)
                        : listType == 2 ? this.owner.historyStore.getMovies(PortalUtils.cachedVersion)
                        : listType == 3 ? this.owner.watchLaterStore.getMovies(PortalUtils.cachedVersion)
                        : StalkerChannelManager.getNamedVodCategory(this.owner.pendingUrls.get(this.categoryIndex)).getVodChannels());
                // If the selected movie is last, or the list is empty so that indexOf gives -1,
                // which equals size - 1, the following movies wrap to the start: up to the first
                // five, minus the selected one. E.g. a list of three with the selection last
                // yields the first two.
                if (arrayList.indexOf(this.owner.selectedVod) == arrayList.size() - 1) {
                    if (arrayList.size() < 5) {
                        for (int movieIndex = 0; movieIndex < arrayList.size(); movieIndex++) {
                            vector.add(arrayList.get(movieIndex));
                        }
                        vector.remove(this.owner.selectedVod);
                    } else {
                        for (int movieIndex = 0; movieIndex < 5; movieIndex++) {
                            vector.add(arrayList.get(movieIndex));
                        }
                        vector.remove(this.owner.selectedVod);
                    }
                } else {
                    // Otherwise the loop copies movies after the selection while the vector holds
                    // five or fewer, so at most six follow; a selection missing from a non-empty
                    // list starts from index 0.
                    for (int indexOf = arrayList.indexOf(this.owner.selectedVod) + 1; indexOf < arrayList.size() && vector.size() <= 5; indexOf++) {
                        vector.add(arrayList.get(indexOf));
                    }
                }
                playerIntent.putExtra("orgName", this.owner.selectedVod.getName());
                playerIntent.putExtra("selectedCategory", this.row.getHeaderItem().getName());
                playerIntent.putExtra("topMovies", vector);
                this.owner.startActivity(playerIntent);
            }
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        PortalUtils.dismissLoadingDialog();
    }
}
