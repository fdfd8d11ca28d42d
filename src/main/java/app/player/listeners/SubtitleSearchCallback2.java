/*
 * Retrofit callback for one page of subtitle search results on the VLC movies player. It appends
 * each result file's name and id to the player's two lists. While total_pages exceeds the current
 * page, it requests the next page through the player. On the last page it closes the loading
 * dialog and opens the result list. Pages chain one request at a time, so the lists grow across
 * pages.
 */
package app.player.listeners;

import android.util.Log;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubtitleSearchCallback2 implements Callback<String> {
    public final int page;
    public final String query;
    public final String language;
    public final VlcNewMoviesPlayer player;

    public SubtitleSearchCallback2(int pageNo, VlcNewMoviesPlayer vlcNewMoviesPlayer, String searchQuery, String langType) {
        this.player=vlcNewMoviesPlayer;
        this.page =pageNo;
        this.query=searchQuery;
        this.language=langType;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // request url of the raw response
            Log.e("url",String.valueOf(response.raw().request().url()));
            String responseString = response.body();
            JSONObject rootObject = new JSONObject(responseString);
            JSONArray dataArray = rootObject.getJSONArray("data");
            int totalCount=rootObject.getInt("total_count");
            // Names and ids are appended together, so the same index in subtitleNames and
            // subtitleIds refers to one file; the lists are not cleared here.
            for (int itemIndex = 0; itemIndex < dataArray.length(); itemIndex++) {
                JSONObject itemObject = dataArray.getJSONObject(itemIndex);
                JSONObject attributesObject = itemObject.getJSONObject("attributes");
                JSONArray filesArray = attributesObject.getJSONArray("files");
                if (totalCount!=0){
                    for (int l = 0; l < filesArray.length(); l++) {
                        player.subtitleNames.add(filesArray.getJSONObject(l).getString("file_name"));
                        player.subtitleIds.add(String.valueOf(filesArray.getJSONObject(l).getInt("file_id")));
                    }
                }

            }
            if (totalCount>0) {
                // For example, with total_pages 3 the calls go to page 1, 2 and 3, and only page 3
                // shows the results, with every page's files in the lists.
                if (rootObject.getInt("total_pages") > page) {
                    int nextPage = page + 1;
                    VlcNewMoviesPlayer.fetchSubtitles(nextPage,player, query, language);
                } else {
                    // The loading dialog closes only at the end, on zero results, on a parse
                    // error, or in onFailure.
                    PortalUtils.dismissLoadingDialog();
                    player.showSubtitleSearch(query);
                }
            }else {
                Toast.makeText(player, "No Subtitles Found...", Toast.LENGTH_SHORT).show();
                PortalUtils.dismissLoadingDialog();
            }

        } catch (Exception e) {
            // A null body, or a missing data, total_count, attributes or files field, ends here.
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        Log.e("search_subtitles",String.valueOf(t.getMessage()));
        PortalUtils.dismissLoadingDialog();
    }
}
