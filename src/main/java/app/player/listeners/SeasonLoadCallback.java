package app.player.listeners;

import com.torrezo.client.Players.VlcNewSeriesPlayer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the loaded series info and shows the episodes of the season passed in the intent.
 */
public final class SeasonLoadCallback implements Callback<String> {
    public final VlcNewSeriesPlayer player;

    public SeasonLoadCallback(VlcNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The response body is stored on the player before episodes load. A missing
        // selectedSeasonIndex extra falls back to the first season.
        player.seriesInfoJson = response.body();
        int selectedSeasonIndex = player.getIntent().getIntExtra("selectedSeasonIndex", 0);
        player.loadEpisodesFromJson(player.seasons.get(selectedSeasonIndex));
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }
}
