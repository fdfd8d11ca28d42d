/*
 * Collects one page of Stalker episode or file data and requests the next page until all items are
 * in. In season mode items go to currentFiles, and the grid is refreshed at the end. Otherwise
 * they go to selectedEpisodes, and once complete the first one plays in ExoNewMoviesPlayer. Each
 * page calls loadEpisodes with page + 1 and the same series id and category name, so requests run
 * one after another.
 */
package com.torrezo.client;

import android.content.Intent;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.VodFile;
import com.torrezo.client.Players.ExoNewMoviesPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.settings.PortalUtils;

public final class SeriesDetailPageCallback
implements Callback<String> {
    public final SeriesDetailStalker stalker;
    public final int page;
    public final String seriesId;
    public final String categoryName;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Errors here, such as a body without js, fall to the catch, which closes the loading
            // dialog.
            JSONObject jSONObject = new JSONObject(response.body()).getJSONObject("js");
            if (jSONObject == null) {
                return;
            }
            JSONArray jSONArray = jSONObject.getJSONArray("data");
            // An empty page ends paging and sends no further request; what was collected is used.
            boolean lastPage = jSONArray.length() < 1;
            for (int i = 0; i < jSONArray.length(); ++i) {
                ArrayList<VodFile> arrayList;
                VodFile vodFile;
                if (this.stalker.seasonMode) {
                    arrayList = this.stalker.currentFiles;
                    vodFile = VodFile.fromJSON("", jSONArray.getJSONObject(i), null);
                } else {
                    arrayList = this.stalker.selectedEpisodes;
                    vodFile = VodFile.fromJSON("", jSONArray.getJSONObject(i), null);
                }
                arrayList.add(vodFile);
            }
            SeriesDetailStalker seriesDetailStalker = this.stalker;
            if (!seriesDetailStalker.seasonMode) {
                // Paging stops when a page is empty or the count reaches total_items. With 10
                // items per page and a total of 25, pages 1, 2 and 3 are requested and paging
                // stops at 25.
                if (lastPage || seriesDetailStalker.selectedEpisodes.size() >= Integer.parseInt(jSONObject.getString("total_items"))) {
                    PortalUtils.dismissLoadingDialog();
                    StalkerChannelManager.setSelectedMovie(this.stalker.selectedDatum);
                    // Playback starts from the first collected episode, with the selected movie
                    // and currentVod set as shared state for the player.
                    PortalUtils.currentVod = this.stalker.selectedEpisodes.get(0);
                    Intent intent = new Intent(this.stalker, ExoNewMoviesPlayer.class);
                    // The title joins, with spaces, the series name, the name of the season at
                    // selectedSeasonIndex in PortalUtils.vodFiles and the selected file's name.
                    intent.putExtra("orgName", this.stalker.selectedDatum.getName() + " " + PortalUtils.vodFiles.get(this.stalker.selectedSeasonIndex).name + " " + this.stalker.selectedFile.name);
                    intent.putExtra("selectedCategory", this.stalker.categoryView.getText().toString());
                    intent.putExtra("topMovies", this.stalker.vodDatums);
                    this.stalker.startActivity(intent);
                    return;
                }
                SeriesDetailStalker.loadEpisodes(this.stalker, this.page + 1, this.seriesId, this.categoryName);
                return;
            }
            // In season mode, once complete, the dialog closes and the grid shows the collected
            // files.
            if (lastPage || seriesDetailStalker.currentFiles.size() >= Integer.parseInt(jSONObject.getString("total_items"))) {
                PortalUtils.dismissLoadingDialog();
                seriesDetailStalker = this.stalker;
                if (!seriesDetailStalker.seasonMode) return;
                seriesDetailStalker.gridAdapter.notifyDataSetChanged();
                return;
            }
            SeriesDetailStalker.loadEpisodes(this.stalker, this.page + 1, this.seriesId, this.categoryName);
            return;
        }
        catch (Exception exception) {
            PortalUtils.dismissLoadingDialog();
            exception.printStackTrace();
            return;
        }
    }

    public SeriesDetailPageCallback(SeriesDetailStalker seriesDetailStalker, int n, String string, String string2) {
        this.stalker = seriesDetailStalker;
        this.page = n;
        this.seriesId = string;
        this.categoryName = string2;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        // A failed page closes the dialog. Items gathered so far stay in their list, and nothing
        // is played.
        PortalUtils.dismissLoadingDialog();
    }
}
