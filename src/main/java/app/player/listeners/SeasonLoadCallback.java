package app.player.listeners;

import com.torrezo.client.Players.VlcNewSeriesPlayer;

import ia.b0_2;
import ia.b_2;
import ia.d;

/**
 * Stores the loaded series info and shows the episodes of the season passed in the intent.
 */
public final class SeasonLoadCallback implements d<String> {
    public final VlcNewSeriesPlayer player;

    public SeasonLoadCallback(VlcNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public void d(b_2<String> call, b0_2<String> response) {
        // The response body is stored on the player before episodes load. A missing
        // selectedSeasonIndex extra falls back to the first season.
        player.seriesInfoJson = response.b;
        int selectedSeasonIndex = player.getIntent().getIntExtra("selectedSeasonIndex", 0);
        player.loadEpisodesFromJson(player.seasons.get(selectedSeasonIndex));
    }

    @Override
    public void g(b_2<String> call, Throwable t) {
    }
}
