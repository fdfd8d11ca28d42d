/*
 * Collects subtitle search results page by page for the series player. Each reply appends every
 * file's name and id to the player's two parallel lists, then either requests the next page with
 * the same id and name or, on the last page, closes the loading dialog and shows the result
 * dialog. The loading dialog stays up across the whole chain and is closed on an empty result, an
 * error or a failure.
 */
package app.player.listeners;

import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubtitleSearchCallback implements Callback<String> {
    public final ExoNewSeriesPlayer player;
    public final int page;
    public final String contentId;
    public final String contentName;

    /**
     * The page comes first in the arguments, matching the searchSubtitles call order.
     */
    public SubtitleSearchCallback(int page, ExoNewSeriesPlayer player, String contentId, String contentName) {
        this.player = player;
        this.page = page;
        this.contentId = contentId;
        this.contentName = contentName;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Copied so the next page number can be worked out without changing the field.
            int currentPage = page;
            JSONObject jsonObject = new JSONObject(response.body());
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int totalCount = jsonObject.getInt("total_count");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray2 = jsonArray.getJSONObject(i)
                        .getJSONObject("attributes")
                        .getJSONArray("files");
                // With a total of 0 nothing is added, even if data holds entries.
                if (totalCount != 0) {
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        player.subtitleNames.add(jsonArray2.getJSONObject(j).getString("file_name"));
                        // file_id is read as an int and stored as text; entry n in subtitleIds
                        // belongs to entry n in subtitleNames.
                        player.subtitleIds.add(String.valueOf(jsonArray2.getJSONObject(j).getInt("file_id")));
                    }
                }
            }
            if (totalCount <= 0) {
                Toast.makeText(player, "No Subtitles Found...", Toast.LENGTH_SHORT).show();
                PortalUtils.dismissLoadingDialog();
                return;
            }
            // With total_pages 3, page 1 requests 2 and page 2 requests 3; page 3 fails this test
            // and shows the dialog.
            if (jsonObject.getInt("total_pages") > currentPage) {
                currentPage++;
                ExoNewSeriesPlayer.searchSubtitles(currentPage, player, contentId, contentName);
                return;
            }
            PortalUtils.dismissLoadingDialog();
            player.showSubtitleSearchDialog(contentId);
        } catch (Exception e) {
            // Parse errors close the loading dialog, but names already added stay in the lists.
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        Log.e("search_subtitles", String.valueOf(t.getMessage()));
        PortalUtils.dismissLoadingDialog();
    }
}
