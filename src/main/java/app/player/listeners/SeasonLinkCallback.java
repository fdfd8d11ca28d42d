package app.player.listeners;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

public final class SeasonLinkCallback implements ia.d<String> {

    public final ExoNewSeriesPlayer player;

    public SeasonLinkCallback(ExoNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public void g(ia.b_2<String> call, Throwable t) {
    }

    @Override
    public void d(ia.b_2<String> call, ia.b0_2<String> response) {
        // Stores the body, then loads the season named by the selectedSeasonIndex extra, which
        // defaults to the first season.
        player.seriesInfoJson = response.b;
        int index = player.getIntent().getIntExtra("selectedSeasonIndex", 0);
        player.loadSeasonEpisodes(player.seasonInfos.get(index));
    }
}
