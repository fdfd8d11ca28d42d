package app.ui;

import android.content.Intent;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Players.ExoNewMoviesPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Link answer of the play button of the classic Stalker movies page: the stream link, with the
 * "ffmpeg" prefix removed, is opened in the movie player with the movie's details.
 */
public final class PlayLinkCallback implements Callback<GetLink> {
    public final ClassicMoviesFragment fragment;
    public final VodDatum vod;

    public PlayLinkCallback(ClassicMoviesFragment fragment, VodDatum vod) {
        this.fragment = fragment;
        this.vod = vod;
    }

    @Override
    public final void onResponse(Call<GetLink> call, Response<GetLink> response) {
        if (response.isSuccessful() && response.body() != null) {
            String url = response.body().js.cmd.replaceAll("ffmpeg", "").trim();
            StalkerChannelManager.setSelectedMovie(vod);
            Intent intent = new Intent(fragment.getActivity(), ExoNewMoviesPlayer.class);
            intent.putExtra("vodOrSeries", "vod");
            intent.putExtra("url", url);
            intent.putExtra("logo", vod.getScreenshotUri());
            intent.putExtra("orgName", vod.getName());
            intent.putExtra("mYear", vod.getYear());
            intent.putExtra("age", vod.getAge());
            fragment.startActivity(intent);
        }
    }

    @Override
    public final void onFailure(Call<GetLink> call, Throwable t) {
    }
}
