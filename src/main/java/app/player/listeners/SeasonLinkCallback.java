/*
 * Stores the raw body of a series-info response on the ExoPlayer series player. It then loads the
 * episodes of the season whose index arrives in the intent extra selectedSeasonIndex, which
 * defaults to 0. Failures are ignored.
 */
package app.player.listeners;

import com.torrezo.client.Players.ExoNewSeriesPlayer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeasonLinkCallback implements Callback<String> {

    public final ExoNewSeriesPlayer player;

    public SeasonLinkCallback(ExoNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        player.seriesInfoJson = response.body();
        int index = player.getIntent().getIntExtra("selectedSeasonIndex", 0);
        // Nothing here catches an out-of-range index, so one beyond seasonInfos throws from this
        // callback.
        player.loadSeasonEpisodes(player.seasonInfos.get(index));
    }
}
