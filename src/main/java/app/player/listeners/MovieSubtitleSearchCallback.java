/*
 * Handles one page of a subtitle search for the Exo movie player and chains the following pages.
 * Each file name and file id in the JSON data array is appended to the player's subtitleNames and
 * subtitleIds lists. If more pages remain, the next page is requested with the same title and
 * language. After the last page the loading dialog is closed and the chooser opens; a zero total
 * shows a toast instead. Both lists get one entry per file, so index i of the names matches index
 * i of the ids.
 */
package app.player.listeners;

import android.util.Log;
import android.widget.Toast;

import com.torrezo.client.Players.ExoNewMoviesPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieSubtitleSearchCallback implements Callback<String> {
    private final ExoNewMoviesPlayer player;
    private final int page;
    private final String title;
    private final String language;

    public MovieSubtitleSearchCallback(int page, ExoNewMoviesPlayer player, String title, String language) {
        this.player = player;
        this.page = page;
        this.title = title;
        this.language = language;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            Log.e("url", String.valueOf(response.raw().request().url()));
            JSONObject jsonObj = new JSONObject(response.body());
            JSONArray data = jsonObj.getJSONArray("data");
            // total_count decides both whether files are collected and whether paging continues.
            int total = jsonObj.getInt("total_count");

            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                JSONObject attributes = item.getJSONObject("attributes");
                JSONArray files = attributes.getJSONArray("files");

                // When the total is zero, any files listed in data are ignored.
                if (total != 0) {
                    for (int j = 0; j < files.length(); j++) {
                        player.subtitleNames.add(files.getJSONObject(j).getString("file_name"));
                        player.subtitleIds.add(String.valueOf(files.getJSONObject(j).getInt("file_id")));
                    }
                }
            }

            // Example: with total_pages 3, page 1 requests page 2, page 2 requests page 3, and
            // page 3 closes the dialog and opens the chooser.
            if (total > 0) {
                int totalPages = jsonObj.getInt("total_pages");
                if (totalPages > page) {
                    ExoNewMoviesPlayer.searchSubtitles(page + 1, player, title, language);
                } else {
                    PortalUtils.dismissLoadingDialog();
                    player.showSubtitleChooser(title);
                }
            } else {
                Toast.makeText(player, "No Subtitles Found...", Toast.LENGTH_SHORT).show();
                PortalUtils.dismissLoadingDialog();
            }
        } catch (Exception e) {
            // A JSON error or null body ends the chain with the dialog closed; entries added from
            // earlier pages stay in the lists.
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("search_subtitles", String.valueOf(t.getMessage()));
        PortalUtils.dismissLoadingDialog();
    }
}
